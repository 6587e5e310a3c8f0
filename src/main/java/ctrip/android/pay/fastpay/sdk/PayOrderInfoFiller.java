/*
 * Parses an order-info string with PayOrderInfoParser and copies the result into a
 * FastPayOrderModel. It copies the title, subtitle and display amount, builds a pay-way
 * restriction from two type values and, when an extension is present, copies the business
 * parameter and supported discount ids. A null parse result or a failed currency check aborts the
 * fill. An exception thrown during the copy is logged and still counts as success.
 */
package ctrip.android.pay.fastpay.sdk;

import ctrip.android.pay.business.initpay.PayOrderInfoParser;
import ctrip.android.pay.business.initpay.model.PayOrderInfo;
import ctrip.android.pay.business.viewmodel.PayOrderCommModel;
import ctrip.android.pay.fastpay.sdk.model.FastPayOrderModel;
import ctrip.android.pay.foundation.server.model.QuickPayRestrictEntityModel;
import ctrip.android.pay.foundation.util.PayLogUtil;

public class PayOrderInfoFiller {
    /**
     * Returns true when the order info could not be parsed or a required parameter is missing.
     */
    public static boolean fillOrderInfo(FastPayOrderModel fastPayOrderModel, String payOrderInfoStr) {
        boolean failed = true;
        PayOrderInfo payOrderInfo = PayOrderInfoParser.payOrderInfoParserToCommon(fastPayOrderModel, payOrderInfoStr);
        if (payOrderInfo != null) {
            PayOrderCommModel payOrderCommModel = fastPayOrderModel.orderInfo.payOrderCommModel;
            try {
                // When the currency check reports true, the fill ends as failed before any field
                // of the model is set.
                if (PayOrderInfoParser.checkMustParam(payOrderInfo.order.orderCurrency, fastPayOrderModel.orderInfo.payOrderCommModel, "orderCurrencyNull", "11")) {
                    return failed;
                }
                fastPayOrderModel.payTitle = payOrderInfo.order.payTitle;
                fastPayOrderModel.paySubTitle = payOrderInfo.order.paySubTitle;
                fastPayOrderModel.showOrderAmount = payOrderInfo.order.showOrderAmount;
                QuickPayRestrictEntityModel quickPayRestrictEntityModel = new QuickPayRestrictEntityModel();
                // The cast narrows the values to int. A null payRestrict throws here and is caught
                // below, so the title, subtitle and amount stay set but quickPayRestrict does not.
                quickPayRestrictEntityModel.payTypeBitMap = (int) payOrderInfo.payRestrict.payWayTypes;
                quickPayRestrictEntityModel.subTypeBitMap = (int) payOrderInfo.payRestrict.subPayWayTypes;
                fastPayOrderModel.quickPayRestrict = quickPayRestrictEntityModel;
                if (payOrderInfo.payExtend != null) {
                    fastPayOrderModel.bizParam = payOrderInfo.payExtend.bizParam;
                    fastPayOrderModel.discountIdList = payOrderInfo.payExtend.supportedDiscountIds;
                }
            } catch (Throwable th) {
                // With no common model, the logged ids fall back to 0 and empty strings. Execution
                // then continues to mark the fill as succeeded.
                PayLogUtil.logExceptionWithDevTrace(th, "o_pay_fast_payOrderInfoParseError", payOrderCommModel == null ? 0L : payOrderCommModel.getOrderId(), payOrderCommModel == null ? "" : payOrderCommModel.getRequestId(), payOrderCommModel == null ? "" : payOrderCommModel.getMerchantId());
            }
            failed = false;
        }
        return failed;
    }
}
