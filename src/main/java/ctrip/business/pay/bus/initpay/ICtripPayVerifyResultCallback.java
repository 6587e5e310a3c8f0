/*
 * Callback interface that receives a verification result as a JSON object.
 */
package ctrip.business.pay.bus.initpay;

import org.json.JSONObject;

public interface ICtripPayVerifyResultCallback {
	public void onVerifyResult(JSONObject objData);
}
