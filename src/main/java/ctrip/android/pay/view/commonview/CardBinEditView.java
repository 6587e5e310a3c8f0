/*
 * A bank-card number input made of a formatted EditText, a clear icon, an error line and an edit
 * area whose background level switches between normal and error. Listeners bound in the
 * constructor show the clear icon only when there is text, and on focus change only while the
 * field is focused; they also wipe any error on each text change. Outside code plugs in through
 * setOnFocusChangeListener and setOnClearViewClickListener, which store listeners that the inner
 * listeners then call. The keyboard is shown through a posted task, which hideSoftInput and
 * detaching cancel.
 */
package ctrip.android.pay.view.commonview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ctrip.android.basebusiness.ui.svg.SVGImageView;
import ctrip.android.pay.business.bankcard.billaddress.BankCardTextHelper;
import ctrip.android.pay.fastpay.R;
import ctrip.android.pay.foundation.util.Views;
import ctrip.business.util.DeviceInfoUtil;
import ctrip.foundation.imm.CtripInputMethodManager;
import ctrip.foundation.util.StringUtil;

/**
 * 输入区域（用于输入银行卡）
 */
public class CardBinEditView extends LinearLayout {

    /**
     * Drawable levels for the edit area's background; setBackground passes them to setLevel.
     */
    public static final int BACKGROUND_NORMAL = 0;
    public static final int BACKGROUND_ERROR = 1;
    private EditText cardNumberEdit;
    private RelativeLayout editArea;
    private SVGImageView clearIcon;
    private TextView errorText;
    /**
     * Mirrors whether the error line's parent is visible.
     */
    private boolean hasError;
    /**
     * Posted rather than run directly so a delay can be given and so hideSoftInput and
     * onDetachedFromWindow can remove it.
     */
    private Runnable showKeyboardTask = new Runnable() {

        @Override
        public void run() {
            CtripInputMethodManager.showSoftInput(cardNumberEdit);
        }

    };
    /**
     * Caller's focus listener, forwarded from the EditText's own listener.
     */
    private OnFocusChangeListener focusChangeListener;
    private OnClickListener clearClickListener;
    /**
     * Read once in bindListeners when the formatter is attached.
     */
    private int maxLength = 23;

    public CardBinEditView(Context context) {
        this(context, null);
    }

    public CardBinEditView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CardBinEditView(Context context, AttributeSet attrs,
                           int defStyle) {
        super(context, attrs, defStyle);
        // 放入应用的初始界面
        LayoutInflater.from(context).inflate(R.layout.pay_layout_card_bin, this);
        // Padding is 15dp on the left and top, none on the right and 18dp at the bottom.
        int pixelFromDip = DeviceInfoUtil.getPixelFromDip(15);
        setPadding(pixelFromDip, pixelFromDip, 0, DeviceInfoUtil.getPixelFromDip(18));
        setBackgroundColor(Color.WHITE);
        this.setOrientation(LinearLayout.VERTICAL);
        // findViews must run before bindListeners, which dereferences the found views.
        findViews();
        bindListeners();
    }

    private void bindListeners() {
        clearIcon.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                clearCardNumber();
                if (clearClickListener != null) {
                    clearClickListener.onClick(v);
                }
            }
        });
        cardNumberEdit.setOnFocusChangeListener(new OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (focusChangeListener != null) {
                    focusChangeListener.onFocusChange(v, hasFocus);
                }
            }
        });

        cardNumberEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                // Any edit clears the error and restores the normal background.
                setError(null);
                // A null Editable counts as empty.
                if (cardNumberEdit.getText() == null ? true : StringUtil.emptyOrNull(cardNumberEdit.getText().toString())) {
                    clearIcon.setVisibility(View.GONE);
                } else {
                    clearIcon.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Shows the clear icon only while focused with text, then forwards the event to the
        // caller's listener.
        cardNumberEdit.setOnFocusChangeListener(new OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                String cardNo = cardNumberEdit.getText() == null ? null : cardNumberEdit.getText().toString();
                if (hasFocus && !StringUtil.emptyOrNull(cardNo)) {
                    clearIcon.setVisibility(View.VISIBLE);
                } else {
                    clearIcon.setVisibility(View.GONE);
                }
                if (focusChangeListener != null) {
                    focusChangeListener.onFocusChange(v, hasFocus);
                }
            }
        });

        // The formatter is attached after the watcher, with maxLength 23; getCardNumber strips
        // spaces back out of the text.
        BankCardTextHelper.INSTANCE.addCardNumberFormatter(cardNumberEdit, maxLength, false);
    }

    private void findViews() {
        cardNumberEdit = (EditText) Views.findViewById(this, R.id.pay_cardbin_et_card_no);
        clearIcon = (SVGImageView) Views.findViewById(this, R.id.pay_cardbin_iv_close);
        editArea = (RelativeLayout) Views.findViewById(this, R.id.pay_cardbin_rl_edit_area);
        errorText = (TextView) Views.findViewById(this, R.id.pay_cardbin_tv_error);
    }

    /**
     * 将外部的 OnFocusChangeListener 赋值到自己定制的 {@link #cardNumberEdit} 上，在此之前不能调用
     * {@link #cardNumberEdit}.setOnFocusChangeListener，否则会被覆盖。
     */
    @Override
    public void setOnFocusChangeListener(OnFocusChangeListener l) {
        // super is not called, so focus changes on this layout itself are never reported; only the
        // EditText's changes reach the caller.
        this.focusChangeListener = l;
    }

    /**
     * 设置输入框提示文案
     */
    public void setEditTextHint(String hintText) {
        // The given hint is followed by a fixed resource suffix. A null or empty hint leaves the
        // current hint unchanged.
        if (cardNumberEdit != null && !TextUtils.isEmpty(hintText)) {
            cardNumberEdit.setHint(
                    hintText + getResources().getString(
                            ctrip.android.pay.light.R.string.pay_frontPay_cardbin_hint));
        }
    }

    /**
     * 设置报错内容
     */
    public void setError(String errorStr) {
        // The error line's parent is shown or hidden, not the text itself. INVISIBLE keeps the
        // parent's space in the layout.
        ViewGroup errorParent = (ViewGroup) errorText.getParent();
        if (StringUtil.emptyOrNull(errorStr)) {
            errorParent.setVisibility(View.INVISIBLE);
            hasError = false;
        } else {
            errorParent.setVisibility(View.VISIBLE);
            hasError = true;
        }

        if (hasError) {
            // When the error is cleared, the old text stays in the view but its parent is hidden.
            errorText.setText(errorStr);
            setBackground(BACKGROUND_ERROR);
        } else {
            setBackground(BACKGROUND_NORMAL);
        }
    }

    /**
     * 设置背景
     */
    @SuppressLint("NewApi")
    private void setBackground(int level) {
        // The edit area must have a background; setLevel selects its state for level 0 or 1.
        editArea.getBackground().setLevel(level);
    }

    /**
     * 设置清除按钮的点击监听
     */
    public void setOnClearViewClickListener(OnClickListener clearClickListener) {
        this.clearClickListener = clearClickListener;
    }

    /**
     * 清除在编辑器里的内容
     */
    public void clearCardNumber() {
        // Fires the text watcher, which hides the clear icon and clears the error.
        cardNumberEdit.setText("");
    }

    /**
     * 获得输入框内的卡号
     */
    public String getCardNumber() {
        // Example: "6222 0212 3456" is returned as "622202123456".
        return cardNumberEdit.getText().toString().replace(" ", "");
    }

    /**
     * 隐藏输入法
     */
    public void hideSoftInput() {
        // A pending show is cancelled first, so a delayed show cannot reopen the keyboard after a
        // hide.
        removeCallbacks(showKeyboardTask);
        CtripInputMethodManager.hideSoftInput(cardNumberEdit);
    }

    /**
     * 显示输入法
     */
    public void showSoftInput() {
        showSoftInput(0);
    }

    /**
     * 显示输入法
     */
    public void showSoftInput(int delayMillis) {
        // Posted on this view's handler; even with 0 it runs on a later pass of the message loop.
        postDelayed(showKeyboardTask, delayMillis);
    }

    /**
     * 设置是否可以编辑，用于页面刷新状态同步处理
     */
    public void setEditable(boolean isEditable) {
        // Only the cursor is toggled; the text itself can still be changed.
        cardNumberEdit.setCursorVisible(isEditable);
        if (isEditable && !StringUtil.emptyOrNull(cardNumberEdit.getText().toString())) {
            clearIcon.setVisibility(View.VISIBLE);
        } else {
            clearIcon.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancels a pending keyboard task so it does not run after the view leaves the window.
        removeCallbacks(showKeyboardTask);
        super.onDetachedFromWindow();
    }

}
