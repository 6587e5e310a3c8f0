/*
 * Gathers small helpers for the payment code: reading an A/B experiment version, checking the SDK
 * level and runtime permissions, and testing discount status bits. Others style text, query login
 * state over Bus, set cookies, default the currency and trim stack traces for logging. Most read
 * the application through CtripPayInit. hasPermission and getErrorInfoFromThrowable behave
 * differently depending on the test or production environment reported by Env.
 */
package ctrip.android.pay.foundation.util

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.style.TextAppearanceSpan
import ctrip.android.basebusiness.env.Env
import ctrip.android.basebusiness.permission.PermissionUtils
import ctrip.android.bus.Bus
import ctrip.android.pay.foundation.R
import ctrip.android.pay.foundation.init.CtripPayInit
import ctrip.android.pay.foundation.server.model.PDiscountInformationModel
import ctrip.android.pay.foundation.ubt.LogTraceViewModel
import ctrip.android.service.abtest.CtripABTestingManager
import ctrip.business.comm.CookieManager
import ctrip.foundation.util.LogUtil
import ctrip.foundation.util.StringUtil
import java.io.PrintWriter
import java.io.StringWriter

fun getABTestVersion(expCode: String) : String {
    if (expCode.isNotBlank()) {
        // A result counts only when its state is true; a blank code, a missing result or an
        // inactive one all give an empty string.
        return CtripABTestingManager.getInstance().getABTestResultModelByExpCode(expCode, null)?.let {
            if (it.state) {
                it.expVersion
            } else {
                ""
            }
        } ?: ""
    } else {
        return ""
    }
}

fun isGreaterThanOrEqualToAndroidM() : Boolean {
    // API level 23 is Android M; the next check matches level 22 exactly.
    return android.os.Build.VERSION.SDK_INT >= 23
}

fun isEqualToAndroidLOLLIPOP_MR1() : Boolean {
    return android.os.Build.VERSION.SDK_INT == 22
}

/**
 *
 * 检测APP是否拥有指定权限
 *
 * @param context
 * @param permission 权限名
 * @return
 */
fun hasPermission(context: Context, permission: String): Boolean {
    var permissionIsGranted: Boolean
    // Any exception from the permission check is treated as not granted.
    try {
        permissionIsGranted = PermissionUtils.hasSelfPermissions(context, arrayOf(permission))
    } catch (e: Exception) {
        e.printStackTrace()
        permissionIsGranted = false
    }
    // In test environments a readable with/without line naming the permission is logged; the
    // returned value is the same either way.
    if (Env.isTestEnv()) {
        val sb = StringBuffer()
        if (permissionIsGranted) {
            sb.append(context.getString(R.string.pay_test_with))
        } else {
            sb.append(context.getString(R.string.pay_test_without))
        }
        // A permission matching none still logs the prefix and suffix.
        if (permission.contains("CAMERA")) {
            sb.append(context.getString(R.string.pay_test_camera))
        } else if (permission.contains("RECEIVE_SMS")) {
            sb.append(context.getString(R.string.pay_test_receive_sms))
        } else if (permission.contains("READ_SMS")) {
            sb.append(context.getString(R.string.pay_test_read_sms))
        } else if (permission.contains("PHONE")) {
            sb.append(context.getString(R.string.pay_test_state))
        }
        sb.append(context.getString(R.string.pay_test_permission))

        LogUtil.d("PayUtils", sb.toString())
    }

    return permissionIsGranted
}

/**
 * 判断首单优惠是否：激活 OR 判断首单优惠是否达成并弹窗
 */
fun isFirstOrderDiscount(discount: PDiscountInformationModel?): Boolean {
    var isFirstOrder = false
    // A null discount stays false; for a non-null one the bit tests make, for example, status 24
    // true and status 4 false.
    discount?.run {
        // status flags 16 and 8 both mark a first-order discount
        if (discountStatus and 16 == 16
            || discountStatus and 8 == 8
        ) {
            isFirstOrder = true
        }
    }
    return isFirstOrder
}

/**
 * 为了统一文字，设置spannable的色值
 * @param context                   context
 * @param text                      spannable对应的text
 * @param styleId                   样式id
 * @return                          spannbale，不出现异常
 */
fun getSpannable(context : Context? , text : String? , styleId : Int?) : Spannable {
    val spannable : Spannable
    if(text.isNullOrBlank() || context == null || styleId == null) {
        spannable = SpannableString("")
    } else {
        val compositeSpannable = SpannableString(text)
        // The style span covers the whole text, from index 0 to its length.
        compositeSpannable.setSpan(TextAppearanceSpan(context, styleId), 0, text.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannable = compositeSpannable
    }
    return spannable
}

fun isNonMemberLogin(): Boolean {
    // A Bus result that is null or not a Boolean counts as false.
    return Bus.callData(CtripPayInit.getApplication(), "login/isNonMemberLogin") as? Boolean
            ?: false
}

fun isMemberLogin(): Boolean {
    return Bus.callData(CtripPayInit.getApplication(), "login/isMemberLogin") as? Boolean ?: false
}

fun setCookie(key: String, value: String) {
    // An empty or null key sets nothing; otherwise the same key and value are set for both listed
    // domain entries.
    if (!StringUtil.emptyOrNull(key)) {
        val domainList = ArrayList<String>()
        domainList.add("31")
        domainList.add("32")
        CookieManager.getInstance().setCookieForDomainList(key, value, domainList)
    }
}

/**
 * 获取币种参数，mainCurrency为空时返回"CNY"
 * @param mainCurrency              pay or thirdPay response中的currency字段
 * @param logTraceViewModel         埋点参数
 * @return String                   币种
 */
fun getCurrency(mainCurrency: String?, logTraceViewModel: LogTraceViewModel?): String {
    if (StringUtil.emptyOrNull(mainCurrency)) {
        // The missing currency is traced before the fallback, with order id 0 when no trace model
        // is given.
        PayLogUtil.logDevTrace(
            "o_pay_currency_null",
            logTraceViewModel?.mOrderID ?: 0,
            logTraceViewModel?.mRequestID,
            ""
        )
        return "CNY"
    }

    // Not null here because emptyOrNull rejected it above.
    return mainCurrency!!
}

/**
 * helper for getting errorInfo from throwable
 */
fun getErrorInfoFromThrowable(throwable: Throwable): String {
    // Production builds never expose trace text and return a fixed marker instead.
    return if (Env.isProductEnv()) {
        "none dev"
    } else {
        val sw = StringWriter()
        val pw = PrintWriter(sw)
        throwable.printStackTrace(pw)
        pw.close()
        val text = sw.toString()
        var errorInfo = ""
        // Splitting on newline-tab-at leaves the exception header plus one part per stack frame.
        // The first six parts are kept, meaning the header and at most five frames, each followed
        // again by the separator.
        val parts = text.split(Regex("\n\tat")).dropLastWhile { it.isEmpty() }.toTypedArray()
        val lineCount = if (parts.size > 6) {
            6
        } else {
            parts.size
        }
        for (i: Int in 0..lineCount - 1) {
            errorInfo = "$errorInfo${parts[i]}\n\tat"
        }
        "异常内容：$errorInfo"
    }
}

/** Callers that name the file as an object (`PayCommonUtil.getSpannable`). */
object PayCommonUtil {
    /**
     * Fully qualified so it calls the top-level function rather than recursing into this member.
     */
    fun getSpannable(context: Context?, text: String?, styleId: Int?): Spannable = ctrip.android.pay.foundation.util.getSpannable(context, text, styleId)
}
