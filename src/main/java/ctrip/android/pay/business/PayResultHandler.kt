/*
 * Turns a failed payment result into the next screen step. handlePayResult switches on the result
 * code and then removes, hides or reshows the activity's fragments, shows alerts or discount
 * dialogs, and returns whether the caller should finish. Dialog callbacks write back into the
 * shared PaymentState, such as the selected card, referenceID and isConfirmCharge. They also drive
 * the verify controller, the bank card presenter and a lazily built BalanceNotEnoughPresenter.
 * setPayController and setBankCardController must be called first, or the branches that use those
 * fields do nothing. submitCard and handleResult re-request the selected card and switch the card
 * view into rebind mode.
 */
package ctrip.android.pay.business

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import ctrip.android.basebusiness.utils.CommonUtil
import ctrip.android.pay.bankcard.helper.BankCardHelper
import ctrip.android.pay.bankcard.presenter.BalanceNotEnoughPresenter
import ctrip.android.pay.bankcard.presenter.CreditCardSubmitPresenter
import ctrip.android.pay.business.bankcard.storage.CardStorage
import ctrip.android.pay.business.bankcard.fragment.PayCardHalfFragment
import ctrip.android.pay.business.h5.PayH5Navigator
import ctrip.android.pay.discount.DiscountDialog
import ctrip.android.pay.discount.UsedCardPresenter
import ctrip.android.pay.discount.VerifyController
import ctrip.android.pay.foundation.callback.Result
import ctrip.android.pay.foundation.callback.ResultCallback
import ctrip.android.pay.foundation.server.model.PDiscountInformationModel
import ctrip.android.pay.foundation.util.AlertUtils
import ctrip.android.pay.foundation.util.PayLogUtil
import ctrip.android.pay.foundation.util.getString
import ctrip.android.pay.foundation.viewmodel.CreditCardViewItemModel
import ctrip.android.pay.foundation.viewmodel.PayCardOperateEnum
import ctrip.android.pay.sender.cache.PaymentState
import ctrip.android.pay.view.PayUtil
import ctrip.android.pay.view.card.FragmentProvider
import ctrip.android.pay.view.component.PayFailHandler
import ctrip.android.pay.view.fragment.PayTypeFragment
import ctrip.android.pay.view.utils.VerifyFragmentUtils
import ctrip.android.pay.view.utils.hideFragments
import ctrip.android.pay.view.utils.removeAllHomeFragments
import ctrip.android.pay.view.utils.showFragments
import ctrip.base.component.dialog.CtripDialogHandleEvent
import ctrip.foundation.util.StringUtil
import ctrip.foundation.util.threadUtils.ThreadUtils

/**
 * 支付失败结果的统一处理类。
 */
class PayResultHandler(private var activity: FragmentActivity?, private var payInfo: PaymentState?, private var fragment: Fragment?) {

    /**
     * Gives access to the verify view for codes 23 and 22, and is checked and cancelled in
     * applyDiscount. While null, those steps are skipped through safe calls.
     */
    private var payController: VerifyController? = null

    /**
     * Only read in applyDiscount, on the closeLoading path.
     */
    private var bankCardController: CreditCardSubmitPresenter? = null

    /**
     * Built on first use by startFailureHandler and kept, so later results with codes 6, 25 or 40
     * reuse the same instance.
     */
    private var failureHandler: BalanceNotEnoughPresenter? = null

    fun setPayController(controller: VerifyController?) {
        this.payController = controller
    }

    fun setBankCardController(controller: CreditCardSubmitPresenter?) {
        this.bankCardController = controller
    }

    /**
     * 短信验证界面显示时关闭页面并执行回调，返回true；否则返回false。
     */
    fun dismissWithCallback(event: CtripDialogHandleEvent?): Boolean {
        var result = false
        if (VerifyFragmentUtils.isSmsVerifyVisible(activity?.supportFragmentManager)) {
            // The true result is returned even when the activity is gone. In that case no
            // fragments are removed and the event callback is not run.
            if (activity != null && activity?.supportFragmentManager != null) {
                removeAllHomeFragments(activity?.supportFragmentManager)
                event?.callBack()
            }
            result = true;
        }
        return result;
    }

    /**
     * 处理支付失败的情况
     */
    fun handlePayResult(result: Result<*>?, failureProcessor: PayFailHandler): Boolean {
        // Runs before the switch, so every code, including unknown ones, first clears SMS state
        // when vCodeStatus has its low bit set.
        resetBankCardState()
        // Stays true unless a branch clears it. For example, code 4 returns false and code 9
        // returns true.
        var needFinish = true
        // A null result becomes -1, which matches no case and falls to else: loading stops and
        // false is returned.
        when (result?.code ?: -1) {
            4 -> {
                removeAllHomeFragments(activity?.supportFragmentManager)
                needFinish = false
            }
            // Same effect as code 4, with the two steps in the other order.
            5, 8, 41, 42 -> {
                needFinish = false
                removeAllHomeFragments(activity?.supportFragmentManager)
            }
            6 -> {
                startFailureHandler()
                // setupPayTypeHelper runs after confirmBalanceNotEnough, because
                // startFailureHandler always calls confirm first.
                failureHandler?.setupPayTypeHelper()
            }
            9 -> {
                removeAllHomeFragments(activity?.supportFragmentManager)
                // Runs when the alert is dismissed. A null result becomes -1 and never reaches
                // this branch, so the real code and message are passed on.
                showErrorAlert(result, function = { failureProcessor.startPayFailProcssWithErrorCode(result?.code ?: 0, result?.message) })
            }
            // The alert uses the default confirm button and does nothing on dismissal.
            14, 11 -> {
                removeAllHomeFragments(activity?.supportFragmentManager)
                showErrorAlert(result)
            }
            17 -> {
                // Fragments are hidden, not removed, so the alert callback can show them again. It
                // then stops loading and clears the verify input so the user can enter it again.
                hideFragments(activity?.supportFragmentManager)
                showErrorAlert(result, getString(R.string.pay_submit_fail_determine)) {
                    showFragments(activity?.supportFragmentManager)
                    VerifyFragmentUtils.setVerifyLoading(activity?.supportFragmentManager, false)
                    VerifyFragmentUtils.clearVerifyInput(activity?.supportFragmentManager)
                }
            }
            // Unlike code 6, setupPayTypeHelper is not called here.
            25, 40 -> {
                startFailureHandler()
            }
            23 -> {//在验证界面展示错误信息
                payController?.getVerifyView()?.showErrorMessage2(result?.message)
            }
            22 -> {//修改密码的对话框
                hideFragments(activity?.supportFragmentManager)
                showPasswordLocked(result?.message)
            }
            31, 32 -> {
                // For 31 and 32 the discount item is removed only when the dialog triggers this
                // event. For 33 and 34 it is removed at once, before the dialog.
                val resetCard = object : CtripDialogHandleEvent {
                    override fun callBack() {
                        (failureProcessor as? PayTypeFragment)?.removeDiscountItem()
                        removeAllHomeFragments(activity?.supportFragmentManager)
                    }
                }
                // The last two flags come from insNum. If insNum is 3, the result is (true,
                // false). If insNum is 0, it is (false, true). If any link in the chain is null,
                // both are false, because null ?: 0 is not above 0 and null is not equal to 0.
                showDiscountDialog(failureProcessor, result?.code, resetCard, (payInfo?.creditCardPage?.selectCreditCard?.cardInstallmentDetailModel?.insNum
                        ?: 0) > 0, payInfo?.creditCardPage?.selectCreditCard?.cardInstallmentDetailModel?.insNum == 0)
            }
            33, 34 -> {
                (failureProcessor as? PayTypeFragment)?.removeDiscountItem()
                val resetCard = object : CtripDialogHandleEvent {
                    override fun callBack() {
                        removeAllHomeFragments(activity?.supportFragmentManager)
                    }
                }
                showDiscountDialog(failureProcessor, result?.code, resetCard, (payInfo?.creditCardPage?.selectCreditCard?.cardInstallmentDetailModel?.insNum
                        ?: 0) > 0, payInfo?.creditCardPage?.selectCreditCard?.cardInstallmentDetailModel?.insNum == 0)
            }
            36 -> {
                hideFragments(activity?.supportFragmentManager)
                VerifyFragmentUtils.setVerifyLoading(activity?.supportFragmentManager, false)
                // On confirm, the fragments come back and submitCard re-requests the selected
                // card.
                AlertUtils.showErrorInfoWithTitle(activity!!, "\n\u652f\u4ed8\u5931\u8d25", result?.message, getString(ctrip.android.pay.light.R.string.pay_determine), "NEED_UPDATE_CARD_INFO", object : CtripDialogHandleEvent {
                    override fun callBack() {
                        showFragments(activity?.supportFragmentManager)
                        submitCard()
                    }
                })
            }
            39 -> {
                CommonUtil.showToast(result?.message)
                VerifyFragmentUtils.setVerifyLoading(activity?.supportFragmentManager, false)
            }
            38 -> {//短信验证码错误
                // The toast appears at once, but loading stays on for 2000 ms before it is
                // cleared.
                ThreadUtils.postDelayed(Runnable {
                    VerifyFragmentUtils.setVerifyLoading(activity?.supportFragmentManager, false)
                }, 2000)
                CommonUtil.showToast(getString(R.string.pay_sms_code_error))
            }
            44 -> {//转为普通提交
                hideFragments(activity?.supportFragmentManager)
                AlertUtils.showExcute(activity
                        , result?.message, getString(R.string.pay_normal_submit), getString(ctrip.android.pay.light.R.string.pay_gave_up), "TAG_RATE_ALERT", object : CtripDialogHandleEvent {
                    override fun callBack() {//转为普通提交
                        showFragments(activity?.supportFragmentManager)
                        // isConfirmCharge is set before applyDiscount(false, null). If nothing is
                        // pending, no payment presenter exists and the controller is not verified,
                        // that call goes straight to submitCardPay.
                        payInfo?.creditCardPage?.selectCreditCard?.isConfirmCharge = true
                        applyDiscount(false, null)
                    }
                }, object : CtripDialogHandleEvent {
                    override fun callBack() {//放弃
                        // Giving up resets the flag and removes all home fragments, so there is no
                        // retry.
                        payInfo?.creditCardPage?.selectCreditCard?.isConfirmCharge = false
                        removeAllHomeFragments(activity?.supportFragmentManager)
                    }
                })
            }
            47 -> {
                hideFragments(activity?.supportFragmentManager)
                VerifyFragmentUtils.setVerifyLoading(activity?.supportFragmentManager, false)
                AlertUtils.showSingleButtonExcute(activity, result?.message, getString(R.string.pay_yes_i_know), object : CtripDialogHandleEvent {
                    override fun callBack() {
                        // The referenceID is cleared on both card models, so the next submit does
                        // not reuse the old value.
                        payInfo?.creditCardPage?.selectCreditCard?.referenceID = ""
                        payInfo?.payInfo?.selectCardModel?.referenceID = ""
                        showFragments(activity?.supportFragmentManager)
                        val candidate = activity?.supportFragmentManager?.findFragmentByTag(CardStorage.cachedTag
                        )
                        // When the cached card half fragment exists, popBackStack with flag 0
                        // returns to that entry without popping it. The expiry editor is cleared
                        // if present, otherwise the card switches to UPDATE mode. Without that
                        // fragment, a PayTypeFragment host gets cardInfo2Update set to false.
                        if (candidate is PayCardHalfFragment) {
                            activity?.supportFragmentManager?.popBackStack(CardStorage.cachedTag, 0
                            )
                            if (candidate.getPayCreditCardView()?.mExpireDateViewHolder != null) {
                                candidate.getPayCreditCardView()?.mExpireDateViewHolder?.clearEditorText()
                            } else {
                                candidate.updateCardEnumAndView(PayCardOperateEnum.UPDATE, 1)
                            }
                        } else if (fragment is PayTypeFragment) {
                            removeAllHomeFragments(activity
                                    ?.supportFragmentManager)
                            (fragment as PayTypeFragment).cardInfo2Update = false
                        }
                    }
                })

            }
            46 -> {
                // With both flags false, onSelect's condition is always true, so selecting a
                // coupon always calls applyDiscount(true, model). For code 46, onConfirm reshows
                // the fragments instead of removing them.
                showDiscountDialog(failureProcessor, 46, null, false, false)
                // A missing orderID is logged as 0.
                PayLogUtil.logAction("c_pay_shoubangli_error_alert",
                        payInfo?.orderInfo?.orderID
                                ?: 0, payInfo?.orderId, "${payInfo?.businessType}" + "")
            }
            48 -> {
                removeAllHomeFragments(activity?.supportFragmentManager)
                needFinish = false
            }
            52 -> {
                hideFragments(activity?.supportFragmentManager)
                VerifyFragmentUtils.setVerifyLoading(activity?.supportFragmentManager, false)
                AlertUtils.showSingleButtonExcute(activity, result?.message, getString(R.string.pay_yes_i_know), object : CtripDialogHandleEvent {
                    override fun callBack() {
                        payInfo?.creditCardPage?.selectCreditCard?.referenceID = ""
                        payInfo?.payInfo?.selectCardModel?.referenceID = ""
                        showFragments(activity?.supportFragmentManager)
                        val candidate = activity?.supportFragmentManager?.findFragmentByTag(CardStorage.cachedTag
                        )
                        if (candidate is PayCardHalfFragment) {
                            activity?.supportFragmentManager?.popBackStack(CardStorage.cachedTag, 0
                            )
                            candidate.updateCardEnumAndView(PayCardOperateEnum.ADD, 2)
                        } else if (fragment is PayTypeFragment) {
                            removeAllHomeFragments(activity
                                    ?.supportFragmentManager)
                            (fragment as PayTypeFragment).cardInfo2Update = true
                        }
                    }
                })
            }
            else -> {
                // Unhandled codes only stop the loading state and report that no finish is needed.
                VerifyFragmentUtils.setVerifyLoading(activity?.supportFragmentManager, false)
                needFinish = false
            }
        }
        return needFinish
    }

    /**
     * 创建并启动failureHandler
     */
    private fun startFailureHandler() {
        // Created once and kept; confirmBalanceNotEnough runs on every call.
        if (failureHandler == null) {
            failureHandler = BalanceNotEnoughPresenter(fragment, payInfo)
        }
        failureHandler?.confirmBalanceNotEnough()
    }

    /**
     * 使用当前所选银行卡重新发起请求
     */
    private fun submitCard() {
        val callback = object : ResultCallback<CreditCardViewItemModel?, Void> {
            override fun onResult(result: Result<CreditCardViewItemModel?>?): Void? {
                // Code 0 updates the card. -1 and -2 each show their own message. Any other code,
                // including a null result, only removes the home fragments.
                when (result?.code) {
                    0 -> {
                        handleResult(result)
                    }
                    -1 -> {
                        removeAllHomeFragments(activity?.supportFragmentManager)
                        CommonUtil.showToast(getString(R.string.pay_foundation_network_unavailable))
                    }
                    -2 -> {
                        AlertUtils.showErrorInfo(activity, result?.message, getString(R.string.pay_yes_i_know), "PAY_SECOND_ROUTE_FAILED", object : CtripDialogHandleEvent {
                            override fun callBack() {
                                removeAllHomeFragments(activity?.supportFragmentManager)
                            }
                        })
                    }
                    else -> removeAllHomeFragments(activity?.supportFragmentManager)
                }
                // The callback's return type is Void, so the only possible value is null.
                return null
            }
        }
        val presenter = UsedCardPresenter(callback)
        // The presenter gets its host fragment through this provider, which returns the
        // constructor's fragment, possibly null.
        presenter.attachView(object : FragmentProvider {
            override fun getContentFragment(): Fragment? {
                return fragment
            }
        })
        // Both the route model and the card model are built from the current payInfo at call time.
        val params = UsedCardPresenter.RequestParams()
                .withRouteModel(UsedCardPresenter.toRouteModel(payInfo))
                .withCardModel(payInfo?.creditCardPage?.selectCreditCard)
        presenter.sendRequest(params)
    }

    private fun handleResult(result: Result<CreditCardViewItemModel?>?) {
        if (result != null) {
            // If the old card has no phoneNO, its PhoneNONew is copied into the new data so the
            // value is kept.
            if (StringUtil.emptyOrNull(payInfo?.creditCardPage?.selectCreditCard?.phoneNO)) {
                result.data?.PhoneNONew = payInfo?.creditCardPage?.selectCreditCard?.PhoneNONew
            }
            // needPassword is computed from the old selected card and its operateEnum before lines
            // below replace it.
            result.data?.inputCtrl_RebindCard?.needPassword = PayUtil.needsPassword(payInfo?.creditCardPage?.selectCreditCard, payInfo?.creditCardPage?.selectCreditCard?.operateEnum)
            // After these two assignments, both payInfo references point at the same new card
            // object.
            payInfo?.payInfo?.selectCardModel = result.data
            payInfo?.creditCardPage?.selectCreditCard = result.data
            val candidate = activity?.supportFragmentManager?.findFragmentByTag(CardStorage.cachedTag
            )
            if (candidate is PayCardHalfFragment) {
                activity?.supportFragmentManager?.popBackStack(CardStorage.cachedTag, 0
                )
                // The half fragment is preferred. Only without it does a PayTypeFragment host
                // switch its own view to REBIND_CARD.
                candidate.updateCardEnumAndView(PayCardOperateEnum.REBIND_CARD)
            } else if (fragment is PayTypeFragment) {
                (fragment as PayTypeFragment).secondRouteUpdateOperateEnumInVersionB(PayCardOperateEnum.REBIND_CARD)
            }
            // This runs whichever branch above was taken, as long as the host is a
            // PayTypeFragment.
            if (fragment is PayTypeFragment) {
                (fragment as PayTypeFragment).handleExpiredView(payInfo?.creditCardPage?.selectCreditCard)
            }
        }
    }

    /**
     * 重置银行卡的状态，清空短信、隐藏短信验证码输入框
     */
    private fun resetBankCardState() {
        // Only the lowest bit of vCodeStatus is tested. For example, 3 has it set and 2 does not. A
        // null payInfo counts as 0, so nothing is reset.
        if ((payInfo?.vCodeStatus ?: 0).and(1) == 1) {
            BankCardHelper.updateSmsCodeState(activity?.supportFragmentManager, false, true)
            VerifyFragmentUtils.clearVerifyInput(activity?.supportFragmentManager)
        }
    }

    /**
     * 展示优惠券提示弹窗
     */
    private fun showDiscountDialog(failureProcessor: PayFailHandler, code: Int?, event: CtripDialogHandleEvent?, selectCreditCard: Boolean, couponNeed: Boolean) {
        // Fragments are hidden before the dialog opens. Each dialog outcome either shows them
        // again or removes them all.
        hideFragments(activity?.supportFragmentManager)
        showDiscountAlert(failureProcessor as? PayTypeFragment, object : DiscountDialog.Callback2 {
            override fun onConfirm() {
                when (code) {
                    46 -> {
                        showFragments(activity?.supportFragmentManager)
                        PayLogUtil.logAction("c_pay_shoubangli_error_alert_cancel", payInfo?.orderInfo?.orderID
                                ?: 0, payInfo?.orderId, "${payInfo?.businessType}" + "")
                    }
                    else -> removeAllHomeFragments(activity?.supportFragmentManager)
                }
            }

            override fun onSelect(model: PDiscountInformationModel?) {
                (failureProcessor as? PayTypeFragment)?.updateCouponViews(model)
                // && binds tighter than ||, so this reads as (!selectCreditCard && !couponNeed) ||
                // model == null. For example, with selectCreditCard true and a non-null model, the
                // else branch removes all fragments. With a null model, applyDiscount(true, null)
                // always runs.
                if (!selectCreditCard && !couponNeed || model == null) {
                    showFragments(activity?.supportFragmentManager)
                    VerifyFragmentUtils.setVerifyLoading(activity?.supportFragmentManager, false)
                    applyDiscount(true, model)
                } else {
                    removeAllHomeFragments(activity?.supportFragmentManager)
                }
            }
        }, code, event, selectCreditCard)
    }

    /**
     * 根据当前验证状态继续支付流程
     */
    private fun applyDiscount(closeLoading: Boolean, model: PDiscountInformationModel?) {
        // When a bank card SMS step is pending, none of the submit paths below run.
        if (hasBankCardPending()) {
            payController?.getVerifyView()?.isKeyboardShowing
        } else {
            // Paths are tried in this order: an existing payment presenter, then a verified
            // controller, then the closeLoading path, and last a direct card submit.
            val presenter = VerifyFragmentUtils.getPaymentPresenter(activity?.supportFragmentManager)
            if (presenter != null) {
                presenter.updateVerifyController()
            } else if (payController?.isVerified() == true) {
                payController?.cancelVerify()
            } else if (closeLoading) {
                bankCardController?.createCardDelegate()?.apply {
                    applyDiscount(model)
                }
                bankCardController?.createCardDelegate()?.apply {
                    // The submit is posted to the half screen view, so it runs on a later UI loop
                    // turn, after applyDiscount(model) has been called on the delegate.
                    getHalfScreenView()?.post(Runnable {
                        BankCardHelper.submitCardPay(activity?.supportFragmentManager)
                    })
                }
            } else {
                BankCardHelper.submitCardPay(activity?.supportFragmentManager)

            }
        }
    }

    private fun showDiscountAlert(fragment: PayTypeFragment?, callback: DiscountDialog.Callback2, code: Int?, event: CtripDialogHandleEvent?, selectCreditCard: Boolean) {
        fragment?.showDiscountAlert(payInfo?.orderToken, payInfo?.discountSelected, callback, 1, code!!, event, selectCreditCard)
    }

    /**
     * By default the button uses the confirm string and dismissal does nothing.
     */
    private fun showErrorAlert(result: Result<*>?, buttonText: String? = getString(R.string.confirm), function: () -> Any = {}) {
        // The lambda is converted to CtripDialogHandleEvent, so dismissal runs the given function.
        AlertUtils.showErrorInfo(activity, result?.message, buttonText, "showErrorAlertOnPayFailure", CtripDialogHandleEvent { function() })
    }

    private fun showPasswordLocked(message: String?) {
        AlertUtils.showExcute(activity
                , message, getString(ctrip.android.pay.light.R.string.pay_str_reset_password), getString(ctrip.android.pay.foundation.R.string.cancel), "PAY_PASSWORD_LOCKED", object : CtripDialogHandleEvent {
            override fun callBack() {//修改密码
                // Before opening the H5 page, the verify view is set to pay after verification
                // succeeds. It is also given a one-time success event that reshows the fragments
                // and then clears itself.
                payController?.getVerifyView()?.resetKeyboard()
                payController?.getVerifyView()?.setNeedPayAfterVerify(true)
                payController?.getVerifyView()?.setSuccessEvent(object : CtripDialogHandleEvent {
                    override fun callBack() {
                        showFragments(activity?.supportFragmentManager)
                        payController?.getVerifyView()?.setSuccessEvent(null)
                    }
                })
                PayH5Navigator.openH5MakeUrlPage(activity)
            }
        }, object : CtripDialogHandleEvent {
            override fun callBack() {//取消
                removeAllHomeFragments(activity?.supportFragmentManager)
            }
        })
    }

    private fun hasBankCardPending(): Boolean {
        // This uses the same lowest-bit test on vCodeStatus as resetBankCardState. When the bit is
        // clear, nothing is reported as pending.
        return if ((payInfo?.vCodeStatus ?: 0).and(1) == 1) {
            // True only when the low bit is set and either an SMS code view or a payment presenter
            // is found in the fragment manager.
            BankCardHelper.hasSmsCodeView(activity?.supportFragmentManager)
                    || VerifyFragmentUtils.getPaymentPresenter(activity?.supportFragmentManager) != null
        } else {
            false
        }
    }

    /**
     * 主动释放failureHandler
     */
    fun cancelFailureHandler() {
        // Does nothing if startFailureHandler never ran. The field keeps its instance afterwards.
        failureHandler?.onDestroy2()
    }
}
