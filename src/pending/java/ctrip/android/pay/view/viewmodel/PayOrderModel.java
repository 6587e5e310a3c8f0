/*
 * Describes the order being paid: its ID, business type, request ID kept as text, useE type, main
 * amount and currency, and the latest guarantee time held for a countdown.
 */
package ctrip.android.pay.view.viewmodel;

import ctrip.business.ViewModel;
import ctrip.business.handle.PriceType;

import java.util.Calendar;

public class PayOrderModel extends ViewModel{
	/**
	 * 订单号
	 */
	public long orderID = 0;
	
	/**
	 * 业务类型
	 */
	public int busType;
	/**
	 * requestID可能是long也可能是string，用String来统一接收
	 */
	public String requestID = "";

	/**
	 * 订单支持useE的类型，如果是普通useE，用0表示
	 */
	public int useEType = 0;

	/**
	 * 主订单的金额
	 */
	public PriceType mainOrderAmount = new PriceType();
	
	/**
	 * 主订单的币种
	 */
	public String mainCurrency = "";

	/**
	 * 最晚担保时间，用来暂存倒计时。
	 */
	public Calendar lastGuranteeDay = null;
}
