/*
 * Parses a JSON pay-order string with fastjson into PayOrderInfo, then copies its order, merchant,
 * payment-type and extension fields into the shared PayPageCache. Null or empty input, and a
 * parsed object without an order, are logged through PayDiagnostics and return null. A number that
 * fails to parse is logged and skipped, so the remaining fields still fill. Any other throwable is
 * logged, and the method still returns whatever had been parsed, possibly with the cache only
 * partly updated. checkMustParam is a separate helper that logs and shows a toast when a required
 * string is empty.
 */
package ctrip.android.pay.business.initpay;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

import ctrip.android.basebusiness.utils.CommonUtil;
import ctrip.android.pay.business.cache.PayPageCache;
import ctrip.android.pay.business.image.PayDiagnostics;
import ctrip.android.pay.business.initpay.model.PayOrderInfo;
import ctrip.android.pay.business.initpay.model.ProductInfo;
import ctrip.android.pay.business.viewmodel.PayOrderCommModel;
import ctrip.android.pay.foundation.ubt.LogTraceViewModel;
import ctrip.android.pay.foundation.util.PayAmountUtilsKt;
import ctrip.android.pay.foundation.util.PayLogUtil;
import ctrip.business.handle.PriceType;
import ctrip.business.pay.bus.model.InsuranceInfoModel;
import ctrip.foundation.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class PayOrderInfoParser {
    /**
     * 解析payOrderInfo 转化为通用内部model
     * @param payPageCache
     * @param payOrderInfoStr
     * @return
     */
    public static PayOrderInfo payOrderInfoParserToCommon(PayPageCache payPageCache, String payOrderInfoStr) {
        // On this path the cache is not touched at all.
        if (payPageCache == null || TextUtils.isEmpty(payOrderInfoStr)) {
            PayDiagnostics.logOrdinaryTrace("payInfoNull", "","","");
            return null;
        }
        // This read sits outside the try, so payPageCache.orderInfo must be non-null.
        PayOrderCommModel payOrderCommModel = payPageCache.orderInfo.payOrderCommModel;
        PayOrderInfo payOrderInfo = null;
        try {
            payOrderInfo = JSON.parseObject(payOrderInfoStr, PayOrderInfo.class);
            if (payOrderInfo != null && payOrderInfo.order != null) {
                try {
                    // A non-numeric or null orderId throws NumberFormatException. The previous
                    // orderID is then kept and the error is logged.
                    payPageCache.orderInfo.orderID = Long.parseLong(payOrderInfo.order.orderId);
                } catch (NumberFormatException e) {
                    PayDiagnostics.logOrdinaryTrace("orderIDParseError", payOrderCommModel == null ? "" : payOrderCommModel.getRequestId(),payOrderCommModel == null ? "" :  payOrderCommModel.getOrderId()+ "" ,payOrderCommModel == null ? "" :  payOrderCommModel.getMerchantId());
                    e.printStackTrace();
                }

                //order 部分
                payPageCache.orderInfo.orderDesc = payOrderInfo.order.orderTitle;
                payPageCache.orderInfo.mainOrderAmount = new PriceType(PayAmountUtilsKt.formatY2F(payOrderInfo.order.orderAmount));
                payPageCache.orderInfo.mainCurrency = payOrderInfo.order.orderCurrency;
                payPageCache.orderInfo.subOrderType = payOrderInfo.order.subOrderType;
                payPageCache.orderInfo.externalNOForGroup = payOrderInfo.order.externalNo;
                // Only the exact string "1" sets this flag. null or any other value clears it.
                payPageCache.orderInfo.isAutoApplyBill = "1".equals(payOrderInfo.order.autoApplyBill);
                //merchant 部分
                if (payOrderInfo.merchant != null) {
                    try {
                        // busType and recallUrl share one try, so a bad busType also skips setting
                        // recallTypeForPay.
                        payPageCache.businessType = Integer.parseInt(payOrderInfo.merchant.busType);
                        payPageCache.orderInfo.recallTypeForPay = payOrderInfo.merchant.recallUrl;
                    } catch (NumberFormatException e) {
                        PayDiagnostics.logOrdinaryTrace("BuzTypeParseError",payOrderCommModel == null ? "" : payOrderCommModel.getRequestId(),payOrderCommModel == null ? "" :  payOrderCommModel.getOrderId()+ "" ,payOrderCommModel == null ? "" :  payOrderCommModel.getMerchantId());
                        e.printStackTrace();
                    }
                }
                //payType 部分
                if (payOrderInfo.paymentType != null) {
                    // Without paymentType, pageState keeps its previous value.
                    payPageCache.pageState = payOrderInfo.paymentType.payType;
                }
                if (StringUtil.emptyOrNull(payOrderInfo.order.orderCurrency)) {
                    // A missing currency is only logged, and the log uses the orderID set above,
                    // or the previous value if that parse failed.
                    LogTraceViewModel logTraceViewModel = new LogTraceViewModel(payPageCache.orderInfo.orderID, payOrderCommModel == null ? "" : payOrderCommModel.getRequestId(), payPageCache.businessType);
                    PayLogUtil.logDevTrace("o_pay_ordinary_currencyNull", logTraceViewModel.getMOrderID(), logTraceViewModel.getMRequestID(), "");
                }
                //payExtend 部分
                if (payOrderInfo.payExtend != null) {
                    insuranceParser(payPageCache, payOrderInfo.payExtend.productList);
                }
                //merchant 部分
                if (payOrderInfo.merchant != null) {
                    // This dereferences orderInfo.payOrderCommModel without the null checks used
                    // elsewhere. A null model lands in the outer catch, which still returns
                    // payOrderInfo.
                    payPageCache.orderInfo.payOrderCommModel.setMerchantId(payOrderInfo.merchant.merchantId);
                    payPageCache.insuranceTips = payOrderInfo.merchant.notifyUrl;
                }
            }else{
                PayDiagnostics.logOrdinaryTrace("payOrderInfoNull", payOrderCommModel == null ? "" : payOrderCommModel.getRequestId(),payOrderCommModel == null ? "" :  payOrderCommModel.getOrderId()+ "" ,payOrderCommModel == null ? "" :  payOrderCommModel.getMerchantId());
                return null;
            }
        } catch (Throwable e) {
            // This also catches fastjson parse failures. In that case payOrderInfo is still null,
            // so null is returned.
            PayLogUtil.logExceptionWithDevTrace(e, "o_pay_ordinary_payOrderInfoParseError",payOrderCommModel == null ? 0L: payOrderCommModel.getOrderId(),payOrderCommModel == null ? "" : payOrderCommModel.getRequestId(),payOrderCommModel == null ? "" : payOrderCommModel.getMerchantId());
        }
        return payOrderInfo;
    }



    private static void insuranceParser(PayPageCache payCache, List<ProductInfo> productList) {
        // A null or empty product list leaves the earlier insuranceList in place.
        if (payCache == null || CommonUtil.isListEmpty(productList)){
            return;
        }
        // The whole list is replaced on each call, with one model per product in order. A null
        // product throws, and the exception reaches the caller's catch.
        ArrayList<InsuranceInfoModel> list = new ArrayList<>();
        for(ProductInfo product: productList){
            InsuranceInfoModel insuranceInfoModel = new InsuranceInfoModel();
            insuranceInfoModel.amount = PayAmountUtilsKt.formatY2F(product.amount);
            insuranceInfoModel.currency = product.currency;
            insuranceInfoModel.provider = product.provider;
            list.add(insuranceInfoModel);
        }
        payCache.insuranceList = list;
    }

    /**
     * 保证必须的字符串参数
     * @param s
     * @param payOrderCommModel
     * @param logTag
     * @param toastTag
     * @return
     */
    public static boolean checkMustParam(String s, PayOrderCommModel payOrderCommModel, String logTag, String toastTag) {
        // Returns true when s is missing. For example, "" logs logTag, shows toastTag and returns
        // true, while "x" returns false with no side effects.
        boolean isNull = false;
        if (TextUtils.isEmpty(s)) {
            PayDiagnostics.logOrdinaryTrace(logTag, payOrderCommModel == null ? "" : payOrderCommModel.getRequestId(),payOrderCommModel == null ? "" :  payOrderCommModel.getOrderId()+ "" ,payOrderCommModel == null ? "" :  payOrderCommModel.getMerchantId());
            PayDiagnostics.showBusyToast(toastTag);
            isNull = true;
        }
        return isNull;
    }
}
