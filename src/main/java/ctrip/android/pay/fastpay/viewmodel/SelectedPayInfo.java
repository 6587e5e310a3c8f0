/*
 * Holds the fast-pay choice: the selected bound card wrapped in a BindCardInfoModel, two PriceType
 * amounts and an int pay type, with setSelectedCard and getSelectedCard reading and writing the
 * card through that wrapper.
 */
package ctrip.android.pay.fastpay.viewmodel;

import ctrip.android.pay.fastpay.bankcard.viewmodel.BindCardInfoModel;
import ctrip.android.pay.foundation.server.model.BindCardInformationModel;
import ctrip.business.ViewModel;
import ctrip.business.handle.PriceType;

public class SelectedPayInfo extends ViewModel {
    public BindCardInfoModel wrapSelectedCardModel = new BindCardInfoModel();
    public PriceType cardAmount = new PriceType();
    public PriceType thirdPayAmount = new PriceType();
    public int selectPayType;

    public SelectedPayInfo() {
    }

    public void setSelectedCard(BindCardInformationModel cardModel) {
        // A new wrapper replaces the old one, so only the given card model is set on it and no
        // other state on the previous wrapper carries over.
        wrapSelectedCardModel = new BindCardInfoModel();
        wrapSelectedCardModel.setBindCardInformationModel(cardModel);
    }

    public BindCardInformationModel getSelectedCard() {
        return wrapSelectedCardModel.getBindCardInformationModel();
    }

}
