/*
 * Carries basic order facts: order and request IDs, e-ticket type, main amount and currency,
 * latest guarantee day (null by default), pay token and business type.
 */
package ctrip.android.pay.business.viewmodel;

import ctrip.business.ViewModel;
import ctrip.business.handle.PriceType;

import java.util.Calendar;

public class PayOrderModel extends ViewModel{

    /**
     *  orderId
     */
    public long orderID = 0;
    /**
     *  requestID
     */
    public String requestID = "";

    /**
     *  订单的电子票类型
     */
    public int useEType = 0;
    /**
     *  amount
     */
    public PriceType mainOrderAmount = new PriceType();
    /**
     *  currency
     */
    public String mainCurrency = "";
    /**
     *  最晚担保日
     */
    public Calendar lastGuranteeDay = null;
    /**
     *  payToken
     */
    public String payToken = "";
    /**
     *  业务类型
     */
    public int busType;
}
