/*
 * Builds view animations from an AnimationInfo type code and uses them to show and remove
 * fragments. Codes 1001 and 1002 give a horizontal slide set that uses the content view's padding.
 * Codes 1003 and 1004 load animation resources, and 1005 to 1008 give full-screen slides.
 * createAnimation handles the first two groups, while removeFragmentAnimated uses only the slide
 * group. Each built animation lasts 300 ms and keeps its end state, so a leaving view stays off
 * screen until it is removed. showDialog adds an AnimationBaseDialog over the activity content
 * after handing it the info for its entry animation.
 */
package ctrip.android.pay.view.sdk.fastpay;

import android.content.Context;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;

import ctrip.android.fragment.helper.CtripFragmentExchangeController;
import ctrip.android.pay.R;

public class AnimationHelper {
    /**
     * Slides the fragment found by tag off screen and removes it through the exchange controller
     * only when the slide ends, then notifies the listener. If the type is not 1005 to 1008, or
     * the fragment or its view is missing, no animation starts. In that case the fragment stays
     * and the listener is never called.
     */
    public static void removeFragmentAnimated(Context context, final FragmentManager manager, AnimationInfo info, final String tag, final AnimationEndListener listener) {
        Fragment fragment = manager.findFragmentByTag(tag);

        Animation animation = createSlideAnimation(context, info);
        if (animation != null) {
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Removal waits for the end so the view stays visible while it moves; the
                    // listener is called without a null check, so callers must pass one.
                    CtripFragmentExchangeController.removeFragment(manager, tag);
                    listener.onFinished();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });

            if (fragment != null && fragment.getView() != null) {
                fragment.getView().startAnimation(animation);
            }
        }
    }

    /**
     * Returns quietly when the fragment or the manager is null. The fragment is added to
     * android.R.id.content, the activity's root content container, so it draws on top of the
     * current screen.
     */
    public static void showDialog(FragmentManager manager, AnimationBaseDialog fragment, String tag, FragmentManager.OnBackStackChangedListener listener, AnimationInfo info) {
        if (fragment == null)
            return;

        if (manager == null)
            return;

        FragmentTransaction transaction = manager.beginTransaction();

        // The info is set before the transaction commits, so it is in place before the fragment's
        // lifecycle callbacks run.
        fragment.setInAnimationInfo(info);

        transaction.add(android.R.id.content, fragment, tag);

        // Commits even after the activity has saved its state, where commit would throw; the add
        // can then be lost if the activity is restored.
        transaction.commitAllowingStateLoss();
    }

    /**
     * Same as the five-argument form, with no back-stack listener.
     */
    public static void showDialog(FragmentManager manager, AnimationBaseDialog fragment, String tag, AnimationInfo info) {
        showDialog(manager, fragment, tag, null, info);
    }

    /**
     * Returns null for a null info or for any type other than 1001 to 1004.
     */
    public static Animation createAnimation(Context context, View contentView, AnimationInfo info) {
        Animation animation = null;

        if (info != null) {
            switch (info.type) {
                case 1001:
                case 1002:
                    animation = createSetAnimation(context, contentView, info);
                    break;
                case 1003:
                case 1004:
                    animation = createResAnimation(context, info);
                    break;
            }
        }

        return animation;
    }

    /**
     * Moves the view a full screen dimension away: 1005 left, 1006 right, 1007 up, 1008 down. On a
     * 1080-pixel-wide screen, 1005 translates x from 0 to -1080. Other types or a null info give
     * null. The context is read before the info check, so it must not be null.
     */
    public static Animation createSlideAnimation(Context context, AnimationInfo info) {
        Animation animation = null;
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();

        if (info != null) {
            switch (info.type) {
                case 1005:
                    animation = new TranslateAnimation(0f, -metrics.widthPixels, 0f, 0f);
                    break;
                case 1006:
                    animation = new TranslateAnimation(0f, metrics.widthPixels, 0f, 0f);
                    break;
                case 1007:
                    animation = new TranslateAnimation(0f, 0f, 0f, -metrics.heightPixels);
                    break;
                case 1008:
                    animation = new TranslateAnimation(0f, 0f, 0f, metrics.heightPixels);
                    break;
            }

            if (animation != null) {
                animation.setDuration(300L);
                animation.setFillAfter(true);
            }
        }

        return animation;
    }

    /**
     * Loads the bottom-in resource for 1004 and the top-in resource for 1003, then forces the
     * duration to 300 ms whatever the resource declares. Other types give null.
     */
    public static Animation createResAnimation(Context context, AnimationInfo info) {
        Animation animation = null;

        if (info != null) {
            if (info.type == 1004)
                animation = AnimationUtils.loadAnimation(context, R.anim.pay_fast_pay_bottom_in);
            else if (info.type == 1003)
                animation = AnimationUtils.loadAnimation(context, R.anim.pay_fast_pay_top_in);

            if (animation != null) {
                animation.setDuration(300L);
                animation.setFillAfter(true);
            }
        }

        return animation;
    }

    /**
     * Unlike the other factories, this never returns null: a null view or info, or a type other
     * than 1001 and 1002, gives an empty set. Type 1002 starts a screen width to the right and
     * 1001 a screen width to the left.
     */
    public static AnimationSet createSetAnimation(Context context, View contentView, AnimationInfo info) {
        Animation translateAnim = null;
        Animation offsetAnim = null;

        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Passing false lets each child keep its own interpolator instead of sharing the set's.
        AnimationSet set = new AnimationSet(false);

        int width = metrics.widthPixels;

        if (contentView != null && info != null) {
            if (info.type == 1002) {
                // Entering from the right ends the slide at minus the left padding. For example,
                // width 1080 and left padding 20 give a slide from 1080 to -20 over 300 ms, then a
                // 10 ms step from -20 to 0.
                int padding = -contentView.getPaddingLeft();
                if (info.isEnter) {
                    translateAnim = new TranslateAnimation(width, padding, 0f, 0f);
                    offsetAnim = new TranslateAnimation(padding, 0f, 0f, 0f);
                } else {
                    // When not entering, the slide ends at 0 and no offset step is added.
                    translateAnim = new TranslateAnimation(width, 0f, 0f, 0f);
                }
            } else if (info.type == 1001) {
                // Entering from the left ends the slide at plus the right padding, mirroring the
                // 1002 case.
                int padding = contentView.getPaddingRight();
                if (info.isEnter) {
                    translateAnim = new TranslateAnimation(-width, padding, 0f, 0f);
                    offsetAnim = new TranslateAnimation(padding, 0f, 0f, 0f);
                } else {
                    translateAnim = new TranslateAnimation(-width, 0f, 0f, 0f);
                }

            }

            if (translateAnim != null) {
                translateAnim.setDuration(300L);
                translateAnim.setFillAfter(true);
                set.addAnimation(translateAnim);
            }

            // after the slide, moves the view from the padding offset back to its place
            if (offsetAnim != null) {
                offsetAnim.setDuration(10);
                offsetAnim.setStartOffset(300);
                set.addAnimation(offsetAnim);
            }
        }

        return set;
    }
}
