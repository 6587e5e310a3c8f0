/*
 * Plain ViewModel holding a request ID, a long order ID and a pay token, starting empty or zero.
 */
package ctrip.android.pay.foundation.server.service;

import ctrip.business.ViewModel;

/**
 * CommonGetAliInfoRequest
 *
 */
public class CommonGetAliInfoRequest extends ViewModel {

	public String requestID = "";
	
	public long orderID = 0;
	
	public String payToken = "";
}
