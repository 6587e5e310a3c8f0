package ctrip.android.pay.business.bankcard.callback

import android.content.Context
import ctrip.android.pay.foundation.server.model.PDiscountInformationModel
import java.util.ArrayList

/**
 * The result in showDiscountAlert defaults to 34, as in ISmsCodeCallback, and getContext may
 * return null, so callers check it.
 */
interface ISmsViewRole {
    /**
     * 显示优惠信息
     *
     * @param msg
     * @param discounts
     */
    fun showDiscountAlert(msg: CharSequence?, discounts: ArrayList<PDiscountInformationModel>?, result: Int? = 34)

    /**
     * 需要时让卡号输入框获取焦点
     */
    fun requestCardInputFocusIfNeeded()

    /**
     * 开始倒计时
     */
    fun startCountdown()

    /**
     * 关联银行逻辑
     * @param bankCode 银行编码
     * @param phone    手机号码
     */
    fun associateWithBank(bankCode: String?, phone: String?)

    /**
     * 重置倒计时
     */
    fun resetCountdownImmediately()

    /**
     * 隐藏圆圈
     */
    fun hideProgressCircle()

    /**
     * 获取页面的context
     *
     * @return context
     */
    fun getContext(): Context?

    fun clearSmsCode(isClearReferenceCode: Boolean)

    /**
     * 设置银行卡信息，用作更新UI
     */
    fun setCardInfo2Update(reverifyCardInfo: Boolean)
}
