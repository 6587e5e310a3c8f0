package ctrip.android.pay.business.viewmodel;

import ctrip.android.pay.foundation.server.model.BindCardInformationModel;
import ctrip.android.pay.foundation.viewmodel.CreditCardViewItemModel;
import ctrip.business.ViewModel;

/**
 *  选卡类
 */
public class BankCardModel extends ViewModel {
    /**
     *  卡信息录入项
     */
    public BankCardInputItemModel bankCardInputItemModel = null;

    /**
     *  logo
     */
    public PayLogo logo = new PayLogo();

    /**
     *  银行名称
     */
    public String bankName;

    /**
     *  binding model
     */
    public BindCardInformationModel selectBindCardModel;

    /**
     *  credit model
     */
    public CreditCardViewItemModel selectCardModel;

    /**
     *  订单信息
     */
    public PayOrderModel payOrderModel = new PayOrderModel();

    /**
     *  服务协议
     */
    public String agreementTitle;

    /**
     *  协议是否勾选
     */
    public boolean agreementChecked;

    // 是否新卡
    public boolean isNewCard = false;

    /**
     *  是否即将过期
     */
    public boolean isGoingExpired = false;

    /**
     * 外卡手续费比例
     */
    public int foreignCardFeeRate;

    /**
     * 外卡手续费提示
     */
    public String foreignCardContent = "";
}
