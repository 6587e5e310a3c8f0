/*
 * Collects every payment choice for one order submission. Each funding source (travel money,
 * wallet, integral, cash, credit installment, third party, credit card) has an isUse flag beside
 * its amount, password or id. The model also holds the order record, bill number and fees. clone
 * gives a copy whose order record and selected card model are cloned separately.
 */
package ctrip.android.pay.sender.model;

import ctrip.android.pay.foundation.server.enumModel.BasicBusinessTypeEnum;
import ctrip.android.pay.foundation.server.model.PDiscountInformationModel;
import ctrip.android.pay.foundation.server.model.ThirdPartyInformationModel;
import ctrip.android.pay.view.result.PayResult;
import ctrip.android.pay.view.viewmodel.CreditCardViewPageModel;
import ctrip.android.pay.view.viewmodel.TakeSpendStageViewPageModel;
import ctrip.business.ViewModel;
import ctrip.business.handle.PriceType;
import ctrip.foundation.util.LogUtil;

/**
 * 【本类主要用来记录选择支付/交易方式组合后，当前总的支付/交易数据】
 */
public class OrderSubmitPaymentModel extends ViewModel implements Cloneable{


    private static final long serialVersionUID = -5597748409059856769L;
    /**
     * Stored as the enum's int value and starts at BasicBusinessTypeEnum.NULL.
     */
    public int businessTypeEnum = BasicBusinessTypeEnum.NULL.getValue();
    
	/** 是否选择了使用旅游钱包 */
    public boolean isUseTravelMoney = false;
    /** 使用旅游钱包的具体金额 */
    public PriceType travelMoneyOfUsed = new PriceType();
    /** 使用旅游钱包支付需要的密码 */
    public String travelMoneyOfPassword = "";
    /** 使用信用支付需要的短信验证码 */
    public String takeSpendOfPassword = "";
    /** 使用旅游钱包支付,信用支付的id（like token） */
    public String travelMoneyOfPaymentWayID="";



    /** 使用旅游钱包的减免优惠金额 */
    public PDiscountInformationModel discount;
    /** 用户总账号钱包中可用金额 */
    public boolean isUseWallet = false;
    /**
     * Amount taken from the account wallet when isUseWallet is set.
     */
    public PriceType walletMoneyOfUsed = new PriceType();

    /** 使用红包返现金额 */
    public boolean isUseIntegral = false;
    /**
     * Cash-back amount applied when isUseIntegral is set.
     */
    public PriceType integralMoneyOfUsed = new PriceType();

    /** 使用现金的信息 */
    public boolean isUseCash = false;

    /** 使用信用的信息 */
    public boolean isUseTakeSpend = false;
    /**
     * Installment selection, read when isUseTakeSpend is set; non-null from construction.
     */
    public TakeSpendStageViewPageModel takeSpendStageViewPageModel = new TakeSpendStageViewPageModel();

    /**
     * Unlike most object fields here, this has no default and stays null until it is assigned.
     */
    public PayResult payResult ;
    
    /** 本地的订单记录 */
    
    public PayOrderInfoViewModel orderInfoModel = new PayOrderInfoViewModel();


    /** 使用第三方支付信息 */
    public boolean isUseThirdPay = false;//是否使用第三方支付
	public int selectThirdPayType = 0;//选定的第三方支付方式
    public ThirdPartyInformationModel thirdPayInfo = new ThirdPartyInformationModel();



    /** 使用信用卡 */
    public boolean isUseCreditCard = false;

    /**选中的信用卡model*/
    public CreditCardViewPageModel cardViewPageModel = new CreditCardViewPageModel();

    public PriceType foreignCardFee=new PriceType();


    /**订单真实支付的使用的账单号，后续传server handlePay使用*/
    public String billNO = "";

    /**记录该笔订单bitMap*/
    public int opAdapterBitMap = 0 ;

    /**服务费*/
    public PriceType serviceFree = new PriceType();

    /**是否使用积分保单*/
    public boolean isUseIntegralGuarantee = false;
    public boolean isNotNeedDelivery;

    /**  【深复制】   */
    public OrderSubmitPaymentModel clone() {
        OrderSubmitPaymentModel o = null;
        try {
            // Beyond super.clone, only orderInfoModel and cardViewPageModel are replaced with
            // their own clones, so edits to the copy's order record or card do not reach the
            // original; the PriceType amounts and takeSpendStageViewPageModel are not re-cloned
            // here.
            o = (OrderSubmitPaymentModel)super.clone();
            if(this.orderInfoModel!=null){
            	o.orderInfoModel = this.orderInfoModel.clone();
            }
            if(this.cardViewPageModel!=null){
                o.cardViewPageModel = this.cardViewPageModel.clone();
            }
        } catch (Exception e) {
            // Any failure is only logged and null is returned, so callers must check the result.
            LogUtil.d("Exception",e);
        }
        return o;
    }
}
