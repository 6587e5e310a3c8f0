/*
 * Builds flat key-value maps of payment context and hands them to PayLogUtil under a
 * caller-supplied event code. Most functions add orderId, requestId and businessType only when
 * each is non-null and non-empty, either through payGetBasicData or an inline copy of the same
 * checks. They then add their own keys and make a single PayLogUtil call. The functions differ
 * mainly in which PayLogUtil channel they use: logDevTrace, logAction, logPage or logTrace. The
 * PayUbtLogUtil object at the end forwards to the top-level functions so callers can reach them
 * through an object name.
 */
package ctrip.android.pay.foundation.util

fun payLogTrace(code: String, orderID: String? = "", requestID: String? = "", businessType: String? = "", businessError: String? = "", networkError: String? = "", extend: String? = "") {
    // Merchant id is not passed, so it takes its empty default and no merchantId key is added.
    val basicData: HashMap<String, Any> = payGetBasicData(orderID, requestID, businessType)
    // Each optional field is skipped when null or empty; the check rules out null, so the
    // following !! cannot throw.
    if (businessError.isNullOrEmpty().not()) {
        basicData["businessError"] = businessError!!
    }
    if (networkError.isNullOrEmpty().not()) {
        basicData["networkError"] = networkError!!
    }
    if (extend.isNullOrEmpty().not()) {
        basicData["extend"] = extend!!
    }
    PayLogUtil.logDevTrace(code, basicData)
}

/**
 * 获取基础属性
 * @param orderID 订单号
 * @param requestID 请求号
 * @param businessType 支付方式
 * @param merchantId 商户号
 * @return HashMap<String, Any> 埋点扩展属性
 */
fun payGetBasicData(orderID: String? = "", requestID: String? = "", businessType: String? = "", merchantId: String? = ""): HashMap<String, Any> {
    // A key is added only for a non-null, non-empty value, so a call with all defaults returns an
    // empty map; a new map is built on every call, so callers may add their own keys to it.
    val basicData = HashMap<String, Any>()
    if (orderID.isNullOrEmpty().not()) {
        basicData["orderId"] = orderID!!
    }
    if (requestID.isNullOrEmpty().not()) {
        basicData["requestId"] = requestID!!
    }
    if (businessType.isNullOrEmpty().not()) {
        basicData["businessType"] = businessType!!
    }
    if (merchantId.isNullOrEmpty().not()) {
        basicData["merchantId"] = merchantId!!
    }
    return basicData
}


/**
 * 带商户号的打点
 * @param code 代码
 * @param orderID 订单号
 * @param requestID 请求号
 * @param merchantId 商户Id
 */
fun payLogTraceMerchantId(code: String, orderID: String? = "", requestID: String? = "", merchantId: String? = "") {
    // businessType is passed as empty, so only the identifiers and merchant id can appear; for
    // example orderID "1" and merchantId "m" give {orderId=1, merchantId=m}.
    PayLogUtil.logDevTrace(code, payGetBasicData(orderID, requestID, "", merchantId))
}


fun payLogTraceTimeCost(code: String = "", orderID: String? = "", requestID: String? = "", businessType: String? = "", timeCost: String? = "") {
    val basicData: HashMap<String, Any> = payGetBasicData(orderID, requestID, businessType)
    // timeCost is stored as the caller's string, not parsed into a number.
    if (timeCost.isNullOrEmpty().not()) {
        basicData["timeCost"] = timeCost!!
    }
    PayLogUtil.logDevTrace(code, basicData)
}

/**
 * 来源打点：1 原生，2 Hybrid，3 CRN
 */
fun payLogTraceSource(sourceType: Int, orderID: String? = "", requestID: String? = "", businessType: String? = "") {
    // Any sourceType other than 1, 2 or 3 matches no branch and logs nothing.
    when (sourceType) {
        1 -> payLogTrace("o_pay_source_native", orderID, requestID, businessType)
        2 -> payLogTrace("o_pay_source_hybrid", orderID, requestID, businessType)
        3 -> payLogTrace("o_pay_source_crn", orderID, requestID, businessType)
    }
}

@JvmOverloads fun payLogAction(code: String, orderID: String? = "", requestID: String? = "", businessType: String? = "", other: HashMap<String, String>? = null) {
    val basicData = HashMap<String, Any>()
    if (orderID.isNullOrEmpty().not()) {
        basicData["orderId"] = orderID!!
    }
    if (requestID.isNullOrEmpty().not()) {
        basicData["requestId"] = requestID!!
    }
    if (businessType.isNullOrEmpty().not()) {
        basicData["businessType"] = businessType!!
    }
    // Entries from other are added last, so they replace a built-in key of the same name; orderID
    // "A" with other containing orderId "B" logs orderId=B.
    if (other != null && other.isNotEmpty()) {
        basicData.putAll(other)
    }
    PayLogUtil.logAction(code, basicData)
}

/**
 * 统一页面打点
 *
 * @param code                   页面code
 * @param orderID                订单号
 * @param requestID              request号
 * @param businessType
 */
fun payLogPage(code: String, orderID: String? = "", requestID: String? = "", businessType: String? = "") {
    val basicData = HashMap<String, Any>()
    if (orderID.isNullOrEmpty().not()) {
        // Concatenating with an empty string turns the checked value into a non-null String for
        // the map.
        basicData["orderId"] = "" + orderID
    }
    if (requestID.isNullOrEmpty().not()) {
        basicData["requestId"] = "" + requestID
    }
    if (businessType.isNullOrEmpty().not()) {
        basicData["businessType"] = "" + businessType
    }
    PayLogUtil.logPage(code, basicData)
}

fun payLogPage(code: String, error: String) {
    val basicData = HashMap<String, Any?>()
    // error is stored even when empty, unlike the optional fields in the other overload.
    basicData["error"] = error
    PayLogUtil.logPage(code, basicData)
}

fun logTraceBuTransfer(mainCurrency: String) {
    val basicData = HashMap<String, Any>()
    basicData["mainCurrency"] = mainCurrency
    PayLogUtil.logDevTrace("o_pay_bu_transfer", basicData)
}

fun paySelectcardLogTrace(code: String, brandId: String? = "NoDefaultPayType", orderID: String? = "", requestID: String? = "", businessType: String? = "") {
    val basicData = HashMap<String, Any>()
    // brandId is always present; omitting it gives "NoDefaultPayType", while an explicit null
    // becomes the text "null" through string concatenation.
    basicData["brandId"] = brandId + ""
    if (orderID.isNullOrEmpty().not()) {
        basicData["orderId"] = orderID!!
    }
    if (requestID.isNullOrEmpty().not()) {
        basicData["requestId"] = requestID!!
    }
    if (businessType.isNullOrEmpty().not()) {
        basicData["businessType"] = businessType!!
    }
    // This helper logs through logTrace, while the other trace helpers use logDevTrace.
    PayLogUtil.logTrace(code, basicData)
}

/**
 * 分期/优惠点击打点，code为空时按changeTerm和stageCount生成
 */
fun payTakeSpendClickLogTrace(code: String?, changeTerm: String?, stageCount: Int?, orderID: String? = "", requestID: String? = "", businessType: String? = "") {
    var actionCode = code
    val extendMap = HashMap<String, Any>()
    // A non-empty code is used as given, and only a null or empty code is derived; for example
    // changeTerm "TERM" with stageCount 6 selects the stage-6 code, and "COUPON" selects the
    // coupon code whatever stageCount is.
    if (actionCode.isNullOrEmpty()) {
        if (changeTerm == "TERM") {
            // A stage count outside 0, 3, 6, 9 and 12, or any other changeTerm, leaves actionCode
            // as the original null or empty code.
            when (stageCount) {
                0 -> actionCode = "c_pay_paymain_loanpay_satge_0"
                3 -> actionCode = "c_pay_paymain_loanpay_satge_3"
                6 -> actionCode = "c_pay_paymain_loanpay_satge_6"
                9 -> actionCode = "c_pay_paymain_loanpay_satge_9"
                12 -> actionCode = "c_pay_paymain_loanpay_satge_12"
                else -> {
                }
            }
        } else if (changeTerm == "COUPON") {
            actionCode = "c_pay_paymain_loanpay_coupon"
        }
    }

    if (orderID.isNullOrEmpty().not()) {
        extendMap["orderId"] = orderID!!
    }
    if (requestID.isNullOrEmpty().not()) {
        extendMap["requestId"] = requestID!!
    }
    if (businessType.isNullOrEmpty().not()) {
        extendMap["businessType"] = businessType!!
    }

    PayLogUtil.logAction(actionCode, extendMap)
}

/** Callers that name the file as an object (`PayUbtLogUtil.payLogAction`, Java `PayUbtLogUtil.INSTANCE`) reach the functions above. */
object PayUbtLogUtil {
    @JvmOverloads fun payLogTrace(code: String, orderID: String? = "", requestID: String? = "", businessType: String? = "", businessError: String? = "", networkError: String? = "", extend: String? = "") = ctrip.android.pay.foundation.util.payLogTrace(code, orderID, requestID, businessType, businessError, networkError, extend)
    fun payGetBasicData(orderID: String? = "", requestID: String? = "", businessType: String? = "", merchantId: String? = "") = ctrip.android.pay.foundation.util.payGetBasicData(orderID, requestID, businessType, merchantId)
    @JvmOverloads fun payLogAction(code: String, orderID: String? = "", requestID: String? = "", businessType: String? = "", other: HashMap<String, String>? = null) = ctrip.android.pay.foundation.util.payLogAction(code, orderID, requestID, businessType, other)
    fun payLogPage(code: String, error: String) = ctrip.android.pay.foundation.util.payLogPage(code, error)
}
