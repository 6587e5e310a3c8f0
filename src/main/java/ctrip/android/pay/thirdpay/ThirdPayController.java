package ctrip.android.pay.thirdpay;

import ctrip.android.pay.foundation.controller.IPayController;

/**
 * Marker type for controllers that drive a third-party payment; it adds nothing to IPayController.
 */
public interface ThirdPayController extends IPayController {
}
