/*
 * Copies device information, fetched asynchronously by the DeviceInfos singleton, into a
 * PayPageCache and then notifies an optional callback. Only the device information model and the
 * key GUID are written, and only when the result carries a non-null device information model. In
 * every other case the cache keeps its earlier deviceInfo.
 */
package ctrip.android.pay.business.image;

import ctrip.android.pay.business.cache.PayPageCache;
import ctrip.android.pay.business.common.model.CtripPaymentDeviceInfosModel;
import ctrip.android.pay.business.common.util.DeviceInfos;
import ctrip.base.component.dialog.CtripDialogHandleEvent;

public class DeviceInfoHelper {

    public static void collectDeviceInfos(PayPageCache pageCache) {
        collectDeviceInfos(pageCache, null);
    }

    /**
     * The same as collectDeviceInfos(pageCache), by the name FastPayActivity calls.
     */
    public static void fillDeviceInfo(PayPageCache pageCache) {
        collectDeviceInfos(pageCache);
    }

    /**
     * 只有返回了设备信息的情况下，才覆盖原deviceInfo。
     */
    public static void collectDeviceInfos(final PayPageCache pageCache, final CtripDialogHandleEvent callback) {
        // A null cache returns before any request, so the callback is never invoked.
        if (pageCache == null) {
            return;
        }

        DeviceInfos.Companion.getInstance().handlerGetDeviceInfos(new DeviceInfos.GetDeviceInfosListener() {
            @Override
            public void onGetDeviceInfos(CtripPaymentDeviceInfosModel deviceInfosModel,boolean isDeviceInfoChanged) {
                if(deviceInfosModel!=null&&deviceInfosModel.getMPayDeviceInformationModel()!=null){
                    // deviceInfo is created only when absent, and other fields of an existing one
                    // stay unchanged.
                    if (pageCache.deviceInfo ==null) {
                        pageCache.deviceInfo = new CtripPaymentDeviceInfosModel();
                    }
                    pageCache.deviceInfo.setMPayDeviceInformationModel(deviceInfosModel
                            .getMPayDeviceInformationModel());
                    pageCache.deviceInfo.setMKeyGUID(deviceInfosModel.getMKeyGUID());
                }
                // The callback runs after the write, whether or not the cache was updated.
                if(callback!=null){
                        callback.callBack();
                }
            }
        });
    }
}
