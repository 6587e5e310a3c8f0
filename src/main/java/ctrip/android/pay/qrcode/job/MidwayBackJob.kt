/*
 * Handles the H5 midway-back call. A null JSON does nothing. When csource is "CTRNONGH", the call
 * is delegated to PointBindH5Job. Otherwise the current activity is registered in QRCodeDataHolder
 * and three flags are read. When isMidwayBack and isOpeningProcess are both true, the registered
 * H5 activities are closed and the holder recycled. Every other combination relaunches
 * QRCodeActivity through the inherited sendToQRCodeActivity, with the three flags as extras. The
 * applyIntentFlags override relies on JOB_PARAMS_OPENING_PROCESS already being on that intent.
 */
package ctrip.android.pay.qrcode.job

import android.app.Activity
import android.content.Intent
import ctrip.android.pay.qrcode.model.viewmodel.QRCodeDataHolder
import ctrip.android.pay.view.h5jobs.PointBindH5Job
import ctrip.android.view.h5.plugin.H5BusinessJob
import ctrip.android.view.h5.view.H5Fragment
import org.json.JSONException
import org.json.JSONObject

class MidwayBackJob : BusinessCodeJob {
    constructor(activity: Activity, businessCode: String) : super(activity, businessCode)

    constructor(h5Fragment: H5Fragment, businessCode: String) : super(h5Fragment, businessCode)

    override fun execute(jsonObject: JSONObject?, listener: H5BusinessJob.BusinessResultListener) {
        if (jsonObject != null) {

            //csource为CTRNONGH时交给PointBindH5Job处理
            var sCSource = ""
            try {
                sCSource = jsonObject.optString("csource")
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            // The delegated path returns before the activity is registered with QRCodeDataHolder.
            if ("CTRNONGH" == sCSource) {
                PointBindH5Job(activity)
                        .execute(jsonObject, listener)
                return
            }

            var isMidwayBack = false
            var isOpeningProcess = false
            var isVerified = false
            try {
                isMidwayBack = jsonObject.optBoolean("isMidwayBack", false)
                isOpeningProcess = jsonObject.optBoolean("isOpeningProcess", false)
                isVerified = jsonObject.optBoolean("isVerified", false)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            // Registering before the branch means this activity is included when
            // removeAllH5Activity runs below.
            QRCodeDataHolder.addH5Activity(activity)
            if (isMidwayBack && isOpeningProcess) {
                QRCodeDataHolder.removeAllH5Activity()
                QRCodeDataHolder.recycle()
            } else {
                // For example, isMidwayBack=true with isOpeningProcess=false lands here with the
                // CLEAR_TOP and SINGLE_TOP flags. isMidwayBack=false with isOpeningProcess=true
                // lands here with the holder's REQUEST_ID, SOURCE and TYPE and no flags.
                val intent = Intent()
                intent.putExtra("IS_MIDWAY_BACK", isMidwayBack)
                intent.putExtra("JOB_PARAMS_OPENING_PROCESS", isOpeningProcess)
                intent.putExtra("JOB_PARAMS_PWD_OR_FINGER_VERIFIED", isVerified)
                sendToQRCodeActivity(jsonObject,intent)
            }
        }
    }

    override fun applyIntentFlags(intent: Intent?) {
        // This reads the extra put before sendToQRCodeActivity was called, which is why the extras
        // are added first.
        if (intent?.getBooleanExtra("JOB_PARAMS_OPENING_PROCESS", false) == true) {
            intent?.putExtra("REQUEST_ID", QRCodeDataHolder.sRequestId)
            intent?.putExtra("SOURCE", QRCodeDataHolder.sSource)
            intent?.putExtra("TYPE", QRCodeDataHolder.sType)
        } else {
            super.applyIntentFlags(intent)
        }
    }
}
