/*
 * Fills a payment cache bean with device information. The DeviceInfos singleton is asked for
 * device infos, and its listener copies the device-information model and key GUID into the bean,
 * creating the bean's holder model if it is missing. It then fires the optional dialog callback.
 */
package ctrip.android.pay.business.utils;

import ctrip.android.pay.business.cachebean.PayBaseCacheBean;
import ctrip.android.pay.business.common.model.CtripPaymentDeviceInfosModel;
import ctrip.android.pay.business.common.util.DeviceInfos;
import ctrip.base.component.dialog.CtripDialogHandleEvent;

public class BaseInfoInitUtil {
    public static void initDeviceInfo(PayBaseCacheBean payBaseCacheBean) {
        initDeviceInfo(payBaseCacheBean, null);
    }

    public static void initDeviceInfo(final PayBaseCacheBean payBaseCacheBean,
                                      final CtripDialogHandleEvent callBack) {
        // A null bean returns before the request is made, so in that case the callback is not
        // fired either.
        if (payBaseCacheBean == null) {
            return;
        }

        DeviceInfos.Companion.getInstance().handlerGetDeviceInfos(
                new DeviceInfos.GetDeviceInfosListener() {
                    @Override
                    public void onGetDeviceInfos(CtripPaymentDeviceInfosModel deviceInfosModel,
                                                 boolean isSuccess) {
                        // Only a result that carries a device-information model overwrites the
                        // bean; otherwise the bean keeps whatever it held before.
                        if (deviceInfosModel != null && deviceInfosModel.getMPayDeviceInformationModel() != null) {
                            if (payBaseCacheBean.ctripPaymentDeviceInfosModel == null) {
                                payBaseCacheBean.ctripPaymentDeviceInfosModel = new
                                        CtripPaymentDeviceInfosModel();
                            }
                            payBaseCacheBean.ctripPaymentDeviceInfosModel.setMPayDeviceInformationModel(deviceInfosModel
                                    .getMPayDeviceInformationModel());
                            payBaseCacheBean.ctripPaymentDeviceInfosModel.setMKeyGUID(deviceInfosModel.getMKeyGUID());
                        }

                        // The callback fires whether or not the bean was updated, and isSuccess is
                        // never consulted.
                        if (callBack != null)
                            callBack.callBack();
                    }
                });
    }
}
