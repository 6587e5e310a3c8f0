/*
 * Builds FastPayParams from a FastPayEntryModel when the object is constructed. When started, it
 * stores them in PayDataStore under the fast-pay key and then launches FastPayActivity. The
 * constructor is declared to throw CtripPayException, so a failing build stops creation before any
 * launch. preCheck does nothing.
 */
package ctrip.android.pay.fastpay.sdk

import android.app.Activity
import android.content.Intent
import ctrip.android.pay.business.initpay.FastPayEntryModel
import ctrip.android.pay.business.initpay.ICtripPayTransaction
import ctrip.android.pay.fastpay.sdk.builder.FastPayBuilder
import ctrip.android.pay.foundation.data.PayDataStore
import ctrip.android.pay.foundation.exception.CtripPayException

class FastPayTransaction @Throws(CtripPayException::class) constructor(fastPayEntryModel: FastPayEntryModel): ICtripPayTransaction {

    companion object {
        const val INTENT_KEY_FAST_PAY = "FAST_PAY_MODEL_KEY"
    }

    private var fastPayParams: FastPayParams? = null

    init {
        fastPayParams = FastPayBuilder.buildFastPayResult(fastPayEntryModel)
    }

    override fun preCheck() {

    }

    override fun doOperate(activity: Activity) {
        val intent = Intent(activity, FastPayActivity::class.java)
        // The params are stored before startActivity, so they are already in place when the launch
        // is requested.
        PayDataStore.putValue(INTENT_KEY_FAST_PAY, fastPayParams)
        activity.startActivity(intent)
    }

}
