/*
 * Extends the server result with the transaction reference ID and the discount codes returned with
 * a phone verification code. The discount list starts empty.
 */
package ctrip.android.pay.view.viewmodel;

import ctrip.android.pay.foundation.server.model.PDiscountInformationModel;

import java.util.ArrayList;

public class PhoneVerifyCodeResultModel extends PayServerResult {
	public String referenceID = "";// 交易
	public ArrayList<PDiscountInformationModel> discounts = new ArrayList<PDiscountInformationModel>();// 优惠码类型和值
}
