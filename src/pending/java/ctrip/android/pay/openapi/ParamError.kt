package ctrip.android.pay.openapi

/**
 * 客户端拉起参数有误错误码
 */
object ParamError {
    /**
     * These codes are strings, not numbers, so compare them as text.
     */
    public const val JSON_PARSER_ERROR = "1"
    //"requestID 为空异常"
    public const val REQUEST_ID_EMPTY = "2"
    //"oID 错误异常"
    public const val OID_ERR = "3"
    //"merchantID 为空异常"
    public const val MERCHANT_ID_EMPTY = "4"
    //"payToken 为空"
    public const val PAY_TOKEN_EMPTY = "5"
    //"OrderTitle 为空"
    public const val ORDER_TITLE_EMPTY = "6"
    //"DisplayTitle 为空"
    public const val DISPLAY_TITLE_EMPTY = "7"
    //"fromUrl 为空"
    public const val FROM_URL_EMPTY = "8"
    //"sBackUrl 为空"
    public const val SBACK_URL_EMPTY = "9"
    //"eBackUrl 为空"
    public const val EBACK_URL_EMPTY = "10"

}
