/*
 * Enumerates payment monitoring errors, each pairing a numeric errorType with a Chinese message;
 * PayErrorMonitorUtil picks one from a string code and sends it inside PayMonitorErrorModel.
 */
package ctrip.android.pay.business.viewmodel

/**
 * @Description 支付错误异常设置的枚举类
 */
enum class PayMonitorError(val errorType: Int, val errorMsg: String){

    /**
     * PAY_JSON_EMPTY and PAY_JSON_PARSE_ERROR share errorType 3, so only errorMsg tells them
     * apart.
     */
    PAY_JSON_EMPTY(3, "传入Json为空"),
    PAY_JSON_PARSE_ERROR(3,"传入Json解析异常"),
    PAY_REQUESTID_EMPTY_ERROR(4,"传入requestId为空"),
    PAY_MERCHANTID_EMPTY_ERROR(5,"传入merchantId为空"),
    PAY_PAYTOKEN_EMPTY_ERROR(6,"传入payToken为空"),
    PAY_ORDERTITLE_EMPTY_ERROR(7,"传入orderTitle为空"),
    PAY_DISPLAYTITLE_EMPTY_ERROR(8,"传入displayTitle为空"),
    PAY_FROM_EMPTY_ERROR(9,"传入fromUrl为空"),
    PAY_SBACK_EMPTY_ERROR(10,"传入sback为空"),
    PAY_EBACK_EMPTY_ERROR(11,"传入eback为空"),
    PAY_ORDERCURRENCY_EMPTY_ERROR(12,"传入orderCurrency为空"),
    PAY_UID_EMPTY_ERROR(14,"userId为空"),
    PAY_SET_PASSWORD_EMPTY_ERROR(15,"设置密码传入source为空"),

}
