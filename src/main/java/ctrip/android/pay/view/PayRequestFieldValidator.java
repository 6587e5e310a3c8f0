/*
 * Checks a payment request JSON for keys that are present but have an empty string value. It
 * returns the error code of the first such key, or null when none is found. Keys are tested in a
 * fixed order, so only the earliest match is reported. A key that is absent or set to JSON null
 * passes.
 */
package ctrip.android.pay.view;

import android.text.TextUtils;

import org.json.JSONObject;

public class PayRequestFieldValidator {

    public static String getMissingFieldCode(JSONObject payInfo) {
        String errorCode = null;
        // For example, {"requestid":"","payee":""} yields "2001", while {"paytype":null} yields
        // null.
        if (!payInfo.isNull("requestid") && TextUtils.isEmpty(payInfo.optString("requestid"))) {
            errorCode = String.valueOf(2001);
        } else if (!payInfo.isNull("paytype") && TextUtils.isEmpty(payInfo.optString("paytype"))) {
            errorCode = String.valueOf(2002);
        } else if (!payInfo.isNull("payee") && TextUtils.isEmpty(payInfo.optString("payee"))) {
            errorCode = String.valueOf(2003);
        } else if (!payInfo.isNull("bustype") && TextUtils.isEmpty(payInfo.optString("bustype"))) {
            errorCode = String.valueOf(2004);
        } else if (!payInfo.isNull("oamount") && TextUtils.isEmpty(payInfo.optString("oamount"))) {
            errorCode = String.valueOf(2012);
        } else if (!payInfo.isNull("recall") && TextUtils.isEmpty(payInfo.optString("recall"))) {
            errorCode = String.valueOf(2006);
        }
        return errorCode;
    }
}
