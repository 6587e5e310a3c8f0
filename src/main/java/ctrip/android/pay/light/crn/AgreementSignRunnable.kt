/*
 * Starts an AgreementSignController for a model parsed from CRN, wrapping the CRN callback and
 * function name in CrnAgreementSignCallback so the controller's result goes to that wrapper.
 */
package ctrip.android.pay.light.crn

import com.facebook.react.bridge.Callback

import ctrip.android.basebusiness.activity.CtripBaseActivity
import ctrip.android.pay.business.common.model.PayAgreementSignedModel
import ctrip.android.pay.light.sign.AgreementSignController

class AgreementSignRunnable(
        private val mActivity: CtripBaseActivity,
        private val mFunction: String,
        private val mPayAgreementSignedModel: PayAgreementSignedModel,
        private val mCallback: Callback
) : Runnable {
    override fun run() {
        AgreementSignController(mActivity, mPayAgreementSignedModel, CrnAgreementSignCallback(mFunction, mCallback)).sign()
    }

}
