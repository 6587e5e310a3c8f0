/*
 * Builds the logging trace model from a payment cache bean, copying its order ID, request ID and
 * business type.
 */
package ctrip.android.pay.business.utils;

import ctrip.android.pay.business.cachebean.PayBaseCacheBean;
import ctrip.android.pay.foundation.ubt.LogTraceViewModel;

public class LogTraceUtil {

    public static LogTraceViewModel getLogTraceViewModel(PayBaseCacheBean payBaseCacheBean) {
        // Returns null instead of a model when the bean or its order info is absent.
        if (payBaseCacheBean == null || payBaseCacheBean.orderInfoModel == null) return null;
        return new LogTraceViewModel(
                payBaseCacheBean.orderInfoModel.payOrderCommModel.getOrderId(),
                payBaseCacheBean.orderInfoModel.payOrderCommModel.getRequestId(),
                payBaseCacheBean.busType);
    }
}
