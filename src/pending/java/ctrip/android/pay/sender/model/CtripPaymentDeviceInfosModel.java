/*
 * Pairs a PayDeviceInformationModel, created up front so it is never null, with a key GUID that
 * starts as an empty string.
 */
package ctrip.android.pay.sender.model;

import ctrip.android.pay.foundation.server.model.PayDeviceInformationModel;
import ctrip.business.ViewModel;

/**
 * Device information model for payment purpose.
 */
public class CtripPaymentDeviceInfosModel extends ViewModel {
	public PayDeviceInformationModel mPayDeviceInformationModel = new PayDeviceInformationModel();
	public String mKeyGUID = "";
}
