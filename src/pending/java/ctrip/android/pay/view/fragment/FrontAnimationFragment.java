/*
 * Adds the shared sliding-height and enter/exit animations to the front pay pages, along with a
 * common pay button and back navigation. On view creation, initAnimationData lifts the pay view
 * from mFromHeight toward the target height. When the page is reshown, onHiddenChanged lifts it
 * back to its own height and plays an enter animation. When the page leaves with pay_fragment_out,
 * onCreateAnimation lifts it and hides the view at the end. mTransHeight is an offset that the
 * next lift to run subtracts from the target height, after which it is reset to 0. Back navigation
 * goes through OrdinaryPayFragmentHelper and falls back to goBack when the helper returns false.
 */
package ctrip.android.pay.view.fragment;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import ctrip.android.pay.R;

import ctrip.android.pay.foundation.listener.LoadingProgressListener;
import ctrip.android.pay.foundation.listener.AnimationEndListener;
import ctrip.android.pay.presenter.PayChannelInfo;
import ctrip.android.pay.sender.model.PayInfoModel;
import ctrip.android.pay.view.anim.RotateActor;
import ctrip.android.pay.view.listener.AnimationStartListener;
import ctrip.android.pay.view.listener.BottomButtonHandler;
import ctrip.android.pay.view.sdk.ordinarypay.OrdinaryPayFragmentHelper;

public abstract class FrontAnimationFragment extends FrontPayBaseFragment
        implements View.OnClickListener, AnimationEndListener {

    /**
     * True from the moment onCreateAnimation starts an exit lift until onAnimationEnd hides the
     * view; while it is set, onHiddenChanged keeps the view visible so the lift stays on screen.
     */
    private boolean isExiting = false;
    /**
     * A negative value means unset; initHeights then uses the current top height instead.
     */
    public int mFromHeight = -1;
    public int mTargetHeight = 0;
    public int mCurrentHeight = 0;
    public int mTransHeight = 0;
    public boolean isChangedmCurrentHeight = false;
    public boolean isGoNextAnimation = false;

    private AnimationStartListener animationStartListener;

    private void initHeights() {
        mCurrentHeight = initTopHeight();
        // Keeps a height that a caller set before the view existed: a page created with fromHeight
        // 300 starts its lift at 300 rather than at the default top height.
        if (mFromHeight < 0) {
            mFromHeight = mCurrentHeight;
        }
        mTargetHeight = getResources().getDimensionPixelOffset(R.dimen.DP_155);
    }

    @Override
    protected void initAnimationData() {
        super.initAnimationData();
        initHeights();
        mPayView.setTopTitleIconClickListener(this);
        // With mTransHeight 0, the view lifts from mFromHeight to the 155dp target; a nonzero
        // offset is subtracted from the end value, and it is cleared right after so it applies
        // only once.
        mPayView.liftAnimation(mFromHeight, (mTargetHeight - mTransHeight), null);
        mTransHeight = 0;
    }

    protected void initBottomPayButton(
            final PayInfoModel payInfo, final PayChannelInfo channelInfo, final BottomButtonHandler handler) {
        RotateActor viewActor = new RotateActor();
        mPayView.setBottomButton(
                R.drawable.pay_front_submit_selector,
                R.raw.pay_currency_icon,
                payInfo.isGuarantee ? getString(R.string.pay_gurantee_submit) : getString(R.string.pay_normal_submit)
        );
        mPayView.setBottomViewActor(viewActor);
        mPayView.setBottomClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a handler, a tap always pays; a handler that returns false stops the
                // payment.
                boolean shouldGopay = true;
                if (handler != null) {
                    shouldGopay = handler.checkBeforePay();
                }
                if (shouldGopay) {
                    goPay(payInfo, channelInfo);
                }

            }
        });
    }

    protected void goPay(PayInfoModel payInfo, PayChannelInfo channelInfo) {
        // The channel's third-pay dialog event is passed only when selectPayType equals 2, and
        // channelInfo is dereferenced only in that case.
        goToPay(payInfo, channelInfo, mLoadingProgressListener, null, payInfo.selectPayType == 2 ? channelInfo.thirdPayHandleEvent : null, null);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When the page is hidden mid-exit, the view stays visible so the exit lift can finish;
        // onAnimationEnd hides it afterwards.
        if (isExiting && getView() != null && hidden) {
            getView().setVisibility(View.VISIBLE);
        } else {
            // The return lift and enter animation run on reshow only when a start listener has
            // been set.
            if (!hidden && animationStartListener != null) {
                if (!isChangedmCurrentHeight) {
                    mCurrentHeight = initTopHeight();
                    isChangedmCurrentHeight = false;
                }
                // Lifts from the target height minus any offset back to this page's own height,
                // the reverse of the exit lift.
                mPayView.liftAnimation((mTargetHeight - mTransHeight), mCurrentHeight, null);
                mTransHeight = 0;

                // isGoNextAnimation selects the forward enter animation over the close one, and is
                // cleared so it applies to a single reshow.
                Animation animation = AnimationUtils.loadAnimation(getContext(), isGoNextAnimation ? R.anim.pay_fragment_in : R.anim.pay_fragment_close_in);
                isGoNextAnimation = false;
                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        animationStartListener.onAnimationStart(mCurrentHeight);
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
                mPayView.startAnimation(animation);
            }
        }
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        // Only the pay_fragment_out exit triggers the lift; this fragment is passed as its end
        // listener, so onAnimationEnd then hides the view.
        if (!enter && nextAnim == R.anim.pay_fragment_out) {
            isExiting = true;
            mPayView.liftAnimation(mCurrentHeight, (mTargetHeight - mTransHeight), this);
            mTransHeight = 0;
        }
        return super.onCreateAnimation(transit, enter, nextAnim);
    }

    @Override
    public void onAnimationEnd() {
        if (getView() != null) {
            getView().setVisibility(View.GONE);
            isExiting = false;
        }
    }

    public void setAnimationStartListener(AnimationStartListener listener) {
        this.animationStartListener = listener;
    }

    public void doAnimationBack(final boolean animated) {
        doAnimationBack(animated, false);
    }

    /**
     * The listener built here plays the exit animation, lifts the pay view to the height it
     * receives, and removes this fragment by its tag when the lift ends. The second flag is passed
     * to OrdinaryPayFragmentHelper unchanged.
     */
    public void doAnimationBack(final boolean animated, boolean i) {
        AnimationStartListener listener = new AnimationStartListener() {

            @Override
            public void onAnimationStart(int mCurrentHeight) {
                if (getContext() != null) {
                    mPayView.startAnimation(AnimationUtils.loadAnimation(getContext(), animated ? R.anim.pay_fragment_out : R.anim.pay_fragment_close_out));
                    // Starts from this fragment's height minus the offset; the parameter named
                    // mCurrentHeight shadows the field, so the field needs the qualified name.
                    mPayView.liftAnimation((FrontAnimationFragment.this.mCurrentHeight - mTransHeight), mCurrentHeight, new AnimationEndListener() {
                        @Override
                        public void onAnimationEnd() {
                            OrdinaryPayFragmentHelper.removeFragment(getFragmentManager(), getTagName());

                        }
                    });
                }

            }
        };

        // When the helper returns false, the whole pay flow is left through goBack.
        if (!OrdinaryPayFragmentHelper.backToPreviousFragment(getFragmentManager(), listener, animated, mTransHeight, i)) {
            goBack();
        }
    }

    @Override
    public void onClick(View view) {
        doAnimationBack(false);
    }

    /**
     * Drives whichever view actor the pay view currently holds, such as the RotateActor set in
     * initBottomPayButton; both calls do nothing when no actor is set.
     */
    protected LoadingProgressListener mLoadingProgressListener = new LoadingProgressListener() {
        @Override
        public void showProgress() {
            if (mPayView.getViewActor() != null) {
                mPayView.getViewActor().start();
            }
        }

        @Override
        public void dismissProgress() {
            if (mPayView.getViewActor() != null) mPayView.getViewActor().end();
        }
    };
}
