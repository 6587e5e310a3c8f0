/*
 * Stores order info for prepayment: main and secondary currencies and amounts, group order number,
 * auto-billing and callback settings, description, type and order ID. clone gives the copy new
 * PriceType objects built from each amount's priceValue, so changing a copied amount does not
 * alter the original's.
 */
package ctrip.android.pay.business.viewmodel;

import ctrip.business.ViewModel;
import ctrip.business.handle.PriceType;
import ctrip.foundation.util.LogUtil;

public class PayOrderInfoViewModel extends ViewModel implements Cloneable{
	private static final long serialVersionUID = 7418889404490813479L;

	@Override
	public PayOrderInfoViewModel clone() {
		PayOrderInfoViewModel clone = null;
		try{
			clone = (PayOrderInfoViewModel) super.clone();
			// A null amount stays null in the copy.
			if(this.mainOrderAmount != null){
				clone.mainOrderAmount = new PriceType(mainOrderAmount.priceValue);
			}
			if(this.slaveOrderAmount != null){
				clone.slaveOrderAmount = new PriceType(slaveOrderAmount.priceValue);
			}
		}catch(Exception e){
			LogUtil.d("Exception", e);
		}
		return clone;
	}
	
	/**
	 * payOrderCommModel is not re-created in clone, so unless super.clone copies it, the copy
	 * shares it.
	 */
	public PayOrderCommModel payOrderCommModel = new PayOrderCommModel();
	public String mainCurrency = "";
	public PriceType mainOrderAmount = new PriceType();
	public String slaveCurrency = "";
	public PriceType slaveOrderAmount = new PriceType();
	/**
	 * 团队订单编号（团队订单时使用）
	 */
	public String externalNOForGroup = "";
	/**
	 * 是否自动开票
	 */
	public boolean isAutoApplyBill = false;

	/*************回调接口**********/
	//支付成功回调接口
	public String recallTypeForPay = "";

	//订单描述
	public String orderDesc = "";
	//订单类型
	public String subOrderType = "";
	public long orderID ;
}
