/*
 * Holds the core fields of one order. Text fields start as empty strings, except orderCurrency,
 * which starts as CNY. The exchange rate is kept as text, and orderAmount stays null until
 * assigned.
 */
package ctrip.android.pay.view.sdk.ordinarypay.model;

import ctrip.business.ViewModel;

import java.math.BigDecimal;

/**
 * the order info
 */
public class OrderInfo extends ViewModel {

    public String orderId = "";

    public String externalNo = ""; //合作方订单号

    /**
     * 訂單貨幣ISO標準
     */
    public String orderCurrency = "CNY"; //訂單貨幣

    public String exchangeRate = ""; //貨幣對人民幣匯率

    /**
     * 訂單標題
     */
    public String orderTitle = ""; //訂單標題

    public String autoApplyBill = "";

    /**
     * 支付截止時間
     */
    public String payDeadLine = "";

    /**
     * 訂單可支付的截止時間
     */
    public String orderAvailableTime = "";

    /**
     * 订单金额
     */
    public BigDecimal orderAmount;

    public String displayTitle = "";

    public String displayCurrency ="";

    public String displayAmount ="";

}
