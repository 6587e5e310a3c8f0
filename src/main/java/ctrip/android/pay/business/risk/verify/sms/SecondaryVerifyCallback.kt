/*
 * Hooks that a secondary SMS or phone verification flow calls back into, covering results,
 * discounts, card binding and selection, loading state, layout height and dialog events. Every
 * method has a default body that does nothing or returns false or null, so an implementer
 * overrides only the hooks it needs. The Boolean returns of onResult and onCallback report whether
 * the implementer consumed the event.
 */
package ctrip.android.pay.business.risk.verify.sms

import ctrip.android.pay.foundation.server.model.PDiscountInformationModel
import ctrip.android.pay.foundation.viewmodel.CreditCardViewItemModel
import ctrip.base.component.dialog.CtripDialogHandleEvent
import java.util.ArrayList

interface SecondaryVerifyCallback {

    /**
     * 验证结果：页面关闭时为结果码，换绑手机号后为新号码；返回是否已处理
     */
    fun onResult(data: Any?): Boolean {
        // The default false reports the result as not handled.
        return false
    }

    /**
     * 风控验证结果回调；返回是否已处理
     */
    fun onCallback(data: Any?): Boolean {
        // The default false reports the callback data as not handled.
        return false
    }

    /**
     * 是否支持查询优惠券
     */
    open fun isSupportQueryDiscount(payInfo: Any?): Boolean {
        return false
    }

    /**
     * 查询优惠券
     */
    open fun queryDiscount(): PDiscountInformationModel? {
        // The default null means no discount information is offered.
        return null
    }

    /**
     * 抵扣金额代理
     * @param deductionCharging 扣除性状
     * @param deductionList 扣除金额列表
     * @param selectMaxStatus 优惠券最大状态
     */
    open fun onDeduction(deductionCharging: CharSequence?, deductionList: ArrayList<PDiscountInformationModel>?, selectMaxStatus: Int?){
    }

    /**
     * 抵扣& 免单的处理代理
     */
    open fun onDiscountSelected(discountSelected: Boolean) {}


    /**
     * 网络请求重试
     */
    open fun retryRequest() {}

    /**
     * 绑卡操作
     */
    open fun bindCard(creditCard: CreditCardViewItemModel?) {
    }

    /**
     * 更新支付状态标记位
     */
    open fun updatePayStatus(payStatus: Int) {}

    /**
     * 短信验证时的优惠提示
     */
    open fun onDiscountAlert(couponTip: CharSequence?, discounts: ArrayList<PDiscountInformationModel>?, covertPrice: Int?) {}

    /**
     * 卡验证中状态变化
     */
    open fun onVerifying(isVerifying: Boolean) {}

    /**
     * 重新获取验证码前重置验证状态
     */
    open fun onResetVerify() {}

    /**
     * 当前使用的优惠
     */
    open fun getDiscount(): PDiscountInformationModel? {
        return null
    }

    /**
     * 重新选卡
     */
    open fun onCardSelected(itemModel: CreditCardViewItemModel?) {}

    /**
     * 选卡时是否校验手机号
     */
    open fun cardCheckFlag(): Boolean {
        // The default false means no phone number check when a card is chosen.
        return false
    }

    /**
     * 卡信息无误，按面板高度继续
     */
    open fun onCardChanged(contentHeight: Int) {}

    /**
     * 短信面板按页面高度重新布局
     */
    open fun setHeight(height: Int) {}

    /**
     * 银行错误弹窗的确认事件
     */
    open fun getErrorDialogEvent(): CtripDialogHandleEvent? {
        return null
    }

    /**
     * 是否绑卡
     */
    open fun isBindCard(): Boolean {
        return false
    }

    /**
     * 返回空白button事件霸接管
     */
    open fun backHandleEvent(): CtripDialogHandleEvent? {
        // The default null supplies no event of its own for the back action.
        return null
    }


}
