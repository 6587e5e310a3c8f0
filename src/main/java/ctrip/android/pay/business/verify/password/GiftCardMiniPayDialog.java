/*
 * A gift-card payment verification dialog with two pages: a fingerprint-or-password choice page
 * (view type 101) and a password keyboard page (view type 100). initDialogViewType shows or hides
 * the parent's views for each page. onCreateView wires the fingerprint and password rows: each
 * logs an action, calls its listener's onChoiceSelected right away, and plays an out animation on
 * the identify layout, calling onChoiceAnimationEnd when that animation finishes. On first layout
 * the identify layout slides in. A flag set through setShowSoftKeyboard lets the next onResume
 * give focus to the password view.
 */
package ctrip.android.pay.business.verify.password;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.widget.LinearLayout;

import ctrip.android.pay.business.R;
import ctrip.android.pay.foundation.util.PayAnimationUtilKt;
import ctrip.android.pay.foundation.util.PayLogUtil;
import ctrip.android.pay.foundation.view.DialogAnimationInfo;

public class GiftCardMiniPayDialog extends MiniPayAbstractDialog{

    /**
     * Only stores the view type, because no views exist yet; the stored value is later read by the
     * first-layout callback in onCreateView.
     */
    public static GiftCardMiniPayDialog newInstance(int viewType) {
        GiftCardMiniPayDialog miniPayDialog = new GiftCardMiniPayDialog();
        miniPayDialog.mViewType = viewType;
        return miniPayDialog;
    }

    private ChoiceListener mOnIdentifyChoiceListener;
    private View mIdentifyLayout;
    private ChoiceListener mChoiceFingerListener;
    private ChoiceListener mChoicePasswordListener;
    /**
     * One-shot request that onResume reads and then clears.
     */
    private boolean mIsShowSoftKeyboard = false;

    @Override
    public View initContentView() {
        return null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // When hosted as an embedded fragment rather than a dialog, the root gets an opaque
        // background.
        if (!getShowsDialog()) {
            view.setBackgroundColor(getResources().getColor(R.color.pay_fast_pay_bg));
        }
        mIdentifyLayout = view.findViewById(R.id.mini_pay_identify_layout);
        mFingerPayLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PayLogUtil.logAction("c_pay_s_fingerprint");
                // The listener is told of the choice at click time, before the out animation
                // starts; onChoiceAnimationEnd fires only after the identify layout has finished
                // animating out.
                Animation animation = PayAnimationUtilKt.buildOutAnimation(getActivity(), new DialogAnimationInfo(1007, false));
                animation.setAnimationListener(new Animation.AnimationListener() {

                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        if (mChoiceFingerListener != null) {
                            mChoiceFingerListener.onChoiceAnimationEnd();
                        }
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });

                if (mChoiceFingerListener != null) {
                    mChoiceFingerListener.onChoiceSelected();
                }
                startLayoutAnimation(animation);
            }
        });

        mPwdPayLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PayLogUtil.logAction("c_pay_s_password");
                // Same sequence as the fingerprint row, but it reports to the password listener.
                Animation animation = PayAnimationUtilKt.buildOutAnimation(getActivity(), new DialogAnimationInfo(1007, false));
                animation.setAnimationListener(new Animation.AnimationListener() {

                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        if (mChoicePasswordListener != null) {
                            mChoicePasswordListener.onChoiceAnimationEnd();
                        }
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });

                if (mChoicePasswordListener != null) {
                    mChoicePasswordListener.onChoiceSelected();
                }
                startLayoutAnimation(animation);
            }
        });

        mIdentifyLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                // Global layout fires on every layout pass, so the listener removes itself first
                // and the slide-in plays only once.
                mIdentifyLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // Only the keyboard page requests soft input, and it does so before the slide-in
                // starts.
                if (mViewType == 100) {
                    showSoftInput();
                }
                Animation animation = PayAnimationUtilKt.buildVerticalInAnimation(new DialogAnimationInfo(1004, false));// 构造平移动画
                mIdentifyLayout.startAnimation(animation);
            }
        });

        return view;
    }

    public void setOnIdentifyChoiceListener(ChoiceListener listener) {
        mOnIdentifyChoiceListener = listener;
    }

    /**
     * Does nothing until onCreateView has set mIdentifyLayout.
     */
    public void startLayoutAnimation(Animation animation) {
        if (mIdentifyLayout != null) {
            mIdentifyLayout.startAnimation(animation);
        }
    }

    public void setChoicePasswordListener(ChoiceListener choicePasswordListener) {
        mChoicePasswordListener = choicePasswordListener;
    }

    public void setChoiceFingerListener(ChoiceListener choiceFingerListener) {
        mChoiceFingerListener = choiceFingerListener;
    }

    @Override
    public void initDialogViewType(int viewType) {
        mViewType = viewType;
        // Finds the layout by id from mRootLayout, so this does not rely on mIdentifyLayout having
        // been assigned.
        View identifyLayout = mRootLayout.findViewById(R.id.mini_pay_identify_layout);
        // On the choice page the top margin is set to zero and the amount, password input, hint,
        // title divider and bottom buttons are hidden, leaving the close button and the choice
        // row. A view type other than 100 or 101 updates mViewType but changes no views.
        if (viewType == 101) { // 指纹/密码选择页面
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) identifyLayout.getLayoutParams();
            params.topMargin = 0;
            identifyLayout.setLayoutParams(params);

            mBottomBtnLayout.setVisibility(View.GONE);
            mLineDivider.setVisibility(View.GONE);
            mAmountLayout.setVisibility(View.GONE);
            mForgetPwdText.setVisibility(View.GONE);
            mInputPwdView.setVisibility(View.GONE);
            mCloseBtn.setVisibility(View.VISIBLE);
            mBottomChoiceLayout.setVisibility(View.VISIBLE);
            mInputPwdHintText.setVisibility(View.GONE);
            mTitleDivider.setVisibility(View.GONE);
            ((ViewGroup) mAgreeWithHold.getParent()).setVisibility(View.GONE);
            mTitleText.setText("选择验证方式");
        } else if (viewType == 100) { // 密码输入键盘页面
            mAmountLayout.setVisibility(View.GONE);
            mCloseBtn.setVisibility(View.GONE);
            mLineDivider.setVisibility(View.GONE);
            mBottomChoiceLayout.setVisibility(View.GONE);
            mInputPwdView.setVisibility(View.VISIBLE);
            mForgetPwdText.setVisibility(View.VISIBLE);
            mInputPwdHintText.setVisibility(View.VISIBLE);
            // A hint already set by a caller is kept; the default string is applied only when the
            // hint is empty.
            if (TextUtils.isEmpty(mInputPwdHintText.getText()))
                mInputPwdHintText.setText(R.string.pay_password_dialog_hint);
            mBottomBtnLayout.setVisibility(View.VISIBLE);
            mTitleDivider.setVisibility(View.VISIBLE);
            ((ViewGroup) mAgreeWithHold.getParent()).setVisibility(View.GONE);
            mTitleText.setText("输入支付密码");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is reset after use, so focus is requested on one resume only and not on every
        // later resume.
        if (mIsShowSoftKeyboard) {
            showSoftKeyboard();
            mIsShowSoftKeyboard = false;
        }

    }

    public void cleanPassword() {
        if (mInputPwdView != null)
            mInputPwdView.cleanPassword();
    }

    public void setShowSoftKeyboard(boolean isShowSoftKeyboard) {
        mIsShowSoftKeyboard = isShowSoftKeyboard;
    }

    /**
     * Gives focus to the password view and makes it focusable, including in touch mode; does
     * nothing if that view is null.
     */
    private void showSoftKeyboard() {
        if (mInputPwdView != null) {
            mInputPwdView.requestFocus();
            mInputPwdView.setFocusable(true);
            mInputPwdView.setFocusableInTouchMode(true);
        }
    }

    /**
     * Callbacks come in a fixed order: onChoiceSelected when a row is clicked, then
     * onChoiceAnimationEnd once the identify layout's out animation ends.
     */
    public interface ChoiceListener {

        void onChoiceSelected();

        void onChoiceAnimationEnd();
    }
}
