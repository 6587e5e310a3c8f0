/*
 * Exposes the same ID-card camera and album launch to web pages through a JavaScript interface on
 * an H5 fragment. startIDCardCamera parses the page's command string and reads its "camera" and
 * "album" objects with org.json into a CameraConfig and PickerOptions. It validates the camera
 * strings, then either returns a missing-parameter error or starts PhotoPicker with the fragment's
 * activity. Results and errors both go back to the page through callBackToH5 under the command's
 * callbackTagName.
 */
package ctrip.android.finance.plugin

import android.webkit.JavascriptInterface
import androidx.fragment.app.FragmentActivity
import ctrip.android.finance.camera.CameraConfig
import ctrip.android.finance.camera.CustomCameraManager.ConfigAccessor
import ctrip.android.finance.photo.PhotoPicker
import ctrip.android.finance.photo.PickerOptions
import ctrip.android.pay.foundation.util.PayLogUtil
import ctrip.android.view.h5.plugin.H5Plugin
import ctrip.android.view.h5.plugin.H5URLCommand
import ctrip.android.view.h5.view.H5Fragment
import ctrip.foundation.util.StringUtil
import org.json.JSONException
import org.json.JSONObject
import kotlin.math.max
import kotlin.math.min

/**
 * Custom Camera H5 Plugin
 *
 * @see CustomCameraCRNPlugin
 */
class IDCardCameraH5Plugin(h5Fragment: H5Fragment) : H5Plugin(h5Fragment) {
    val tagName: String = "IDCardCamera_a"

    /**
     * Called by page script; WebView runs JavascriptInterface methods on its own background thread
     * rather than on the main thread.
     */
    @JavascriptInterface
    fun startIDCardCamera(paramString: String) {
        // H5URLCommand supplies both the argument object read below and the callbackTagName that
        // routes the answer back to the page.
        val command = H5URLCommand(paramString)
        val cameraConfig = CameraConfig()

        try {
            // Camera 参数收集
            val cameraParams = command.argumentsDict.getJSONObject("camera")
            cameraConfig.customType = cameraParams.optString("imageType", "")
            cameraConfig.successMessage = cameraParams.optString("pageType", "")
            cameraConfig.cancelMessage = cameraParams.optString("tipMsg", "")
            val marginScale = cameraParams.optString("marginScale")
            // Value limited to [0, 1]
            cameraConfig.zoomRatio = min(1.00, max(0.00,
                if (marginScale is String) marginScale.toDouble()
                else cameraParams?.getDouble("marginScale") ?: 0.0))
        } catch (e: Throwable) {
            cameraConfig.isEnabled = false
            PayLogUtil.logExceptionWithDevTrace(e, "c_pay_call_image_picker_camera_via_hybrid_failed")
        }
        // Verify params
        if (!verifyParams(cameraConfig.customType, cameraConfig.successMessage, cameraConfig.cancelMessage)) {
            PayLogUtil.payLogDevTrace("c_pay_call_image_picker_camera_via_hybrid_failed_verify_params", paramString)
            cameraConfig.isEnabled = false
        } else {
            cameraConfig.isEnabled = true
        }

        // Album 参数收集
        val pickerOptions = PickerOptions()
        try {
            // Unlike the CRN path, a missing "album" key makes getJSONObject throw, which disables
            // the album.
            val albumParams = command.argumentsDict.getJSONObject("album")
            pickerOptions.cropEnabled = albumParams.optBoolean("canEditAlbum", false)
            pickerOptions.cropEnabled = false
            pickerOptions.isAlbumEnabled = true
        } catch (e: Throwable) {
            pickerOptions.isAlbumEnabled = false
            PayLogUtil.logExceptionWithDevTrace(e, "c_pay_call_image_picker_album_via_hybrid_failed")
        }

        // Check params
        if (!cameraConfig.isEnabled && !pickerOptions.isAlbumEnabled) {
            // With neither source usable, the page receives ConfigAccessor.missingParamCode and no
            // picker is launched.
            val callbackTagName = command.callbackTagName
            callBackWithErrorParams(callbackTagName)
            return
        }
        val photoPicker = PhotoPicker()
        // Requires the fragment to be attached; the !! throws a NullPointerException when activity
        // is null.
        val activity: FragmentActivity = h5Fragment.activity!!
        photoPicker.launchCameraOrPicker(activity, cameraConfig, pickerOptions, object : PhotoPicker.ResultCallback2 {
            override fun onResult(result: JSONObject) {
                val resultCode = result.optString("resultCode")
                val callbackTagName = command.callbackTagName
                callBackWithResult(callbackTagName, result, resultCode)
            }
        })
    }

    /**
     * function holds the page's callback tag name, not a method name.
     */
    private fun callBackWithErrorParams(function: String) {
        val resultCode = ConfigAccessor.missingParamCode
        val result = JSONObject()
        try {
            result.put("resultCode", resultCode)
            result.put("resultMessage", ConfigAccessor.instance.getResultMessage(resultCode))
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        callBackWithResult(function, result, resultCode)
    }

    /**
     * Accepts imageType "env" or "clip" and pageType "front" or "back", ignoring case, plus a
     * non-empty tipMsg; "Clip", "BACK", "Hold card" passes, while an empty tipMsg fails.
     */
    private fun verifyParams(imageType: String?, pageType:String?, tipMsg:String?): Boolean {
        if ("env".equals(imageType, ignoreCase = true) || "clip".equals(imageType, ignoreCase = true)) {
            if ("front".equals(pageType, ignoreCase = true) || "back".equals(pageType, ignoreCase = true)) {
                return !StringUtil.emptyOrNull(tipMsg)
            }
        }
        return false
    }

    /**
     * Logs a trace for any code other than successCode, compared ignoring case, then passes the
     * JSON on to callBackToH5 in every case.
     */
    private fun callBackWithResult(function: String?, result: JSONObject?, resultCode: String?) {
        if (!ConfigAccessor.successCode.equals(resultCode, ignoreCase = true)) {
            PayLogUtil.payLogDevTrace("c_pay_hybird_camera_failed", resultCode)
        }
        callBackToH5(function, result)
    }
}
