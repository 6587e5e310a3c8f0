package ctrip.android.pay.business.callback

/**
 * Both parameters carry defaults, so callers may pass neither; code defaults to 0 and msg to an
 * empty string.
 */
interface ResultCallback3 {
    /**
     * @param code 结果代码 默认0
     */
    fun onResult(code: Int? = 0, msg: String? = "")
}
