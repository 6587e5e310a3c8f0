/*
 * Declares what a QR-code payment view must offer its presenter, on top of the lifecycle and
 * QR-generation contracts it inherits. The presenter can push an integer status, forward
 * configuration changes and incoming intents, ask for a redraw, and read back the discounts, QR
 * code URL, card-switch info and the request model for generating a code.
 */
package ctrip.android.pay.qrcode.presenter.contract

import android.content.Intent
import android.content.res.Configuration
import ctrip.android.pay.business.bankcard.presenter.PresenterLifecycle
import ctrip.android.pay.qrcode.callback.QRCodeGenerator
import ctrip.android.pay.qrcode.model.viewmodel.GenerateQRRequestModel
import ctrip.android.pay.qrcode.model.viewmodel.QRCodeDiscountModel
import ctrip.android.pay.qrcode.model.viewmodel.SwitchInfo

/**
 * Any implementer must also fulfil PresenterLifecycle and QRCodeGenerator, so one object serves as
 * both a lifecycle participant and a code generator.
 */
interface QRCodeView2 : PresenterLifecycle, QRCodeGenerator {
    /**
     * 设置Status
     *
     * @param status Status
     */
    fun setStatus(status: Int)

    /**
     * fragment 变化时，更新缓存的参数
     *
     * @param newConfig
     */
    fun onConfigChanged(newConfig: Configuration?)

    /**
     * 是否已处理Intent
     *
     * @param intent intent
     * @return 返回是否处理状态
     */
    fun handleIntent(intent: Intent?): Boolean

    /**
     * Returns an integer payment status; the shown contract does not require it to equal the value
     * last passed to setStatus.
     */
    fun getPayStatus(): Int

    /**
     * 更新界面UI
     */
    fun refreshView()

    /**
     * 获取优惠活动
     *
     * @return 优惠活动
     */
    fun getDiscounts(): MutableList<QRCodeDiscountModel>?

    fun getQRCodeUrl(): String?

    /**
     * 获取转卡信息
     *
     * @return 转卡信息
     */
    fun getSwitchInfo(): SwitchInfo?
    fun getGenerateQRRequestModel(isRefresh: Boolean = true): GenerateQRRequestModel
}
