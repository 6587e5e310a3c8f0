/*
 * Sends a used-card second query for a selected card and reports the outcome to a
 * BillAddressCallback. queryCardSecond passes the route and card models to PaymentRequestSender
 * with empty strings and both flags false. The anonymous callback casts a success to
 * UsedCardSecondResponse and forwards its result code and message together with the route's
 * selected card. Any failure becomes onCancel.
 */
package ctrip.android.pay.discount;

import androidx.annotation.NonNull;

import ctrip.android.pay.bankcard.viewmodel.CardSecondRouteModel;
import ctrip.android.pay.business.bankcard.callback.BillAddressCallback;
import ctrip.android.pay.foundation.server.service.UsedCardSecondResponse;
import ctrip.android.pay.foundation.server.sotp.PaySOTPCallback;
import ctrip.android.pay.foundation.viewmodel.CreditCardViewItemModel;
import ctrip.android.pay.sender.callback.PaymentRequestSender;
import ctrip.business.CtripBusinessBean;
import ctrip.business.comm.SOTPClient;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 卡信息Presenter.
 */

public class CardDataPresenter {
    private BillAddressCallback cardView;
    public CardDataPresenter(@NonNull BillAddressCallback cardView){
        this.cardView = cardView;
    }
    public void queryCardSecond(CardSecondRouteModel routeModel, CreditCardViewItemModel model){
        PaymentRequestSender.sendUsedCardSecondRequest(routeModel, model, "", false, false,
                new PaySOTPCallback() {
                    @Override
                    public void onSucceed(@NotNull CtripBusinessBean response) {
                        handleResponse((UsedCardSecondResponse) response);
                    }

                    public void handleResponse(@NotNull UsedCardSecondResponse response){
                        // Without a route model or its page model there is no selected card, so
                        // the result is reported with a null card instead of dereferencing a
                        // missing page model.
                        if(routeModel == null || routeModel.getCardViewPageModel() == null){
                            cardView.onResult(null,response.resultCode,response.resultMessage);
                        }else{
                            cardView.onResult(routeModel.getCardViewPageModel().selectCreditCard,response.resultCode,response.resultMessage);
                        }
                    }

                    @Override
                    public void onFailed(@Nullable SOTPClient.SOTPError error) {
                        // The SOTP error itself is dropped; a failure only cancels.
                        cardView.onCancel();
                    }
                }, "");
    }
}
