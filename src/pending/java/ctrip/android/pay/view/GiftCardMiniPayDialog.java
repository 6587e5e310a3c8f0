/*
 * Builds a mini pay dialog that works in two modes set by view type: 101 offers a choice between
 * fingerprint and password, and 100 asks for a password. onCreateView wires the two choice rows.
 * Each reports onChoiceSelected right away, then plays an animation on the identify layout and
 * reports onChoiceFinished when it ends. A one-shot layout listener plays the entry animation and,
 * in password mode, opens the keyboard. initDialogViewType switches which shared views from the
 * superclass are shown, and a flag set before resume moves focus to the password input once.
 */
package ctrip.android.pay.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.widget.LinearLayout;

import ctrip.android.pay.R;

import ctrip.android.pay.view.fragment.MiniPayAbstractDialog;
import ctrip.android.pay.view.sdk.fastpay.AnimationInfo;
import ctrip.android.pay.view.sdk.fastpay.AnimationFactory;
import ctrip.business.ubt.CtripActionLogUtil;

/**
 * Dialog for gift card pay.
 */
public class GiftCardMiniPayDialog extends MiniPayAbstractDialog {

    /**
     * Only the view type is stored here; views exist only after onCreateView runs.
     */
    public static GiftCardMiniPayDialog newInstance(int viewType) {
        GiftCardMiniPayDialog giftCardPayDialog = new GiftCardMiniPayDialog();
        giftCardPayDialog.mViewType = viewType;
        return giftCardPayDialog;
    }

    private View identifyLayout;
    private IdentifyChoiceListener identifyListener;
    /**
     * These two are read by the row click handlers in onCreateView. Either one may be null, and
     * then that row only logs and animates.
     */
    private IdentifyChoiceListener passwordChoiceListener;
    private IdentifyChoiceListener fingerChoiceListener;

    @Override
    public View initContentView() {
        return null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View result = super.onCreateView(inflater, container, savedInstanceState);

        // When embedded instead of shown as a dialog, the root gets a solid background.
        if (!getShowsDialog()) {
            result.setBackgroundColor(getResources().getColor(
                    R.color.fast_pay_bg));
        }

        identifyLayout = result.findViewById(R.id.mini_pay_identify_layout);

        // Selection is reported before the animation starts, and completion only when it ends.
        // Callers can rely on that order.
        mFingerPayLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                CtripActionLogUtil.logCode("c_pay_s_fingerprint");
                AnimationInfo fadeAnimaInfo = new AnimationInfo(1007, false);
                Animation upAnimation = AnimationFactory.createAnimation(getActivity(), fadeAnimaInfo);
                upAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        if (null != fingerChoiceListener) {
                            fingerChoiceListener.onChoiceFinished();
                        }
                    }
                });

                if (null != fingerChoiceListener) {
                    fingerChoiceListener.onChoiceSelected();
                }
                // The animation plays on identifyLayout, so a missing layout skips it, and
                // onChoiceFinished then never fires.
                startLayoutAnimation(upAnimation);
            }
        });

        // Mirrors the fingerprint row but logs a different code and calls passwordChoiceListener.
        mPwdPayLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                CtripActionLogUtil.logCode("c_pay_s_password");
                AnimationInfo fadeAnimaInfo = new AnimationInfo(1007, false);
                Animation upAnimation = AnimationFactory.createAnimation(getActivity(), fadeAnimaInfo);
                upAnimation.setAnimationListener(new Animation.AnimationListener() {


                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        if (null != passwordChoiceListener) {
                            passwordChoiceListener.onChoiceFinished();
                        }
                    }
                });

                if (null != passwordChoiceListener) {
                    passwordChoiceListener.onChoiceSelected();
                }

                startLayoutAnimation(upAnimation);
            }
        });

        identifyLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @SuppressWarnings("deprecation")
            @Override
            public void onGlobalLayout() {
                // The listener removes itself on its first call, so the keyboard and entry
                // animation happen once per view creation and not on every relayout.
                identifyLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);

                // Only password mode, view type 100, opens the keyboard here.
                if (mViewType == 100) {
                    showSoftInput();
                }

                AnimationInfo fadeAnimaInfo = new AnimationInfo(1004, false);
                Animation upAnimation = AnimationFactory.createAnimation(fadeAnimaInfo);
                identifyLayout.startAnimation(upAnimation);
            }
        });

        return result;
    }

    /**
     * Listener interface for choice selection or finished.
     */
    public interface IdentifyChoiceListener {
        void onChoiceSelected();

        void onChoiceFinished();
    }

    /**
     * Stores identifyListener, which is separate from the password and fingerprint listeners that
     * the rows call.
     */
    public void setOnIdentifyChoiceListener(IdentifyChoiceListener identifyListener) {
        this.identifyListener = identifyListener;
    }

    /**
     * Does nothing before onCreateView has set identifyLayout.
     */
    public void startLayoutAnimation(Animation upAnimation) {
        if (null != identifyLayout) {
            identifyLayout.startAnimation(upAnimation);
        }
    }

    public void setChoicePasswordListener(IdentifyChoiceListener passwordChoiceListener) {
        this.passwordChoiceListener = passwordChoiceListener;
    }

    public void setChoiceFingerListener(IdentifyChoiceListener fingerChoiceListener) {
        this.fingerChoiceListener = fingerChoiceListener;
    }

    /**
     * Needs mRootLayout and the other shared views to exist already. A type other than 100 or 101
     * only updates mViewType.
     */
    @Override
    public void initDialogViewType(int viewType) {
        this.mViewType = viewType;
        View currentLayoutView = mRootLayout.findViewById(R.id.mini_pay_identify_layout);
        // Choice mode removes the top margin and hides the amount, password input, hint,
        // forget-password link, bottom buttons and dividers. It shows the close button and the
        // choice rows, then sets a fixed title.
        if (viewType == 101) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) currentLayoutView
                    .getLayoutParams();
            params.topMargin = 0;
            currentLayoutView.setLayoutParams(params);

            mBottomBtnLayout.setVisibility(View.GONE);
            mLineDivider.setVisibility(View.GONE);
            mAmountLayout.setVisibility(View.GONE);
            mForgetPwdText.setVisibility(View.GONE);

            mInputPwdView.setVisibility(View.GONE);

            mCloseBtn.setVisibility(View.VISIBLE);

            mBottomChoiceLayout.setVisibility(View.VISIBLE);
            mInputPwdHintText.setVisibility(View.GONE);

            mTitleDivider.setVisibility(View.GONE);

            ((ViewGroup) (mAgreeWithHold.getParent())).setVisibility(View.GONE);
            mTitleText.setText("\u9009\u62e9\u9a8c\u8bc1\u65b9\u5f0f");

        } else if (viewType == 100) {

            mAmountLayout.setVisibility(View.GONE);
            mCloseBtn.setVisibility(View.GONE);
            mLineDivider.setVisibility(View.GONE);

            mBottomChoiceLayout.setVisibility(View.GONE);

            mInputPwdView.setVisibility(View.VISIBLE);
            mForgetPwdText.setVisibility(View.VISIBLE);
            mInputPwdHintText.setVisibility(View.VISIBLE);
            // The default hint is set only when the hint is empty, so a hint a caller set earlier
            // is kept.
            if (TextUtils.isEmpty(mInputPwdHintText.getText())) {
                mInputPwdHintText.setText(R.string.pay_password_dialog_hint);
            }
            mBottomBtnLayout.setVisibility(View.VISIBLE);
            mTitleDivider.setVisibility(View.VISIBLE);

            ((ViewGroup) (mAgreeWithHold.getParent())).setVisibility(View.GONE);
            mTitleText.setText("\u8f93\u5165\u652f\u4ed8\u5bc6\u7801");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is cleared after use, so only the first resume after setShowSoftKeyboard(true)
        // moves focus and later resumes leave it alone.
        if (showSoftKeyboard) {
            requestPasswordFocus();
            showSoftKeyboard = false;
        }
    }

    /**
     * Clears the entered password.
     */
    public void cleanPassword() {
        if (mInputPwdView != null) {
            mInputPwdView.cleanPassword();
        }
    }

    private boolean showSoftKeyboard = false;

    public void setShowSoftKeyboard(boolean show) {
        showSoftKeyboard = show;
    }

    private void requestPasswordFocus() {
        if (mInputPwdView != null) {
            mInputPwdView.requestFocus();
        }
    }

}
