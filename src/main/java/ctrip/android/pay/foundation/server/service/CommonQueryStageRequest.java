/*
 * Plain ViewModel gathering inputs for a stage query: business type, order and request
 * identifiers, amount, currency, pay type, coupons, calculation type and pay token.
 */
package ctrip.android.pay.foundation.server.service;

import ctrip.android.pay.foundation.server.model.FncCouponInfoModel;
import ctrip.business.ViewModel;
import ctrip.business.handle.PriceType;

import java.util.ArrayList;

/**
 * CommonQueryStageRequest
 *
 */
public class CommonQueryStageRequest extends ViewModel {

	public int businessEType = 0;
	
	public String requestID = "";
	
	public long orderID = 0;
	
	public String orderDesc = "";
	
	public String payCurrency = "";
	
	public PriceType payBalance = new PriceType();
	
	public int payType = 0;
	
	public String qunarExtendInfo = "";
	
	/**
	 * The default of -1 keeps an unchosen stage count distinct from 0.
	 */
	public int stageCount = -1;
	
	/**
	 * Starts null rather than empty, so check it before iterating.
	 */
	public ArrayList<FncCouponInfoModel> couponInfoList;
	
	public String calType = "";
	
	public String payToken = "";

	public String changeTerm = "COUPON";

}
