/*
 * Pairs the selected payment type code with the selected credit card and lets callers copy the
 * pair.
 */
package ctrip.android.pay.sender.model;

import ctrip.android.pay.foundation.viewmodel.CreditCardViewItemModel;
import ctrip.business.ViewModel;

/**
 * 支付数据模型
 */

public class PayInfoModel extends ViewModel implements Cloneable{
    //支付方式(cc,deposit_card,upop_fastpay)
    public int  selectPayType=0;

    /**
     * 选中的信用卡
     */
    public CreditCardViewItemModel selectCardModel=null;

    public PayInfoModel(){

    }

    public PayInfoModel(int selectPayType, CreditCardViewItemModel selectCardModel){
        this.selectPayType=selectPayType;
        this.selectCardModel=selectCardModel;
    }

    /** 【深复制】 */
    public PayInfoModel clone() {
        // If super.clone fails, the error is printed and null is returned; otherwise the card
        // model is replaced with its own clone, so the copy's card can change independently of the
        // original.
        PayInfoModel o = null;
        try {
            o = (PayInfoModel) super.clone();
        }
        catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        if(o!=null && this.selectCardModel!=null){
            o.selectCardModel = this.selectCardModel.clone();
        }
        return o;
    }
}
