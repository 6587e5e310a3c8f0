/*
 * Unpacks a four-element argument array (cache string, operate code, caller, callback) into a
 * FastPayEntryModel, returning null for any other shape.
 */
package ctrip.android.pay.business.initpay

fun initFastPay(vararg param: Any?): ICtripPay? {
    var fastPay: ICtripPay? = null
    if (getFastPayEntryModel(*param) != null) {
    }
    return fastPay
}

fun getFastPayEntryModel(vararg param: Any?): FastPayEntryModel? {
    var fastPayEntryModel: FastPayEntryModel? = null
    // Any argument count other than four yields null.
    if (param.size == 4) {
        if (param[0] is String) {
            fastPayEntryModel = FastPayEntryModel()
            fastPayEntryModel.cacheBean = param[0] as String?
        }
        // If the first element is not a String or a later element has the wrong type, the result
        // is null, so a half-filled model is never returned.
        if (fastPayEntryModel != null && param[1] is Int && param[2] is Int && param[3] is IOnPayCallBack) {
            fastPayEntryModel.operateCode = param[1] as Int
            fastPayEntryModel.caller = param[2] as Int
            fastPayEntryModel.callBack = param[3] as IOnPayCallBack
        } else {
            fastPayEntryModel = null
        }
    }
    return fastPayEntryModel
}
