/*
 * Callback that receives a biometric verification result as a JSON object.
 */
package ctrip.android.pay.business.verify;

import org.json.JSONObject;

/**
 * 生物校验返回结果
 */
public interface VerifyResultCallback {
    void onResult(JSONObject resultJson);
}
