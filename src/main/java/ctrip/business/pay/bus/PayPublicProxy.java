/*
 * Static entry points that forward refund and H5 SOTP requests to the pay module as bus routes.
 * Each call passes its arguments as one Object array in a fixed order and, unless a patch handler
 * takes over, returns only what the bus yields.
 */
package ctrip.business.pay.bus;

import android.content.Context;

import com.hotfix.patchdispatcher.ASMUtils;

import ctrip.android.basebusiness.sotp.models.SenderResultModel;
import ctrip.android.bus.Bus;
import ctrip.android.view.h5.plugin.H5PipeCachebean;
import ctrip.business.comm.SOTPClient;
import ctrip.business.pay.IOnReundCallback;

/**
 * @功能描述 对外提供的PublicProxy，使用Bus统一处理跨模块通信
 */
public class PayPublicProxy {
    public static void showRefundWidget(Context context , final String orderId, final IOnReundCallback listener) {
        if (ASMUtils.getInterface("45622cd48a6ab4ac17fe7f5e9104d5bb", 1) != null) {
            ASMUtils.getInterface("45622cd48a6ab4ac17fe7f5e9104d5bb", 1).accessFunc(1, new Object[]{context, orderId, listener}, null);
            return;
        }
        // The bus result is discarded here, so the caller hears back only through listener, if at
        // all.
        Bus.callData(context, "payment/showRefund", new Object[]{ orderId , listener });
    }

    public static SenderResultModel sendGetH5PayServiceMap(H5PipeCachebean cachebean, String requestCode, int requestType, String requestData, String extraData, SOTPClient.SOTPCallback callback) {
        if (ASMUtils.getInterface("45622cd48a6ab4ac17fe7f5e9104d5bb", 2) != null) {
            return (SenderResultModel) ASMUtils.getInterface("45622cd48a6ab4ac17fe7f5e9104d5bb", 2).accessFunc(2, new Object[]{cachebean, requestCode, new Integer(requestType), requestData, extraData, callback}, null);
        }
        // The int requestType is autoboxed into the array, which keeps the same argument order as
        // the method signature.
        Object obj = Bus.callData(null, "payment/sendSOTPPipeRequest", new Object[]{cachebean , requestCode , requestType , requestData , extraData , callback});
        // Returns null when the route yields nothing or yields something other than a
        // SenderResultModel.
        return BusDataConverter.convert(obj, SenderResultModel.class);
    }
}
