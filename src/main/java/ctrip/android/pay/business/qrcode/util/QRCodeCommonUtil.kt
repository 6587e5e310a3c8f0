/*
 * Reads and writes strings in the payment settings store, and opens web pages with a query string
 * built from flags.
 */
package ctrip.android.pay.business.qrcode.util

import android.content.Context

import ctrip.android.pay.business.h5.PayJumpUtil
import ctrip.android.pay.business.qrcode.constant.QRCodeBusinessConstants
import ctrip.android.pay.foundation.util.PayKVStorageUtil

object QRCodeCommonUtil {
    fun getToSharedPreferences(key: String, default: String = ""): String {
        return PayKVStorageUtil.getString("ctrip_payment_setting", key, default)
    }

    /**
     * 保存到 SharedPreferences
     */
    fun saveToSharedPreferences(key: String, value: String?) {
        // Null or blank values are never stored, so this method cannot clear a key.
        if (!value.isNullOrBlank()) {
            PayKVStorageUtil.setString("ctrip_payment_setting", key, value)
        }
    }
    fun openUrl(context: Context?, url: String, params: String = "",hasPaymchid:Boolean = false,hasFrom: Boolean =  true): Boolean {

        // Returns false without opening anything when there is no context or the url is blank.
        if (context == null || url.isBlank()) return false
        // url must not already contain a query, and params must start with its own ampersand
        // because it is appended as is. For example, with the defaults and params "&a=1", the
        // result is url?source=11&from=backtolastpage&isHideNavBar=YES&a=1.
        val tempStr = StringBuilder()
        tempStr.append("?source=")
                .append("11")

        if(hasFrom){
            tempStr.append("&from=backtolastpage")
        }
        if(hasPaymchid){
            tempStr.append("&paymchid=").append(QRCodeBusinessConstants.PAYMCH_ID)
        }
        tempStr.append("&isHideNavBar=YES")
        if(params.isNotBlank()) {
            tempStr.append(params)
        }
        return PayJumpUtil.openUrl(context, url + tempStr.toString(), "",true,false)
    }
}
