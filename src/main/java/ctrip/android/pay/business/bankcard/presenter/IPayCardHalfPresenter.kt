/*
 * Presenter contract for the half-screen card page, which also inherits the verify-card-info
 * callback and card-enum update interfaces. Implementations must provide the card model, the setup
 * through inits, the agreement view, and the bottom button's text, loading text, style, select
 * status and click handling. By default the remaining members describe a new card with no
 * organization check, installment description, pay notice or half-screen view, and their update
 * hooks do nothing unless overridden.
 */
package ctrip.android.pay.business.bankcard.presenter

import android.view.View
import ctrip.android.pay.business.bankcard.callback.IPayVerifyCardInfoCallbck
import ctrip.android.pay.business.bankcard.callback.IUpdateCardEnumAndView
import ctrip.android.pay.business.bankcard.ivew.IPayCardHalfView
import ctrip.android.pay.business.bankcard.view.PayCreditCardView
import ctrip.android.pay.business.bankcard.viewmodel.PayCreditCardModel
import ctrip.android.pay.business.fragment.view.PayHalfScreenView
import ctrip.android.pay.business.personinfo.idcard.IDCardChildModel
import ctrip.android.pay.foundation.server.model.PDiscountInformationModel
import ctrip.android.pay.foundation.ubt.LogTraceViewModel
import java.util.ArrayList

/**
 * This is the Presenter type that should be provided to PayHalfFragment
 */
interface IPayCardHalfPresenter : IPayVerifyCardInfoCallbck, IUpdateCardEnumAndView {

    /**
     * Defaults to true, unlike the other Boolean defaults here, which return false.
     */
    fun isNewCard(): Boolean {
        return true
    }
    /**
     * 支付须知 title
     */
    fun getPayNoticeTitle(): String {
        return ""
    }

    fun isNewCardAndCardOrganization(): Boolean {
        return false
    }

    fun isShowInstallmentDesc(): Boolean {
        return false
    }

    fun isShowSaveUseCardView(): Boolean

    fun isShowPayNotice(): Boolean {
        return false
    }

    fun getPayCreditCardModel(): PayCreditCardModel

    fun getPayHalfScreenView(): PayHalfScreenView? {

        return null
    }

    fun inits(view: PayCreditCardView?, cardView: IPayCardHalfView?)

    fun getAgreementView(isDefaultSaveSelected: Boolean?): View?

    /**
     *   底部button的文案
     */
    fun getBottomText(): String

    /**
     * 底部loading的文案
     */
    fun getBottomViewLoadingText(): String

    /**
     * 底部btn样式
     * */
    fun getBtnStyle(): Int

    fun getButtomSelectStatus(): Boolean

    fun getIDCardChildModels(): ArrayList<IDCardChildModel>?

    fun getMLogTraceViewModel(): LogTraceViewModel?

    fun getMCardNoRefID(): Long

    fun onBottomClickListener(btnView: View)

    /**
     * isReset comes first and has a default, so a caller that skips it must pass decorView and
     * halfScreenHeight by name.
     */
    fun updateDecorViewBackground(isReset: Boolean = false, decorView: View?, halfScreenHeight: Int) {}

    /**
     * 更新半屏优惠描述
     * @param discount
     */
    fun updateHalfScreenDiscount(discount: PDiscountInformationModel?) {}

    fun removeInstallmentDesc() {}
}
