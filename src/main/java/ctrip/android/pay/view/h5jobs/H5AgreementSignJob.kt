/*
 * Handles the H5 agreement-signing request. The page's JSON is mapped onto the signing model and
 * sent over the bus, and the outcome returns to the page through AgreementSignCallback.
 */
package ctrip.android.pay.view.h5jobs

import android.app.Activity
import com.alibaba.fastjson.JSON
import ctrip.android.bus.Bus
import ctrip.android.pay.business.common.model.PayAgreementSignedModel
import ctrip.android.view.h5.plugin.H5BusinessJob
import ctrip.android.view.h5.view.H5Fragment
import org.json.JSONObject

/**
 * @Description: 协议签约 h5 Job
 */
class H5AgreementSignJob : BaseH5Job {
    constructor(h5Fragment: H5Fragment?) : super(h5Fragment)

    constructor(activity: Activity?) : super(activity)

    override fun execute(jsonObject: JSONObject?, listener: H5BusinessJob.BusinessResultListener?) {
        // Calling toString on a null jsonObject yields the text "null" rather than throwing.
        val model = JSON.parseObject(jsonObject.toString(), PayAgreementSignedModel::class.java)
        Bus.callData(activity, "payLight/agreementSign", model, AgreementSignCallback(listener))
    }
}
