/*
 * Stand-in for the QQ wallet SDK's answer listener (com.tencent.mobileqq.openpay.api.IOpenApiListener).
 */
package com.tencent.mobileqq.openpay.api;

import com.tencent.mobileqq.openpay.data.base.BaseResponse;

public interface IOpenApiListener {
    void onOpenResponse(BaseResponse response);
}
