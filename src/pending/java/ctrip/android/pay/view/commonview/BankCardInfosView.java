/*
 * Builds a vertical form for extra bank-card details, with only the fields the model's
 * verifyBankCardInfosModel flags ask for, below a read-only card summary. The Fragment constructor
 * attaches the view to a BankCardPresenter and calls initView. One click listener sends phone
 * editing and ID-type selection to the presenter, and sends the code button to requestVerifyCode.
 * The presenter answers through onUpdatePhoneNumber, the ID-card listener and VerifyCodeCallback,
 * which update phoneNumber, selectedIdCard and referenceId. verifyInputItems then collects the
 * current field values and the last referenceId into a page model for the caller.
 */
package ctrip.android.pay.view.commonview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import androidx.fragment.app.Fragment;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import ctrip.android.pay.R;

import ctrip.android.basebusiness.ui.CtripInfoBar;
import ctrip.android.basebusiness.utils.CommonUtil;
import ctrip.android.pay.business.component.IdCardNumberWatcher;
import ctrip.android.pay.business.component.PayEditableInfoBar;
import ctrip.android.pay.business.component.PayPhoneGetVerifyView;
import ctrip.android.pay.business.util.CardBankUtil;
import ctrip.android.pay.business.util.IdCardListParser;
import ctrip.android.pay.business.util.PayViewUtil;
import ctrip.android.pay.business.viewmodel.BankCardInfosViewPageModel;
import ctrip.android.pay.business.viewmodel.PhoneVerifyCodeResultModel;
import ctrip.android.pay.business.viewmodel.UpdateBankCardInfosModel;
import ctrip.android.pay.foundation.server.service.SendVerificationCodeResponse;
import ctrip.android.pay.foundation.server.sotp.PaySOTPCallback;
import ctrip.android.pay.foundation.util.PayUbtLogUtilKt;
import ctrip.android.pay.presenter.BankCardPresenter;
import ctrip.android.pay.view.PaySelectInfoBar;
import ctrip.android.pay.view.IdCardSelectListener;
import ctrip.android.pay.view.callback.BankCardInfosCallback;
import ctrip.android.personinfo.idcard.IDCardChildModel;
import ctrip.business.CtripBusinessBean;
import ctrip.business.comm.SOTPClient;
import ctrip.business.util.DeviceInfoUtil;
import ctrip.foundation.imm.CtripInputMethodManager;
import ctrip.foundation.util.NetworkStateUtil;
import ctrip.foundation.util.StringUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Implements BankCardInfosCallback so the presenter can push an edited phone number back through
 * onUpdatePhoneNumber. Each optional bar field stays null unless initView created it, so every
 * method null-checks the bar before touching it.
 */
public class BankCardInfosView extends LinearLayout implements BankCardInfosCallback {
    private View divider;
    private PayPhoneGetVerifyView phoneVerifyView = null;
    private PayEditableInfoBar expireDateBar = null;
    private PayEditableInfoBar cvvBar = null;
    private PayEditableInfoBar cardHolderBar = null;
    private PayEditableInfoBar idTypeBar = null;
    private PayEditableInfoBar idCardNumberBar = null;
    private PayPhoneGetVerifyView mobilePhoneView = null;
    private UpdateBankCardInfosModel cardInfosModel = null;
    private BankCardPresenter presenter = null;
    private IDCardChildModel selectedIdCard = null;
    private IdCardNumberWatcher idCardNumberWatcher = null;
    /**
     * Reference returned by the last successful verify-code request. It is copied into the page
     * model by verifyInputItems, and it is cleared back to empty whenever a request fails or
     * returns a non-zero result.
     */
    private String referenceId = "";
    /**
     * Number chosen through the presenter's phone editor. When it is not empty,
     * getBankCardInfosModel prefers it over the number stored on the bound card.
     */
    private String phoneNumber = "";
    /**
     * Becomes true once a code request has been handed to the presenter, and nothing in this class
     * sets it back to false. checkVerifyCodeRequired reads it to block submission until a code has
     * been requested at least once.
     */
    private boolean verifyCodeSent = false;
    public static final String ACTION_CODE_PREFIX = "QUICK_PAY";

    /**
     * A single listener shared by the phone row, the ID-type bar and the verify-code button. It
     * tells them apart by comparing the clicked view against each field in turn.
     */
    private OnClickListener clickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            if (v.equals(mobilePhoneView)) { // 点击手机号的事件处理
                // Logs the phone-row tap with the order, request and business type IDs. The "" +
                // prefix turns the numeric IDs into strings.
                PayUbtLogUtilKt.payLogCode("c_pay_quickpay_tel", "" + cardInfosModel.verifyBankCardInfosModel.orderID, cardInfosModel.verifyBankCardInfosModel.requestID, "" + cardInfosModel.verifyBankCardInfosModel.busType);
                if (presenter != null) {
                    presenter.editPhoneNumber(cardInfosModel.verifyBankCardInfosModel.phoneRegularExpression);
                }
            } else if (v.equals(idTypeBar)) {
                // The keyboards are hidden first so that they do not cover the ID-type picker the
                // presenter opens next.
                hideSoftInputFromWindow();
                if (presenter != null) {
                    presenter.selectIdCard(idCardSelectListener, selectedIdCard);
                }
            } else if (v.equals(phoneVerifyView.getVerifyCodeGetBtn())) {
                PayUbtLogUtilKt.payLogCode("c_pay_quickpay_sms", "" + cardInfosModel.verifyBankCardInfosModel.orderID, cardInfosModel.verifyBankCardInfosModel.requestID, "" + cardInfosModel.verifyBankCardInfosModel.busType);
                requestVerifyCode();
            }
        }
    };

    /**
     * Called when the user picks an ID type. A null selection keeps the current type and only
     * refreshes the bar and keyboard mode.
     */
    private IdCardSelectListener idCardSelectListener = new IdCardSelectListener() {

        @Override
        public void onIdCardSelected(IDCardChildModel selectedItem) {
            if (selectedItem != null) {
                if (selectedIdCard.iDCardType != selectedItem.iDCardType) { // 选择证件种类和当前证件种类不同，则清空证件号输入框
                    idCardNumberBar.cleanEditorText();
                }
                selectedIdCard = selectedItem;
            }
            setSelectIDCard(selectedItem);

            // Type 1 uses the app's own keyboard, anchored to the parent view. Every other type
            // falls back to the system soft keyboard, which is opened straight away.
            if (selectedItem != null && selectedItem.iDCardType == 1) {
                idCardNumberBar.setCtripKeyboard(true, (View) getParent());
                idCardNumberBar.showCtripKeyboard();
            } else {
                idCardNumberBar.setCtripKeyboard(false);
                CtripInputMethodManager.showSoftInput(idCardNumberBar.getmEditText());
            }
        }

    };

    /**
     * The two layout-inflation constructors do not call initView and never receive a model or
     * presenter, so only the Fragment constructor produces a working form.
     */
    public BankCardInfosView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public BankCardInfosView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BankCardInfosView(Fragment fragment, UpdateBankCardInfosModel infosModel, BankCardPresenter presenter) {
        super(fragment.getContext());
        this.cardInfosModel = infosModel;
        this.presenter = presenter;
        // The view is attached before initView runs, so the presenter already holds this callback
        // when the fields are built.
        this.presenter.attachView(this);
        initView();
    }

    /**
     * Adds the children in a fixed order: card summary, divider, expiry date, CVV, card holder, ID
     * type, ID number, mobile phone, verify code. applyFooterBackground depends on that order,
     * because it styles whichever child ended up last.
     */
    public void initView() {
        setOrientation(VERTICAL);
        PaySelectInfoBar cardInfoView = new PaySelectInfoBar(getContext());
        styleCtripInfoBar(cardInfoView, R.drawable.common_myctrip_highligt_infobar_bg_top_click, 0, 0, R.style.text_14_666666, null,
                R.style.text_15_1491cf);
        setViewBackground(cardInfoView, getResources().getDrawable(R.drawable.pay_infobar_top_bg_selector));
        cardInfoView.setHasChange(false);
        // The summary row is disabled and shown for display only, with the card taken from
        // bindCardInformationModel.
        cardInfoView.setEnabled(false);
        cardInfoView.refreshView(cardInfosModel.bindCardInformationModel, cardInfosModel.icoResourceUrl);
        cardInfoView.setPadding(getResources().getDimensionPixelOffset(R.dimen.DP_10), getResources().getDimensionPixelOffset(R.dimen.DP_12), getResources()
                .getDimensionPixelOffset(R.dimen.DP_10), getResources().getDimensionPixelOffset(R.dimen.DP_12));

        addView(cardInfoView);

        // 增加卡信息框与后面的控件的分隔线
        divider = new View(getContext());
        LayoutParams dividerLp = new LayoutParams(LayoutParams.MATCH_PARENT, DeviceInfoUtil.getPixelFromDip(1.0F));
        divider.setBackgroundColor(getResources().getColor(R.color.ui_bg_divider));
        addView(divider, dividerLp);

        if (cardInfosModel.verifyBankCardInfosModel.isNeedExpireDate) {
            expireDateBar = new PayEditableInfoBar(getContext());
            styleInfoBar(expireDateBar, R.drawable.common_myctrip_highligt_infobar_bg_bottom, 5, R.string.pay_creditcard_expire_date_hint_edit, InputType.TYPE_CLASS_NUMBER,
                    R.string.creditcard_expire_date, 88);
            // The maximum length of 5 passed above leaves room for a date such as MM/YY once the
            // date-type setup formats the input.
            expireDateBar.setupWithDateType();
            addView(expireDateBar);
        }

        if (cardInfosModel.verifyBankCardInfosModel.isNeedCvv) {
            cvvBar = new PayEditableInfoBar(getContext());
            // An Amex card, as judged by CardBankUtil.isAmexBank on the card's bank ID, gets a
            // 4-digit CVV and its own hint. Every other bank gets 3 digits and the default hint.
            int cvvInputMaxLength = CardBankUtil.isAmexBank(cardInfosModel.bindCardInformationModel.cardBankID) ? 4 : 3;
            styleInfoBar(cvvBar, R.drawable.common_myctrip_highligt_infobar_bg_bottom, cvvInputMaxLength,
                    cvvInputMaxLength == 4 ? R.string.creditcard_cvv_hint_amex : R.string.creditcard_cvv_hint, InputType.TYPE_CLASS_NUMBER, R.string.creditcard_cvv, 88);
            addView(cvvBar);
            if (cvvBar.getEditText() != null) {
                // Tags the CVV editor with the action code QUICK_PAY01014, built from the shared
                // prefix.
                cvvBar.getEditText().setmActionCode(ACTION_CODE_PREFIX + "01014");
            }
        }

        if (cardInfosModel.verifyBankCardInfosModel.isNeedCardHolder) {
            cardHolderBar = new PayEditableInfoBar(getContext());
            styleInfoBar(cardHolderBar, R.drawable.common_myctrip_highligt_infobar_bg_bottom, 0, R.string.pay_input_creditcard_name, 0,
                    R.string.creditcard_hoder_name, 88);
            // Limits the holder name to 40 units as measured by StringUtil.getSBCCaseLength,
            // rather than by a plain character count.
            addMaxLengthLimit(cardHolderBar.getmEditText(), 40);
            addView(cardHolderBar);
        }

        if (cardInfosModel.verifyBankCardInfosModel.isNeedIdType) {
            idTypeBar = new PayEditableInfoBar(getContext());
            idTypeBar.setTextViewVisible(true);
            // Zero hint and zero input type are passed because this bar shows a picked value
            // instead of taking typed text.
            styleInfoBar(idTypeBar, R.drawable.common_myctrip_highligt_infobar_bg_bottom_click, 0, 0, 0,
                    R.string.card_list_title, 90);
            idTypeBar.setValueGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
            idTypeBar.setTextViewStyle(R.style.text_16_000000);
            idTypeBar.setOnClickListener(clickListener);
            addView(idTypeBar);
        }
        if (cardInfosModel.verifyBankCardInfosModel.isNeedIdCardNumber) {
            idCardNumberBar = new PayEditableInfoBar(getContext());
            styleInfoBar(idCardNumberBar, R.drawable.common_myctrip_highligt_infobar_bg_bottom, 0, R.string.pay_input_idcard_num, 0,
                    R.string.certificate_number_hint, 88);
            addView(idCardNumberBar);
        }

        // Runs only after idCardNumberBar may have been created, so that setSelectIDCard can also
        // set that field's maximum length and text watcher.
        if (idTypeBar != null) {
            initIdCardType();
        }

        if (cardInfosModel.verifyBankCardInfosModel.isNeedMobilePhone) {
            mobilePhoneView = new PayPhoneGetVerifyView(getContext());
            styleCtripInfoBar(mobilePhoneView, R.drawable.common_myctrip_highligt_infobar_bg_bottom_click, R.dimen.DP_44,
                    88, R.style.pay_text_12_000000, getResources().getString(R.string.pay_phone_no), R.style.text_16_000000);
            mobilePhoneView.setDividerVisibility(View.GONE);
            mobilePhoneView.setPadding(getResources().getDimensionPixelOffset(R.dimen.DP_10), 0, 0, 0);
            mobilePhoneView.setProgressLayoutVisibility(View.GONE);
            mobilePhoneView.setValueGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
            // Called before the view is added, so that the editable or clickable mode and the
            // initial number are set first.
            initMobilePhoneView();
            addView(mobilePhoneView);
        }

        if (cardInfosModel.verifyBankCardInfosModel.isNeedPhoneVerifyCode) {
            phoneVerifyView = new PayPhoneGetVerifyView(getContext());
            styleCtripInfoBar(phoneVerifyView, R.drawable.common_myctrip_highligt_infobar_bg_bottom, R.dimen.DP_44,
                    88, R.style.text_16_000000, getResources().getString(R.string.pay_verify_code), 0);
            phoneVerifyView.initCeibPhoneVerifyCode();
            phoneVerifyView.setEditable(true);
            phoneVerifyView.setPadding(getResources().getDimensionPixelOffset(R.dimen.DP_10), 0, 0, 0);

            // Only the send button gets the shared listener. clickListener compares against
            // getVerifyCodeGetBtn(), not against the whole row.
            phoneVerifyView.setSendButtonClickListener(clickListener);
            phoneVerifyView.getEditText().setPadding(getResources().getDimensionPixelOffset(R.dimen.DP_10), 0, 0, 0);
            phoneVerifyView.setEditHintStyle(R.style.text_14_000000_dip);
            phoneVerifyView.setEditStyle();
            addView(phoneVerifyView);
        }

        // There are always at least two children, the summary and the divider, so a last child
        // exists. If no optional field was requested, the divider takes the footer background.
        applyFooterBackground();
    }

    private void initMobilePhoneView() {
        // With a number on the card the field is not editable. The row is tappable only when bit 5
        // of cardBitmap is clear.
        if (!StringUtil.emptyOrNull(cardInfosModel.bindCardInformationModel.mobilephone)) { // 卡信中有手机号码时，不允许编辑
            mobilePhoneView.setEditable(false);
            // Bit 5 is the value 32. For example, cardBitmap 33 gives 33 & 32 = 32, so the row is
            // locked with no arrow. cardBitmap 1 gives 0, so the row becomes tappable and opens
            // the presenter's phone editor.
            if ((cardInfosModel.bindCardInformationModel.cardBitmap & (1 << 5)) == (1 << 5)) { // 手机号不能修改
                mobilePhoneView.setClickable(false);
                mobilePhoneView.setHasArrow(false);
                setViewBackground(mobilePhoneView, getResources().getDrawable(R.drawable.common_myctrip_highligt_infobar_bg_bottom));
            } else {
                mobilePhoneView.setOnClickListener(clickListener);
                mobilePhoneView.setClickable(true);
                mobilePhoneView.setHasArrow(true);
                mobilePhoneView.setArrowMargin();
                setViewBackground(mobilePhoneView, getResources().getDrawable(R.drawable.common_myctrip_highligt_infobar_bg_bottom_click));
            }
            // false means the card's number is formatted with PayViewUtil.formatPhoneNumber before
            // it is shown.
            updatePhoneNumber(false, cardInfosModel.bindCardInformationModel.mobilephone);
        } else { // 卡信中没有手机号码时，允许编辑
            mobilePhoneView.setEditable(true);
            mobilePhoneView.setClickable(false);
            mobilePhoneView.setHasArrow(false);
            setViewBackground(mobilePhoneView, getResources().getDrawable(R.drawable.common_myctrip_highligt_infobar_bg_bottom));
        }
    }

    /**
     * Padding is saved and restored because assigning a background drawable can replace the view's
     * padding with the drawable's own padding.
     */
    private static void setViewBackground(View v, Drawable drawable) {
        int top = v.getPaddingTop();
        int bottom = v.getPaddingBottom();
        int left = v.getPaddingLeft();
        int right = v.getPaddingRight();
        // SDK levels above 16 use setBackground. Level 16 and lower take the older
        // setBackgroundDrawable branch.
        if (Build.VERSION.SDK_INT > 16) {
            v.setBackground(drawable);
        } else {
            v.setBackgroundDrawable(drawable);

        }
        v.setPadding(left, top, right, bottom);
    }

    /**
     * Lets the host anchor the custom ID-number keyboard to another view. It does nothing if the
     * ID-number field was not created.
     */
    public void setIdCardNumberCtripKeyboar(View listView) {
        if (listView != null && idCardNumberBar != null) {
            idCardNumberBar.setCtripKeyboard(true, listView);
        }
    }

    /**
     * @param maxLength       maxLength为0不起效
     * @param editorHintResId hintResId为0不起效
     * @param inputType       inputType为0不起效
     * @param titleResId      titleResId为0不起效
     */
    private void styleInfoBar(PayEditableInfoBar editBar, int backgroundResId, int maxLength, int editorHintResId, int inputType, int titleResId,
                              int labelWidthInDIP) {
        // Background, a 44dp minimum height, 10dp side padding and the text styles are always
        // applied. Each remaining argument is skipped when it is 0.
        if (editBar != null) {
            editBar.setBackgroundResource(backgroundResId);
            editBar.setMinimumHeight(getResources().getDimensionPixelOffset(R.dimen.DP_44));
            editBar.setPadding(getResources().getDimensionPixelOffset(R.dimen.DP_10), 0, getResources().getDimensionPixelOffset(R.dimen.DP_10), 0);
            editBar.setEditTextStyle(R.style.text_16_000000);

            if (maxLength != 0) {
                editBar.setEditMaxLength(maxLength);
            }

            if (editorHintResId != 0) {
                editBar.setEditorHint(editorHintResId);
            }

            if (inputType != 0) {
                editBar.setInputType(inputType);
            }

            editBar.setTitleStyle(R.style.text_16_000000);
            if (titleResId != 0) {
                editBar.setTitleText(titleResId);
            }
            if (labelWidthInDIP != 0) {
                editBar.setLabelWidth(DeviceInfoUtil.getPixelFromDip(getResources().getDisplayMetrics(), labelWidthInDIP));
            }
        }
    }

    /**
     * Each styling argument is skipped when it is 0, or when it is empty in the case of labelText.
     * minimumHeightPId is a dimension resource ID resolved to pixels, not a pixel count, while
     * labelWidthInDIP is converted from dip.
     */
    private void styleCtripInfoBar(CtripInfoBar ctripBar, int backgroundResId, int minimumHeightPId, int labelWidthInDIP, int labelStyleResId, CharSequence labelText,
                                   int valueStyleId) {
        if (ctripBar != null) {
            if (backgroundResId != 0) {
                ctripBar.setBackgroundResource(backgroundResId);
            }

            if (minimumHeightPId != 0) {
                ctripBar.setMinimumHeight(getResources().getDimensionPixelOffset(minimumHeightPId));
            }

            if (labelWidthInDIP != 0) {
                ctripBar.setLabelWidth(DeviceInfoUtil.getPixelFromDip(getResources().getDisplayMetrics(), labelWidthInDIP));
            }

            if (labelStyleResId != 0) {
                ctripBar.setLabelStyle(labelStyleResId);
            }

            if (valueStyleId != 0) {
                ctripBar.setValueStyle(valueStyleId);
            }

            if (!TextUtils.isEmpty(labelText)) {
                ctripBar.setLabelText(labelText);
            }
        }
    }

    private void applyFooterBackground() {
        // getLastView is public and reads the current last child, so calling it after more views
        // are added returns a different view.
        View lastView = getLastView();
        setViewBackground(lastView, getResources().getDrawable(R.drawable.pay_infobar_foot_bg_selector));
    }

    public View getLastView() {
        int lastChildIndex = getChildCount() - 1;
        View lastView = getChildAt(lastChildIndex);
        return lastView;
    }

    private void initIdCardType() {
        // The default type comes from parsing the card's iDCardTypeList string. The bar text and
        // the ID-number limits follow from that choice.
        selectedIdCard = IdCardListParser.parseDefaultIdCard(cardInfosModel.bindCardInformationModel.iDCardTypeList);
        setSelectIDCard(selectedIdCard);
        updateIdTypeArrow();
    }

    /**
     * 箭头指示是否可以选择证件类型
     */
    private void updateIdTypeArrow() {
        if (cardInfosModel.bindCardInformationModel != null) {
            // The bar shows an arrow and takes taps only when the type list contains a '|'. For
            // example, "1|2" is selectable, while "1" or an empty list disables the bar.
            if (!TextUtils.isEmpty(cardInfosModel.bindCardInformationModel.iDCardTypeList) && cardInfosModel.bindCardInformationModel.iDCardTypeList.contains("|")) {
                idTypeBar.setHasArrow(true);
                idTypeBar.setEnabled(true);
            } else {
                idTypeBar.setHasArrow(false);
                idTypeBar.setEnabled(false);
            }
        }
    }

    /**
     * 为编辑信息输入框增加最大字符限制
     */
    private void addMaxLengthLimit(final EditText editText, final int maxFullWidthLength) {
        if (editText != null) {
            editText.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    try {
                        // The cursor position is read before the check. When the measured length
                        // goes over the limit, the range from one before the selection start to
                        // its end is deleted. With no selection, that is the single character just
                        // before the cursor.
                        int editStart = editText.getSelectionStart();
                        int editEnd = editText.getSelectionEnd();
                        // 修改后的字符数超过最大值，需对超出部分进行删除
                        if (StringUtil.getSBCCaseLength(s.toString()) > maxFullWidthLength) {
                            s.delete(editStart - 1, editEnd);
                            // setTextKeepState writes the trimmed text back while keeping the
                            // cursor and selection state.
                            editText.setTextKeepState(s);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * 设置选中的证件类型
     */
    private void setSelectIDCard(IDCardChildModel iDCardType) {
        // A null argument falls back to the current selectedIdCard, so the bar and the number
        // limits are re-applied for the existing type.
        if (iDCardType == null) {
            iDCardType = this.selectedIdCard;
        }
        if (idTypeBar != null) {
            idTypeBar.setTextViewValue(iDCardType.idCardName);
            if (idCardNumberBar != null) {
                // The watcher added by the previous call is detached before a new one is built,
                // so repeated selections do not stack watchers on the same field.
                if (idCardNumberWatcher != null) {
                    idCardNumberBar.getmEditText().removeTextChangedListener(idCardNumberWatcher);
                }
                idCardNumberWatcher = new IdCardNumberWatcher(idCardNumberBar);
                if (idCardNumberBar != null) {
                    // Type 1 gets a limit of 20 and the IdCardNumberWatcher. Any other type gets a
                    // limit of 40 and no watcher, because the old watcher was already removed
                    // above.
                    if (1 == iDCardType.iDCardType) {
                        idCardNumberBar.setMaxLength(20);
                        idCardNumberBar.getmEditText().addTextChangedListener(idCardNumberWatcher);
                    } else {
                        idCardNumberBar.setMaxLength(40);
                    }
                }
            }
        }
    }

    private void requestVerifyCode() {
        // Without a network only a toast is shown. With a network, the error highlight on the code
        // row is cleared.
        if (!NetworkStateUtil.checkNetworkState()) {
            CommonUtil.showToast(getContext().getString(R.string.pay_no_network));
        } else {
            phoneVerifyView.setSelected(false);
        }
        // false：获取验证码验证时不需要判定验证码信息；true：需要判定验证码信息
        BankCardInfosViewPageModel infosModel = verifyInputItems(false);
        if (null != infosModel) {
            phoneVerifyView.showProgressCircle();
            phoneVerifyView.getmEditText().setHint(R.string.pay_input_verify_code); // 显示提示文字
            if (presenter != null) {
                PhoneVerifyCodeResultModel verifyCodeResultModel = new PhoneVerifyCodeResultModel();
                // The same PhoneVerifyCodeResultModel instance goes to both the callback and the
                // presenter. VerifyCodeCallback later reads the result from that shared object,
                // not from the response.
                presenter.sendVerifyCode(new VerifyCodeCallback(verifyCodeResultModel), cardInfosModel, infosModel, verifyCodeResultModel);
                verifyCodeSent = true;
            }
        }
    }

    /**
     * Clears every error highlight, then snapshots the fields. When rightNow is true and a
     * required code was never requested, the code row is highlighted, a toast is shown and null is
     * returned. Otherwise referenceId is attached to the model.
     */
    public BankCardInfosViewPageModel verifyInputItems(boolean rightNow) {
        BankCardInfosViewPageModel model = null;
        resetHighLightView();
        model = getBankCardInfosModel();
        if (rightNow && checkVerifyCodeRequired()) {
            model = null;
        } else {
            model.referenceID = referenceId;
        }
        return model;
    }

    /**
     * 检查是否需要输入验证码
     */
    private boolean checkVerifyCodeRequired() {
        // Returns true to mean the check failed. That happens only when the model requires a phone
        // code and no request has gone out yet.
        boolean checkFailed = true;
        if (cardInfosModel.verifyBankCardInfosModel.isNeedPhoneVerifyCode && !verifyCodeSent) {
            PayViewUtil.highlightErrorView(phoneVerifyView, true, true);
            CommonUtil.showToast(getResources().getString(R.string.pay_request_verify_no));
        } else {
            checkFailed = false;
        }
        return checkFailed;
    }

    /**
     * @return infosModel 获取的银行卡补充信息
     */
    private BankCardInfosViewPageModel getBankCardInfosModel() {
        BankCardInfosViewPageModel infosModel = new BankCardInfosViewPageModel();

        if (expireDateBar != null) {
            infosModel.setExpireDate(expireDateBar.getEditorText());
        }
        if (cvvBar != null) {
            infosModel.cVV2 = cvvBar.getEditorText();
        }
        if (cardHolderBar != null) {
            infosModel.cardHolder = cardHolderBar.getEditorText();
        }
        // The selected card is cloned, so later selections do not change a model that has already
        // been returned.
        if (idTypeBar != null) {
            infosModel.idCard = selectedIdCard.clone();
        }
        if (idCardNumberBar != null) {
            // Spaces are stripped, so a value such as "1234 5678" is stored as "12345678".
            infosModel.idCard.iDCardNo = idCardNumberBar.getEditorText().replace(" ", "");
        }

        if (mobilePhoneView != null) {
            if (!TextUtils.isEmpty(phoneNumber)) {
                infosModel.mobilephone = phoneNumber;
            } else {
                infosModel.mobilephone = cardInfosModel.bindCardInformationModel.mobilephone;
            }
        }

        if (phoneVerifyView != null) {
            // getPhoneNo here reads the code typed in the verify row, because that row reuses the
            // phone-row widget. An empty entry leaves verifyCode unset.
            String tempVerifyCode = phoneVerifyView.getPhoneNo();
            if (!TextUtils.isEmpty(tempVerifyCode)) {
                infosModel.verifyCode = tempVerifyCode;
            }
        }
        return infosModel;
    }

    protected void resetHighLightView() {
        if (expireDateBar != null) {
            expireDateBar.setSelected(false);
        }
        if (cvvBar != null) {
            cvvBar.setSelected(false);
        }
        if (cardHolderBar != null) {
            cardHolderBar.setSelected(false);
        }
        if (idTypeBar != null) {
            idTypeBar.setSelected(false);
        }
        if (idCardNumberBar != null) {
            idCardNumberBar.setSelected(false);
        }
        if (mobilePhoneView != null) {
            mobilePhoneView.setSelected(false);
        }

        if (null != phoneVerifyView) {
            phoneVerifyView.setSelected(false);
        }
    }

    @Override
    public void onUpdatePhoneNumber(String phoneNo) {
        phoneNumber = phoneNo;
        updatePhoneNumber(true, phoneNo);
    }

    /**
     * When isUpdateStatus is true the number is shown exactly as given. When false it is
     * formatted, and an empty input falls back to the card's stored number. An empty result leaves
     * the row's current text unchanged.
     */
    private void updatePhoneNumber(boolean isUpdateStatus, String phoneNo) {
        if (!TextUtils.isEmpty(phoneNo)) {
            if (isUpdateStatus) {
                // do nothing
            } else {
                phoneNo = PayViewUtil.formatPhoneNumber(phoneNo);
            }
        } else {
            if (isUpdateStatus) {
                // do nothing
            } else {
                phoneNo = PayViewUtil.formatPhoneNumber(cardInfosModel.bindCardInformationModel.mobilephone);
            }
        }

        if (!TextUtils.isEmpty(phoneNo)) {
            mobilePhoneView.setPhoneNo(phoneNo);
        }
    }

    /**
     * 验证码填充
     *
     * @param lastestVerifyCode
     *            验证码
     */
    public void onVerifyCodeRecevicd(String lastestVerifyCode) {
        PayUbtLogUtilKt.payLogCode("c_pay_payway_smsread_success", "" + cardInfosModel.verifyBankCardInfosModel.orderID, cardInfosModel.verifyBankCardInfosModel.requestID, "" + cardInfosModel.verifyBankCardInfosModel.busType);
        phoneVerifyView.setPhoneNo(lastestVerifyCode);
    }

    public void resetPhoneVerifyCode() {
        if (null != phoneVerifyView) {
            // Restores the send button through style code 257, puts back the "get the code again"
            // hint and clears the entered code.
            phoneVerifyView.setVerifyBtnStyle(257);
            phoneVerifyView.getmEditText().setHint(R.string.pay_reacquire_verify_code_again); // 将验证码编辑框内容置为初始状态
            phoneVerifyView.cleanEditorText();
        }
    }

    public void hideSoftInputFromWindow() {
        if (cvvBar != null) {
            CtripInputMethodManager.hideSoftInput(cvvBar.getmEditText());
        }
        if (expireDateBar != null) {
            CtripInputMethodManager.hideSoftInput(expireDateBar.getmEditText());
        }
        if (idCardNumberBar != null) {
            CtripInputMethodManager.hideSoftInput(idCardNumberBar.getmEditText());
            idCardNumberBar.hideCtripKeyboard();
        }
        if (cardHolderBar != null) {
            CtripInputMethodManager.hideSoftInput(cardHolderBar.getmEditText());
        }
        if (mobilePhoneView != null) {
            CtripInputMethodManager.hideSoftInput(mobilePhoneView.getmEditText());
        }

        if (phoneVerifyView != null) {
            CtripInputMethodManager.hideSoftInput(phoneVerifyView.getmEditText());
        }
    }

    /**
     * Must be called by the host when the screen is torn down so the code row can release its
     * resources. A form without a code row has nothing to release.
     */
    public void onDestroy() {
        if (phoneVerifyView != null) {
            phoneVerifyView.release();
        }
    }

    /**
     * Bridges the presenter's SOTP request back to the code row and keeps referenceId in step with
     * the latest request.
     */
    private class VerifyCodeCallback implements PaySOTPCallback {

        private PhoneVerifyCodeResultModel resultModel = null;

        @Override
        public void onSucceed(@NotNull CtripBusinessBean response) {
            onVerifyCodeResponse((SendVerificationCodeResponse) response);
        }

        @Override
        public void onFailed(@Nullable SOTPClient.SOTPError error) {
            // On a transport failure only the progress circle is stopped. The countdown timer is
            // not started.
            phoneVerifyView.hideProgressCricle(); // 失败时关闭圆圈
            referenceId = "";
        }

        public VerifyCodeCallback(PhoneVerifyCodeResultModel mResultModel) {
            this.resultModel = mResultModel;
        }

        public void onVerifyCodeResponse(@NotNull SendVerificationCodeResponse response) {
            // The countdown starts for every response that reaches this method, before the result
            // code is checked.
            phoneVerifyView.startVerifyCodeTimer();
            // A result of 0 keeps the returned reference. Any other result clears it and shows the
            // server message. Result 4 only clears the typed code and leaves the timer running,
            // while any other non-zero result resets the send button at once.
            if (resultModel.result == 0) {
                referenceId = resultModel.referenceID;
            } else {
                referenceId = "";
                CommonUtil.showToast(resultModel.reulstMessage);
                if (resultModel.result == 4) {
                    phoneVerifyView.cleanEditorText();
                } else {
                    phoneVerifyView.resetVerifyBtnImmediately();
                }
            }
        }
    }
}
