/*
 * Shows a password-payment dialog whose layout is inflated from a fixed resource. Subclasses
 * supply the middle area through initContentView and the per-mode setup through
 * initDialogViewType. onCreateView binds all views, wires the button and password listeners,
 * inserts the subclass content and then starts the entry animation. Typed digits go into a hidden
 * EditText whose TextWatcher comes from the PasswordSecurityView; that view mirrors them as dots
 * and enables or disables the commit button through its length callback, while button clicks hide
 * the keyboard and forward to a PasswordInputCallback. setHint, setCommitBtnText, setBackable and
 * setCloseBtnOnClickListener are read once during creation, so they must be called before the
 * dialog is shown.
 */
package ctrip.android.pay.business.verify.password;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ctrip.android.basebusiness.activity.CtripBaseActivity;
import ctrip.android.basebusiness.ui.svg.SVGImageView;
import ctrip.android.pay.business.R;
import ctrip.android.pay.foundation.fragment.AnimationBaseDialog;
import ctrip.android.pay.foundation.util.PayLogUtil;
import ctrip.android.pay.foundation.util.Views;
import ctrip.android.pay.foundation.view.TouchControllableLinearLayout;
import ctrip.android.pay.foundation.view.component.SvgSwitcher;
import ctrip.foundation.FoundationContextHolder;
import ctrip.foundation.imm.CtripInputMethodManager;
import ctrip.foundation.imm.IMMResult;
import ctrip.foundation.util.LogUtil;
import ctrip.foundation.util.StringUtil;

import java.util.Map;

public abstract class MiniPayAbstractDialog extends AnimationBaseDialog {

    protected View mTitleDivider;

    protected RelativeLayout mAmountLayout;
    protected TextView mSubtitle;

    protected View topSpace;
    protected TextView mForgetPwdText;
    protected SVGImageView mCloseBtn;
    protected TextView mAmountText;
    protected TextView mTitleText;
    protected TextView mAgreeWithHold;
    protected TextView mSecondAgreeWithHold;

    /**
     * Mode identifiers handed to initDialogViewType through mViewType; what each mode shows is
     * decided by subclasses.
     */
    public static final int View_FOR_PASSWORD = 100;
    public static final int View_FOR_CHOICE = 101;
    public static final int View_FOR_ONE_KEY = 102;
    protected EditText mEditTextForInput;
    protected TextView mInputPwdHintText;
    protected TextView mCancelBtn;
    protected TextView mCommitBtn;
    /**
     * Read only in initViews; a null or empty value leaves the layout's own hint text in place.
     */
    protected String hint = null;
    protected int mViewType;

    public void setHint(String str) {
        hint = str;
    }

    protected TouchControllableLinearLayout llContent;
    protected LinearLayout mBottomBtnLayout;

    /**
     * Read in onCreate to set cancelability, so a call after the dialog is created does not change
     * it; the default is true.
     */
    public void setBackable(boolean isBackable) {
        mIsBackable = isBackable;
    }
    private void hideKeyboard(){
        CtripInputMethodManager.hideSoftInput(mEditTextForInput);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Style and cancelability are applied only when the fragment is shown as a dialog, not
        // when it is embedded.
        if(getShowsDialog()){
            setStyle(AnimationBaseDialog.STYLE_NO_FRAME, R.style.ThemeHolo);
            setCancelable(mIsBackable);
        }
    }
    protected boolean mIsBackable = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The order matters: initViews assigns mContentRootView, which setContentView needs, and
        // initDialogViewType runs last so subclasses see every bound view and their own content.
        mRootLayout = inflateDialog(inflater, R.layout.pay_layout_mini_pay_dialog);
        initViews(mRootLayout);
        setContentView();
        initDialogViewType(mViewType);
        startShowAnimation(mInAnimationInfo,mRootLayout);
        return mRootLayout;
    }

    private FrameLayout mContentRootView;
    private View mContentView;
    protected View mTitleLayout;

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if(mOnDialogBackListener != null) {
            mOnDialogBackListener.onCancel();
        }
    }
    private boolean mIsFirstShow = true;

    public void showSoftInput() {
        mEditTextForInput.requestFocus();
        // Only the first call shows the keyboard unconditionally; after that, the visible-frame
        // check in isShowKeyBoard decides.
        if(mIsFirstShow) {
            mIsFirstShow = false;
            showSoft();
        }else{
            // When the keyboard already appears to be open, nothing is requested again and the
            // case is only logged.
            if (isShowKeyBoard()){
                PayLogUtil.payLogDevTrace("o_pay_minipay_alreadyShow_softInput");
            }else{
                showSoft();
            }
        }
    }
    private void showSoft() {
        // Forces a numeric keypad each time the keyboard is shown.
        mEditTextForInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        // When the field is not yet attached to a window, the fallback asks the system input
        // service directly and checks its result later.
        if(mEditTextForInput.isAttachedToWindow()){
            CtripInputMethodManager.showSoftInput(mEditTextForInput);
        } else {
            showSoftInputInLocal(mEditTextForInput);
        }
        PayLogUtil.payLogDevTrace("o_pay_minipay_show_softInput","attached:" + mEditTextForInput.isAttachedToWindow());
    }

    /**
     * Asks the input method directly, then after 500 ms checks the reported result and toggles the
     * keyboard if it was neither shown nor already shown.
     */
    public void showSoftInputInLocal(EditText editText){
        try{
            // new Handler() binds to the calling thread's Looper, so this must run on a thread
            // that has one, such as the main thread; otherwise the exception is caught below and
            // no keyboard is requested.
            Handler handler = new Handler();
            final InputMethodManager imm ;
            imm = (InputMethodManager) FoundationContextHolder.context.getSystemService(Context.INPUT_METHOD_SERVICE);
            // IMMResult receives the result code that the input method reports asynchronously,
            // which is why it is read only after the delay.
            final IMMResult result = new IMMResult();
            imm.showSoftInput(editText, 0, result);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    int resultCode = result.getResult();
                    LogUtil.logMetrics("o_pay_softInput_result", resultCode, (Map) null);
                    // RESULT_UNCHANGED_SHOWN is also accepted so the toggle does not fire in that
                    // case; any other code, including one never set, triggers a toggle.
                    if (resultCode != InputMethodManager.RESULT_SHOWN && resultCode != InputMethodManager.RESULT_UNCHANGED_SHOWN) {
                        imm.toggleSoftInput(0, 0);
                    }
                }
            }, 500);
            // Focus is requested after the show call and before the delayed check runs.
            editText.requestFocus();
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    public void hideSoftInput() {
        // The null check allows calls before onCreateView has bound the field; focus is cleared
        // before the keyboard is hidden.
        if (mEditTextForInput != null) {
            mEditTextForInput.clearFocus();
            CtripInputMethodManager.hideSoftInput(mEditTextForInput);
        }
    }

    protected LinearLayout mMiniPayIdentifyLayout;

    protected View mRootLayout;
    private View mLayout;
    protected View mLineDivider;
    protected RelativeLayout mFingerPayLayout;
    protected RelativeLayout mPwdPayLayout;

    protected SvgSwitcher switcher;
    protected TextView tvAgreementCheck;

    protected PasswordSecurityView mInputPwdView;

    protected OnDialogBackListener mOnDialogBackListener;
    protected LinearLayout mBottomChoiceLayout;

    /**
     * Binds every view of the inflated layout and attaches the listeners. It reads hint,
     * mConfirmText and mCloseOnClickListener at this moment, so later changes to them do not reach
     * the shown views.
     */
    private void initViews(View rootView) {
        mLayout = rootView.findViewById(R.id.layout);
        llContent = Views.findViewById(rootView, R.id.mini_pay_identify_layout_content);
        topSpace = rootView.findViewById(R.id.topSpace);
        mBottomBtnLayout = (LinearLayout) rootView.findViewById(R.id.bottom_btn_ll);
        mTitleText = (TextView) rootView.findViewById(R.id.title);
        mSubtitle = (TextView) rootView.findViewById(R.id.subtitle);
        mContentRootView = (FrameLayout) rootView.findViewById(R.id.flContent);
        mForgetPwdText = (TextView) rootView.findViewById(R.id.forget_pwd);
        mAmountText = (TextView) rootView.findViewById(R.id.amount_text);
        mCloseBtn = (SVGImageView) rootView.findViewById(R.id.close_btn);
        mCancelBtn = (TextView) rootView.findViewById(R.id.cancel_btn);
        mCommitBtn = (TextView) rootView.findViewById(R.id.commit_btn);
        // An empty confirm text keeps the label defined in the layout.
        if(!TextUtils.isEmpty(mConfirmText)){
            mCommitBtn.setText(mConfirmText);
        }

        mTitleDivider = rootView.findViewById(R.id.title_divider);
        mFingerPayLayout = (RelativeLayout) rootView.findViewById(R.id.finger_pay_rl);
        mPwdPayLayout = (RelativeLayout) rootView.findViewById(R.id.pwd_pay_rl);
        mEditTextForInput = (EditText) rootView.findViewById(R.id.edit_text_show_input);
        mLineDivider = rootView.findViewById(R.id.change_card_bottom_line_divider);
        mInputPwdHintText = (TextView) rootView.findViewById(R.id.input_pwd_hint_text);
        if(!StringUtil.emptyOrNull(hint)){
            mInputPwdHintText.setText(hint);
        }
        mAgreeWithHold = (TextView) rootView.findViewById(R.id.agree_open_withhold);
        mSecondAgreeWithHold = (TextView) rootView.findViewById(R.id.second_agree_open_withhold);
        mBottomChoiceLayout = (LinearLayout) rootView.findViewById(R.id.bottom_choice_layout);
        mAmountLayout = (RelativeLayout) rootView.findViewById(R.id.amount_layout);
        mInputPwdView = (PasswordSecurityView) rootView.findViewById(R.id.password_input_view);
        mTitleLayout = rootView.findViewById(R.id.title_layout);
        mMiniPayIdentifyLayout = (LinearLayout) rootView.findViewById(R.id.mini_pay_identify_layout);


        // The hidden EditText drives the password view, and each edit is mirrored as filled or
        // empty cells through this watcher.
        mEditTextForInput.addTextChangedListener(mInputPwdView.getmTextWatcher());
        mInputPwdView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showSoftInput();
            }
        });

        mCommitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clicks are ignored until the exact required number of digits is entered and a
                // callback is set. The XML-inflated view uses its default length of six. The
                // keyboard is hidden before the password is handed over.
                if (mInputPwdView.isCorrectPasswordLength() && mPasswordInputCallback != null) {
                    hideKeyboard();
                    mPasswordInputCallback.commitPassword(mInputPwdView.getPassword());
                }
            }
        });
        mCancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a callback, cancel and forgot-password clicks do nothing and do not even
                // hide the keyboard.
                if (mPasswordInputCallback != null) {
                    hideKeyboard();
                    mPasswordInputCallback.cancel();
                }
            }
        });
        mForgetPwdText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mPasswordInputCallback != null) {
                    hideKeyboard();
                    mPasswordInputCallback.forgetPassword();
                }
            }
        });
        // The listener value is captured now; if it is null, the close button gets no click
        // action.
        mCloseBtn.setOnClickListener(mCloseOnClickListener);
        // Commit stays disabled with a dimmed text style until the length is correct. The password
        // view calls this each time its stored password changes or is cleared, so the button
        // follows the digit count live.
        mInputPwdView.setPasswordLengthCallback(new PasswordSecurityView.PasswordLengthCallback() {
            @Override
            public void passwordLengthIncorrect() {
                mCommitBtn.setEnabled(false);
                mCommitBtn.setTextAppearance(FoundationContextHolder.context,R.style.pay_text_17_ffffff_a40);
            }

            @Override
            public void passwordLengthCorrect() {
                mCommitBtn.setEnabled(true);
                mCommitBtn.setTextAppearance(FoundationContextHolder.context, R.style.pay_text_17_ffffff);
            }

            @Override
            public void passwordFirstInput() {

            }
        });
        switcher = (SvgSwitcher) rootView.findViewById(R.id.pay_switcher_agreement_check);
        tvAgreementCheck = (TextView) rootView.findViewById(R.id.pay_tv_agreement_check);
    }

    private String mConfirmText = "";
    public void setCommitBtnText(String text){
        mConfirmText = text;
    }


    /**
     * Called from onCreateView with mViewType after all views and the content view exist, so
     * subclasses can adapt the views for that mode.
     */
    public abstract void initDialogViewType(int type);

    protected View.OnClickListener mCloseOnClickListener;
    protected PasswordInputCallback mPasswordInputCallback;


    /**
     * Adds the subclass view into the flContent frame; a null return leaves the frame empty.
     */
    public void setContentView(){
        if(mContentRootView != null){
            mContentView = initContentView();
            if(mContentView != null){
                mContentRootView.addView(mContentView);
            }
        }
    }

    /**
     * May return null, in which case no content is added.
     */
    public abstract View initContentView();

    public void setOnDialogBackListener(OnDialogBackListener invoker){
        mOnDialogBackListener = invoker;
    }

    @SuppressWarnings("deprecation")
    private void setBackgroundForVersion(View v, Drawable draw){
        if (Build.VERSION.SDK_INT < 16) {
            v.setBackgroundDrawable(draw);
        } else {
            v.setBackground(draw);
        }
    }

    public void setCloseBtnOnClickListener(View.OnClickListener l){
        mCloseOnClickListener = l;
    }
    public void setPasswordInputCallback(PasswordInputCallback l){
        mPasswordInputCallback = l;
    }

    public interface PasswordInputCallback {
        void commitPassword(String psw);
        void cancel();
        void forgetPassword();
    }

    public interface OnDialogBackListener {
        public boolean onCancel();
    }

    //判断键盘是否弹起
    public boolean isShowKeyBoard(){
        // Compares the root view's bottom with the bottom of the visible window frame, and a gap
        // larger than 100 dp counts as an open keyboard. Example: density 3.0 gives a 300 px
        // threshold, so a root bottom of 2400 and a visible bottom of 1500 (gap 900) return true,
        // while a gap of 0 returns false. mLayout must already be bound by onCreateView.
        Rect r = new Rect();
        mLayout.getRootView().getWindowVisibleDisplayFrame(r);
        DisplayMetrics dm = mLayout.getRootView().getResources().getDisplayMetrics();
        int heightDiff = mLayout.getRootView().getBottom() - r.bottom;
        return heightDiff > dm.density * 100;
    }

    @Override
    public void dismiss() {
        // The tag is removed from the hosting activity's list before dismissing, keeping that list
        // in step with open dialogs; dismissAllowingStateLoss avoids an exception when this is
        // called after the activity has saved its state.
        if(getActivity() instanceof CtripBaseActivity){
            ((CtripBaseActivity)getActivity()).getDialogFragmentTags().remove(getTag());
        }
        super.dismissAllowingStateLoss();
    }
}
