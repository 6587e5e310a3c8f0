/*
 * Holds the result of a continue-to-pay query: order id, a currency that defaults to RMB, the
 * order, third-party and ticket amounts, and the external, bill and payment-way identifiers. clone
 * gives a copy whose amounts are separate objects.
 */
package ctrip.android.pay.sender.model;

import ctrip.business.ViewModel;
import ctrip.business.handle.PriceType;
import ctrip.foundation.util.LogUtil;

/**
 * 查询随申订结果
 */
public class ContinueToPayInfoViewModel  extends ViewModel implements Cloneable{
	private static final long serialVersionUID = 7418889404490813479L;
	/**
	 * 订单ID
	 */
	public long orderID = 0;
	
	/**
	 * 币种
	 */
	public String Currency = "RMB";
	
	
	/**
	 * 订单金额
	 */
	public PriceType orderAmount =new PriceType();

	/**
	 * 第三方支付金额
	 */
	public PriceType thirdAmount =new PriceType();

	/**
	 * 票面总价
	 */
	public PriceType ticketAmount =new PriceType();

	/**
	 * 外部订单号
	 */
	public String externalNO = "";

	/**
	 * 账单号
	 */
	public String billNO = "";
	
	public String thirdPayMentWayID = "";//PaymentID

    @Override
    public ContinueToPayInfoViewModel clone() {
        ContinueToPayInfoViewModel cloned = null;
        try {
            cloned = (ContinueToPayInfoViewModel) super.clone();
            // Each amount is rebuilt from its priceValue, so changing a price on the copy leaves
            // the original untouched. A null amount keeps whatever the superclass copy holds. An
            // exception is logged, and null is returned if the superclass copy itself failed.
            if (this.orderAmount!=null) {
                cloned.orderAmount = new PriceType(this.orderAmount.priceValue);
            }
            if (this.thirdAmount !=null) {
                cloned.thirdAmount = new PriceType(this.thirdAmount.priceValue);
            }
            if (this.ticketAmount !=null) {
                cloned.ticketAmount = new PriceType(this.ticketAmount.priceValue);
            }

        } catch (Exception e) {
        	LogUtil.d("Exception", e);
        }
        return cloned;
    }
	
	
	
	
	
}
