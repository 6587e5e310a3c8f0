/*
 * Registers a Flutter plugin named PayFlutter whose setStatusBarColor restyles the calling
 * activity's status bar: white with dark icons on Android M and later, the gray-title-bar style
 * from Lollipop up to M, and nothing below Lollipop or when the activity is finishing.
 */
package ctrip.android.pay.foundation.flutter

import android.app.Activity
import android.graphics.Color
import android.os.Build

import ctrip.android.basebusiness.utils.CtripStatusBarUtil
import ctrip.android.flutter.callnative.CTBaseFlutterPlugin
import ctrip.android.flutter.callnative.CTFlutterPluginMethod

import io.flutter.embedding.engine.FlutterEngine
import io.flutter.plugin.common.MethodChannel

import org.json.JSONObject

/**
 *  支付FlutterPlugin
 */
class PayFlutterPlugin : CTBaseFlutterPlugin() {
    override fun getPluginName() = "PayFlutter"

    @CTFlutterPluginMethod
    fun setStatusBarColor(
            activity: Activity,
            flutterEngineWrapper: FlutterEngine,
            requestData: JSONObject?,
            result: MethodChannel.Result) {
        // activity已结束时不处理
        if (activity.isFinishing) {
            return
        }
        // Exceptions from the status bar utilities are caught and ignored, so they do not
        // propagate back to the Flutter call.
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                CtripStatusBarUtil.setStatusBarColor(activity, Color.parseColor("#FFFFFF"))
                // Runs after the white color is set, switching the icons to dark so they stay
                // visible on the white bar.
                CtripStatusBarUtil.setStatusBarLightMode(activity, true)
            } else
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    CtripStatusBarUtil.setStatusBarForGrayTitleBar(activity)
                }
        } catch (e: Exception) {
        }

    }
}
