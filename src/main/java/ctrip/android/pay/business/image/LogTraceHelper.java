/*
 * Builds a LogTraceViewModel from the page cache's order id, request id and business type,
 * returning null when the cache or its order info is missing.
 */
package ctrip.android.pay.business.image;

import ctrip.android.pay.business.cache.PayPageCache;
import ctrip.android.pay.foundation.ubt.LogTraceViewModel;

public class LogTraceHelper {
    /**
     * 创建日志对象
     */
    public static LogTraceViewModel createLogTrace(PayPageCache pageModel) {
        LogTraceViewModel traceModel = null;
        if (pageModel!= null && pageModel.orderInfo!= null){
            traceModel = new LogTraceViewModel(pageModel.orderInfo.orderID,
                    pageModel.orderInfo.payOrderCommModel.getRequestId(),
                    pageModel.businessType);
        }
        return traceModel;
    }
}
