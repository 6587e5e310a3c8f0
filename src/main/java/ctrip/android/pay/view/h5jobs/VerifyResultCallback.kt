/*
 * Passes a verification result JSON unchanged to the H5 page through the stored business listener;
 * a null result or listener is handed on as it is.
 */
package ctrip.android.pay.view.h5jobs

import ctrip.android.pay.business.verify.VerifyResultCallback as VerifyResultCallBack
import ctrip.android.pay.foundation.util.H5Helper
import ctrip.android.view.h5.plugin.H5BusinessJob
import org.json.JSONObject

/**
 * H5中的密码验证返回
 */
class VerifyResultCallback(private val mListener: H5BusinessJob.BusinessResultListener?) : VerifyResultCallBack {
    override fun onResult(resultObj: JSONObject?) {
        H5Helper.callBackToH5(resultObj, mListener)
    }
}
