/*
 * Restyles the shared mini-pay password dialog into a plain password panel. It hides the amount,
 * close button, divider and bottom choices, and keeps a title, the password field, a
 * forgot-password link and cancel/commit buttons. newInstance sets view type 100. onCreateView
 * waits for the first layout pass to raise the keyboard and slide the panel in, while
 * onViewCreated clears root focus so the keyboard is not raised before that. initDialogViewType
 * installs its own commit handler, and back presses are swallowed.
 */
package ctrip.android.pay.fastpay.dialog;

import android.annotation.SuppressLint;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.widget.TextViewCompat;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.widget.LinearLayout;

import ctrip.android.pay.business.verify.password.MiniPayAbstractDialog;
import ctrip.android.pay.fastpay.R;
import ctrip.android.pay.foundation.activity.IOnKeyBackEvent;
import ctrip.android.pay.foundation.util.PayAnimationUtilKt;
import ctrip.android.pay.foundation.util.PayResourcesUtilKt;
import ctrip.android.pay.foundation.view.DialogAnimationInfo;
import ctrip.foundation.util.DeviceUtil;

public class FastPayPasswordDialog extends MiniPayAbstractDialog
implements IOnKeyBackEvent{


    public FastPayPasswordDialog(){
    }

    /**
     * Use this rather than the bare constructor, which leaves mViewType at its inherited default.
     */
    public static FastPayPasswordDialog newInstance() {
        FastPayPasswordDialog instance = new FastPayPasswordDialog();
        instance.mViewType = 100;
        return instance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // When the fragment is embedded rather than shown as a dialog, no dialog window frames it,
        // so the view gets its own background colour.
        if(!getShowsDialog()) {
            view.setBackgroundColor(getResources().getColor(R.color.pay_fast_pay_bg));
        }
        mMiniPayIdentifyLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removing the listener first makes the keyboard and entry animation run once, on
                // the first layout, when the panel has its size; later layout passes would
                // otherwise restart them.
                mMiniPayIdentifyLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                showSoftInput();
                Animation animation = PayAnimationUtilKt.buildVerticalInAnimation(
                        new DialogAnimationInfo(1004, false));
                mMiniPayIdentifyLayout.startAnimation(animation);
            }
        });
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //让软键盘不要默认弹出来
        if(mRootLayout != null) {
            mRootLayout.clearFocus();
            mRootLayout.setFocusableInTouchMode(false);
        }
    }

    @Override
    public View initContentView() {
        return null;
    }

    @Override
    @SuppressLint("ResourceType")
    public void initDialogViewType(int viewType) {
        // Super is not called, so the layout's visibility and styling are set entirely by the
        // steps below.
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
        TextViewCompat.setTextAppearance(mTitleText,R.style.pay_text_20_384a5e);

        mTitleDivider.setVisibility(View.GONE);
        mInputPwdHintText.setVisibility(View.GONE);
        // 17dp above and below the title, with no side padding.
        int padding = DeviceUtil.getPixelFromDip(17);
        mTitleLayout.setPadding(0, padding, 0, padding);

        mInputPwdView.setStyle(101).build();
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DeviceUtil.getPixelFromDip(54));
        int margin = DeviceUtil.getPixelFromDip(14);
        lp.setMargins(margin,0,margin, DeviceUtil.getPixelFromDip(25));
        mInputPwdView.setLayoutParams(lp);

        mBottomBtnLayout.setBackgroundResource(R.drawable.pay_fast_pay_password_layout_bg);
        LinearLayout.LayoutParams btnLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,DeviceUtil.getPixelFromDip(59));
        mBottomBtnLayout.setLayoutParams(btnLp);
        // The 1px top padding leaves a strip where the layout's own background shows above the
        // buttons.
        mBottomBtnLayout.setPadding(0,1,0,0);
        // Width 0 with weight 1 makes cancel and commit split the row evenly.
        LinearLayout.LayoutParams btnChilLp = new LinearLayout.LayoutParams(0,ViewGroup.LayoutParams.MATCH_PARENT);
        btnChilLp.weight=1;
        mCancelBtn.setLayoutParams(btnChilLp);
        mCancelBtn.setBackgroundResource(R.drawable.pay_fast_pay_password_cancel_btn_bg);
        mCancelBtn.setTextSize(TypedValue.COMPLEX_UNIT_DIP,18);
        mCancelBtn.setTextColor(ResourcesCompat.getColorStateList(getResources(), R.color.pay_fast_pay_password_btn_text_selector,null));
        // A copy is made so that the 1px left margin set next applies only to commit; changing the
        // shared params would also shift cancel.
        LinearLayout.LayoutParams btnChilRP = new LinearLayout.LayoutParams(btnChilLp);
        btnChilRP.leftMargin=1;
        mCommitBtn.setLayoutParams(btnChilRP);
        mCommitBtn.setBackgroundResource(R.drawable.pay_fast_pay_password_commit_btn_bg);
        mCommitBtn.setTextSize(TypedValue.COMPLEX_UNIT_DIP,18);
        mCommitBtn.setTextColor(ResourcesCompat.getColorStateList(getResources(), R.color.pay_fast_pay_password_btn_text_selector,null));
        // Commit is enabled from the start, so it can be tapped with any number of digits entered.
        mCommitBtn.setEnabled(true);
        mForgetPwdText.setTextColor(ResourcesCompat.getColorStateList(getResources(), R.color.pay_fast_pay_password_btn_text_selector,null));
        mForgetPwdText.setPadding(mForgetPwdText.getPaddingLeft(),mForgetPwdText.getPaddingTop(),DeviceUtil.getPixelFromDip(15),mForgetPwdText.getPaddingBottom());
        mForgetPwdText.setTextSize(TypedValue.COMPLEX_UNIT_DIP,12);


        // With no length callback set, length is checked here only when commit is tapped.
        mInputPwdView.setPasswordLengthCallback(null);
        mCommitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //密码长度满足要求时，点击后收起键盘
                if(mInputPwdView.isCorrectPasswordLength()) {
                    // Only hiding the keyboard depends on the length. The password is handed to
                    // the callback even when it is short, so rejecting it is left to the callback.
                    hideSoftInput();
                }
                if(mPasswordInputCallback != null){
                    mPasswordInputCallback.commitPassword(mInputPwdView.getPassword());
                }
            }
        });

        setBackable(false);

        //有提示文案时显示密码输入提示
        if (!TextUtils.isEmpty(hint)) {
            // The hint field is inherited. When it is non-empty, the prompt hidden above is shown
            // again with a 10dp gap below it.
            mInputPwdHintText.setVisibility(View.VISIBLE);
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mInputPwdHintText.getLayoutParams();
            if (null != layoutParams) {
                layoutParams.bottomMargin = DeviceUtil.getPixelFromDip(10);
                // The margin is changed in place without calling setLayoutParams, so a layout pass
                // has to be requested for it to take effect.
                mInputPwdHintText.requestLayout();
            }
        }
    }

    /**
     * Lets callers check the entered length without reaching into the password view.
     */
    public boolean isCorrectPasswordLength(){
        return mInputPwdView.isCorrectPasswordLength();
    }

    @Override
    public boolean consumeKeyBackEvent() {
        // Back is reported as handled without cancelling or closing anything.
        return true;
    }
}
