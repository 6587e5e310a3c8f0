/*
 * Exposes a React Native bridge method that opens an ID-card camera or a photo album picker and
 * reports the outcome to the script's callback. startIDCardCamera reads the "camera" and "album"
 * maps into a CameraConfig and PickerOptions and checks the camera strings with verifyParams. It
 * then either reports a missing-parameter error or hands both configs to PhotoPicker. Every
 * outcome, errors included, reaches the script through callBackWithResult, which sends a success
 * map for the function name together with the result JSON, so the resultCode inside that JSON
 * carries whether the operation succeeded.
 */
package ctrip.android.finance.plugin

import android.app.Activity
import com.facebook.react.bridge.Callback
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.bridge.ReadableType
import ctrip.android.finance.camera.CameraConfig
import ctrip.android.finance.camera.CustomCameraManager.ConfigAccessor
import ctrip.android.finance.photo.PhotoPicker
import ctrip.android.finance.photo.PickerOptions
import ctrip.android.pay.foundation.util.PayLogUtil
import ctrip.android.reactnative.manager.CRNPluginManager
import ctrip.android.reactnative.plugins.CRNPlugin
import ctrip.android.reactnative.plugins.CRNPluginMethod
import ctrip.crn.utils.ReactNativeJson
import ctrip.foundation.util.StringUtil
import org.json.JSONException
import org.json.JSONObject
import kotlin.math.max
import kotlin.math.min

/**
 * Custom Camera CRN Plugin
 *
 * @see IDCardCameraH5Plugin 用Native提供的方式启动一个相机进行身份证拍照的逻辑
 */
class CustomCameraCRNPlugin : CRNPlugin {
    /**
     * Name under which the CRN bridge exposes this plugin; script calls pair it with the method
     * names given in CRNPluginMethod.
     */
    override fun getPluginName(): String {
        return "IDCardCamera"
    }

    @CRNPluginMethod("startIDCardCamera")
    fun startIDCardCamera(activity: Activity, function: String, param: ReadableMap, callback: Callback) {
        val cameraConfig = CameraConfig()
        // Camera 参数收集
        try {
            val cameraParams = param.getMap("camera")
            // Each camera string is concatenated with "" to turn the nullable read into a String;
            // its content is judged only later by verifyParams.
            cameraConfig.customType = cameraParams?.getString("imageType") + ""
            cameraConfig.successMessage = cameraParams?.getString("pageType") + ""
            cameraConfig.cancelMessage = cameraParams?.getString("tipMsg") + ""
            // marginScale may arrive as a string or as a number; only a string is read with getString,
            // and a number is read by the getDouble branch below.
            val marginScale = if (cameraParams?.getType("marginScale") == ReadableType.String)
                cameraParams?.getString("marginScale") else null
            // Value limited to [0, 1]
            cameraConfig.zoomRatio = min(1.00, max(0.00,
                if (marginScale is String) marginScale.toDouble()
                else cameraParams?.getDouble("marginScale") ?: 0.0))
        } catch (e: Throwable) {
            cameraConfig.isEnabled = false
            PayLogUtil.logExceptionWithDevTrace(e, "c_pay_call_image_picker_camera_via_crn_failed")
        }
        // Verify params
        if (!verifyParams(cameraConfig.customType, cameraConfig.successMessage, cameraConfig.cancelMessage)) {
            PayLogUtil.payLogDevTrace("c_pay_call_image_picker_camera_via_crn_failed_verify_params", param.toString())
            cameraConfig.isEnabled = false
        } else {
            cameraConfig.isEnabled = true
        }
        // Album 参数收集
        val pickerOptions = PickerOptions()
        try {
            // The album stays enabled whenever this block does not throw, even when albumParams is
            // null; only an exception turns it off.
            val albumParams = param.getMap("album")
            pickerOptions.cropEnabled = albumParams?.getBoolean("canEditAlbum") ?: false
            pickerOptions.cropEnabled = false
            pickerOptions.isAlbumEnabled = true
        } catch (e: Throwable) {
            pickerOptions.isAlbumEnabled = false
            PayLogUtil.logExceptionWithDevTrace(e, "c_pay_call_image_picker_album_via_crn_failed")
        }
        // Check params
        if (!cameraConfig.isEnabled && !pickerOptions.isAlbumEnabled) {
            callBackWithErrorParams(function, callback)
            return
        }
        // PhotoPicker reports back through onResult, and the resultCode it puts in the JSON
        // decides whether callBackWithResult logs a failure trace.
        PhotoPicker().launchCameraOrPicker(activity, cameraConfig, pickerOptions, object :
            PhotoPicker.ResultCallback2 {
            override fun onResult(result: JSONObject) {
                val resultCode = result.optString("resultCode")
                callBackWithResult(result, resultCode, function, callback)
            }
        })
    }

    /**
     * Builds the same result shape PhotoPicker returns, a resultCode plus its message from
     * ConfigAccessor, so the script handles parameter errors like any other result.
     */
    private fun callBackWithErrorParams(functionName: String, callback: Callback) {
        val resultCode = ConfigAccessor.missingParamCode
        val result = JSONObject()
        try {
            result.put("resultCode", resultCode)
            result.put("resultMessage", ConfigAccessor.instance.getResultMessage(resultCode))
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        callBackWithResult(result, resultCode, functionName, callback)
    }

    /**
     * Accepts imageType of "env" or "clip" and pageType of "front" or "back", case-insensitively,
     * with a non-empty tipMsg.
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
     * Logs a trace only for codes that differ from ConfigAccessor.successCode, compared ignoring
     * case, then always answers through the success map built for functionName.
     */
    private fun callBackWithResult(result: JSONObject, resultCode: String, functionName: String,
                                   callback: Callback) {
        if (!ConfigAccessor.successCode.equals(resultCode, true)) {
            PayLogUtil.payLogDevTrace("c_pay_crn_camera_failed", resultCode)
        }
        val writableNativeMap = CRNPluginManager.buildSuccessMap(functionName)
        try {
            // Exceptions from converting the JSON or invoking the callback are printed and
            // swallowed, so the script receives no answer in that case.
            callback.invoke(writableNativeMap, ReactNativeJson.convertJsonToMap(result))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
