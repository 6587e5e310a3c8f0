/*
 * Holds the fields of a QR pay result query reply; payStatus starts at -1, the strings start
 * empty, and resultInfoModel starts null.
 */
package ctrip.android.pay.sender.model;

import ctrip.android.pay.foundation.server.model.ResultInfoModel;
import ctrip.business.ViewModel;

/**
 * model for query pay result response.
 */
public class QueryQRPayResultResponseModel extends ViewModel {

	public int payStatus = -1;
	public String payRequestID = "";
	public String payToken = "";
	/**
	 * QRTradeDetailFragment reads a null value here as a failed trade.
	 */
	public ResultInfoModel resultInfoModel = null;
	public String resultMessage ="";
}
