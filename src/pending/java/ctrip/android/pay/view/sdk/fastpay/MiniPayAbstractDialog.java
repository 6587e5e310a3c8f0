/*
 * Provides a base bottom dialog for mini-pay password entry. onCreateView inflates a fixed layout,
 * binds its views, and inserts the subclass's view from initContentView into the content frame. It
 * then hands the stored view type to initDialogViewType before the show animation starts. setHint,
 * setBackable, setDialogViewType and setCloseBtnOnClickListener only store values that are read
 * during creation, so they must be called before the view is created. Typed characters go into an
 * EditText whose changes feed the PasswordSecurityView, that view's length callbacks enable the
 * commit button, and the button taps go to a PasswordInputCallback.
 */
package ctrip.android.pay.view.sdk.fastpay;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ctrip.android.pay.R;

import ctrip.android.basebusiness.activity.CtripBaseActivity;
import ctrip.android.basebusiness.ui.svg.SVGImageView;
import ctrip.android.pay.view.PasswordSecurityView;
import ctrip.business.ubt.CtripActionLogUtil;
import ctrip.foundation.FoundationContextHolder;
import ctrip.foundation.imm.CtripInputMethodManager;
import ctrip.foundation.util.StringUtil;

public abstract class MiniPayAbstractDialog extends AnimationBaseDialog {

    // 只有密码view
    public static final int View_FOR_PASSWORD = 100;
    // 二级列表
    public static final int View_FOR_CHOICE = 101;
    // 拓展支付方式
    public static final int View_FOR_ONE_KEY = 102;

    private View mainLayout;
    protected View mRootLayout;
    protected View mTitleLayout;
    protected RelativeLayout mFingerPayLayout;
    protected RelativeLayout mPwdPayLayout;
    protected LinearLayout mBottomChoiceLayout;
    protected LinearLayout mBottomBtnLayout;
    protected LinearLayout mMiniPayIdentifyLayout;

    protected RelativeLayout mAmountLayout;
    protected TextView mCancelBtn; // 取消按钮
    protected TextView mCommitBtn; // 确定按钮
    protected TextView mForgetPwdText; // 忘记密码按钮
    protected TextView mAmountText; // 支付金额
    protected TextView mTitleText; // 标题
    protected TextView mSubtitle;// 二级标题
    protected TextView mInputPwdHintText;
    protected TextView mAgreeWithHold;

    protected EditText mEditTextForInput;
    protected View mLineDivider;
    protected PasswordSecurityView mInputPwdView;
    protected SVGImageView mCloseBtn;
    /**
     * Shown as the password hint only when non-empty, and only if it is set before bindViews runs.
     */
    protected String hint = null;
    // 头部title分隔线
    protected View mTitleDivider;
    private View contentView;
    private FrameLayout contentLayout;
    // 是否可取消 默认为true
    protected boolean mIsBackable = true;
    /**
     * Notified from onCancel. The boolean it returns is not used.
     */
    protected DialogBackListener mOnDialogBackListener;
    /**
     * Attached to the close button inside bindViews, so a listener set after the view is created
     * is not applied.
     */
    protected View.OnClickListener mCloseOnClickListener;
    protected PasswordInputCallback mPasswordInputCallback;
    /**
     * Passed unchanged to initDialogViewType after the content view has been added.
     */
    protected int mViewType;

    protected View topSpace;

    public void setHint(String hint) {
        this.hint = hint;
    }

    public void setBackable(boolean isBackable) {
        mIsBackable = isBackable;
    }

    private void hideKeyboard() {
        CtripInputMethodManager.hideSoftInput(mEditTextForInput);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style and the cancelable flag apply only when shown as a dialog. mIsBackable is read
        // at this point, so setBackable must be called before onCreate.
        if (getShowsDialog()) {
            setStyle(STYLE_NO_FRAME, R.style.ThemeHolo);
            setCancelable(mIsBackable);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootLayout = inflateDialog(inflater, R.layout.pay_layout_mini_pay_dialog);
        // Must run first, because setContentView and initDialogViewType rely on the fields it
        // fills, such as contentLayout.
        bindViews(mRootLayout);
        setContentView();
        initDialogViewType(mViewType);
        startShowAnimation(mInAnimationInfo, mRootLayout);
        return mRootLayout;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // Runs after the base cancel handling, so a back press or other cancel reaches the
        // listener.
        if (mOnDialogBackListener != null) {
            mOnDialogBackListener.onBackPressed();
        }
    }

    public void showSoftInput() {
        mEditTextForInput.requestFocus();
        // Focus is requested in both cases. If the keyboard already seems open, the call only
        // logs. Otherwise it switches the field to numeric input and opens the keyboard.
        if (isShowKeyBoard()) {
            CtripActionLogUtil.logTrace("o_pay_minipay_alreadyShow_softInput", "");
        } else {
            mEditTextForInput.setInputType(InputType.TYPE_CLASS_NUMBER);
            CtripInputMethodManager.showSoftInput(mEditTextForInput);
            CtripActionLogUtil.logTrace("o_pay_minipay_show_softInput", "");
        }
    }

    public void hideSoftInput() {
        // The null check allows this to be called before the views are bound.
        if (null != mEditTextForInput) {
            mEditTextForInput.clearFocus();
            CtripInputMethodManager.hideSoftInput(mEditTextForInput);
        }
    }

    private void bindViews(View view) {
        mainLayout = view.findViewById(R.id.layout);
        topSpace = view.findViewById(R.id.topSpace);
        mBottomBtnLayout = (LinearLayout) view.findViewById(R.id.bottom_btn_ll);
        mTitleText = (TextView) view.findViewById(R.id.title);
        mSubtitle = (TextView) view.findViewById(R.id.subtitle);
        contentLayout = (FrameLayout) view.findViewById(R.id.flContent);
        mForgetPwdText = (TextView) view.findViewById(R.id.forget_pwd);
        mAmountText = (TextView) view.findViewById(R.id.amount_text);
        mCloseBtn = (SVGImageView) view.findViewById(R.id.close_btn);
        mCancelBtn = (TextView) view.findViewById(R.id.cancel_btn);
        mCommitBtn = (TextView) view.findViewById(R.id.commit_btn);
        mTitleDivider = view.findViewById(R.id.title_divider);
        mFingerPayLayout = (RelativeLayout) view.findViewById(R.id.finger_pay_rl);
        mPwdPayLayout = (RelativeLayout) view.findViewById(R.id.pwd_pay_rl);
        mEditTextForInput = (EditText) view.findViewById(R.id.edit_text_show_input);
        mLineDivider = view.findViewById(R.id.change_card_bottom_line_divider);
        mInputPwdHintText = (TextView) view.findViewById(R.id.input_pwd_hint_text);
        // A null or empty hint keeps the layout's default hint text.
        if (!StringUtil.emptyOrNull(hint)) {
            mInputPwdHintText.setText(hint);
        }
        mAgreeWithHold = (TextView) view.findViewById(R.id.agree_open_withhold);
        mBottomChoiceLayout = (LinearLayout) view.findViewById(R.id.bottom_choice_layout);
        mAmountLayout = (RelativeLayout) view.findViewById(R.id.amount_layout);
        mInputPwdView = (PasswordSecurityView) view.findViewById(R.id.password_input_view);
        mTitleLayout = view.findViewById(R.id.title_layout);
        mMiniPayIdentifyLayout = (LinearLayout) view.findViewById(R.id.mini_pay_identify_layout);
        // Links the EditText to the password view so each edit updates it. Focusing or tapping the
        // password view opens the keyboard.
        mEditTextForInput.addTextChangedListener(mInputPwdView.getmTextWatcher());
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
                // Commit does nothing until the password reaches the required length and a
                // callback is set. The keyboard is hidden before the password is handed over.
                if (mInputPwdView.isCorrectPasswordLength() && mPasswordInputCallback != null) {
                    hideKeyboard();
                    mPasswordInputCallback.onPasswordInput(mInputPwdView.getPassword());
                }
            }
        });
        mCancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a callback this tap is ignored entirely, including hiding the keyboard.
                // The forget-password handler below behaves the same way.
                if (mPasswordInputCallback != null) {
                    hideKeyboard();
                    mPasswordInputCallback.onPasswordCancel();
                }
            }
        });
        mForgetPwdText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPasswordInputCallback != null) {
                    hideKeyboard();
                    mPasswordInputCallback.onForgetPassword();
                }
            }
        });
        // Uses whatever listener was stored at bind time. If it is null, the button has no click
        // handler.
        mCloseBtn.setOnClickListener(mCloseOnClickListener);

        mInputPwdView.setPasswordLengthCallback(new PasswordSecurityView.PasswordLengthCallback() {
            @Override
            public void onPasswordComplete() {
                // The commit button's enabled state and text style follow the password length: one
                // style when complete and another when incomplete.
                mCommitBtn.setEnabled(true);
                mCommitBtn.setTextAppearance(FoundationContextHolder.context, R.style.text_17_ffffff);
            }

            @Override
            public void onPasswordIncomplete() {
                mCommitBtn.setEnabled(false);
                mCommitBtn.setTextAppearance(FoundationContextHolder.context, R.style.text_17_ffffff_a40);
            }

            @Override
            public void onInputFinished() {
            }
        });
    }

    public void setContentView() {
        // Subclass content is optional, and a null from initContentView adds nothing. Each call
        // adds another child to the frame.
        if (contentLayout != null) {
            contentView = initContentView();
            if (contentView != null) {
                contentLayout.addView(contentView);
            }
        }
    }

    public void setOnDialogBackListener(DialogBackListener listener) {
        mOnDialogBackListener = listener;
    }

    public void setCloseBtnOnClickListener(View.OnClickListener listener) {
        mCloseOnClickListener = listener;
    }

    public void setPasswordInputCallback(PasswordInputCallback callback) {
        mPasswordInputCallback = callback;
    }

    public void setDialogViewType(int type) {
        mViewType = type;
    }

    public boolean isShowKeyBoard() {
        Rect r = new Rect();
        // Needs mainLayout, so it works only after the view is bound. The visible window frame is
        // measured against the display height.
        mainLayout.getRootView().getWindowVisibleDisplayFrame(r); // 获取屏幕的可见区域;
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        int screenHeight = wm.getDefaultDisplay().getHeight(); // 获取不含虚拟功能键的屏幕高度;
        // A gap over 100 px counts as the keyboard being shown. For example, a 1920 px screen with
        // a visible frame of 0 to 1100 gives 820, so true. A frame of 0 to 1860 gives 60, so
        // false.
        int heightDiffer = screenHeight - (r.bottom - r.top); // 屏幕高度与可见区域高度之差
        return (heightDiffer > 100);
    }

    @Override
    public void dismiss() {
        // Drops this fragment's tag from the host activity's tracked dialog tags, then dismisses
        // while allowing state loss, so it also works after the activity's state has been saved.
        if(getActivity() instanceof CtripBaseActivity) {
            ((CtripBaseActivity) getActivity()).getDialogFragmentTags().remove(getTag());
        }
        super.dismissAllowingStateLoss();
    }

    /**
     * Supplies the view placed in the content frame during creation. It may return null.
     */
    public abstract View initContentView();

    /**
     * Called once the views are bound and content has been added, with the value stored by
     * setDialogViewType, such as one of the View_FOR constants.
     */
    public abstract void initDialogViewType(int type);

    /**
     * Receives commit, forget-password and cancel taps. Each one fires only after the keyboard has
     * been hidden.
     */
    public interface PasswordInputCallback {
        public void onPasswordInput(String pwd);

        public void onForgetPassword();

        public void onPasswordCancel();
    }

    /**
     * Informed when the dialog is canceled.
     */
    public interface DialogBackListener {
        public boolean onBackPressed();
    }

}
