/*
 * Interface extending IPayController without adding any members of its own.
 */
package ctrip.android.pay.business.callback;

import ctrip.android.pay.foundation.controller.IPayController;

public interface PayFlowController extends IPayController {
}
