/*
 * Writes a GUID status, the key GUID and the device GUID into the caller's JSONObject. The values
 * are read from CtripPaymentDeviceInfosModel, and the three key names come from a.a_3.
 */
package ctrip.android.pay.business.utils

import android.text.TextUtils
import ctrip.android.pay.business.common.model.CtripPaymentDeviceInfosModel
import ctrip.android.pay.business.constant.a
import ctrip.android.pay.foundation.util.PayLogUtil
import org.json.JSONException
import org.json.JSONObject

/**
 * device 相关使用的帮助类
 */
object PayDeviceUtil {
    /**
     * 获取guid方法的处理
     */
    fun getGuid(outObj: JSONObject, ctripPaymentDeviceInfosModel: CtripPaymentDeviceInfosModel?,
                isReadSuccess: Boolean) {
        var deviceGUID: String? = null
        var keyGuid: String? = null
        if (ctripPaymentDeviceInfosModel != null) {
            keyGuid = ctripPaymentDeviceInfosModel.mKeyGUID
            deviceGUID = ctripPaymentDeviceInfosModel.mPayDeviceInformationModel.deviceGUID
        }
        val guidStatus: Int
        // Only the key GUID decides the status. When it is null or empty, including when the model
        // is null, a.a_3.b() gives the status and both GUIDs are written as empty strings.
        if (!TextUtils.isEmpty(keyGuid)) {
            guidStatus = a.a_3.a()
        } else {
            guidStatus = a.a_3.b()
            deviceGUID = ""
            keyGuid = ""
        }
        try {
            // A JSONException is logged and the remaining puts are skipped.
            outObj.put(a.a_3.c(), guidStatus)
            outObj.put(a.a_3.d(), keyGuid)
            outObj.put(a.a_3.e(), deviceGUID)
        } catch (e: JSONException) {
            PayLogUtil.logExceptionWithDevTrace(e, "o_pay_getGuid_error")
        }

    }
}
