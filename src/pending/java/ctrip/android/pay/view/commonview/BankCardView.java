/*
 * Builds a vertical form for entering or confirming bank card details, adding only the rows that
 * bankCardModel.bankCardInputItemModel asks for. When a saved BankCardPageModel is passed while
 * isGoingExpiredToUpdate is set, those rows are refilled from it. Each input row is wrapped in a
 * CardItemWithErrorView and registered under an integer key, which links it to a cursor auto-next
 * model, an on-focus check model and a PayCheckErrorModel naming the error view that shows its
 * messages. Rows are checked one by one on focus loss and as a whole by verifyInputItems or before
 * an SMS code is sent. getPageData collects values for payment, savePageData collects them for a
 * later rebuild, and scrollToCardItem asks the PayViewListener to bring a faulty row into view.
 */
package ctrip.android.pay.view.commonview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import ctrip.android.basebusiness.utils.CommonUtil;
import ctrip.android.pay.business.component.CursorAutoNextHelper;
import ctrip.android.pay.business.component.IDCardNumberWatcher;
import ctrip.android.pay.business.component.PayEditText;
import ctrip.android.pay.business.component.PayEditableInfoBar;
import ctrip.android.pay.business.component.PayPhoneGetVerifyView;
import ctrip.android.pay.business.component.PayPhoneView;
import ctrip.android.pay.business.constant.BillAddressCheckResult;
import ctrip.android.pay.business.h5.H5PayHelper;
import ctrip.android.pay.business.h5.url.H5PayURL;
import ctrip.android.pay.business.listener.BankCardViewCallback;
import ctrip.android.pay.business.listener.CardErrorViewHandler;
import ctrip.android.pay.business.personinfo.idcard.IDCardChildModel;
import ctrip.android.pay.business.utils.CardTypeUtil;
import ctrip.android.pay.business.utils.HighLightUtil;
import ctrip.android.pay.business.utils.IdCardListHelper;
import ctrip.android.pay.business.utils.PayLogoLoader;
import ctrip.android.pay.business.viewmodel.BankCardModel;
import ctrip.android.pay.business.viewmodel.BankCardPageModel;
import ctrip.android.pay.business.viewmodel.CreditCardViewPageModel;
import ctrip.android.pay.business.viewmodel.CursorAutoNextModel;
import ctrip.android.pay.business.viewmodel.PayFormatErrorModel;
import ctrip.android.pay.business.viewmodel.PhoneVerifyCodeResultModel;
import ctrip.android.pay.fastpay.R;
import ctrip.android.pay.foundation.server.service.SendVerificationCodeResponse;
import ctrip.android.pay.foundation.server.sotp.PaySOTPCallback;
import ctrip.android.pay.foundation.util.PayUbtLogUtilKt;
import ctrip.android.pay.foundation.view.component.EditablePasswordTransformationMethod;
import ctrip.android.pay.view.BillAddressValidator;
import ctrip.android.pay.view.IDCardTypeSelectListener;
import ctrip.android.pay.view.listener.PayViewListener;
import ctrip.android.pay.view.sdk.ordinarypay.CvvTipHelper;
import ctrip.android.pay.view.utils.CreditCardErrorUtils;
import ctrip.android.pay.view.viewmodel.PayCheckErrorModel;
import ctrip.android.pay.view.viewmodel.PayOnFocusCheckErrorModel;
import ctrip.base.component.dialog.CtripDialogHandleEvent;
import ctrip.business.CtripBusinessBean;
import ctrip.business.comm.SOTPClient;
import ctrip.business.ubt.CtripActionLogUtil;
import ctrip.business.util.DeviceInfoUtil;
import ctrip.foundation.FoundationContextHolder;
import ctrip.foundation.imm.CtripInputMethodManager;
import ctrip.foundation.util.NetworkStateUtil;
import ctrip.foundation.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class BankCardView extends LinearLayout implements CardErrorViewHandler {
    /**
     * Prefix joined with a suffix to build the action code set on the CVV edit text, for example
     * "FRONT_PAY01014".
     */
    public static final String ACTION_CODE_PREFIX = "FRONT_PAY";
    private PayPhoneGetVerifyView phoneVerifyView = null;
    private PayEditableInfoBar bankCardInfoBar = null;
    private PayEditableInfoBar expireDateInfoBar = null;
    private PayEditableInfoBar cvvInfoBar = null;
    private PayEditableInfoBar cardHolderInfoBar = null;
    private PayEditableInfoBar idTypeInfoBar = null;
    private PayEditableInfoBar idCardNumberInfoBar = null;
    private BankCardModel bankCardModel = null;
    private BankCardViewCallback payCallback = null;
    private IDCardChildModel idCardChildModel = null;
    private PayPhoneView phoneView = null;
    private SaveUsedCardView saveUsedCardView = null;
    private SaveUsedCardView cardExpireView = null;
    /**
     * Set to true once sendVerifyCode has been dispatched, whatever the server answers;
     * checkVerifyCodeSent reads it to block submission before any code was requested.
     */
    private boolean verifyCodeSent = false;
    private SelectPayTypeView payTypeView = null;
    private CursorAutoNextHelper bottomViewController = null;
    /**
     * One entry per row that has an edit text, in the order rows were added; the same list object
     * is handed to CursorAutoNextHelper, so entries must be added before initFormatChecks runs.
     */
    private ArrayList<CursorAutoNextModel> cursorAutoNextModels = new ArrayList<>();
    /**
     * Every registered error slot in screen order, including rows without an edit text and
     * trailing error views bound with key -1; bindFocusListeners pairs each entry with the error
     * view of the entry after it.
     */
    private ArrayList<PayOnFocusCheckErrorModel> focusCheckErrorModels = new ArrayList<>();
    /**
     * Keyed by row key, so a repeated key such as -1 keeps only the last model put; showErrorView
     * and hideErrorView find their error view here.
     */
    private HashMap<Integer, PayCheckErrorModel> checkErrorModels = new HashMap<>();
    /**
     * Insertion order matches the order rows appear on screen; scrollToCardItem treats the first
     * key as the top row, and computeScrollOffset walks the rows that follow the target.
     */
    private LinkedHashMap<Integer, CardItemWithErrorView> cardItemViews = new LinkedHashMap<>();
    /**
     * Tracks whether the cardholder row (key 14) currently has an error, so isCardHolderEmpty
     * treats a badly formatted name like an empty one.
     */
    private boolean nameFormatError = false;
    /**
     * The cursor model registered under key 17 (the ID number row); setSelectIDCard rewrites its
     * length so auto-next follows the max length of the chosen ID type.
     */
    private CursorAutoNextModel lengthControlModel = null;
    private PayViewListener payViewListener = null;
    /**
     * Saved values from savePageData; may be null, and is only written into rows when
     * isGoingExpiredToUpdate is also set.
     */
    private BankCardPageModel pageModel = null;
    private IDCardNumberWatcher idCardNumberWatcher = null;

    public BankCardView(Context context, BankCardModel bankCardModel, BankCardViewCallback callback) {
        this(context, bankCardModel, callback, null);
    }

    /**
     * Stores the models and callback before initView, since every add method reads bankCardModel
     * and pageModel while building the rows.
     */
    public BankCardView(Context context, BankCardModel bankCardModel, BankCardViewCallback callback,
                        BankCardPageModel pageModel) {
        super(context);
        this.bankCardModel = bankCardModel;
        this.payCallback = callback;
        this.pageModel = pageModel;
        initView();
    }

    /**
     * The order of add calls is the order on screen and the order of the check lists, so moving a
     * call changes which error view a row uses and how scrolling counts rows. The expiry row is
     * placed before CVV normally but after the verify code when updating a soon-to-expire card.
     * The trailing error views must exist before initFormatChecks binds listeners over the full
     * list.
     */
    public void initView() {
        setOrientation(VERTICAL);
        if (bankCardModel.bankCardInputItemModel.isNeedBankCardNO) {
            addCardNumberInfoBar();
        } else {
            addPayTypeView();
        }

        addForeignCardTip();
        addCardHolderInfoBar();
        addIdTypeInfoBar();
        addIdCardNumberInfoBar();
        if (!bankCardModel.bankCardInputItemModel.isGoingExpiredToUpdate) {
            addExpireDateInfoBar();
        }
        addCvvInfoBar();
        addPhoneInfoBar();
        addVerifyCodeView();
        if (bankCardModel.bankCardInputItemModel.isGoingExpiredToUpdate) {
            addExpireDateInfoBar();
        }
        addNewCardView();
        addExpireCardView();
        addEmptyErrorView();
        initFormatChecks();
        setTouchListener();
    }

    /**
     * Only overseas cards get the tip. If the content has the "{0}%" placeholder it is swapped for
     * the rate formatted by BillAddressValidator.formatFeeRate plus "%", and that same string is
     * passed as the second argument to setTipText; without the placeholder the rate string stays
     * empty and the replace changes nothing.
     */
    private void addForeignCardTip() {
        if (this.bankCardModel.selectCardModel.isOverSea) {
            CardInfoTipView foreignCardView = new CardInfoTipView(getContext());
            String rateString = "";
            if (this.bankCardModel.foreignCardContent.contains("{0}%")) {
                double temp = this.bankCardModel.foreignCardFeeRate;
                String tempFormat = BillAddressValidator.formatFeeRate(temp);
                rateString = tempFormat + "%";
            }
            String foreignCardTipString = this.bankCardModel.foreignCardContent
                                                 .replace("{0}%", rateString);
            foreignCardView.setTipText(foreignCardTipString, rateString);
            int height = getResources().getDimensionPixelOffset(R.dimen.DP_24);
            LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, height);
            this.addView(foreignCardView, params);
        }
    }

    private void addCardNumberInfoBar() {
        bankCardInfoBar = new PayEditableInfoBar(getContext());
        String number = "";
        if (pageModel != null) {
            number = pageModel.bankCardNO;
        }
        // Key 13 with a length of 23; the same 23 limits the formatted card number and the
        // editor's max length below.
        addCardItemView(bankCardInfoBar, 13, 23,
                        bankCardInfoBar.getEditText(),
                        number);
        BillAddressValidator
                .setCardNumberFormat(bankCardInfoBar.getmEditText(), 23, false);
        addView(bankCardInfoBar);
        setPayEditableInfoBar(bankCardInfoBar, 0, 23, ctrip.android.pay.light.R.string.pay_input_card_num,
                              InputType.TYPE_CLASS_NUMBER,
                              ctrip.android.pay.light.R.string.pay_creditcard_number, 88);
    }

    /**
     * Shown instead of the card number row when no number is needed; it displays the name, extra
     * text and number of the chosen card, and only shows the change icon when
     * bankCardExtraModel.isHasChangeIcon is set.
     */
    private void addPayTypeView() {
        payTypeView = new SelectPayTypeView(getContext());
        payTypeView.setPayTypeName(bankCardModel.bankCardInputItemModel.bankCardName);
        payTypeView.setCardNumberExtra(bankCardModel.bankCardInputItemModel.bankCardNumExtra);
        if (!TextUtils.isEmpty(bankCardModel.bankCardInputItemModel.bankCardNum)) {
            payTypeView.setPayCardNumber(bankCardModel.bankCardInputItemModel.bankCardNum);
        }
        payTypeView
                .setChageIcon(bankCardModel.bankCardInputItemModel.bankCardExtraModel
                                      .isHasChangeIcon);
        PayLogoLoader.loadLogo(getContext(), bankCardModel.logo,
                        payTypeView.getSvgPayIcon());
        addView(payTypeView);
    }

    /**
     * The hint depends on isOverSea. Input type TYPE_NULL is zero here, so setPayEditableInfoBar
     * leaves the input type unchanged, and maxLength 0 leaves the length to the 40-unit watcher
     * added below.
     */
    private void addCardHolderInfoBar() {
        if (bankCardModel.bankCardInputItemModel.isNeedName) {
            cardHolderInfoBar = new PayEditableInfoBar(getContext());
            String cardHolder = "";
            if (pageModel != null) {
                cardHolder = pageModel.cardHolder;
            }
            addCardItemView(cardHolderInfoBar, 14, -1,
                            cardHolderInfoBar.getEditText(),
                            cardHolder);
            addMaxLengthWatcher(cardHolderInfoBar.getmEditText(), 40);
            int hintId = bankCardModel.selectCardModel.isOverSea ?
                    ctrip.android.pay.light.R.string.pay_input_creditcard_name :
                    ctrip.android.pay.light.R.string.pay_input_creditcard_name_single;
            setPayEditableInfoBar(cardHolderInfoBar, 0, 0,
                                  hintId, InputType.TYPE_NULL,
                                  ctrip.android.pay.light.R.string.pay_creditcard_hoder_name, 88);
        }
    }

    /**
     * Registered through the one-argument addCardItemView, so it gets only an error slot with key
     * -1 and no format rule; taps go to clickListener, which opens ID type selection through
     * payCallback.
     */
    private void addIdTypeInfoBar() {
        if (bankCardModel.bankCardInputItemModel.isNeedIdType) {
            idTypeInfoBar = new PayEditableInfoBar(getContext());
            addCardItemView(idTypeInfoBar);
            idTypeInfoBar.setTextViewVisible(true);
            idTypeInfoBar.setValueGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
            idTypeInfoBar.setTextViewStyle(ctrip.android.pay.business.R.style.pay_18_222222);
            idTypeInfoBar.setOnClickListener(clickListener);
            setPayEditableInfoBar(idTypeInfoBar, ctrip.android.pay.business.R.drawable.pay_payment_method_item_selector, 0, 0, 0,
                                  ctrip.android.pay.light.R.string.pay_card_list_title, 90);
        }
    }

    /**
     * Key 17 with length -1; the real limit is set later by setSelectIDCard. initIdCardType runs
     * only when the type row exists, and it needs this row and lengthControlModel to be in place
     * first.
     */
    private void addIdCardNumberInfoBar() {
        if (bankCardModel.bankCardInputItemModel.isNeedIdCardNumber) {
            idCardNumberInfoBar = new PayEditableInfoBar(getContext());
            if (pageModel != null && pageModel.idCardChildModel != null) {
                addCardItemView(idCardNumberInfoBar, 17, -1,
                                idCardNumberInfoBar.getEditText(),
                                pageModel.idCardChildModel.iDCardNo);
            } else {
                addCardItemView(idCardNumberInfoBar, 17, -1,
                                idCardNumberInfoBar.getEditText());
            }
            setPayEditableInfoBar(idCardNumberInfoBar, 0, 0, ctrip.android.pay.light.R.string.pay_input_idcard_num,
                                  InputType.TYPE_NULL, ctrip.android.pay.light.R.string.pay_certificate_number_hint,
                                  88);
        }

        if (idTypeInfoBar != null) {
            initIdCardType();
        }
    }

    /**
     * Key 15 with a length of 5. The help icon hides the keyboard, logs, and opens the H5 expiry
     * tip 300 ms later through expireTipRunnable.
     */
    private void addExpireDateInfoBar() {
        if (bankCardModel.bankCardInputItemModel.isNeedExpireDate) {
            expireDateInfoBar = new PayEditableInfoBar(getContext());
            String expireDate = "";
            if (pageModel != null) {
                expireDate = pageModel.expireDate;
            }
            addCardItemView(expireDateInfoBar, 15, 5,
                            expireDateInfoBar.getEditText(),
                            expireDate);
            expireDateInfoBar.setQuestImgVisibility(true);
            expireDateInfoBar.setOnQuestImgClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    hideSoftInputFromWindow();
                    CtripActionLogUtil.logCode("c_pay_payway_help1_new");
                    postDelayed(expireTipRunnable, 300);
                }

            });
            expireDateInfoBar.setOnKeyListenerWithDateType();
            setPayEditableInfoBar(expireDateInfoBar, 0, 5,
                                  ctrip.android.pay.light.R.string.pay_creditcard_expire_date_hint_edit,
                                  InputType.TYPE_CLASS_NUMBER,
                                  ctrip.android.pay.light.R.string.creditcard_expire_date, 88);
        }
    }

    /**
     * The CVV length comes from the card type: 4 digits when CardTypeUtil.isFourDigitCvvCard says
     * so, otherwise 3. The same length sets the auto-next length, the max length and which hint is
     * used. Input is masked with EditablePasswordTransformationMethod.
     */
    private void addCvvInfoBar() {
        if (bankCardModel.bankCardInputItemModel.isNeedCvv) {
            int cvvLength;
            if (CardTypeUtil.isFourDigitCvvCard(bankCardModel.selectCardModel.cardTypeId)) {
                cvvLength = 4;
            } else {
                cvvLength = 3;
            }
            cvvInfoBar = new PayEditableInfoBar(getContext());
            String cvvNo = "";
            if (pageModel != null) {
                cvvNo = pageModel.cvv;
            }
            addCardItemView(cvvInfoBar, 11, cvvLength,
                            cvvInfoBar.getEditText(), cvvNo);
            cvvInfoBar.setQuestImgVisibility(true);
            cvvInfoBar.getmEditText()
                      .setTransformationMethod(new EditablePasswordTransformationMethod());
            cvvInfoBar.setOnQuestImgClickListener(new OnClickListener() {
                @Override
                public void onClick(final View v) {
                    hideSoftInputFromWindow();
                    CtripActionLogUtil.logCode("c_pay_payway_help2_new");
                    postDelayed(cvvTipRunnable, 300);
                }
            });
            setPayEditableInfoBar(cvvInfoBar, 0, cvvLength, cvvLength == 4 ?
                                          ctrip.android.pay.light.R.string.creditcard_cvv_hint_amex :
                                          ctrip.android.pay.light.R.string.creditcard_cvv_hint,
                                  InputType.TYPE_CLASS_NUMBER,
                                  ctrip.android.pay.light.R.string.pay_creditcard_cvv, 88);
            if (cvvInfoBar.getEditText() != null) {
                cvvInfoBar.getEditText().setmActionCode(ACTION_CODE_PREFIX + "01014");
            }
        }

    }

    /**
     * There are three cases. If the saved page left the phone editable, the row is editable and
     * refilled. If the card has no phone number, the row is empty and editable. Otherwise the
     * stored number is shown read-only, with a change button unless isPhoneUnModify is set.
     */
    private void addPhoneInfoBar() {
        if (bankCardModel.bankCardInputItemModel.isNeedMobilePhone) {
            phoneView = new PayPhoneView(this.getContext(), getResources()
                                                 .getString(ctrip.android.pay.light.R.string.pay_phone_num));
            phoneView.setFocusable(true);
            phoneView.setFocusableInTouchMode(true);
            if (pageModel != null && pageModel.isPhoneNOEnabled) {
                setPhoneEditable(true);
                addCardItemView(phoneView, 19, 13,
                                phoneView.getPayEditText(), pageModel.phoneNO);
            } else if (TextUtils.isEmpty(bankCardModel.selectCardModel.phoneNO)) {
                setPhoneEditable(true);
                addPhoneInfoBarWithoutHint();
            } else {
                phoneView.setEditTextValue(bankCardModel.selectCardModel.phoneNO);
                if (!bankCardModel.selectCardModel.isPhoneUnModify) {
                    phoneView.setRightTextClickListener(clickListener);
                }
                setPhoneEditable(false);
                addPhoneInfoBarWithoutHint();
            }
        }
    }

    private void addPhoneInfoBarWithoutHint() {
        addCardItemView(phoneView, 19, 13, phoneView.getPayEditText());
    }

    /**
     * Used for both read-only and editable states; the same text style is applied either way, and
     * only the enabled flag changes.
     */
    private void setPhoneEditable(final boolean enabled) {
        if (phoneView != null) {
            phoneView.setEditTextStyle(ctrip.android.pay.business.R.style.pay_18_222222);
            phoneView.setEditTextEnable(enabled, true);
        }
    }

    /**
     * Both the view and its send button use clickListener, which matches the send button by
     * identity. Key 18 with length 6 is also the key checkVerifyCodeSent uses for its error.
     */
    private void addVerifyCodeView() {
        if (bankCardModel.bankCardInputItemModel.isNeedPhoneVerifyCode) {
            VerifyCodeView verifyCodeView = new VerifyCodeView(getContext(), clickListener);
            phoneVerifyView = verifyCodeView.getPayPhoneGetVerifyView();
            phoneVerifyView.setSendButtonClickListener(clickListener);
            String verifyCode = "";
            if (pageModel != null) {
                verifyCode = pageModel.verifyCode;
            }
            addCardItemView(verifyCodeView, 18, 6,
                            phoneVerifyView.getEditText(), verifyCode);
        }
    }

    /**
     * The error view made by createSaveUsedCardView is held in the view's tag; binding it adds a
     * trailing key -1 error slot after all input rows.
     */
    private void addNewCardView() {
        if (bankCardModel.isNewCard) {
            saveUsedCardView = createSaveUsedCardView();
            if (saveUsedCardView.getTag() != null) {
                bindErrorView((PayErrorView) saveUsedCardView.getTag());
            }
        }
    }

    /**
     * Same layout as the new-card view, but with hot zone 1 hidden and the two expiry texts set;
     * it too adds a trailing error slot when its tag is present.
     */
    private void addExpireCardView() {
        if (bankCardModel.isGoingExpired) {
            cardExpireView = createSaveUsedCardView();
            if (cardExpireView.getTag() != null) {
                bindErrorView((PayErrorView) cardExpireView.getTag());
                cardExpireView.setHotZone1(View.GONE);
                cardExpireView.setTextOne(getResources()
                                                  .getString(ctrip.android.pay.light.R.string.pay_going_expire_text1)
                                          + "  ");
                cardExpireView.setTextTwo(getResources()
                                                  .getString(ctrip.android.pay.light.R.string.pay_going_expire_text2));
            }
        }
    }

    /**
     * Wraps the view in a CardItemWithErrorView and appends it. Without an edit text only the
     * error view is bound, under key -1. With one, a format rule is registered, and saved text is
     * written back only when pageModel is present and isGoingExpiredToUpdate is set. Returns null
     * and adds nothing for a null view.
     */
    private CardItemWithErrorView addCardItemView(View view, int infoType,
                                                  int length, PayEditText payEditText,
                                                  String text) {
        if (view == null) {
            return null;
        }
        CardItemWithErrorView cardItemWithErrorView = new CardItemWithErrorView(getContext(), view);
        addView(cardItemWithErrorView);
        if (payEditText == null) {
            bindErrorView(cardItemWithErrorView.getPayErrorView());
        } else {
            registerFormatRule(cardItemWithErrorView, infoType, length, payEditText);
            if (pageModel != null && bankCardModel.bankCardInputItemModel.isGoingExpiredToUpdate) {
                payEditText.getmEditText().setText(text);
            }
        }
        return cardItemWithErrorView;
    }

    private CardItemWithErrorView addCardItemView(View view, int infoType,
                                                  int length, PayEditText payEditText) {
        return addCardItemView(view, infoType, length, payEditText, "");
    }

    private CardItemWithErrorView addCardItemView(View view) {
        return addCardItemView(view, -1, -1, null, "");
    }

    /**
     * Adds a vertical container with 15 dp side margins, puts an error view with no left margin
     * and a minimum height of 22 dp at the top, then a 38 dp SaveUsedCardView under it. The error
     * view is left in the tag for the caller to bind.
     */
    private SaveUsedCardView createSaveUsedCardView() {
        LinearLayout linearLayout = new LinearLayout(getContext());
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                                                     LayoutParams.WRAP_CONTENT);
        int margin15 = getResources().getDimensionPixelOffset(R.dimen.DP_15);
        layoutParams.leftMargin = margin15;
        layoutParams.rightMargin = margin15;
        addView(linearLayout, layoutParams);

        PayErrorView errorView = addErrorView(linearLayout);
        ViewGroup.MarginLayoutParams params = (MarginLayoutParams) errorView.getLayoutParams();
        params.leftMargin = 0;
        errorView.setLayoutParams(params);
        errorView.setMinimumHeight(this.getResources().getDimensionPixelOffset(R.dimen.DP_22));
        SaveUsedCardView usedCardView = new SaveUsedCardView(this.getContext());
        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                getResources().getDimensionPixelOffset(R.dimen.DP_38));
        linearLayout.addView(usedCardView, params1);
        usedCardView.setTag(errorView);
        return usedCardView;
    }

    /**
     * Runs only when neither trailing card view exists, so the last input row still has a
     * following error slot; bindFocusListeners shows each row's errors in the next slot's view.
     */
    private void addEmptyErrorView() {
        if (saveUsedCardView == null && cardExpireView == null) {
            LinearLayout linearLayout = new LinearLayout(getContext());
            LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                                                         LayoutParams.WRAP_CONTENT);
            linearLayout.setMinimumHeight(getResources().getDimensionPixelOffset(R.dimen.DP_30));
            addView(linearLayout, layoutParams);
            PayErrorView errorView = addErrorView(linearLayout);
            bindErrorView(errorView);
        }
    }

    /**
     * A zero argument means "leave unchanged" for the background, max length, hint, input type,
     * title and label width. labWidth is in dp and converted to pixels, so 88 becomes 88 times the
     * display density.
     */
    public void setPayEditableInfoBar(PayEditableInfoBar infoBar, int recRsId,
                                      int maxLength, int editViewHintRsId,
                                      int inputType, int titleHintRSId, int labWidth) {
        if (infoBar != null) {
            if (0 != recRsId) {
                infoBar.setBackgroundResource(recRsId);
            }
            infoBar.setLinearItemBottomMargin();

            if (infoBar == cvvInfoBar) {
            } else if (infoBar == expireDateInfoBar) {
            }

            infoBar.setEditTextStyle(ctrip.android.pay.business.R.style.pay_18_222222);

            if (0 != maxLength) {
                infoBar.setEditMaxLength(maxLength);
            }
            if (0 != editViewHintRsId) {
                infoBar.setEditorHintStyle(editViewHintRsId, R.style.pay_16_cccccc);
            }

            if (0 != inputType) {
                infoBar.setInputType(inputType);
            }
            infoBar.setTitleStyle(R.style.pay_16_666666);
            if (0 != titleHintRSId) {
                infoBar.setTitleText(titleHintRSId);
            }

            if (0 != labWidth) {
                int labWidthPixels = DeviceInfoUtil
                        .getPixelFromDip(getResources().getDisplayMetrics(),
                                         labWidth);
                infoBar.setLabelWidth(labWidthPixels);
            }
            infoBar.setLinearEditInfoBarMatch();
        }
    }

    /**
     * Returns null for a null parent; otherwise the new error view gets a 15 dp left margin, which
     * createSaveUsedCardView then resets to zero for its own use.
     */
    public PayErrorView addErrorView(LinearLayout parentView) {
        if (parentView == null) {
            return null;
        }
        PayErrorView errorView = new PayErrorView(getContext());
        LayoutParams layoutParams = new LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        int margin15 = getResources().getDimensionPixelOffset(R.dimen.DP_15);
        layoutParams.leftMargin = margin15;
        parentView.addView(errorView, layoutParams);
        return errorView;
    }

    public SaveUsedCardView getSaveUsedCardView() {
        return saveUsedCardView;
    }

    public SaveUsedCardView getCardExpireView() {
        return cardExpireView;
    }

    /**
     * Does nothing unless the pay type row exists and has the change icon; the wrapper hides the
     * keyboard before the caller's listener runs.
     */
    public void setChangePayTypeListener(View.OnClickListener listener) {
        if (payTypeView != null && bankCardModel.bankCardInputItemModel.bankCardExtraModel
                .isHasChangeIcon) {
            payTypeView.setChangePayTypeListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    BankCardView.this.hideSoftInputFromWindow();
                    listener.onClick(v);
                }
            });
        }
    }

    private void registerFormatRule(CardItemWithErrorView itemView, int infoType,
                                    int formatLength, PayEditText payEditText) {
        registerFormatRule(itemView, itemView.getPayErrorView(), infoType, formatLength, payEditText);
    }

    /**
     * A single PayFormatErrorModel is shared by the cursor model and the focus model, so a flag
     * set on one side is seen on the other. Only rows with an edit text get a cursor model and a
     * cardItemViews entry; every call with a non-null error view adds a focus model. Key 17 is
     * saved as lengthControlModel.
     */
    private void registerFormatRule(CardItemWithErrorView itemView, PayErrorView payErrorView,
                                    int infoType, int formatLength,
                                    PayEditText payEditText) {
        if (payErrorView == null) {
            return;
        }
        PayFormatErrorModel payFormatErrorModel = new PayFormatErrorModel();
        if (payEditText != null && payEditText.getmEditText() != null) {
            CursorAutoNextModel cursorAutoNextModel = new CursorAutoNextModel();
            cursorAutoNextModel.editText = payEditText.getmEditText();
            cursorAutoNextModel.length = formatLength;
            cursorAutoNextModel.cardItem = infoType;
            cursorAutoNextModel.payFormatErrorModel = payFormatErrorModel;
            cursorAutoNextModels.add(cursorAutoNextModel);
            if (infoType == 17) {
                lengthControlModel = cursorAutoNextModel;
            }
            if (itemView != null) {
                cardItemViews.put(infoType, itemView);
            }
        }
        PayOnFocusCheckErrorModel errorModel = new PayOnFocusCheckErrorModel();
        errorModel.errorView = payErrorView;
        errorModel.payFormatErrorModel = payFormatErrorModel;
        errorModel.cardItem = infoType;
        errorModel.payEditText = payEditText;
        focusCheckErrorModels.add(errorModel);
    }

    /**
     * Registers a bare error slot with key -1 and no edit text, so it takes part in error view
     * pairing but never in validation.
     */
    private void bindErrorView(PayErrorView payErrorView) {
        if (payErrorView != null) {
            registerFormatRule(null, payErrorView, -1, -1, null);
        }
    }

    /**
     * Uses the ID type saved in the page model when present, otherwise IdCardListHelper's default
     * for the card's type list, then shows it and sets whether the row can be tapped.
     */
    private void initIdCardType() {
        if (pageModel != null && pageModel.idCardChildModel != null) {
            idCardChildModel = pageModel.idCardChildModel;
        } else {
            idCardChildModel = IdCardListHelper.getDefaultIDCard(bankCardModel.selectCardModel.mIdCardTypeList);
        }
        setSelectIDCard(idCardChildModel);
        updateIdCardArrow();
    }

    /**
     * The row shows an arrow and is enabled only when the type list string contains "|"; otherwise
     * it is shown as fixed and cannot be tapped.
     */
    private void updateIdCardArrow() {
        if (this.bankCardModel.selectCardModel != null) {
            if (!TextUtils.isEmpty(this.bankCardModel.selectCardModel.mIdCardTypeList) &&
                this.bankCardModel.selectCardModel.mIdCardTypeList.contains("|")) {
                this.idTypeInfoBar.setHasArrowWithBottom(true);
                this.idTypeInfoBar.setEnabled(true);
            } else {
                this.idTypeInfoBar.setHasArrowWithBottom(false);
                this.idTypeInfoBar.setEnabled(false);
            }
        }
    }

    /**
     * Length is measured with StringUtil.getSBCCaseLength rather than plain length. When it goes
     * past maxLength, the text from one place before the selection start to the selection end is
     * removed. For example, typing the 41st unit with the cursor at 41 deletes the range 40 to 41.
     * Any exception is caught and printed.
     */
    private void addMaxLengthWatcher(final EditText editText, final int maxLength) {

        if (editText == null) {
            return;
        }
        TextWatcher nameTextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(final CharSequence s, final int start, final int count,
                                          final int after) {
            }

            @Override
            public void onTextChanged(final CharSequence s, final int start, final int before,
                                      final int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    int cursorStart = editText.getSelectionStart();
                    int cursorEnd = editText.getSelectionEnd();
                    boolean tooLong = StringUtil.getSBCCaseLength(s.toString()) > maxLength;
                    if (tooLong) {
                        // Editing s here calls afterTextChanged again; the second pass finds the
                        // text within the limit and leaves it alone.
                        s.delete(cursorStart - 1, cursorEnd);
                        editText.setTextKeepState(s);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        editText.addTextChangedListener(nameTextWatcher);
    }

    /**
     * One listener for three kinds of view, told apart by id or identity. The phone change button
     * clears the number and makes it editable, the ID type row opens type selection, and the
     * verify button clears the old code and sends a new one.
     */
    private OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.pay_phone_change_id) {
                phoneView.setEditTextEnable(true, true);
                phoneView.setEditTextValue("");
                showKeyboard(phoneView.getmEditText());
                logPayAction("c_pay_payway_tel_new");
            } else if (v.equals(idTypeInfoBar)) {
                hideSoftInputFromWindow();
                if (payCallback != null) {
                    payCallback.onIDCardTypeClick(idCardChildModel);
                }
                logPayAction("c_pay_payway_type_new");
            } else if (v.equals(phoneVerifyView.getVerifyCodeGetBtn())) {
                logPayAction("c_pay_payway_sms_new");
                phoneVerifyView.cleanEditorText();
                sendPhoneVerifyCode();
            }
        }
    };


    /**
     * Logs with empty order fields when the model or its input item model is missing; otherwise it
     * sends orderID, requestID and busType from payOrderModel.
     */
    private void logPayAction(String actionCode) {
//        UBT
        if (bankCardModel == null || bankCardModel.bankCardInputItemModel == null) {
            PayUbtLogUtilKt.payLogCode(actionCode, "", "", "");
            return;
        }

        PayUbtLogUtilKt.payLogCode(actionCode, "" + bankCardModel.payOrderModel.orderID
                , bankCardModel.payOrderModel.requestID
                , "" + bankCardModel.payOrderModel.busType);
    }

    /**
     * Called after an ID type is chosen. Focus goes back to the cardholder row if it is empty or
     * flagged as wrong, otherwise to the ID number row. Type 1 opens the custom keyboard instead
     * of the system one.
     */
    public void handlerfromIDTypePage() {
        if (isCardHolderEmpty()) {
            cardHolderInfoBar.getmEditText().requestFocus();
            showKeyboard(cardHolderInfoBar.getmEditText());
        } else {
            idCardNumberInfoBar.getmEditText().requestFocus();
            if (idCardChildModel != null &&
                idCardChildModel.iDCardType == 1) {
                idCardNumberInfoBar.showCtripKeyboard();
            } else {
                showKeyboard(idCardNumberInfoBar.getmEditText());
            }
        }
    }

    /**
     * False when there is no cardholder row; true when nameFormatError is set or the trimmed text
     * is empty.
     */
    private boolean isCardHolderEmpty() {
        return cardHolderInfoBar != null
               && (nameFormatError
                   || TextUtils.isEmpty(cardHolderInfoBar.getEditorText().trim()));
    }

    /**
     * A null argument falls back to the current idCardChildModel. The shared watcher is removed
     * first so it is never attached twice. Type 1 gets the custom keyboard, the watcher and a max
     * length of 20; any other type gets 40. The same limit is copied to lengthControlModel so
     * auto-next moves on at the same length.
     */
    private void setSelectIDCard(IDCardChildModel idChildModel) {
        if (idChildModel == null) {
            idChildModel = idCardChildModel;
        }
        if (idTypeInfoBar != null) {
            idTypeInfoBar.setTextViewValue(idChildModel.idCardName);
            if (idCardNumberInfoBar != null) {
                if (idCardNumberWatcher == null) {
                    idCardNumberWatcher = new IDCardNumberWatcher(idCardNumberInfoBar);
                }
                IDCardNumberWatcher watcher = idCardNumberWatcher;
                idCardNumberInfoBar.getmEditText().removeTextChangedListener(watcher);
                final int maxLength;
                if (idCardNumberInfoBar != null) {
                    if (1 == idChildModel.iDCardType) {
                        idCardNumberInfoBar.setCtripKeyboard(true, this);
                        maxLength = 20;
                        idCardNumberInfoBar.getmEditText().addTextChangedListener(watcher);
                    } else {
                        idCardNumberInfoBar.setCtripKeyboard(false);
                        maxLength = 40;
                    }
                    idCardNumberInfoBar.setMaxLength(maxLength);
                    if (lengthControlModel != null) {
                        lengthControlModel.length = maxLength;
                    }
                }
            }
        }
    }

    /**
     * Works only after initFormatChecks has built bottomViewController, which the constructor
     * does. The wrapper clears focus and hides the keyboard before the caller's callback.
     */
    public void setShowBottomViewListener(final CtripDialogHandleEvent callback) {
        if (bottomViewController != null && callback != null) {
            bottomViewController.setShowBottomViewListener(new CtripDialogHandleEvent() {
                @Override
                public void callBack() {
                    clearFocusAndHideKeyboard();
                    callback.callBack();
                }
            });
        }
    }

    /**
     * Focus listeners are bound first, over the complete list of error slots; the helper then gets
     * the cursor models and reports errors back through this view's CardErrorViewHandler methods.
     */
    private void initFormatChecks() {
        bindFocusListeners();
        bottomViewController = new CursorAutoNextHelper(cursorAutoNextModels);
        bottomViewController.setErrorViewHandler(this);
    }

    /**
     * Empty text gives an empty hint, meaning no error. For key 15 the text goes through
     * selectCardModel's setExpireDate and getExpireDate, so the validator sees that form, and the
     * shared card model keeps the value. Spaces are removed before
     * CreditCardErrorUtils.getFormatError, and the ID type defaults to 0 when none is chosen.
     */
    private String formatInputValue(int infoType, String text) {
        String errorHint = "";
        if (TextUtils.isEmpty(text)) {
            return errorHint;
        }
        if (infoType == 15) {
            bankCardModel.selectCardModel.setExpireDate(text);
            text = bankCardModel.selectCardModel.getExpireDate();
        }
        errorHint = CreditCardErrorUtils.getFormatError(infoType, text.replace(" ", ""),
                                              bankCardModel.payOrderModel,
                                              bankCardModel.bankCardInputItemModel.bankCardExtraModel,
                                              idCardChildModel != null ? idCardChildModel.iDCardType : 0,
                                              bankCardModel.selectCardModel.cardTypeId);
        return errorHint;
    }

    /**
     * Each slot's PayCheckErrorModel and focus listener use the error view of the slot after it.
     * For slots cvv (11), phone (19) and a trailing -1, cvv errors show in phone's view, while
     * phone and -1 both use the trailing view.
     */
    private void bindFocusListeners() {
        if (CommonUtil.isListEmpty(focusCheckErrorModels)) {
            return;
        }
        // the last item keeps the error view taken in the previous round
        PayErrorView nextErrorView = null;
        for (int i = 0; i < focusCheckErrorModels.size(); i++) {
            final PayOnFocusCheckErrorModel model = focusCheckErrorModels
                                                            .get(i);
            final int cardItem = model.cardItem;
            if (i != focusCheckErrorModels.size() - 1) {
                nextErrorView = focusCheckErrorModels.get(
                        i + 1).errorView;
            }
            if (checkErrorModels != null) {
                PayCheckErrorModel checkErrorModel = new PayCheckErrorModel();
                checkErrorModel.errorView = nextErrorView;
                checkErrorModel.payFormatErrorModel = model.payFormatErrorModel;
                checkErrorModel.payEditText = model.payEditText;
                checkErrorModels.put(cardItem, checkErrorModel);
            }
            if (model.payEditText != null) {
                final EditText editText = model.payEditText.getmEditText();
                if (editText != null) {
                    // When rebuilding from saved data, each refilled row is checked at once so
                    // earlier errors show again, and its clear button is hidden.
                    if (bankCardModel.bankCardInputItemModel.isGoingExpiredToUpdate && pageModel != null) {
                        validateEditText(editText, cardItem,
                                         nextErrorView, model);
                        updateClearButton(model.payEditText, false);
                    }
                    final PayErrorView finalErrorView = nextErrorView;
                    // Gaining focus hides the error view this row writes to; losing focus checks
                    // the text again and shows any error there. The clear button is refreshed in
                    // both cases.
                    editText.setOnFocusChangeListener(new OnFocusChangeListener() {
                        @Override
                        public void onFocusChange(View v, boolean hasFocus) {
                            updateClearButton(model.payEditText, hasFocus);
                            if (hasFocus) {
                                if (finalErrorView != null) {
                                    finalErrorView
                                            .setErrorViewGone();
                                }
                            } else {
                                validateEditText(editText, cardItem,
                                                 finalErrorView, model);
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * Does nothing when the row has no error view to write to. A valid value clears the shared
     * format flag, and for key 14 also nameFormatError.
     */
    private void validateEditText(EditText editText, int cardItem,
                                  PayErrorView nextErrorView,
                                  PayOnFocusCheckErrorModel model) {
        if (editText == null || nextErrorView == null || model == null) {
            return;
        }
        String text = editText.getEditableText().toString();
        String errorHint = formatInputValue(cardItem, text);
        if (!TextUtils.isEmpty(errorHint)) {
            showFormatError(nextErrorView, errorHint,
                            model.payFormatErrorModel, cardItem);
        } else {
            model.payFormatErrorModel.isFormatError = false;
            if (cardItem == 14) {
                nameFormatError = false;
            }
        }
    }

    /**
     * The clear button is shown only when the editor is enabled, focused and not empty; rows whose
     * PayEditText does not support it are skipped.
     */
    private void updateClearButton(PayEditText payEditText, boolean hasFocus) {
        if (payEditText != null && payEditText.isSupportClearBtn()) {
            payEditText
                    .showClearButton(
                            payEditText.getmEditText().isEnabled() &&
                            hasFocus && !StringUtil.emptyOrNull(
                                    payEditText.getmEditText().getText().toString()));
        }
    }

    private void showFormatError(PayErrorView payErrorView, String errorHint,
                                 PayFormatErrorModel formatErrorModel, int cardItem) {
        if (payErrorView != null) {
            payErrorView.setErrorViewShow(errorHint);
            if (formatErrorModel != null) {
                formatErrorModel.isFormatError = true;
            }
            if (cardItem == 14) {
                nameFormatError = true;
            }
        }
    }

    /**
     * Without a network it only shows a toast; the steps below still run. The whole form is
     * checked first, and the request is sent only when that check returns a page model. The same
     * result model goes to both the callback and sendVerifyCode so the response can be read from
     * it.
     */
    private void sendPhoneVerifyCode() {
        if (!NetworkStateUtil.checkNetworkState()) {
            CommonUtil.showToast(getContext().getString(ctrip.android.pay.light.R.string.pay_no_network));
        } else {
            phoneVerifyView.setSelected(false);
        }

        CreditCardViewPageModel pageModel = clickPhoneCodeVerifyInputItems();
        if (pageModel != null) {
            phoneVerifyView.showProgressCircle();
            phoneVerifyView.getEditText()
                    .setEditTextHintStyle(
                            getResources().getString(
                                    ctrip.android.pay.light.R.string.pay_input_verify_code),
                            R.style.pay_16_cccccc);
            if (payCallback != null) {
                PhoneVerifyCodeResultModel resultModel = new PhoneVerifyCodeResultModel();
                payCallback.sendVerifyCode(
                        new VerifyCodeCallback(
                                resultModel),
                        pageModel,
                        resultModel);
                verifyCodeSent = true;
            }
        }
    }

    /**
     * Reads the outcome from the result model filled during the request. Result 0 stores
     * referenceID on selectCardModel. Any other result clears it and shows the message. Result 4
     * clears the entered code, and any other non-zero result resets the send button; result 2 also
     * marks the card number row as selected.
     */
    private class VerifyCodeCallback implements PaySOTPCallback {
        private PhoneVerifyCodeResultModel resultModel = null;

        public VerifyCodeCallback(PhoneVerifyCodeResultModel resultModel) {
            this.resultModel = resultModel;
        }

        public void handleVerifyCodeResponse(@NotNull final SendVerificationCodeResponse response) {
            // The countdown timer starts for every response, whether it succeeded or not.
            phoneVerifyView.startVerifyCodeTimer();
            if (resultModel.result == 0) {
                bankCardModel.selectCardModel.referenceID = resultModel.referenceID;
            } else {
                bankCardModel.selectCardModel.referenceID = "";
                CommonUtil.showToast(resultModel.reulstMessage);
                if (resultModel.result == 4) {
                    phoneVerifyView.cleanEditorText();
                } else {
                    if (bankCardInfoBar != null && resultModel.result == 2) {
                        bankCardInfoBar.setSelected(true);
                    }
                    phoneVerifyView.resetVerifyBtnImmediately();
                }
            }
        }

        @Override
        public void onSucceed(@NotNull CtripBusinessBean t) {
            handleVerifyCodeResponse((SendVerificationCodeResponse) t);
        }

        /**
         * On a failed call the progress circle is hidden and the error text, if present, is shown
         * in a toast.
         */
        @Override
        public void onFailed(@Nullable SOTPClient.SOTPError error) {
            if (error != null) {
                CommonUtil.showToast(error.errorInfo);
            }
            phoneVerifyView.hideProgressCricle();
        }

    }


    /**
     * Used for the final submit. It clears focus and old errors, runs
     * BillAddressValidator.checkInputItems with its last argument true, shows every error found
     * and scrolls to the first. With no errors it still returns null and scrolls to the code row
     * (key 18) if a code is needed but none was requested.
     */
    public CreditCardViewPageModel verifyInputItems() {
        CreditCardViewPageModel pageModel = getPageData();
        if (pageModel == null) {
            return null;
        }
        clearFocusAndHideKeyboard();
        resetErrorViews();

        List<BillAddressCheckResult> checkLists = BillAddressValidator.checkInputItems(
                bankCardModel.payOrderModel, bankCardModel.bankCardInputItemModel,
                pageModel, true);
        if (checkLists != null && checkLists.size() > 0) {
            if (checkErrorModels == null || checkErrorModels.isEmpty()) {
                return null;
            }
            for (BillAddressCheckResult result : checkLists) {
                showErrorView(result.cardItem, result.errorMessage);
            }
            scrollToCardItem(checkLists.get(0).cardItem);
            return null;
        } else {
            if (checkVerifyCodeSent()) {
                scrollToCardItem(18);
                return null;
            }
        }
        return pageModel;
    }

    /**
     * Same check as verifyInputItems but with false as the last argument and no verify code
     * condition. On success it focuses the code input; on failure it scrolls to the first error
     * and returns null.
     */
    public CreditCardViewPageModel clickPhoneCodeVerifyInputItems() {
        CreditCardViewPageModel pageModel = getPageData();
        if (pageModel == null) {
            return null;
        }
        resetErrorViews();
        List<BillAddressCheckResult> checkLists = BillAddressValidator.checkInputItems(bankCardModel.payOrderModel, bankCardModel.bankCardInputItemModel, pageModel, false);
        if (checkLists != null && checkLists.size() > 0) {
            if (checkErrorModels == null || checkErrorModels.isEmpty()) {
                return null;
            }
            for (BillAddressCheckResult result : checkLists) {
                showErrorView(result.cardItem, result.errorMessage);
            }
            pageModel = null;
        }
        focusFirstError(checkLists);
        return pageModel;
    }

    private void clearFocusAndHideKeyboard() {
        if (hasFocus()) {
            clearFocus();
        }
        hideSoftInputFromWindow();
    }

    /**
     * An empty or null list means the check passed, so focus moves to the SMS code field and the
     * keyboard opens.
     */
    private void focusFirstError(List<BillAddressCheckResult> checkLists) {
        if (CommonUtil.isListEmpty(checkLists)) {
            phoneVerifyView.getmEditText().requestFocus();
            showKeyboard(phoneVerifyView.getmEditText());
        } else {
            clearFocusAndHideKeyboard();
            scrollToCardItem(checkLists.get(0).cardItem);
        }
    }

    private void showKeyboard(EditText editText) {
        if (editText != null) {
            // 先关掉当前键盘再开启新的键盘
            hideSoftInputFromWindow();
            CtripInputMethodManager.showSoftInput(editText);
        }
    }

    private CardItemWithErrorView getCardItemView(int cardItem) {
        return cardItemViews == null || cardItemViews.isEmpty() ? null : cardItemViews.get(cardItem);
    }

    /**
     * Sends nothing when the row is fully visible (offset -1). A first row that is hidden or only
     * partly visible gets offset 0. For any other partly visible row, height 120 with 80 px
     * visible gives 40 plus 54 dp. The listener receives the offset with its sign flipped, except
     * for 0.
     */
    private void scrollToCardItem(int cardItem) {
        CardItemWithErrorView cardItemWithErrorView = getCardItemView(cardItem);
        if (cardItemWithErrorView == null) {
            return;
        }
        boolean isFirst = false;
        final int offset;
        Integer firstKey = cardItemViews.entrySet().iterator().next().getKey();
        if (firstKey == cardItem) {//首个无需滚动
            isFirst = true;
        }
        Rect rect = new Rect();
        if (!cardItemWithErrorView.getLocalVisibleRect(rect)) {
            if (!isFirst) {
                offset = computeScrollOffset(true, cardItem, cardItemWithErrorView,
                                             cardItemWithErrorView.getHeight() -
                                             rect.height());
            } else {
                offset = 0;
            }
        } else {
            if (rect.height() == cardItemWithErrorView.getHeight()) {//已完全显示，不需要滚动
                offset = -1;
            } else {
                if (!isFirst) {
                    offset = computeScrollOffset(false, cardItem, cardItemWithErrorView,
                                                 cardItemWithErrorView.getHeight() - rect.height());
                } else {
                    offset = 0;
                }
            }
        }
        if (payViewListener != null && offset != -1) {
            payViewListener.onScroll(offset == 0 ? offset : -offset);

        }
    }

    /**
     * For a hidden row, it starts from the row's height plus 54 dp, then walks the rows after it
     * in insertion order. Each hidden row adds its own height. At the first visible one it returns
     * the total, plus the target's height minus that row's visible height when they differ. For a
     * partly visible row it returns hideHeight plus 54 dp; -1 means nothing to scroll.
     */
    private int computeScrollOffset(boolean isBlockInVisible, int cardItem,
                                    CardItemWithErrorView cardItemWithErrorView,
                                    int hideHeight) {
        if (cardItemWithErrorView == null) {
            return -1;
        }
        if (isBlockInVisible) {//滚动到完全显示
            if (cardItemViews == null || cardItemViews.isEmpty()) {
                return -1;
            } else {
                Iterator<Map.Entry<Integer, CardItemWithErrorView>> it = cardItemViews.entrySet()
                                                                                  .iterator();
                boolean findItem = false;
                int offset = cardItemWithErrorView.getHeight() + getResources()
                        .getDimensionPixelOffset(R.dimen.DP_54);//需要离底部54的高度
                while (it.hasNext()) {
                    Map.Entry<Integer, CardItemWithErrorView> item = it.next();
                    if (!findItem) {
                        if (item.getKey() == cardItem) {
                            findItem = true;
                        }
                    } else {
                        CardItemWithErrorView errorView = item.getValue();
                        if (errorView == null) {
                            return offset;
                        }
                        Rect rect = new Rect();
                        if (!errorView.getLocalVisibleRect(rect)) {
                            offset += errorView.getHeight();
                            continue;
                        }
                        int totalH = cardItemWithErrorView.getHeight();
                        int visibleHeight = rect.height();
                        if (visibleHeight != totalH) {
                            return offset + (totalH - visibleHeight);
                        }
                        return offset;
                    }
                }
                return offset;
            }
        } else {
            return hideHeight + getResources()
                    .getDimensionPixelOffset(R.dimen.DP_54)//离底部54的高度
                    ;
        }
    }

    /**
     * The message goes to the error view paired with this key in bindFocusListeners, which sits in
     * the following slot. The shared format flag is set, and key 14 also sets nameFormatError.
     * Unknown keys are ignored.
     */
    public void showErrorView(int cardItem, String errorMsg) {
        PayCheckErrorModel checkErrorModels = this.checkErrorModels.get(cardItem);
        if (checkErrorModels == null || checkErrorModels.errorView == null) {
            return;
        }
        checkErrorModels.errorView.setErrorViewShow(errorMsg);
        if (checkErrorModels.payFormatErrorModel != null) {
            checkErrorModels.payFormatErrorModel.isFormatError = true;
        }
        if (cardItem == 14) {
            nameFormatError = true;
        }
    }

    public void showErrorView(int cardItem, int errorHint) {
        showErrorView(cardItem, getResources().getString(errorHint));
    }

    /**
     * Called by CursorAutoNextHelper; returns true and shows the message when formatInputValue
     * reports an error for this key.
     */
    @Override
    public boolean checkErrorAndShowErrorView(int cardItem, String text) {
        boolean hasError = false;
        String errorHint = formatInputValue(cardItem, text);

        if (!TextUtils.isEmpty(errorHint)) {
            hasError = true;
            showErrorView(cardItem, errorHint);
        }
        return hasError;
    }

    @Override
    public void hideErrorView(int cardItem) {
        PayCheckErrorModel checkErrorModels = this.checkErrorModels.get(cardItem);
        if (checkErrorModels == null || checkErrorModels.errorView == null) {
            return;
        }
        checkErrorModels.errorView.setErrorViewGone();
    }

    /**
     * Clears every format flag and hides every registered error view before a full check, so only
     * errors from the new check remain.
     */
    private void resetErrorViews() {
        if (!CommonUtil.isListEmpty(focusCheckErrorModels)) {
            for (PayOnFocusCheckErrorModel model : focusCheckErrorModels) {
                model.payFormatErrorModel.isFormatError = false;
                PayErrorView errorView = model.errorView;
                if (errorView != null) {
                    errorView.setErrorViewGone();
                }
            }
        }
    }

    public void setPayViewListener(PayViewListener payViewListener) {
        this.payViewListener = payViewListener;
    }

    /**
     * Applies only when the form needs a code and none has been requested; it highlights the code
     * row and shows the message under key 18.
     */
    private boolean checkVerifyCodeSent() {
        if (bankCardModel.bankCardInputItemModel.isNeedPhoneVerifyCode && !verifyCodeSent) {
            HighLightUtil.highLight(phoneVerifyView, true, true);
            showErrorView(18,
                          ctrip.android.pay.light.R.string.pay_request_verify_no);
            return true;
        }
        return false;
    }

    /**
     * Returns null without a card model. Spaces are stripped from card, ID and phone numbers. The
     * ID number is written into the idCard cloned in the step before it. Rows that were not built
     * leave their fields at the model's defaults.
     */
    private CreditCardViewPageModel getPageData() {

        if (this.bankCardModel == null || this.bankCardModel.selectCardModel == null) {
            return null;
        }
        CreditCardViewPageModel pageModel = new CreditCardViewPageModel();
        pageModel.selectCreditCard = this.bankCardModel.selectCardModel.clone();
        if (bankCardInfoBar != null) {
            String cardNum = bankCardInfoBar.getEditorText().replace(" ", "");
            pageModel.selectCreditCard.setCardNum(cardNum);
        }
        if (expireDateInfoBar != null) {
            pageModel.selectCreditCard.setExpireDate(expireDateInfoBar.getEditorText());
        }
        if (cvvInfoBar != null) {
            pageModel.cvvNo = cvvInfoBar.getEditorText();
        }

        if (cardHolderInfoBar != null) {
            pageModel.cardHolderName = cardHolderInfoBar.getEditorText();
        }
        if (idTypeInfoBar != null) {
            pageModel.idCard = idCardChildModel.clone();
        }
        if (idCardNumberInfoBar != null) {
            String idNo = idCardNumberInfoBar.getEditorText().replace(" ", "");
            pageModel.idCard.iDCardNo = idNo;
        }
        if (phoneView != null) {
            String phoneNO = phoneView.getEditTextValue().replace(" ", "");
            pageModel.selectCreditCard.phoneNO = phoneNO;
        }
        if (phoneVerifyView != null) {
            pageModel.verifyNo = phoneVerifyView.getPhoneNo();
        }
        return pageModel;
    }

    /**
     * Fills the verify code field with a code received outside the form, after logging that it was
     * read.
     */
    public void onVerifyCodeRecevicd(String verifyCode) {
        logPayAction("c_pay_payway_smsread_success_new");
        phoneVerifyView.setPhoneNo(verifyCode);
    }

    /**
     * Returns null unless the card is going to expire. Text is kept exactly as shown, spaces
     * included. The phone is saved only while editable, so a rebuild brings back its editable
     * state through isPhoneNOEnabled.
     */
    public BankCardPageModel savePageData() {
        if (bankCardModel == null || !bankCardModel.isGoingExpired) {
            return null;
        }
        BankCardPageModel pageModel = new BankCardPageModel();
        if (bankCardInfoBar != null) {
            pageModel.bankCardNO = bankCardInfoBar.getEditorText();
        }
        if (expireDateInfoBar != null) {
            pageModel.expireDate = expireDateInfoBar.getEditorText();
        }
        if (cvvInfoBar != null) {
            pageModel.cvv = cvvInfoBar.getEditorText();
        }

        if (cardHolderInfoBar != null) {
            pageModel.cardHolder = cardHolderInfoBar.getEditorText();
        }
        if (idTypeInfoBar != null) {
            pageModel.idCardChildModel = idCardChildModel.clone();
        }
        if (idCardNumberInfoBar != null) {
            pageModel.idCardChildModel.iDCardNo = idCardNumberInfoBar.getEditorText();
        }
        if (phoneView != null && phoneView.getmEditText().isEnabled()) {
            pageModel.isPhoneNOEnabled = true;
            pageModel.phoneNO = phoneView.getEditTextValue();
        }
        if (phoneVerifyView != null) {
            pageModel.verifyCode = phoneVerifyView.getPhoneNo();
        }
        return pageModel;
    }

    /**
     * Sets the send button style to 257, shows the "get the code again" hint and clears the
     * entered code.
     */
    public void resetPhoneVerifyCode() {
        if (phoneVerifyView != null) {
            phoneVerifyView.setVerifyBtnStyle(257);
            phoneVerifyView.getEditText().setEditTextHintStyle(
                    getResources().getString(
                            ctrip.android.pay.light.R.string.pay_frontPay_reacquire_verify_code_again),
                    R.style.pay_16_cccccc);
            phoneVerifyView.cleanEditorText();
        }
    }

    /**
     * Assumes the context is an Activity. A press or move on the form while some other view has
     * focus hides the custom ID keyboard; returning false lets the touch go on to child views.
     */
    private void setTouchListener() {
        this.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(final View v, final MotionEvent event) {
                if (((event.getAction() == MotionEvent.ACTION_DOWN) || (event.getAction() == MotionEvent.ACTION_MOVE)) && (v != ((Activity) getContext()).getCurrentFocus())
                    && (idCardNumberInfoBar != null)) {
                    idCardNumberInfoBar.hideCtripKeyboard();
                }
                return false;
            }
        });
    }

    /**
     * Asks the input method manager to hide the keyboard for each input row that exists, and also
     * hides the custom keyboard of the ID number row.
     */
    public void hideSoftInputFromWindow() {
        if (bankCardInfoBar != null) {
            CtripInputMethodManager.hideSoftInput(bankCardInfoBar.getmEditText());
        }
        if (this.cvvInfoBar != null) {
            CtripInputMethodManager.hideSoftInput(this.cvvInfoBar.getmEditText());
        }
        if (this.expireDateInfoBar != null) {
            CtripInputMethodManager.hideSoftInput(this.expireDateInfoBar.getmEditText());
        }
        if (idCardNumberInfoBar != null) {
            CtripInputMethodManager.hideSoftInput(idCardNumberInfoBar.getmEditText());
            idCardNumberInfoBar.hideCtripKeyboard();
        }
        if (cardHolderInfoBar != null) {
            CtripInputMethodManager.hideSoftInput(cardHolderInfoBar.getmEditText());
        }
        if (phoneView != null) {
            CtripInputMethodManager.hideSoftInput(phoneView.getmEditText());
        }
        if (phoneVerifyView != null) {
            CtripInputMethodManager.hideSoftInput(phoneVerifyView.getmEditText());
        }
    }

    /**
     * Clears and nulls the shared model lists and maps, drops the payment callback and releases
     * the verify code view.
     */
    public void onDestroy() {
        if (!CommonUtil.isListEmpty(focusCheckErrorModels)) {
            focusCheckErrorModels.clear();
            focusCheckErrorModels = null;
        }

        if (!CommonUtil.isListEmpty(cursorAutoNextModels)) {
            cursorAutoNextModels.clear();
            cursorAutoNextModels = null;
        }

        if (cardItemViews != null && !cardItemViews.isEmpty()) {
            cardItemViews.clear();
            cardItemViews = null;
        }

        if (checkErrorModels != null && !checkErrorModels.isEmpty()) {
            checkErrorModels.clear();
            checkErrorModels = null;
        }

        payCallback = null;

        if (phoneVerifyView != null) {
            phoneVerifyView.release();
        }
    }

    /**
     * Posted 300 ms after the expiry help icon hides the keyboard; it opens the H5 expiry tip on
     * the current activity.
     */
    private Runnable expireTipRunnable = new Runnable() {
        @Override
        public void run() {
            H5PayHelper.openH5Page(FoundationContextHolder.getCurrentActivity(), H5PayURL.eH5PayURLType.H5PayURLType_Card_Expire_Tip);
        }
    };

    /**
     * Posted the same way by the CVV help icon; the tip shown depends on the selected card type
     * id.
     */
    private Runnable cvvTipRunnable = new Runnable() {
        @Override
        public void run() {
            CvvTipHelper.showCvvTip(bankCardModel.selectCardModel.cardTypeId);
        }
    };

    /**
     * Given to the ID type picker. When the type changes, the old number is cleared, since number
     * rules differ by type. The new model becomes current, its length and keyboard rules are
     * applied, and focus moves on through handlerfromIDTypePage.
     */
    public IDCardTypeSelectListener selectedIDCardTypeListener = new IDCardTypeSelectListener() {
        @Override
        public void onIDCardTypeSelected(IDCardChildModel model) {
            if (model != null) {
                if (idCardChildModel.iDCardType != model.iDCardType) {
                    //清空证件号
                    idCardNumberInfoBar.cleanEditorText();
                }
                idCardChildModel = model;
            }
            setSelectIDCard(model);
            handlerfromIDTypePage();
        }
    };
}
