/*
 * ViewModel for payment trace logging that bundles an order id, a request id and a business type
 * enum value, all set by its only constructor.
 */
package ctrip.android.pay.view.viewmodel.thirdpay;

import ctrip.android.pay.foundation.server.enumModel.BasicBusinessTypeEnum;
import ctrip.business.ViewModel;

/**
 * 支付使用的trace链路追踪类视图模型
 *
 */
public class LogTraceViewModel extends ViewModel {
    //订单号
    public long mOrderID = 0;
    // requestID
    public String mRequestID = "";
    //业务枚举
    public int mBuzTypeEnum = BasicBusinessTypeEnum.NULL.getValue();

    /**
     * 构造方法
     */
    public LogTraceViewModel(long orderID, String requestID, int buzTypeEnum) {
        mOrderID = orderID;
        // The field defaults are overwritten here, so a null requestID is stored as null, not as
        // the empty string.
        mRequestID = requestID;
        mBuzTypeEnum = buzTypeEnum;
    }
}
