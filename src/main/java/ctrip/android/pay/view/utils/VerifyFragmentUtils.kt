/*
 * Builds half-screen verification fragments and inspects whichever verification fragment is
 * currently showing. Each create method wraps a presenter for risk SMS, payment SMS or bank phone
 * checks in a RichVerifyHalfFragment and wires its callback. The lookup helpers call
 * findContentFragment and act only when the result is a RichVerifyHalfFragment whose presenter has
 * the expected type. Otherwise they return false or null, or do nothing. hasCardInputError is
 * separate: it inspects card fields to decide whether only the verification code is still
 * outstanding.
 */
package ctrip.android.pay.view.utils

import androidx.fragment.app.FragmentManager
import ctrip.android.pay.business.risk.RiskSubmitRequestInfo
import ctrip.android.pay.business.risk.RiskSubtypeCallback
import ctrip.android.pay.business.risk.verify.sms.RichVerifyHalfFragment
import ctrip.android.pay.business.risk.verify.sms.RiskSmsVerifyPresenter
import ctrip.android.pay.business.risk.verify.sms.SecondaryVerifyCallback
import ctrip.android.pay.business.viewmodel.CreditCardViewPageModel
import ctrip.android.pay.business.viewmodel.RiskSubtypeInfo
import ctrip.android.pay.discount.BankPhoneVerifyPresenter
import ctrip.android.pay.discount.ResetCallback
import ctrip.android.pay.discount.SmsVerifyPresenter
import ctrip.android.pay.foundation.viewmodel.CreditCardViewItemModel
import ctrip.android.pay.foundation.viewmodel.PayCardOperateEnum
import ctrip.android.pay.sender.cache.PaymentState
import ctrip.android.pay.view.PayUtil
import ctrip.foundation.util.StringUtil

object VerifyFragmentUtils {
    @JvmStatic
    fun createRiskVerifyFragment(submitRequestInfo: RiskSubmitRequestInfo?, riskInfo: RiskSubtypeInfo?, callback: RiskSubtypeCallback, isHome: Boolean): RichVerifyHalfFragment {
        val smsVerifyPresenter = RiskSmsVerifyPresenter(submitRequestInfo, riskInfo)
        smsVerifyPresenter.setHome(isHome)
        // Both SMS flows pass 2 as the second argument, while the bank phone flow passes 1.
        val smsFragment = RichVerifyHalfFragment.newInstance(smsVerifyPresenter, 2)
        smsFragment.setCallback(object : SecondaryVerifyCallback {
            override fun onCallback(data: Any?): Boolean {
                // A RiskSubtypeInfo payload goes to onResult. Any other value, including null,
                // calls onFinished instead. Both branches return true.
                if (data is RiskSubtypeInfo) {
                    callback.onResult(data)
                } else {
                    callback.onFinished()
                }
                return true
            }
        })
        return smsFragment
    }

    @JvmStatic
    fun createPaymentVerifyFragment(cacheBean: PaymentState?, cardModel: CreditCardViewPageModel?, callback: SecondaryVerifyCallback?): RichVerifyHalfFragment {
        val smsVerifyPresenter = SmsVerifyPresenter(cacheBean, cardModel)
        val smsFragment = RichVerifyHalfFragment.newInstance(smsVerifyPresenter, 2)
        smsFragment.setCallback(callback)
        return smsFragment
    }

    @JvmStatic
    fun showPaymentVerifyFragment(cacheBean: PaymentState?, cardModel: CreditCardViewPageModel?, callback: SecondaryVerifyCallback?, fragmentManager: FragmentManager?) {
        // When fragmentManager is null, no fragment is created or shown.
        fragmentManager?.let { showHalfFragment(it, createPaymentVerifyFragment(cacheBean, cardModel, callback)) }
    }

    @JvmStatic
    fun createPhoneVerifyFragment(bankPhone: String?, phoneRegex: String?, callback: SecondaryVerifyCallback?): RichVerifyHalfFragment {
        val presenter = BankPhoneVerifyPresenter()
        presenter.setBankPhone(bankPhone)
        presenter.setPhoneRegex(phoneRegex)
        val smsFragment = RichVerifyHalfFragment.newInstance(presenter, 1)
        smsFragment.setCallback(callback)
        return smsFragment
    }

    /**
     * True only when the verification code is required and no other card field is still missing.
     */
    @JvmStatic
    @JvmOverloads
    fun hasCardInputError(cardType: PayCardOperateEnum?, cardModel: CreditCardViewItemModel?, checkMobile: Boolean = true): Boolean {
        // A null card type or card model counts as no error, so the result is false.
        if (cardType == null || cardModel == null) {
            return false
        }
        val errorCheckList: MutableList<Boolean> = ArrayList()
        val needsVerifyCode = PayUtil.needsVerifyCode(cardModel, cardType)
        // With checkMobile false, the flag stays false and a missing phone number never blocks the
        // result. With checkMobile true, it is true only when phoneNO is empty or null.
        var hasMobileInputError: Boolean = checkMobile
        if (checkMobile) {
            hasMobileInputError = StringUtil.emptyOrNull(cardModel.phoneNO)
        }
        // Card number and phone entries need both the field to be required and its value to be
        // empty. The other entries use the needs* result directly.
        errorCheckList.add(PayUtil.needsBankCardNo(cardModel, cardType) && StringUtil.emptyOrNull(cardModel.cardNum))
        errorCheckList.add(PayUtil.needsExpireDate(cardModel, cardType))
        errorCheckList.add(PayUtil.needsCvv(cardModel, cardType))
        errorCheckList.add(PayUtil.needsName(cardModel, cardType))
        errorCheckList.add(PayUtil.needsCardType(cardModel, cardType))
        errorCheckList.add(PayUtil.needsCardNo(cardModel, cardType))
        errorCheckList.add(PayUtil.needsPhoneNo(cardModel, cardType) && hasMobileInputError)
        errorCheckList.add(PayUtil.needsCardBankCountry(cardModel, cardType))
        errorCheckList.add(PayUtil.needsCardBank(cardModel, cardType))
        errorCheckList.add(PayUtil.needsBillAddress(cardModel, cardType))
        // Any true entry returns false at once. For example, needsCvv true gives false even when
        // needsVerifyCode is true.
        for (item in errorCheckList) {
            if (item) {
                return false
            }
        }
        return needsVerifyCode
    }

    @JvmStatic
    fun isSmsVerifyVisible(fragmentManager: FragmentManager?): Boolean {
        val fragment = findContentFragment(fragmentManager)
        var isVisible: Boolean
        // Only the two SMS presenters count, so a bank phone fragment reports false. The fragment
        // must also be visible and not being removed.
        if (fragment is RichVerifyHalfFragment && (fragment.getPresenter() is SmsVerifyPresenter || fragment.getPresenter() is RiskSmsVerifyPresenter)) {
            isVisible = (fragment as RichVerifyHalfFragment).isVisible && !fragment.isRemoving
        } else {
            isVisible = false
        }
        return isVisible
    }

    @JvmStatic
    fun getPaymentPresenter(fragmentManager: FragmentManager?): SmsVerifyPresenter? {
        val fragment = findContentFragment(fragmentManager)
        return if (fragment is RichVerifyHalfFragment && fragment.getPresenter() is SmsVerifyPresenter) {
            fragment.getPresenter() as SmsVerifyPresenter
        } else {
            null
        }
    }

    @JvmStatic
    fun getClearablePresenter(fragmentManager: FragmentManager?): ResetCallback? {
        val fragment = findContentFragment(fragmentManager)
        // Matches any presenter that implements ResetCallback, not only the SMS ones.
        return if (fragment is RichVerifyHalfFragment && fragment.getPresenter() is ResetCallback) {
            fragment.getPresenter() as ResetCallback
        } else {
            null
        }
    }

    @JvmStatic
    @JvmOverloads
    fun clearVerifyInput(fragmentManager: FragmentManager?, reset: Boolean = true) {
        val fragment = findContentFragment(fragmentManager)
        // A fragment that is being removed is left untouched, so its text is not cleared.
        if (fragment != null && !fragment.isRemoving && fragment is RichVerifyHalfFragment) {
            fragment.contentView?.clearText()
            // Looks up the content fragment a second time, through getClearablePresenter.
            val presenter: ResetCallback? = getClearablePresenter(fragmentManager)
            // With reset false, only the text is cleared and the presenter keeps its state.
            if (reset && presenter != null) {
                presenter.onReset()
            }
        }
    }

    @JvmStatic
    fun setVerifyLoading(fragmentManager: FragmentManager?, loading: Boolean) {
        val fragment = findContentFragment(fragmentManager)
        // Loading is shown only for the two SMS presenters, the same pair isSmsVerifyVisible
        // checks.
        if (fragment is RichVerifyHalfFragment && (fragment.getPresenter() is RiskSmsVerifyPresenter || fragment.getPresenter() is SmsVerifyPresenter)) {
            (fragment as RichVerifyHalfFragment).commonLoading(loading)
        }
    }
}
