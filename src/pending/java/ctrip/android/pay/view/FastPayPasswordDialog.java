/*
 * Restyles the mini-pay password dialog into a compact password prompt. initDialogViewType hides
 * the amount, close and choice parts, then lays out the password field and an equal-width cancel
 * and commit row. After the first layout pass the dialog opens the soft keyboard and slides the
 * input area in. Commit hands the typed password to mPasswordInputCallback, and
 * consumeKeyBackEvent reports every back press as handled.
 */
package ctrip.android.pay.view;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v4.widget.TextViewCompat;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.widget.LinearLayout;

import ctrip.android.pay.R;

import ctrip.android.pay.business.verify.password.MiniPayAbstractDialog;
import ctrip.android.pay.foundation.activity.IOnKeyBackEvent;
import ctrip.android.pay.foundation.util.PayAnimationUtilKt;
import ctrip.android.pay.foundation.util.PayResourcesUtilKt;
import ctrip.android.pay.foundation.view.DialogAnimationInfo;
import ctrip.foundation.util.DeviceUtil;

public class FastPayPasswordDialog extends MiniPayAbstractDialog implements IOnKeyBackEvent{

    /**
     * Factory that creates the dialog and sets view type 100 on it.
     */
    public static FastPayPasswordDialog newInstance() {
        FastPayPasswordDialog dialog = new FastPayPasswordDialog();
        dialog.mViewType = 100;
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = super.onCreateView(inflater, container, savedInstanceState);

        // When the fragment is embedded rather than shown as a dialog, the root gets its own
        // background color.
        if(!getShowsDialog()){
            root.setBackgroundColor(getResources().getColor(R.color.pay_fast_pay_bg));
        }

        mMiniPayIdentifyLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself first, so the keyboard and the entry animation run
                // once, after the first layout, and not on later passes.
                mMiniPayIdentifyLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                showSoftInput();
                Animation buildVerticalInAnimation = PayAnimationUtilKt.buildVerticalInAnimation(new DialogAnimationInfo(1004, false));
                mMiniPayIdentifyLayout.startAnimation(buildVerticalInAnimation);
            }
        });

        return root;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (null != mRootLayout) {
            // Clearing focus and turning off focus in touch mode keeps the root layout from
            // holding focus.
            mRootLayout.clearFocus();
            mRootLayout.setFocusableInTouchMode(false);
        }
    }

    @Override
    @SuppressLint("ResourceType")
    public void initDialogViewType(int viewType){
        // Each part's visibility is set here whatever the parent set for this view type. The
        // agree-with-hold row is hidden through its parent, so its whole container goes with it.
        mAmountLayout.setVisibility(View.GONE);
        mCloseBtn.setVisibility(View.GONE);
        mLineDivider.setVisibility(View.GONE);
        mBottomChoiceLayout.setVisibility(View.GONE);
        mInputPwdView.setVisibility(View.VISIBLE);
        mForgetPwdText.setVisibility(View.VISIBLE);
        mBottomBtnLayout.setVisibility(View.VISIBLE);

        ((ViewGroup)mAgreeWithHold.getParent()).setVisibility(View.GONE);

        mMiniPayIdentifyLayout.setBackgroundResource(R.drawable.pay_fast_pay_password_dialog_bg);

        mTitleText.setText(PayResourcesUtilKt.getString(R.string.pay_ctrip_pay_password));

        TextViewCompat.setTextAppearance(mTitleText, R.style.pay_text_20_384a5e);

        mTitleDivider.setVisibility(View.GONE);
        // The hint starts hidden and is shown again at the end only when hint is non-empty.
        mInputPwdHintText.setVisibility(View.GONE);

        int topPadding = DeviceUtil.getPixelFromDip(17);
        mTitleLayout.setPadding(0, topPadding, 0, topPadding);

        mInputPwdView.setStyle(101).build();

        // The password field is full width and 54dp tall, with 14dp side margins and 25dp below.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DeviceUtil.getPixelFromDip(54));
        layoutParams.setMargins(DeviceUtil.getPixelFromDip(14), 0, DeviceUtil.getPixelFromDip(14), DeviceUtil.getPixelFromDip(25));
        mInputPwdView.setLayoutParams(layoutParams);

        mBottomBtnLayout.setBackgroundResource(R.drawable.pay_fast_pay_password_layout_bg);

        layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DeviceUtil.getPixelFromDip(59));
        mBottomBtnLayout.setLayoutParams(layoutParams);
        // The 1px top padding lets a strip of the layout background show above the buttons.
        mBottomBtnLayout.setPadding(0, 1, 0, 0);

        // Width 0 with weight 1 splits the row equally between cancel and commit.
        layoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
        layoutParams.weight = 1.0f;
        mCancelBtn.setLayoutParams(layoutParams);
        mCancelBtn.setBackgroundResource(R.drawable.pay_fast_pay_password_cancel_btn_bg);
        mCancelBtn.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        mCancelBtn.setTextColor(ResourcesCompat.getColorStateList(getResources(), R.drawable.pay_fast_pay_password_btn_text_selector, null));

        // Copying into a new params object gives commit the same size and weight without sharing
        // cancel's instance; the 1px left margin leaves a gap between the buttons.
        layoutParams = new LinearLayout.LayoutParams(layoutParams);
        layoutParams.leftMargin = 1;
        mCommitBtn.setLayoutParams(layoutParams);
        mCommitBtn.setBackgroundResource(R.drawable.pay_fast_pay_password_commit_btn_bg);
        mCommitBtn.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        mCommitBtn.setTextColor(ResourcesCompat.getColorStateList(getResources(), R.drawable.pay_fast_pay_password_btn_text_selector, null));
        mCommitBtn.setEnabled(true);

        mForgetPwdText.setTextColor(ResourcesCompat.getColorStateList(getResources(), R.drawable.pay_fast_pay_password_btn_text_selector, null));
        mForgetPwdText.setPadding(mForgetPwdText.getPaddingLeft(), mForgetPwdText.getPaddingTop(), DeviceUtil.getPixelFromDip(15), mForgetPwdText.getPaddingBottom());
        mForgetPwdText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);

        // No length callback is set, so the password is handed on only by the commit listener
        // below.
        mInputPwdView.setPasswordLengthCallback(null);

        mCommitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The keyboard is hidden only when the length is right, but the password goes to
                // the callback either way, even when too short.
                if (mInputPwdView.isCorrectPasswordLength()) {
                    hideSoftInput();
                }
                if(mPasswordInputCallback != null){
                    mPasswordInputCallback.commitPassword(mInputPwdView.getPassword());
                }
            }
        });

        setBackable(false);

        // hint is inherited from the parent; when it is set, the hint text is shown with a 10dp
        // bottom margin, undoing the GONE above.
        if (!TextUtils.isEmpty(hint)) {
            mInputPwdHintText.setVisibility(View.VISIBLE);
            ViewGroup.MarginLayoutParams layoutParams2 = ((ViewGroup.MarginLayoutParams) mInputPwdHintText.getLayoutParams());
            if(layoutParams2 != null){
                layoutParams2.bottomMargin = DeviceUtil.getPixelFromDip(10);
                mInputPwdHintText.requestLayout();
            }
        }
    }

    /**
     * Returns null, so this dialog supplies no extra content view.
     */
    @Override
    public View initContentView(){
        return null;
    }

    public boolean isCorrectPasswordLength(){
        return mInputPwdView.isCorrectPasswordLength();
    }

    /**
     * Reports the back key as handled without calling the callback, unlike PasswordMiniPayDialog,
     * which cancels first.
     */
    @Override
    public boolean consumeKeyBackEvent() {
        return true;
    }
}
