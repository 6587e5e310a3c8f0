/*
 * Collects a bank card number, sends it to the server for a card BIN check, and reports the
 * matching card table to the caller. Pressing Next reads the input with spaces removed, checks
 * that it is not empty, hides the keyboard and sends the request. On success, handleCardBinResult
 * reads the result code and card lists from the shared PaymentState. For code 0 it picks a card
 * table and hands it to checkPayLimit, which shows a limit dialog or closes the fragment and calls
 * CardBinCallback. Other codes show a configured toast and reopen the keyboard. newInstance must
 * supply cacheBean and callback, and fromDebit and promptText must be set before the view is
 * built, because initViews reads them.
 */
package ctrip.android.pay.view;

import android.os.Bundle;
import android.text.InputType;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ctrip.android.pay.R;

import ctrip.android.basebusiness.activity.CtripBaseActivity;
import ctrip.android.basebusiness.sotp.models.ResponseModel;
import ctrip.android.basebusiness.sotp.models.SenderResultModel;
import ctrip.android.basebusiness.ui.text.CtripTextView;
import ctrip.android.basebusiness.ui.text.CtripTitleView;
import ctrip.android.basebusiness.utils.CommonUtil;
import ctrip.android.pay.foundation.server.basicModel.BasicItemSettingModel;
import ctrip.android.pay.foundation.server.enumModel.PaymentCardTypeCategoryEnum;
import ctrip.android.pay.foundation.server.model.CardInformationModel;
import ctrip.android.pay.foundation.server.model.CreditCardModel;
import ctrip.android.pay.db.CardTableConverter;
import ctrip.android.pay.sender.cache.PaymentState;
import ctrip.android.pay.view.fragment.BackKeyConsumer;
import ctrip.android.pay.view.viewmodel.CardTableModel;
import ctrip.android.pay.view.viewmodel.CreditCardViewItemModel;
import ctrip.base.component.CtripBaseApplication;
import ctrip.base.component.CtripServiceFragment;
import ctrip.base.component.dialog.CtripDialogHandleEvent;
import ctrip.business.sotp.CtripBussinessExchangeModel;
import ctrip.business.sotp.CtripServerInterfaceNormal;
import ctrip.business.sotp.CtripServerManager;
import ctrip.foundation.imm.CtripInputMethodManager;
import ctrip.foundation.util.StringUtil;

import java.util.Iterator;
import java.util.List;

public class CardBinFragment extends CtripServiceFragment implements BackKeyConsumer {
    public final static String TAG = "CardBinFragment";
    /**
     * Caps the card field at 23 characters in two places: the edit text's max length and
     * PayViewUtils.limitInputLength in initViews.
     */
    public static final int CARD_NUM_MAX_INPUT = 23;
    private CtripTextView nextButton;
    private CtripCardBinEditText cardNumEditText;
    /**
     * Shared payment state that holds the order, the check result, the card lists and the text
     * settings; it is set only through newInstance.
     */
    private PaymentState cacheBean;
    /**
     * Card table matched by the latest check, or null; refreshCardBinFragment resets it, and so
     * does each scan of cardInformationList.
     */
    private CardTableModel cardTable;
    /**
     * Chooses the debit layout: the overseas hint is always hidden, and card IO is left unchanged,
     * while the non-debit mode turns card IO off.
     */
    private boolean fromDebit;
    private CardBinCallback callback;
    /**
     * Shown in prompt_tv only when not empty, and read only while the view is built, so a later
     * setPromptText does not change a view that already exists.
     */
    private CharSequence promptText = "";
    /**
     * Digits last read from the field with spaces removed; it is sent in the request and copied
     * into the matched card table.
     */
    private String cardNumber;
    private TextView overSeaSupportView; // 支持境外行提示语

    private CtripTitleView titleView;// 银行卡选择输入卡号 标题栏 添加返回点击事件

    private CtripTitleView.SimpleTitleClickListener titleClickListener = new CtripTitleView.SimpleTitleClickListener() {
        @Override
        public void onLogoClick(View view) {
            // cacheBean.orderInfo is read without a null check here, unlike onCreate, so it
            // must be set before the title is clicked.
            PayViewUtils.logCode("c_pay_bin_back", cacheBean.orderInfo.orderID + "", cacheBean.orderId, cacheBean.businessType + "");
            CtripInputMethodManager.hideSoftInput(CardBinFragment.this);
        }
    };

    /**
     * The only shown way to set cacheBean and callback; both are plain fields, not Bundle
     * arguments.
     */
    public static CardBinFragment newInstance(
            PaymentState cacheBean, CardBinCallback callback) {
        CardBinFragment instance = new CardBinFragment();
        instance.cacheBean = cacheBean;
        instance.callback = callback;
        return instance;
    }

    /**
     * initViews reads this value only once; after the view exists, call refreshCardBinFragment,
     * which also updates the widgets.
     */
    public void setIsFromDebit(boolean fromDebit) {
        this.fromDebit = fromDebit;
    }

    public void setPromptText(CharSequence promptText) {
        this.promptText = promptText;
    }

    /**
     * 通信回调
     */
    private CtripServerInterfaceNormal serverInterface = new CtripServerInterfaceNormal() {

        @Override
        public void bussinessSuccess(String token, ResponseModel response,
                                     boolean isTimeOut) {
            // The response is not read here; handleCardBinResult takes everything from cacheBean.
            handleCardBinResult();
        }

        @Override
        public void bussinessFail(String token, ResponseModel response,
                                  boolean isTimeOut) {
            // A null response shows nothing, and the keyboard is not reopened on this path.
            if (response != null) {
                CommonUtil.showToast(response.getErrorInfo());
            }
        }

    };

    /**
     * 处理通信返回结果
     */
    private void handleCardBinResult() {
        // Stays empty when a card is found under code 0 or when the code is not 0 to 3, since the
        // switch has no default; no toast follows then.
        String errorMsg = "";
        // Code 0 means a card must be matched from the returned lists. Codes 1, 2 and 3 each log
        // an event and use the item setting whose itemType equals the code.
        switch (cacheBean.cardBinCheckResult) {
            case 0:
                boolean foundCard = false;
                // When creditCardList has entries, the first card that converts to a non-null
                // table wins and cardInformationList is never read; otherwise only
                // cardInformationList is scanned.
                if (cacheBean.creditCardList.size() > 0) {
                    for (CreditCardModel card : cacheBean.creditCardList) {
                        cardTable = CardTableConverter.toCardTableModel(card, false);// 转换为CardTableModel
                        if (cardTable != null) {
                            checkPayLimit();
                            foundCard = true;
                            break;
                        }
                    }
                } else {
                    cardTable = null;
                    for (CardInformationModel card : cacheBean.cardInformationList) {
                        // Only entries with any of the low three bits set in cardType are looked
                        // up. For others cardTable stays null, so no table from an earlier check
                        // can match here.
                        if ((card.cardType & 1) == 1
                                || (card.cardType & 2) == 2
                                || (card.cardType & 4) == 4) {
                            // For example, cardType 5 has bit 1 set and is looked up, while
                            // cardType 8 has none of the low three bits set and is skipped.
                            cardTable = findCardTable(card.cardTypeID);
                        }
                        if (cardTable != null) {
                            checkPayLimit();
                            foundCard = true;
                            break;
                        }
                    }
                }
                // When nothing matched, the text comes from itemType 2, the same text as result
                // code 2.
                if (!foundCard) {
                    errorMsg = findItemValue(cacheBean.cardBinItemSettings,
                            2);
                }
                break;
            case 1:
                PayViewUtils.logCode("c_pay_error_bin1", cacheBean.orderInfo.orderID + "", cacheBean.orderId, cacheBean.businessType + "");
                errorMsg = findItemValue(cacheBean.cardBinItemSettings,
                        1);
                break;
            case 2:
                PayViewUtils.logCode("c_pay_error_bin2", cacheBean.orderInfo.orderID + "", cacheBean.orderId, cacheBean.businessType + "");
                errorMsg = findItemValue(cacheBean.cardBinItemSettings,
                        2);
                break;
            case 3:
                PayViewUtils.logCode("c_pay_bank_maintenance", cacheBean.orderInfo.orderID + "", cacheBean.orderId, cacheBean.businessType + "");
                // 银行维护
                errorMsg = findItemValue(cacheBean.cardBinItemSettings,
                        3);
                break;
        }
        // A toast and the reopened keyboard follow only when errorMsg passes this check; otherwise
        // the keyboard stays hidden after the Next click.
        if (!StringUtil.emptyOrNull(errorMsg)) {
            CommonUtil.showToast(errorMsg);

            showKeyboard();
        }
    }

    /**
     * 检测单笔限额
     */
    private void checkPayLimit() {
        // 输入的金额大于最大的单笔限额的时候，
        boolean limitPriceInputAmount = (cardTable.maxPayLimitAmount.priceValue != 0
                && cacheBean.orderAmount.priceValue > cardTable.maxPayLimitAmount.priceValue);
        // The limit flag above treats a limit of 0 as no limit. A limit of 5000 with an order of
        // 6000 gives true; a limit of 0 gives false for any amount. Callers call this only with a
        // non-null cardTable, which gets the entered number here before it is reported.
        cardTable.setCardNum(cardNumber);
        // For a NULL category, neither the dialog nor dismissal happens and the fragment stays
        // open, but the callback below still runs when the amount is within the limit.
        boolean isCardBelongToNull = cardTable.cardTypeCategory == PaymentCardTypeCategoryEnum.NULL;
        if (!isCardBelongToNull) {
            if (limitPriceInputAmount) {
                // The message is server text 31000101-15, with {0} replaced by the currency sign
                // and the display limit, or a default string when that text is empty. The buttons
                // are change pay type and re-enter.
                PayViewUtils.showCustomDialog(
                        this,
                        "",
                        StringUtil
                                .emptyOrNull(cacheBean
                                        .getTextByKey("31000101-15"))
                                ? getString(R.string.pay_card_limit_default_info)
                                : cacheBean
                                .getTextByKey("31000101-15")
                                .replace(
                                        "{0}",
                                        getString(R.string.pay_rmb)
                                                + cardTable.maxPayLimitAmount
                                                .getPriceValueForDisplay()),
                        getResources().getString(R.string.pay_change_pay_type),
                        getResources().getString(R.string.pay_reinput),
                        "DIALOG_CARD_BIN_CARD_AMOUNT_LIMITED",
                        false, false, new CtripDialogHandleEvent() {

                            // The fragment tagged PayTypeFragment must implement
                            // CardBinFinishListener for this cast; true marks the limit dialog as
                            // the source, and this fragment is not dismissed here.
                            @Override
                            public void callBack() {
                                // 更改支付方式
                                if (getActivity()
                                        .getSupportFragmentManager()
                                        .findFragmentByTag(
                                                "PayTypeFragment") != null) {
                                    ((CardBinFinishListener) getActivity()
                                            .getSupportFragmentManager()
                                            .findFragmentByTag(
                                                    "PayTypeFragment"))
                                            .onCardbinFinishClick(true);
                                }
                            }
                        }, new CtripDialogHandleEvent() {
                            @Override
                            public void callBack() {
                                // 重新输入
                                cardNumEditText.setEditorText(null);
                                cardNumEditText.showClearButton(false);
                                showKeyboard();
                            }
                        });
            } else {
                // The card is within the limit, so the fragment closes itself before the callback
                // below reports the card.
                dismissSelf();
            }
        }
        // Skipped only when the amount is over the limit, so the caller hears about any card
        // within the limit, including NULL-category cards.
        if (!limitPriceInputAmount && this.callback != null) {
            callback.onCardBinChanged(cardTable, isCardBelongToNull);
        }
    }

    /**
     * 从 模块配置 中获取相应位置的 文字说明
     *
     * @param list      模块配置
     * @param itemValue 文字说明 对应的 itemType
     */
    private String findItemValue(List<BasicItemSettingModel> list, int itemValue) {
        // Returns itemValue of the first setting whose itemType equals itemValue, or null for a
        // null list or no match. For example, with settings {1,"A"} and {2,"B"}, asking for 2
        // gives "B".
        if (list != null) {
            Iterator<BasicItemSettingModel> iteratorItem = list.iterator();
            while (iteratorItem.hasNext()) {
                BasicItemSettingModel model = iteratorItem.next();
                if (model.itemType == itemValue) {
                    return model.itemValue;
                }
            }
        }
        return null;
    }

    /**
     * 根据cardType，取到对应的cardTable
     */
    private CardTableModel findCardTable(int cardTypeId) {
        // The user's own card tables are searched before the general cardTableList. An id of 0
        // never matches, and cardTableList is iterated without a null check, so it must be set. A
        // match returns model.clone().
        if (cacheBean.userCardTableList != null && cacheBean.userCardTableList.size() > 0) {
            Iterator<CardTableModel> iteratorCardUser = cacheBean.userCardTableList.iterator();
            while (iteratorCardUser.hasNext()) {
                CardTableModel model = iteratorCardUser.next();
                if (cardTypeId == model.cardTypeId && cardTypeId != 0) {
                    return model.clone();
                }
            }
        }
        Iterator<CardTableModel> iteratorCard = cacheBean.cardTableList.iterator();
        while (iteratorCard.hasNext()) {
            CardTableModel model = iteratorCard.next();
            if (cardTypeId == model.cardTypeId && cardTypeId != 0) {
                return model.clone();
            }
        }
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // PageCode is set before the page log; orderInfo is null-checked here, and an empty order
        // ID is logged when it is null.
        this.PageCode = "pay_bin";
        if (cacheBean != null) {
            PayViewUtils.logPage("pay_bin", cacheBean.orderInfo != null ? cacheBean.orderInfo.orderID + "" : "", cacheBean.orderId, cacheBean.businessType + "");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.pay_cardbin_layout, null);
        initViews(view);
        return view;
    }

    /**
     * 更新海外支持Text
     */
    private void updateSupportOverSea(boolean isForDebit) {
        // Non-debit cards show the hint only when supportOverSea is true. The surcharge text
        // 31000101-46 replaces the layout text only when that text is not empty and
        // overSeaSurcharge is above 0.
        if (isForDebit) {
            overSeaSupportView.setVisibility(View.GONE);
        } else {
            if (cacheBean.supportOverSea) {
                overSeaSupportView.setVisibility(View.VISIBLE);
                if (!StringUtil.isEmpty(cacheBean.getTextByKey("31000101-46")) && cacheBean.overSeaSurcharge > 0) {
                    overSeaSupportView.setText(cacheBean.getTextByKey("31000101-46").replace("{0}", PayViewUtils.formatNumber(cacheBean.overSeaSurcharge)));
                }
            } else {
                overSeaSupportView.setVisibility(View.GONE);
            }
        }
    }

    private void initViews(View view) {

        titleView = (CtripTitleView) view.findViewById(R.id.cardbin_title);
        titleView.setOnTitleClickListener(titleClickListener);
        // Must be found before updateSupportOverSea runs below, because that method writes to this
        // view.
        overSeaSupportView = (TextView) view.findViewById(R.id.supportOverSea);

        showPromptText(view);
        updateSupportOverSea(fromDebit);
        cardNumEditText = (CtripCardBinEditText) view
                .findViewById(R.id.cardbinCardNum);
        String editCardHint = getResources().getString(
                R.string.pay_input_card_num);
        SpannableString spanCard = new SpannableString(editCardHint);
        // The span covers the whole hint, so all of its text takes the text_18_000000_a40 style.
        spanCard.setSpan(new TextAppearanceSpan(getActivity(),
                R.style.text_18_000000_a40), 0, editCardHint.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        cardNumEditText.getmEditText().setHint(spanCard);
        cardNumEditText.setCleanImg(R.color.ui_edit_hint,
                R.raw.pay_draw_delete_icon);

        cardNumEditText.setIsFromDebit(fromDebit);
        // Both modes hide the clear button and set its pressed colour; only the non-debit mode
        // also turns card IO off.
        if (fromDebit) {
            cardNumEditText.showClearButton(false);
            cardNumEditText.setClearImgPressColorSelector();
        } else {
            cardNumEditText.showClearButton(false);
            cardNumEditText.setIsSupportCardIO(false);
            cardNumEditText.setClearImgPressColorSelector();
        }
        cardNumEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
        cardNumEditText.setInputMaxLength(CARD_NUM_MAX_INPUT);
        cardNumEditText.setCleanImgOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Clearing an empty field does nothing and logs nothing; otherwise the text style
                // is reset before the text is cleared.
                if (cardNumEditText.getmEditText().getText().toString().length() > 0) {
                    PayViewUtils.logCode("c_pay_bin_cancel", cacheBean.orderInfo.orderID + "", cacheBean.orderId, cacheBean.businessType + "");
                    cardNumEditText.getmEditText().setTextAppearance(getActivity(), R.style.text_cardbin_edit_style_16counts);
                    cardNumEditText.setEditorText(null);
                }
            }
        });

        PayViewUtils.limitInputLength(cardNumEditText.getmEditText(), CARD_NUM_MAX_INPUT, true);

        // The keyboard opens as soon as the view is built, so the user can type at once.
        showKeyboard();
        nextButton = (CtripTextView) view.findViewById(R.id.cardbinNext);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty number shows a toast and sends nothing; otherwise the keyboard is
                // hidden before the request goes out.
                readCardNumber();
                if (validateCardNumber()) {
                    hideKeyboard();
                    sendCardBinRequest();
                }
            }
        });
    }

    private void showPromptText(View view) {
        if (view != null && !TextUtils.isEmpty(promptText)) {
            TextView promptTv = (TextView) view.findViewById(R.id.prompt_tv);
            promptTv.setVisibility(View.VISIBLE);
            promptTv.setText(promptText);
        }
    }

    private void readCardNumber() {
        if (cardNumEditText != null) {
            // For example, "1234 5678" becomes "12345678"; when the field is null, the previous
            // cardNumber is kept.
            cardNumber = cardNumEditText.getEditorText().replace(" ", "");
        }
    }

    /**
     * 判断输入的内容是否有效
     */
    private boolean validateCardNumber() {
        boolean isValidate = true;
        // Checks only for emptiness; length and digits are not checked here.
        if (StringUtil.emptyOrNull(cardNumber)) {
            isValidate = false;
            CommonUtil.showToast(getString(R.string.error_input_card_number));
        }
        return isValidate;
    }

    private void showKeyboard() {
        // Called from server callbacks and dialog buttons, which can run before the view exists or
        // after the fragment is detached, so both are checked first.
        if (getActivity() == null || cardNumEditText == null) {
            return;
        }
        CtripInputMethodManager.showSoftInput(cardNumEditText.getmEditText());
    }

    private void hideKeyboard() {
        if (getActivity() == null || cardNumEditText == null) {
            return;
        }
        CtripInputMethodManager.hideSoftInput(cardNumEditText.getmEditText());
    }

    private void sendCardBinRequest() {
        // The third argument is always an empty string; the new token is passed to
        // cancelOtherSession under the session name SESSION_CARD_BIN.
        SenderResultModel resultModel = ctrip.android.pay.sender.service.PaymentSender.getInstance()
                .sendCardBinCheck(cacheBean, cardNumber, "");
        cancelOtherSession("SESSION_CARD_BIN",
                resultModel.getToken());
        CtripBussinessExchangeModel.BussinessSendModelBuilder builder = new CtripBussinessExchangeModel.BussinessSendModelBuilder(
                resultModel);
        // The request cannot be cancelled by the user, shows error info and covers the screen with
        // the progress text while it runs.
        builder.setbIsCancleable(false).setbIsShowErrorInfo(true)
                .setJumpFirst(false).setbShowCover(true)
                .setProcessText(CtripBaseApplication.getInstance().getResources()
                        .getString(R.string.commintting_room));
        CtripBussinessExchangeModel bussiness = builder.create();
        // The listener must be added before getTargetNow sends the request, or its result
        // callbacks would not reach this fragment.
        bussiness.addServerInterface(serverInterface);
        CtripServerManager.getTargetNow(bussiness, this,
                (CtripBaseActivity) getActivity());
    }

    @Override
    public boolean consumeKeyBackEvent() {
        // Returns false for every back press and does nothing else.
        return false;
    }

    public void refreshCardBinFragment(boolean fromDebit) {
        // The view must already be built, since cardNumEditText is used without a null check. The
        // field is always cleared, but the mode settings are rebuilt only when fromDebit actually
        // changes.
        cardNumEditText.setEditorText(null);
        if (fromDebit != this.fromDebit) {
            this.fromDebit = fromDebit;
            updateSupportOverSea(this.fromDebit);
            cardNumEditText.setIsFromDebit(this.fromDebit);
            if (this.fromDebit) {
                cardNumEditText.showClearButton(false);
                cardNumEditText.setClearImgPressColorSelector();
            } else {
                cardNumEditText.showClearButton(false);
                cardNumEditText.setIsSupportCardIO(false);
                cardNumEditText.setClearImgPressColorSelector();
            }
        }
        // Drops the last matched card so that a stale table is not kept across modes.
        cardTable = null;
        showKeyboard();
    }

    /**
     * 发现合适的银行卡 回调
     */
    public interface CardBinCallback {
        /**
         * Called only from checkPayLimit, with the matched table and whether its category is NULL.
         */
        public void onCardBinChanged(CreditCardViewItemModel model,
                                     boolean isCardBelongToNull);
    }

    public interface CardBinFinishListener {
        /**
         * Receives true when the user leaves the card limit dialog to change the payment type.
         */
        public void onCardbinFinishClick(boolean isFromLimited);
    }
}
