/*
 * Lets the user obtain one image from the camera or the album and reports the outcome as a JSON
 * object through ResultCallback2. launchCameraOrPicker posts the work through
 * ThreadUtils.runOnUiThread, and openCameraOrPicker then chooses a path. If both sources are
 * enabled it shows a menu, if only one is enabled it opens that source directly, and if neither is
 * enabled it reports missingParamCode. The camera path stores an adapter in the shared
 * ConfigAccessor.instance before requesting permissions. Success results carry resultCode,
 * resultMessage and a resultData object with sourceType, sourcePath and the file's Base64 content;
 * cancel and failure results carry only resultCode.
 */
package ctrip.android.finance.photo

import android.app.Activity
import android.util.Base64
import android.view.View
import ctrip.android.finance.camera.CameraConfig
import ctrip.android.finance.camera.CustomCameraManager.ConfigAccessor
import ctrip.android.finance.camera.CustomCameraManager
import ctrip.android.finance.camera.FinanceCustomCameraView
import ctrip.business.pic.picupload.ImagePicker
import ctrip.business.pic.picupload.ImagePickerCallback
import ctrip.business.pic.picupload.ImagePickerMenuWindow
import ctrip.foundation.util.FileUtil
import ctrip.foundation.util.threadUtils.ThreadUtils
import org.json.JSONException
import org.json.JSONObject

class PhotoPicker {

    /**
     * Receives every outcome: success, cancel, failure or missing parameters.
     */
    interface ResultCallback2 {
        fun onResult(result: JSONObject)
    }

    /**
     * @param cameraModel 相机配置
     * @param pickerModel 相册选择配置
     * @param resultCallBack 结果回调
     */
    fun launchCameraOrPicker(
        context: Activity,
        cameraModel: CameraConfig,
        pickerModel: PickerOptions,
        resultCallBack: ResultCallback2
    ) {
        // Wrapping the work in a Runnable lets callers launch from any thread before the popup or
        // picker is built.
        ThreadUtils.runOnUiThread(Runnable {
            openCameraOrPicker(
                context,
                cameraModel,
                pickerModel,
                resultCallBack
            )
        })
    }

    private fun openCameraOrPicker(
        activity: Activity,
        cameraModel: CameraConfig,
        pickerModel: PickerOptions,
        callback: ResultCallback2
    ) {
        // Menu index 0 opens the camera, 1 opens the album and 2 reports cancel. Any other index
        // only dismisses the menu and delivers nothing.
        if(cameraModel.isEnabled && pickerModel.isAlbumEnabled) {
            val menuWindow = ImagePickerMenuWindow(activity)
            menuWindow.showPopupWindow()
            menuWindow.setOutsideTouchable(false)

            menuWindow.setOnMenuListener(object : ImagePickerMenuWindow.OnMenuListener {
                override fun selected(v: View?, menuIndex: Int) {
                    menuWindow.dismissPopupWindow()
                    if (menuIndex == 0) { // Open camera
                        openCamera(activity, cameraModel, callback)
                    } else if (menuIndex == 1) { // Open picker
                        openAlbumPicker(activity, pickerModel, callback)
                    } else if (menuIndex == 2) { // Cancel
                        deliverResultCode(callback, ConfigAccessor.cancelCode)
                    }
                }
            })
        }else if(cameraModel.isEnabled){
            openCamera(activity, cameraModel, callback)
        } else if(pickerModel.isAlbumEnabled){
            openAlbumPicker(activity, pickerModel, callback)
        }else{
            deliverResultCode(callback, ConfigAccessor.missingParamCode)
        }
    }

    /**
     * Builds an object holding only resultCode. The callback fires even if put throws, and in that
     * case it receives an empty object.
     */
    private fun deliverResultCode(callback: ResultCallback2, resultCode: String) {
        val jsonObject = JSONObject()
        try{
            jsonObject.put("resultCode", resultCode)
        }catch ( e: JSONException){
            e.printStackTrace()
        }
        callback.onResult(jsonObject)
    }

    private fun openCamera(activity: Activity, cameraModel: CameraConfig, callback: ResultCallback2) {
        // The adapter must be installed before requesting permissions. It replaces whatever config
        // the shared instance held, so each camera launch overwrites the previous one.
        ConfigAccessor.instance.config = CameraConfigAdapter(cameraModel)
        ConfigAccessor.instance.requestCameraPermissions(activity, object : CustomCameraManager.ResultListener {
            override fun onCameraResult(resultCode: String, resultMessage: String, imagePath: String, from: String) {
                val jsonObject = JSONObject()
                try{
                    jsonObject.put("resultCode", resultCode)
                    jsonObject.put("resultMessage", resultMessage)
                    val jsonResultData = JSONObject()
                    jsonObject.put("resultData", jsonResultData)
                    jsonResultData.put("sourceType", from)
                    jsonResultData.put("sourcePath", imagePath)
                    // If the file cannot be read, encodeFileBase64 returns null, and Android's
                    // JSONObject.put with null removes the key, so sourceBase64Data is then
                    // absent.
                    jsonResultData.put("sourceBase64Data", encodeFileBase64(imagePath))
                }catch ( e: JSONException){
                    e.printStackTrace()
                }
                callback.onResult(jsonObject)
            }
        })
    }

    /**
     * Reads the whole file into memory and encodes it with NO_WRAP, giving one line with no line
     * breaks. Returns null when the read yields null or encoding throws.
     */
    private fun encodeFileBase64(imagePath: String): String? {
        var imageBase64: String? = null
        val imageData: ByteArray? = FileUtil.readBinaryFromFile(imagePath)
        try {
            if (imageData != null) {
                imageBase64 = Base64.encodeToString(imageData, Base64.NO_WRAP)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return imageBase64
    }

    private fun openAlbumPicker(
        activity: Activity,
        pickerModel: PickerOptions,
        callback: ResultCallback2){
        // The crop flag comes from pickerModel.cropEnabled. All other arguments are fixed for
        // every call.
        ImagePicker(activity).openImagePicker(1, 200 * 1024, pickerModel.cropEnabled, false, true, false, "", "", object : ImagePickerCallback {
            override fun onPickCancel() {
                val jsonObject = JSONObject()
                jsonObject.put("resultCode",  ConfigAccessor.cancelCode)
                callback.onResult(jsonObject)
            }

            override fun onPickSuccess(imageInfos: ArrayList<ImagePicker.ImageInfo>?) {
                // Only exactly one image counts as success. A null list, an empty list or several
                // images report saveFailCode.
                if(imageInfos!= null && imageInfos.size == 1){
                    val jsonObject = JSONObject()
                    try{
                        jsonObject.put("resultCode", ConfigAccessor.successCode)
                        jsonObject.put("resultMessage", "SUCCESS")
                        val jsonResultData = JSONObject()
                        jsonObject.put("resultData", jsonResultData)
                        // Album results always use the fixed sourceType "env", while camera
                        // results pass through the listener's from value.
                        jsonResultData.put("sourceType", "env")
                        jsonResultData.put("sourcePath", imageInfos[0].imagePath)
                        jsonResultData.put("sourceBase64Data", encodeFileBase64(imageInfos[0].imagePath))
                    }catch ( e: JSONException){
                        e.printStackTrace()
                    }
                    callback.onResult(jsonObject)
                }else{
                    deliverResultCode(callback,  ConfigAccessor.saveFailCode)
                }
            }

        })
    }

    /**
     * Answers CustomCameraManager's config queries from the wrapped CameraConfig on each call, so
     * later changes to that object are seen. getHint returns the FinanceCustomCameraView class
     * name, and getExtras builds a new one-entry map on every call.
     */
    class CameraConfigAdapter(private val cameraConfig: CameraConfig): CustomCameraManager.CameraConfig {

        override fun getCameraFacing(): String {
            return cameraConfig.successMessage
        }

        override fun getHint(): String {
            return FinanceCustomCameraView::class.java.name
        }

        override fun getClipType():String{
            return cameraConfig.customType
        }

        override fun getRatio(): Double {
            return cameraConfig.zoomRatio
        }

        override fun getExtras(): HashMap<String, CharSequence> {
            return hashMapOf(Pair("finance_camera_tip_text", cameraConfig.cancelMessage))
        }

    }
}
