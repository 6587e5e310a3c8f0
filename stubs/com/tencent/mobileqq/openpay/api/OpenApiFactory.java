/*
 * Stand-in for the QQ wallet SDK's factory (com.tencent.mobileqq.openpay.api.OpenApiFactory).
 * The QQ app is another program and is not on this device: no API is supported and no request
 * goes out. An answer comes back only in an intent that carries the extra "retCode" (as a test's
 * own intent may): handleIntent then gives a PayResponse with it and "retMsg".
 */
package com.tencent.mobileqq.openpay.api;

import android.content.Context;
import android.content.Intent;

import com.tencent.mobileqq.openpay.data.base.BaseApi;
import com.tencent.mobileqq.openpay.data.pay.PayResponse;

public class OpenApiFactory {

    public static IOpenApi getInstance(Context context, String appId) {
        return new IOpenApi() {
            @Override
            public boolean isMobileQQSupportApi(String api) {
                return false;
            }

            @Override
            public boolean execApi(BaseApi request) {
                return false;
            }

            @Override
            public boolean handleIntent(Intent intent, IOpenApiListener listener) {
                if (intent == null || listener == null || !intent.hasExtra("retCode")) {
                    return false;
                }
                PayResponse response = new PayResponse();
                response.retCode = intent.getIntExtra("retCode", -1);
                response.retMsg = intent.getStringExtra("retMsg");
                listener.onOpenResponse(response);
                return true;
            }
        };
    }
}
