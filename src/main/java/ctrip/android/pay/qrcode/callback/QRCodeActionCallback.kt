/*
 * Collects the menu actions that a QR-code screen reports to its host. No method takes data except
 * onPaySet, which carries the requested password-free state.
 */
package ctrip.android.pay.qrcode.callback

interface QRCodeActionCallback {

    /**
     * 查看使用说明
     */
    fun onInstructions()

    /**
     * 点击创建桌面快捷方式
     */
    fun onCreateShortcut()

    /**
     * 关闭使用闪码
     */
    fun onOffUse()

    /**
     * 设置免密支付
     */
    fun onPaySet(isWithoutPWD: Boolean)

    /**
     * 点击交易记录
     */
    fun onTradRecord()

    /**
     * 取消
     */
    fun onCancel()

    /**
     * 点击刷新二维码
     */
    fun onRefreshQRCode()
}
