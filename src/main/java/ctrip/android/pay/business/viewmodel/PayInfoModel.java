/*
 * Records the chosen payment type, the selected card and a brand ID. Its clone also replaces the
 * card with a cloned one.
 */
package ctrip.android.pay.business.viewmodel;

import ctrip.android.pay.foundation.viewmodel.CreditCardViewItemModel;
import ctrip.business.ViewModel;

/**
 * 记录支付选择信息
 */
public class PayInfoModel extends ViewModel implements Cloneable {
    /**
     * Defaults to PaymentType.NULL, which is 0, so no flag bit is set.
     */
    public int selectPayType = PaymentType.NULL; //选择的支付方式: 取自PaymentType
    public CreditCardViewItemModel selectCardModel = new CreditCardViewItemModel();
    public String brandId = "";

    public PayInfoModel() {

    }

    public PayInfoModel(int selectPayType,CreditCardViewItemModel selectCard,String brandId){
        this.selectPayType = selectPayType;
        this.selectCardModel = selectCard;
        this.brandId = brandId;
    }

    @Override
    public PayInfoModel clone() {
        PayInfoModel clone = null;
        try {
            // If super.clone fails, the trace is printed and null is returned. Otherwise the copy
            // gets the result of selectCardModel.clone instead of the shared reference.
            clone = (PayInfoModel) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }

        if (clone != null) {
            clone.selectCardModel = selectCardModel.clone();
        }
        return clone;

    }
}
