package ctrip.android.pay.view.viewmodel;

import ctrip.business.ViewModel;
import ctrip.business.handle.PriceType;

/**
 * 境外卡手续费文案
 */
public class ForeignChargeTipsModel extends ViewModel {
    /*境外卡名称原始值*/
    public String cardTypeNameOrgin = "";
    /*拼接后名称（境外信用卡(610)）*/
    public String cardTypeNameAndLast2CardNum = "";

    /*境外卡手续费rate*/
    public int foreignCardFeeRate;
    /*境外卡手续费*/
    public long fee;
    /*主订单金额*/
    public PriceType mainOrderAmount;
    /*展示文案*/
    public String tipContent = "";
}
