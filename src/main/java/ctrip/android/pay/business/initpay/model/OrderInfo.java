package ctrip.android.pay.business.initpay.model;

import ctrip.business.ViewModel;

import java.math.BigDecimal;

/**
 * 订单信息
 */
public class OrderInfo extends ViewModel {
    /**订单编号*/
    public String orderId = "";
    /**船讯支持的外部单号*/
    public String externalNo = "";
    /**订单金额*/
    public BigDecimal orderAmount;
    /**汇率*/
    public String exchangeRate = "";
    /**订单币种*/
    public String orderCurrency = "CNY";
    /**订单标题*/
    public String orderTitle = "";
    /**是否自动申请报销单*/
    public String autoApplyBill = "";
    /**支付截止时间*/
    public String payDeadLine = "";
    /**发车时间*/
    public String orderAvailableTime = "";
    /**弹窗标题*/
    public String displayTitle = "";
    /**弹窗金额币种*/
    public String displayCurrency = "";
    /**弹窗金额*/
    public String displayAmount = "";
    /**pay界面显示title*/
    public String payTitle = "";
    /**pay界面显示sub title*/
    public String paySubTitle = "";
    /**是否显示金额信息*/
    public boolean showOrderAmount = false;
    /**付款子业务类型*/
    public String subOrderType = "";
}
