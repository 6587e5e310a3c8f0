/*
 * Launches CustomCameraActivity for a result once camera and storage permissions are in place,
 * then reports the outcome to a ResultListener as a string code, a message, an image path and the
 * config's clip type. requestCameraPermissions asks the permission helper; on success, startCamera
 * registers a result callback and then starts the activity with requestCode. That callback removes
 * itself when its request code comes back, maps the activity's extras to a code, and calls the
 * listener. Codes and the request code live in the companion as mutable shared values.
 */
package ctrip.android.finance.camera

import android.Manifest
import android.app.Activity
import android.content.Intent
import androidx.core.content.PermissionChecker
import ctrip.android.basebusiness.permission.CTPermissionHelper
import ctrip.android.basebusiness.utils.CommonUtil
import ctrip.base.component.CtripActivityResultManager
import ctrip.foundation.util.LogUtil
import ctrip.foundation.util.StringUtil
import java.util.HashMap

/**
 * @className:ctrip.android.finance.camera.CustomCameraManager
 */
class CustomCameraManager private constructor(){
    private val defaultConfig = DefaultCameraConfig()
    /**
     * Read each time an outcome is reported, so a config set before the result arrives decides the
     * clip type that is reported.
     */
    var config: CameraConfig = defaultConfig


    /**
     * The codes are var, so changing one changes both what getResultMessage matches and what the
     * result callback reports.
     */
    companion object ConfigAccessor {
        private val envKey = "env"

         /**
          * The same value launches the activity and is matched in onResult; results carrying any
          * other request code are ignored by this callback.
          */
         var requestCode = 0x8004
         var successCode = "0"
         var cancelCode = "1"
         var openFailCode = "2"
         var saveFailCode = "3"
         var noPermissionCode = "4"
         var missingParamCode = "5"
         var clipType = "clip"
        val instance: CustomCameraManager = CustomCameraManager()
    }

    /**
     * 开始相机
     */
    fun requestCameraPermissions(context: Activity, listener: ResultListener) {
        CTPermissionHelper.requestPermissions(
            context,
            arrayOf<String>(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE), true,
            object : CTPermissionHelper.CTPermissionCallback {
                override fun onPermissionCallback(
                    permissions: Array<String?>?,
                    grantResults: Array<CTPermissionHelper.PermissionResult?>?
                ) {
                    // Permission state is re-read through hasPermission instead of taken from
                    // grantResults. The denial path needs both arrays non-empty and either
                    // permission missing; every other case starts the camera.
                    if (permissions != null && permissions.isNotEmpty() && grantResults != null && grantResults.isNotEmpty() &&
                        (!hasPermission(
                            context,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                        ) || !hasPermission(context, Manifest.permission.CAMERA))
                    ) {
                        notifyNoPermission(listener)
                        CommonUtil.showToast("请打开权限")
                    } else {
                        startCamera(context, listener)
                    }
                }

                override fun onPermissionsError(
                    errMsg: String,
                    permissions: Array<String>,
                    grantResults: Array<CTPermissionHelper.PermissionResult>
                ) {
                    // The error path reports no-permission without showing the toast.
                    LogUtil.e("CustomCameraManager", "requestPermissionsByFragment error. $errMsg")
                    notifyNoPermission(listener)
                }
            })
    }

    private fun hasPermission(activity: Activity, permission: String): Boolean {
        // Only PERMISSION_GRANTED counts; a denial and an app-op denial both read as missing.
        val permissionCheck = PermissionChecker.checkSelfPermission(activity, permission)
        return permissionCheck == PermissionChecker.PERMISSION_GRANTED
    }

    private fun notifyNoPermission(listener: ResultListener) {
        // Permission failures carry an empty image path.
        listener.onCameraResult(noPermissionCode, getResultMessage(noPermissionCode), "", config.getClipType())
    }

    //开始相机
    private fun startCamera(activity: Activity, listener: ResultListener) {
        // The callback is registered before launching so the result always finds it; each launch
        // adds its own callback.
        registerResultCallback(listener)
        activity.startActivityForResult(Intent(activity, CustomCameraActivity::class.java), requestCode)
    }

    private fun registerResultCallback(listener: ResultListener) {
        CtripActivityResultManager.getInstance().addCtripOnActivityResultCallbacks(object : CtripActivityResultManager.CtripOnActivityResultCallback {
            // Returns true, marking the result as handled, only for this manager's request code.
            override fun onResult(activity: Activity?, requestCode: Int, resultCode: Int, data: Intent?): Boolean {
                var code: String
                val imagePath: String
                if (requestCode == ConfigAccessor.requestCode) {
                    // Removed before the listener runs, so each registration fires at most once.
                    CtripActivityResultManager.getInstance().removeCtripOnActivityResultCallbacks(this)
                    // Examples: RESULT_OK with code "0" and a path reports "0"; RESULT_OK with
                    // code "0" but no path reports "3"; RESULT_OK with no code but a path reports
                    // "1"; any other resultCode reports "1" with an empty path.
                    if (resultCode == Activity.RESULT_OK) {
                        // A missing extra becomes an empty string, so a result with no image path
                        // fails the save-fail check
                        // below.
                        imagePath = data?.getStringExtra(CustomCameraActivity.imagePathKey) ?: ""
                        code = data?.getStringExtra(CustomCameraActivity.resultCodeKey) ?: ""
                        // This fires for a code extra that is missing or present but empty; either
                        // way it is reported as a cancel.
                        if (StringUtil.emptyOrNull(code)) {
                            code = cancelCode
                        }
                        // Checked after the code fallback, so a missing path overrides both a
                        // cancel and a success.
                        if (StringUtil.emptyOrNull(imagePath)) {
                            code = saveFailCode
                        }
                    } else {
                        code = cancelCode
                        imagePath = ""
                    }
                    listener.onCameraResult(code, getResultMessage(code), imagePath, config.getClipType())
                    return true
                }
                return false
            }
        })
    }

    //转换结果为文案
    fun getResultMessage(resultCode: String) = when (resultCode) {
        successCode -> "成功"
        cancelCode -> "用户取消"
        openFailCode -> "唤起相机失败"
        saveFailCode -> "文件保存失败"
        noPermissionCode -> "未获取到相关权限"
        missingParamCode -> "缺少必要参数"
        else -> "系统异常"
    }

    /**
     * Receives every outcome, permission failures included.
     */
    interface ResultListener {
        fun onCameraResult(code: String, message: String, imagePath: String, clipType: String)
    }

    /**
     * Of these getters, only getClipType is read in this file.
     */
    interface CameraConfig {
        /**
         * 设置需要截取图片的类型，默认用"clip"
         */
        fun getClipType(): String
        /**
         * 设置截图页面的文案
         */
        fun getHint(): String
        /**
         * 设置截取的画布比例
         */
        fun getRatio(): Double
        /**
         * back、front
         */
        fun getCameraFacing(): String
        /**
         * 预留扩展
         */
        fun getExtras(): HashMap<String, CharSequence>
    }

    class DefaultCameraConfig : CameraConfig {
        /**
         * Reads the companion's clipType on each call, so changing that value changes the default.
         */
        override fun getClipType() = clipType
        override fun getHint() = ""
        override fun getRatio() = 0.0
        override fun getCameraFacing() = "back"
        /**
         * Returns a new empty map on every call.
         */
        override fun getExtras() = hashMapOf<String, CharSequence>()
    }
}
