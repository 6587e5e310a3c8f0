/*
 * Plain ViewModel of user data to save: order and request IDs, category, card and account
 * identifiers, auth code, name, ID document, pay token and last four digits, defaulting to empty
 * or zero.
 */
package ctrip.android.pay.foundation.server.service;

import ctrip.business.ViewModel;

/**
 *
 * CommonSaveUserInfoRequest
 *
 */
public class CommonSaveUserInfoRequest extends ViewModel {
	
	public String requestID = "";
	
	public long orderID = 0;

	public int category = 0;

	public String cardInfoID = "";
	
	public String aliPayUID = "";

	public String authCode = "";
    public String userName = "";
	public String idType = "";
	public String idNumber = "";
	public String payToken = "";

	public String last4Num = "";
}
