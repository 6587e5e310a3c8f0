/*
 * Stand-in for the QQ wallet SDK's pay answer (com.tencent.mobileqq.openpay.data.pay.PayResponse).
 */
package com.tencent.mobileqq.openpay.data.pay;

import com.tencent.mobileqq.openpay.data.base.BaseResponse;

public class PayResponse extends BaseResponse {
}
