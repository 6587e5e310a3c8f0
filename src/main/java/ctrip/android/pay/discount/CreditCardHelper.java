/*
 * Checks an ID-card choice against a credit card's allowed ID types and, when the type is allowed,
 * re-queries the card server with that type, passing the outcome to a PayIdCardView. A card whose
 * status bit 0 is set gets a used-card second request; otherwise a card-info lookup is sent using
 * the view's text. Both answer through the shared sotpCallback, which reads the idCardModel stored
 * before the request, so that field must be set before startVerify runs. setFragmentManager should
 * be called first because both requests receive the stored manager.
 */
package ctrip.android.pay.discount;

import androidx.fragment.app.FragmentManager;

import ctrip.android.pay.business.personinfo.idcard.IDCardChildModel;
import ctrip.android.pay.foundation.server.model.CreditCardModel;
import ctrip.android.pay.foundation.server.service.QueryCardInfoByCardNoResponse;
import ctrip.android.pay.foundation.server.service.UsedCardSecondResponse;
import ctrip.android.pay.foundation.server.sotp.PaySOTPCallback;
import ctrip.android.pay.foundation.util.PayLogUtil;
import ctrip.android.pay.foundation.viewmodel.CreditCardViewItemModel;
import ctrip.android.pay.sender.cache.PaymentState;
import ctrip.android.pay.sender.callback.PaymentRequestSender;
import ctrip.android.pay.view.PayIdCardView;
import ctrip.android.pay.view.viewmodel.CardBinData;
import ctrip.business.CtripBusinessBean;
import ctrip.business.comm.SOTPClient;
import ctrip.business.util.BusinessListUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 证件校验工具类.
 */

public class CreditCardHelper {

    private IDCardChildModel idCardModel;
    private PayIdCardView viewCallback;
    private FragmentManager fragmentManager;
    private ArrayList<CreditCardModel> cardModels;
    public CreditCardHelper(PayIdCardView viewCallback){
        this.viewCallback = viewCallback;
    }
     public void setFragmentManager(FragmentManager fragmentManager){
        this.fragmentManager = fragmentManager;
     }
    public void verifyIdCard(PaymentState paymentState, IDCardChildModel idCardModel, CreditCardViewItemModel cardModel){
        // A type not in the card's list is handed back to the view as selected, without any
        // request.
        if(isIdCardTypeAvailable(paymentState,idCardModel.iDCardType,cardModel)){
            this.idCardModel = idCardModel;
            // Type 0 is logged as an action before verifying.
            if(idCardModel.iDCardType == 0){
                PayLogUtil.logAction("c_pay_no_id", paymentState.orderInfo.orderID, paymentState.getRequestID(), paymentState.businessType+"");
            }
            startVerify(paymentState,idCardModel.iDCardType,cardModel);
        }else{
            viewCallback.onIdCardSelected(idCardModel);
        }
    }
    /**
     * Both branches run the same check: split mAvailableIdCardTypeList on '|' and look for the
     * type as a decimal string, e.g. list "1|2|7" with type 2 gives true. A null card model gives
     * false.
     */
    private boolean isIdCardTypeAvailable(PaymentState paymentState, int cardType , CreditCardViewItemModel cardModel){
        List<String> cardTypes;
        if(isCardEnabled(cardModel)){
            //支持二次查询的模型
            if(cardModel != null){
                cardTypes = Arrays.asList(cardModel.mAvailableIdCardTypeList.split("\\|"));
                if(cardTypes.contains(cardType + "")){
                    return true;
                }
            }
        }else{
            //不支持二次查询的模型
            if(cardModel != null){
                cardTypes = Arrays.asList(cardModel.mAvailableIdCardTypeList.split("\\|"));
                if(cardTypes.contains(cardType + "")){
                    return true;
                }
            }
        }
        return false;
    }
    private void startVerify(PaymentState paymentState,int cardType, CreditCardViewItemModel cardModel){
        if(isCardEnabled(cardModel)){
            //支持二次查询
            PaymentRequestSender.sendUsedCardSecondRequest(UsedCardPresenter.toRouteModel(paymentState),cardModel,
                    cardType + "",false,false, sotpCallback,"",fragmentManager);
        }else{
            //不能二次查询，需要查一次新卡
            cardModels = BusinessListUtil.cloneList(paymentState.creditCardModels);
            // The card list is copied into cardModels before the lookup so getCardModels can
            // return it; the CardBinData carries the ID type as its bin text.
            CardBinData data = new CardBinData(viewCallback.getText());
            data.setCardBinText(String.valueOf(cardType));
            boolean hasCardInstallmentDetailModel = cardModel.cardInstallmentDetailModel != null;
            // The installment count is sent as text, or "-1" when the card has no installment
            // detail. A null card never reaches here because isIdCardTypeAvailable rejects it
            // first.
            String installmentNum = hasCardInstallmentDetailModel ? String.valueOf(cardModel.cardInstallmentDetailModel.insNum):"-1";
            PaymentRequestSender.sendGetCardInfo(paymentState,data,fragmentManager,"",
                    sotpCallback, false,true,
                    hasCardInstallmentDetailModel,installmentNum);
        }
    }

    public boolean isCardEnabled(CreditCardViewItemModel cardViewItemModel) {
        // Only bit 0 of cardStatusBitMap matters, e.g. 5 (binary 101) is enabled and 4 is not;
        // null is not enabled.
        return cardViewItemModel != null && (cardViewItemModel.cardStatusBitMap & 1) == 1;
    }

    PaySOTPCallback sotpCallback = new PaySOTPCallback() {
        @Override
        public void onSucceed(@NotNull CtripBusinessBean response) {
            // Second-query responses supply resultCode and message, card-info responses only their
            // result with an empty message, and anything else reports code 0.
            if(response != null && response instanceof UsedCardSecondResponse){
                viewCallback.setIdCardChild(idCardModel, ((UsedCardSecondResponse)response).resultCode,((UsedCardSecondResponse)response).resultMessage);
            }else if(response != null && response instanceof QueryCardInfoByCardNoResponse){
                viewCallback.setIdCardChild(idCardModel, ((QueryCardInfoByCardNoResponse)response).result, "");
            }else{
                viewCallback.setIdCardChild(idCardModel, 0, "");
            }
        }

        @Override
        public void onFailed(@Nullable SOTPClient.SOTPError error) {
            // Error code 2 shows the error text in the view; any other failure, including a null
            // error, clears it.
            if(error != null && error.errorCode == 2){
                viewCallback.setText(error.errorInfo);
            }else{
                viewCallback.clear();
            }
        }
    };

    /**
     * Null until the card-info lookup path has run.
     */
    public ArrayList<CreditCardModel> getCardModels() {
        return this.cardModels;
    }
}
