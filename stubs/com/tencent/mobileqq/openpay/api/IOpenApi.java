/*
 * Stand-in for the QQ wallet SDK's API (com.tencent.mobileqq.openpay.api.IOpenApi).
 */
package com.tencent.mobileqq.openpay.api;

import android.content.Intent;

import com.tencent.mobileqq.openpay.data.base.BaseApi;

public interface IOpenApi {
    boolean isMobileQQSupportApi(String api);

    boolean execApi(BaseApi api);

    boolean handleIntent(Intent intent, IOpenApiListener listener);
}
