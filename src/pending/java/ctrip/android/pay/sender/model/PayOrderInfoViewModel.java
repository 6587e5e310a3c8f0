/*
 * Holds one order's id, its amounts in the main currency and in RMB, and extra identifiers used
 * for group purchases, reloading results and package descriptions.
 */
package ctrip.android.pay.sender.model;

import ctrip.business.ViewModel;
import ctrip.business.handle.PriceType;
import ctrip.foundation.util.LogUtil;

/**
 * @ClassName:PayOrderInfoViewModel
 */

public class PayOrderInfoViewModel extends ViewModel implements Cloneable{

	private static final long serialVersionUID = 7418889404490813479L;
	public long orderID = 0L;
	// 该订单的币种
	public String mainCurrency = "";
	// 该订单的币种的金额
	public PriceType mainOrderAmount = new PriceType();
	// 该订单的 RMB 币种的金额
	public String slaveCurrency = "";
	public PriceType slaveOrderAmount = new PriceType();
	public String externalNOForGroup = "";//支持团购传递流水号
	public String recallTypeForPay = "";//当前订单的类型用于支付结果重拉
	public String orderDesc = "";//订单的描述（机酒套餐用）

	/**  【深复制】   */
	public PayOrderInfoViewModel clone() {
		PayOrderInfoViewModel o = null;
		try {
			// Both amounts are rebuilt from priceValue, so the copy has its own PriceType objects;
			// a null amount is left as copied. On failure the exception is logged and null is
			// returned.
			o = (PayOrderInfoViewModel)super.clone();
			if(this.mainOrderAmount!=null){
				o.mainOrderAmount = new PriceType(this.mainOrderAmount.priceValue);
			}
			if(this.slaveOrderAmount!=null){
				o.slaveOrderAmount = new PriceType(this.slaveOrderAmount.priceValue);
			}

		} catch (Exception e) {
			LogUtil.d("Exception",e);
		}
		return o;
	}


}
