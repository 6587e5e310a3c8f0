/*
 * Bundles device information, a request type and a payment password. The device model is created
 * eagerly, so it is non-null on a new instance.
 */
package ctrip.android.pay.business.viewmodel;

import ctrip.android.pay.foundation.server.model.PayDeviceInformationModel;
import ctrip.business.ViewModel;

public class PayFingerGuideOpenModel extends ViewModel {

    public PayDeviceInformationModel payDeviceInformationModel = new PayDeviceInformationModel();

    /**
     * 请求类型
     */
    public int requestType = 0;

    public String paymentPassword = "";
}
