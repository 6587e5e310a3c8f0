/*
 * Abstract password-entry dialog fragment. onCreateView inflates one fixed layout and binds its
 * views. It wires the keyboard, commit, cancel, forget-password and close actions, puts the
 * subclass view from initContentView into a container, and lets the subclass adjust views for
 * mViewType before the entrance animation starts. Hint, commit text, close listener and backable
 * flag are read only while the fragment and view are created, so they must be set before showing.
 * The password view's length callbacks enable the commit button. Each action hides the keyboard
 * and hands off to PasswordInputCallback.
 */
package ctrip.android.pay.view.fragment;

import android.content.DialogInterface;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ctrip.android.pay.R;

import ctrip.android.basebusiness.activity.CtripBaseActivity;
import ctrip.android.basebusiness.ui.svg.SVGImageView;
import ctrip.android.pay.view.PasswordSecurityView;
import ctrip.android.pay.view.commonview.SvgSwitcher;
import ctrip.business.ubt.CtripActionLogUtil;
import ctrip.foundation.FoundationContextHolder;
import ctrip.foundation.imm.CtripInputMethodManager;
import ctrip.foundation.util.StringUtil;

public abstract class MiniPayAbstractDialog extends AnimationBaseDialog {
    /**
     * Values meant for setDialogViewType; the code here only passes mViewType on to the subclass's
     * initDialogViewType.
     */
    public static final int View_FOR_PASSWORD = 100;
    public static final int View_FOR_CHOICE = 101;
    public static final int View_FOR_ONE_KEY = 102;

    private FrameLayout contentContainer;
    private View contentView;
    private View layoutView;
    protected View mLineDivider;
    protected TextView mInputPwdHintText;
    protected PasswordSecurityView mInputPwdView;
    protected TextView mAmountText;
    protected RelativeLayout mAmountLayout;
    /**
     * With null or empty, the layout keeps its own hint text.
     */
    protected String hint = null;
    protected RelativeLayout mFingerPayLayout;
    protected RelativeLayout mPwdPayLayout;
    protected TextView mTitleText;
    protected TextView mSubtitle;
    protected TextView mCancelBtn;
    protected TextView mCommitBtn;
    protected SVGImageView mCloseBtn;
    /**
     * Stays 0 unless setDialogViewType is called before onCreateView.
     */
    protected int mViewType;
    /**
     * Read only in onCreate, so calling setBackable afterwards does not change whether the dialog
     * can be cancelled.
     */
    protected boolean mIsBackable = true;
    protected View mTitleLayout;
    protected OnDialogBackListener mOnDialogBackListener;
    protected PasswordInputCallback mPasswordInputCallback;
    /**
     * Given to the close button once, in bindViews; setting it after the view exists does not
     * reach the button.
     */
    protected View.OnClickListener mCloseOnClickListener;
    protected EditText mEditTextForInput;
    protected TextView mForgetPwdText;
    /**
     * 自定义输入键盘底部选择
     */
    protected LinearLayout mBottomChoiceLayout;
    /**
     * 自定义键盘
     */
    protected LinearLayout mBottomBtnLayout;
    /**
     * 钱包账号信息展示
     */
    protected LinearLayout mMiniPayIdentifyLayout;
    /**
     * 手动线划分——tittle 下
     */
    protected View mTitleDivider;
    /**
     * Dialog 根布局
     */
    protected View mRootLayout;
    /**
     * 同意并开通签约文案
     */
    protected TextView mAgreeWithHold;

    protected View topSpace;

    //同意协议
    protected SvgSwitcher switcher;
    protected TextView tvAgreementCheck;

    /**
     * 设置密码框上的文案描述
     */
    public void setHint(String hint) {
        this.hint = hint;
    }

    /**
     * 外部设置是否可以返回
     */
    public void setBackable(boolean isBackable) {
        mIsBackable = isBackable;
    }

    private void hideKeyboard() {
        CtripInputMethodManager.hideSoftInput(mEditTextForInput);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the fragment is embedded rather than shown as a dialog, the frameless style and
        // cancelable setting are skipped.
        if (getShowsDialog()) {
            setStyle(
                    STYLE_NO_FRAME,
                    R.style.ThemeHolo);
            // 设置是否可以back
            setCancelable(mIsBackable);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The order matters: bindViews fills the container and view fields that setContentView and
        // initDialogViewType rely on, and the animation is queued last, on the finished root.
        mRootLayout = inflateDialog(inflater, R.layout.pay_layout_mini_pay_dialog);
        bindViews(mRootLayout);
        setContentView();
        initDialogViewType(mViewType);
        startShowAnimation(mInAnimationInfo, mRootLayout);
        return mRootLayout;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // The listener's boolean result is ignored here.
        super.onCancel(dialog);
        if (mOnDialogBackListener != null) {
            mOnDialogBackListener.onCancel();
        }
    }

    /**
     * True until showSoftInput has run once; each fragment instance shows the keyboard without
     * checking on its first request.
     */
    private boolean firstShowPending = true;

    /**
     * 显示数字键盘
     */
    public void showSoftInput() {
        mEditTextForInput.requestFocus();
        // Later requests measure the window first. A keyboard already judged visible only produces
        // a trace log instead of another show call.
        if (firstShowPending) {// first show skips the keyboard status check
            firstShowPending = false;//set flag false;
            showKeyboard();
        } else {
            if (isShowKeyBoard()) {
                CtripActionLogUtil.logTrace("o_pay_minipay_alreadyShow_softInput", "");
            } else {
                showKeyboard();
            }
        }
    }

    private void showKeyboard() {
        // The number input type is set each time before showing, so the keyboard opens in numeric
        // mode.
        mEditTextForInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        CtripInputMethodManager.showSoftInput(mEditTextForInput);
        CtripActionLogUtil.logTrace("o_pay_minipay_show_softInput", "");
    }

    /**
     * 隐藏数字键盘
     */
    public void hideSoftInput() {
        // Checked for null so this method can be called before onCreateView has bound the field.
        if (mEditTextForInput != null) {
            mEditTextForInput.clearFocus();
            CtripInputMethodManager.hideSoftInput(mEditTextForInput);
        }
    }

    private void bindViews(View dialogView) {
        layoutView = dialogView.findViewById(R.id.layout);
        topSpace = dialogView.findViewById(R.id.topSpace);
        mBottomBtnLayout = dialogView.findViewById(R.id.bottom_btn_ll);
        mTitleText = dialogView.findViewById(R.id.title);
        mSubtitle = dialogView.findViewById(R.id.subtitle);
        contentContainer = dialogView.findViewById(R.id.flContent);
        mForgetPwdText = dialogView.findViewById(R.id.forget_pwd);
        mAmountText = dialogView.findViewById(R.id.amount_text);
        mCloseBtn = dialogView.findViewById(R.id.close_btn);
        mCancelBtn = dialogView.findViewById(R.id.cancel_btn);
        mCommitBtn = dialogView.findViewById(R.id.commit_btn);
        // commitBtnText is read here, so setCommitBtnText only takes effect if it is called before
        // onCreateView; an empty string keeps the layout text.
        if (!TextUtils.isEmpty(commitBtnText)) {
            mCommitBtn.setText(commitBtnText);
        }
        mTitleDivider = dialogView.findViewById(R.id.title_divider);
        mFingerPayLayout = dialogView.findViewById(R.id.finger_pay_rl);
        mPwdPayLayout = dialogView.findViewById(R.id.pwd_pay_rl);
        mEditTextForInput = dialogView.findViewById(R.id.edit_text_show_input);
        mLineDivider = dialogView.findViewById(R.id.change_card_bottom_line_divider);
        mInputPwdHintText = dialogView.findViewById(R.id.input_pwd_hint_text);
        if (!StringUtil.emptyOrNull(hint)) {
            mInputPwdHintText.setText(hint);
        }
        mAgreeWithHold = dialogView.findViewById(R.id.agree_open_withhold);
        mBottomChoiceLayout = dialogView.findViewById(R.id.bottom_choice_layout);
        mAmountLayout = dialogView.findViewById(R.id.amount_layout);
        mInputPwdView = dialogView.findViewById(R.id.password_input_view);
        mTitleLayout = dialogView.findViewById(R.id.title_layout);
        mMiniPayIdentifyLayout = dialogView.findViewById(R.id.mini_pay_identify_layout);

        // Text typed into the EditText goes to the password view's watcher, which is how the
        // digits reach mInputPwdView.
        mEditTextForInput.addTextChangedListener(mInputPwdView.getmTextWatcher());
        // Focusing or clicking the password view both lead to showSoftInput, which moves focus to
        // the EditText.
        mInputPwdView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    showSoftInput();
                }
            }
        });
        mInputPwdView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSoftInput();
            }
        });
        mCommitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click is ignored unless the password length is correct and a callback is
                // set; in that case the keyboard also stays open.
                if (mInputPwdView.isCorrectPasswordLength()) {
                    if (mPasswordInputCallback != null) {
                        hideKeyboard();
                        mPasswordInputCallback.commitPassword(mInputPwdView.getPassword());
                    }
                }

            }
        });
        mCancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPasswordInputCallback != null) {
                    hideKeyboard();
                    mPasswordInputCallback.cancel();
                }
            }
        });

        mForgetPwdText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPasswordInputCallback != null) {
                    hideKeyboard();
                    mPasswordInputCallback.forgetPassword();
                }
            }
        });
        mCloseBtn.setOnClickListener(mCloseOnClickListener);
        // Length callbacks switch the commit button between enabled with the full text style and
        // disabled with the faded style; plain length changes do nothing.
        mInputPwdView.setPasswordLengthCallback(new PasswordSecurityView.PasswordLengthCallback() {
            @Override
            public void onPasswordLengthCorrect() {
                mCommitBtn.setEnabled(true);
                mCommitBtn.setTextAppearance(FoundationContextHolder.context, R.style.text_17_ffffff);
            }

            @Override
            public void onPasswordLengthIncorrect() {
                mCommitBtn.setEnabled(false);
                mCommitBtn.setTextAppearance(FoundationContextHolder.context, R.style.text_17_ffffff_a40);
            }

            @Override
            public void onPasswordLengthChanged() {

            }
        });

        // The agreement switch and its text are bound last, with no listeners attached here.
        switcher = dialogView.findViewById(R.id.pay_switcher_agreement_check);
        tvAgreementCheck = dialogView.findViewById(R.id.pay_tv_agreement_check);
    }

    private String commitBtnText = "";

    public void setCommitBtnText(String btnTittle) {
        commitBtnText = btnTittle;
    }


    public abstract void initDialogViewType(int viewType);

    /**
     * Nothing is added when the layout has no flContent container or initContentView returns null.
     */
    public void setContentView() {
        if (contentContainer != null) {
            contentView = initContentView();
            if (contentView != null) {
                contentContainer.addView(contentView);
            }
        }
    }

    public abstract View initContentView();

    /**
     * 输入密码对话框响应事件接口
     */
    public interface PasswordInputCallback {
        void commitPassword(String psdStr);

        void forgetPassword();

        void cancel();
    }

    /**
     * Dialog 返回事件监听接口
     */
    public interface OnDialogBackListener {
        boolean onCancel();
    }

    public void setOnDialogBackListener(OnDialogBackListener onDialogBackListener) {
        mOnDialogBackListener = onDialogBackListener;
    }

    public void setCloseBtnOnClickListener(View.OnClickListener listener) {
        mCloseOnClickListener = listener;
    }

    public void setPasswordInputCallback(PasswordInputCallback passwordInputCallback) {
        mPasswordInputCallback = passwordInputCallback;
    }

    public void setDialogViewType(int viewType) {
        mViewType = viewType;
    }

    /**
     * Compares the root view's bottom with the bottom of the visible window frame and treats a gap
     * larger than 100 dp as an open keyboard. For example, at density 3 the threshold is 300 px; a
     * root bottom of 2340 and a visible bottom of 1500 give 840, so the result is true. layoutView
     * is bound in onCreateView, so this must not run earlier.
     */
    public boolean isShowKeyBoard() {
        final int SOFT_KEY_BOARD_MIN_HEIGHT = 100;
        Rect emptyRect = new Rect();
        layoutView.getRootView().getWindowVisibleDisplayFrame(emptyRect);
        DisplayMetrics dm = layoutView.getRootView().getResources().getDisplayMetrics();
        int heightDiff = layoutView.getRootView().getBottom() - emptyRect.bottom;
        return heightDiff > SOFT_KEY_BOARD_MIN_HEIGHT * dm.density;
    }

    @Override
    public void dismiss() {
        // When the host is a CtripBaseActivity, this fragment's tag is first removed from the
        // activity's dialog tag list.
        if (this.getActivity() instanceof CtripBaseActivity)
            ((CtripBaseActivity) this.getActivity()).getDialogFragmentTags().remove(this.getTag());
        // dismissAllowingStateLoss lets the dismissal go through even after the activity has saved
        // its state.
        super.dismissAllowingStateLoss();
    }


}
