package ctrip.android.pay.fastpay.callback2

/**
 * 支付状态返回
 *
 */
interface PayStatusListener {

    /**
     * 成功回调方法
     */
    fun onSuccess(message: String)

    /**
     * 失败回调方法
     */
    fun onFailure(message: String)

}
