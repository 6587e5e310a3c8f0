/*
 * Starts a password verification from an H5 request and routes its result back to the page through
 * VerifyResultCallback; a null request does nothing.
 */
package ctrip.android.pay.view.h5jobs

import android.app.Activity
import ctrip.android.pay.business.verify.PayVerifyController
import ctrip.android.view.h5.plugin.H5BusinessJob
import ctrip.android.view.h5.view.H5Fragment
import org.json.JSONObject

/**
 * H5密码验证
 */
class H5VerifyJob : BaseH5Job {
    constructor(h5Fragment: H5Fragment?) : super(h5Fragment)

    constructor(activity: Activity?) : super(activity)

    override fun execute(jsonObject: JSONObject?, listener: H5BusinessJob.BusinessResultListener?) {
        if (null != jsonObject) {
            PayVerifyController.create(jsonObject, VerifyResultCallback(listener)).start()
        }
    }
}
