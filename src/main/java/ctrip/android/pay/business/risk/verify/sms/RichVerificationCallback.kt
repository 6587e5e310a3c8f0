/*
 * Base class of hooks through which a verification page calls back into the payment flow. Every
 * method is open and has either an empty body or a neutral default (false or null), so subclasses
 * override only the steps they need.
 */
package ctrip.android.pay.business.risk.verify.sms

import ctrip.android.pay.business.viewmodel.PayInfoModel
import ctrip.android.pay.foundation.server.model.PDiscountInformationModel
import ctrip.android.pay.foundation.viewmodel.CreditCardViewItemModel
import ctrip.android.pay.foundation.viewmodel.PayCardOperateEnum
import ctrip.base.component.dialog.CtripDialogHandleEvent

abstract class RichVerificationCallback {


    open fun pay(directPay: Boolean) {
    }

    open fun setCardInfo2Update(reverifyCardInfo: Boolean) {
    }

    // 绑卡成功
    open fun onBindCardSuccess(cardModel: CreditCardViewItemModel?) {

    }

    // 补充新的方式去跳转 MultiVerificationPage
    open fun go2MultiVerificationPage(contentHeight: Int) {

    }

    /**
     * Returns false unless overridden, and data defaults to null when the caller passes nothing.
     */
    open fun onResult(data: Any? = null): Boolean {
        return false;
    }

    open fun callbackOfChangingPayType(): CtripDialogHandleEvent? {
        return null
    }

    open fun updateSelectedPayType(payInfo: PayInfoModel?, operation: PayCardOperateEnum?) {

    }

    /**
     * When callers omit result, it defaults to 34.
     */
    open fun showDiscountAlert(msg: CharSequence?, discounts: java.util.ArrayList<PDiscountInformationModel>?, result: Int? = 34) {

    }

    // 获得当前最优的优惠
    open fun getCurrentDiscount(): PDiscountInformationModel? {
        // Without an override, no current discount is reported.
        return null
    }

    // 是否使用了积分，本次支付是否使用了积分
    open fun pointUsed(): Boolean {
        // Without an override, points are reported as unused.
        return false
    }

    open fun calcPointAmount() {

    }

    open fun handleAfterPaySuccess() {

    }
}
