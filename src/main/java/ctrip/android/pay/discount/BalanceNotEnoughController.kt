/*
 * Builds and drives the balance-not-enough choice view of the payment page, plus the pay-type
 * picker it can open. Factory.create sets the context, payment state and host fragment, while
 * setDialogCallback and setResultListener are optional and are skipped through safe calls when
 * unset. buildBalanceView decides whether the loan and WeChat help-pay options show. Doing so may
 * insert a help-pay stage and item into the shared PaymentState, and it wires clickListener to the
 * view. Each click removes the "balance_notenough" fragment, logs the choice and runs its branch,
 * where handleRepeatSubmit can block the help-pay flow with an alert.
 */
package ctrip.android.pay.discount

import android.content.Context
import android.graphics.Color
import android.view.View
import ctrip.android.basebusiness.fragment.CtripFragmentExchangeController
import ctrip.android.pay.business.cache.PayPageCache
import ctrip.android.pay.business.image.LogTraceHelper
import ctrip.android.pay.business.image.TakeSpendInfoUtil
import ctrip.android.pay.business.viewmodel.PaymentType
import ctrip.android.pay.foundation.callback.Result
import ctrip.android.pay.foundation.callback.ResultCallback
import ctrip.android.pay.foundation.util.AlertUtils
import ctrip.android.pay.foundation.util.PayLogUtil
import ctrip.android.pay.foundation.util.showCustomDialog
import ctrip.android.pay.light.R
import ctrip.android.pay.sender.cache.PaymentState
import ctrip.android.pay.view.PayUtil
import ctrip.android.pay.view.PayViewUtil
import ctrip.android.pay.view.callback.DiscountStateListener
import ctrip.android.pay.view.commonview.PayBalanceNotEnoughChoiceView
import ctrip.android.pay.view.commonview.listeners.PayTypeSelectView
import ctrip.android.pay.view.fragment.PayTypeFragment
import ctrip.android.pay.view.fragment.WeChatHelpPayFragment
import ctrip.android.pay.view.viewmodel.thirdpay.ThirdPayViewModel
import ctrip.base.component.dialog.CtripDialogHandleEvent
import ctrip.foundation.FoundationContextHolder

class BalanceNotEnoughController {
    private var context: Context? = null
    private var payTypeFragment: PayTypeFragment? = null
    private var paymentCache: PaymentState? = null
    private var dialogCallback: CtripDialogHandleEvent? = null
    private var resultListener: DiscountStateListener? = null

    /**
     * Removal happens before branching, so every choice closes the balance dialog. The clicked
     * view's tag must be an Int, and an Int that matches none of the four constants only closes
     * the dialog.
     */
    private val clickListener = View.OnClickListener { v ->
        CtripFragmentExchangeController.removeFragment(
                payTypeFragment?.fragmentManager,
                "balance_notenough"
        )
        when (v.tag as Int) {
            PayBalanceNotEnoughChoiceView.takeSpendType -> {
                PayLogUtil.payLogAction("c_FNC4219901_loanpay", LogTraceHelper.createLogTrace(paymentCache as PayPageCache?))
                payTypeFragment?.reloadStage()
            }
            PayBalanceNotEnoughChoiceView.changePayType -> {
                PayLogUtil.payLogAction("c_FNC4219901_change", LogTraceHelper.createLogTrace(paymentCache as PayPageCache?))
                // Opens the pay-type picker under the same "paytype_select_with_cancel" tag that
                // buildPayTypeSelectView passes to createPayTypeView.
                showCustomDialog(
                        payTypeFragment,
                        null,
                        buildPayTypeSelectView(),
                        "paytype_select_with_cancel",
                        false,
                        false
                )
            }
            PayBalanceNotEnoughChoiceView.wechatHelpType -> {
                PayLogUtil.payLogAction("c_FNC4219901_wechat", LogTraceHelper.createLogTrace(paymentCache as PayPageCache?))
                // A true result means an alert was shown instead, so help-pay stops here. If time
                // has run low, the alert's button later reopens the balance dialog with discounts
                // disabled.
                if (handleRepeatSubmit("balance_notenough")) {
                    return@OnClickListener
                }
                val fragment = WeChatHelpPayFragment.newInstance(paymentCache, object : WeChatHelpPayFragment.WeChatHelpPayInterface {
                    // When hasRequested is true, the selection bar reloads with pay type 16384,
                    // the same type buildWeChatHelpItem gives its item; when it is false,
                    // discounts are re-enabled through resultListener.
                    override fun onExist(hasRequested: Boolean) {
                        if (hasRequested) {
                            payTypeFragment?.reloadSelectInfoBar(16384, "WechatScanCode")
                        } else {
                            resultListener?.setDiscountEnabled(true, true)
                        }
                    }
                })
                CtripFragmentExchangeController.addFragment(
                        payTypeFragment?.fragmentManager,
                        fragment,
                        WeChatHelpPayFragment.TAG
                )
            }
            PayBalanceNotEnoughChoiceView.closeType -> {
                PayLogUtil.payLogAction("c_FNC4219901_close", LogTraceHelper.createLogTrace(paymentCache as PayPageCache?))
                // Close only notifies dialogCallback and changes no payment state here.
                dialogCallback?.callBack()
            }
        }
    }

    fun setContext(context: Context?) {
        this.context = context
    }

    fun getPayTypeFragment(): PayTypeFragment? = payTypeFragment

    fun setPayTypeFragment(payTypeFragment: PayTypeFragment?) {
        this.payTypeFragment = payTypeFragment
    }

    fun setPaymentCache(paymentCache: PaymentState?) {
        this.paymentCache = paymentCache
    }

    fun getPaymentCache(): PaymentState? = paymentCache

    fun setDialogCallback(dialogCallback: CtripDialogHandleEvent?) {
        this.dialogCallback = dialogCallback
    }

    fun setResultListener(resultListener: DiscountStateListener?) {
        this.resultListener = resultListener
    }

    /**
     * Needs a non-null paymentCache with non-null selectedStages, or the !! calls throw.
     * wechatHelp is true at once when stage 99 is already selected; otherwise isTravelMoneyPayable
     * decides it, and a true result also inserts stage 99 and its item.
     */
    fun buildBalanceView(subno: String?): View {
        val view = PayBalanceNotEnoughChoiceView(context)
        // 99 is the tag of the WeChat help-pay entry
        var wechatHelp = paymentCache?.selectedStages!!.contains(99)
                || isTravelMoneyPayable(paymentCache?.supportPayType).also { payable ->
            if (payable) {
                // Stage 99 and its item are added together at index 0 and at the end, so a later
                // build finds 99 and short-circuits before reaching here.
                if (!paymentCache?.selectedStages!!.contains(99)) {
                    paymentCache?.selectedStages?.add(0, 99)
                    paymentCache?.thirdPayList?.add(buildWeChatHelpItem())
                }
            }
        }
        val bSBrand = PaymentType.containPayType(paymentCache!!.supportPayType, 512)
        // Reads bit 0 of status: status 3 gives 3 and 1 = 1, so true; status 2 gives 0, so false.
        val realNameAuth = (paymentCache!!.takeSpendViewModel.financeExtendPayWayInformationModel.status and 1) == 1
        var bSJRegister = paymentCache!!.takeSpendViewModel.canActivate
        val amountToPay = paymentCache!!.giftCardPage.stillNeedToPay.priceValue
        val totalRealPay = paymentCache!!.payOrderModel.mainOrderAmount.priceValue
        // Checks quota using the amount still owed against the main order amount, and keeps only
        // isCanUse.
        val bsjEnable = TakeSpendInfoUtil.getTakeSpendUnUseInfo(
                amountToPay,
                totalRealPay,
                paymentCache!!.takeSpendViewModel.financeExtendPayWayInformationModel
        ).isCanUse
        // Bit 0x10 of merchantSupport gates the loan option. It also needs pay type 512, real-name status
        // bit 1 or activation, and usable quota.
        var canAdd = (paymentCache!!.merchantSupport and 0x10) != 0
        // Example: merchantSupport 0x12 gives 0x12 and 0x10 = 0x10, so the gate passes, yet canAdd
        // still ends false unless the brand, auth-or-activation and quota checks all hold.
        canAdd = canAdd && bSBrand && (realNameAuth || bSJRegister) && bsjEnable
        // A state with hasChanged set hides the loan option even when every other check passes.
        if (canAdd && paymentCache!!.hasChanged) {
            canAdd = false
        }
        view.setViewConten(paymentCache, canAdd, wechatHelp, clickListener, subno)
        return view
    }

    /**
     * Returns null when no fragment is set, and otherwise needs a non-null paymentCache. The
     * result callback is attached only if dialogCallback is set at build time, and it forwards any
     * result by calling that callback.
     */
    fun buildPayTypeSelectView(): View? {
        payTypeFragment?.let {
            val view = PayTypeSelectView(
                    it,
                    paymentCache!!,
                    it.bankSelectListener,
                    it.payTypeSelectListener
            )
            if (dialogCallback != null) {
                view.setResultCallback(object : ResultCallback<Void, Void> {
                    override fun onResult(result: Result<Void>?): Void? {
                        dialogCallback?.callBack()
                        return null
                    }
                })
            }
            return view.createPayTypeView("paytype_select_with_cancel")
        }
        return null
    }

    /**
     * True only with time left, merchantSupport bit 8, pay type 8 in typeCode, and no travel money used;
     * a null typeCode becomes -1.
     */
    private fun isTravelMoneyPayable(typeCode: Int?): Boolean {
        // A null paymentCache returns false before any other check, and the checks stop at the
        // first one that fails.
        return if (paymentCache != null
                && PayUtil.isRemainingTimeAbove(paymentCache!!)
                && (paymentCache!!.merchantSupport and 8) != 0
                && PaymentType.containPayType(typeCode ?: -1, 8)
                && paymentCache!!.giftCardPage.travelMoneyOfUsedWithoutServiceFee == 0L) {
            true
        } else false
    }

    /**
     * Returns true whenever it shows an alert, which tells the caller to stop. When no travel
     * money is used, it returns false only while PayUtil.isRemainingTimeAbove holds, and otherwise
     * shows the time alert. A null cache, a null giftCardPage or any used travel money shows the
     * not-available tip and returns true.
     */
    fun handleRepeatSubmit(dialogTag: String): Boolean {
        var failAlertStr: String? = null
        return if (paymentCache != null
                && paymentCache?.giftCardPage != null
                && paymentCache?.giftCardPage?.travelMoneyOfUsedWithoutServiceFee == 0L) {
            if (!PayUtil.isRemainingTimeAbove(paymentCache!!)) {
                // The {0} placeholder takes thresholdTime divided by 60 with integer division, e.g.
                // 150 gives 2.
                failAlertStr = paymentCache?.getItemValue("31000308-1")?.replace("{0}", "${(paymentCache?.thresholdTime ?: 0)/60}")
                AlertUtils.showErrorInfo(payTypeFragment, failAlertStr,
                        FoundationContextHolder.context.getString(R.string.third_pay_repeat_submit_ok),
                        "",
                        object: CtripDialogHandleEvent {
                            override fun callBack() {
                                // Only the two known tags reopen a dialog after the alert; any
                                // other tag just closes it.
                                if (dialogTag.isNotEmpty()) {
                                    when(dialogTag) {
                                        "paytype_select_without_anim" -> PayViewUtil.showDialog(
                                                dialogTag,
                                                payTypeFragment?.fragmentManager,
                                                payTypeFragment,
                                                payTypeFragment?.activity)
                                        "balance_notenough" -> {
                                            // Discounts are turned off before the balance dialog
                                            // is shown again.
                                            resultListener?.setDiscountEnabled(false, false)
                                            PayViewUtil.showConfigurableDialog(
                                                    dialogTag,
                                                    payTypeFragment?.fragmentManager,
                                                    payTypeFragment,
                                                    payTypeFragment?.activity, false, false)
                                        }
                                    }
                                }
                            }
                        })
                true
            } else false
        } else {
            AlertUtils.showErrorInfo(payTypeFragment,
                    FoundationContextHolder.context.getString(R.string.pay_card_not_wechat_help_pay_tip),
                    FoundationContextHolder.context.getString(ctrip.android.pay.business.R.string.pay_yes_i_know),
                    "",
                    object: CtripDialogHandleEvent {
                        override fun callBack() {
                            // Dismissing the tip always opens the pay-type picker, whatever
                            // dialogTag was passed.
                            PayViewUtil.showDialog("paytype_select_without_anim",
                                    payTypeFragment?.fragmentManager,
                                    payTypeFragment,
                                    payTypeFragment?.activity)
                        }
                    })
            true
        }
    }

    /**
     * Requires a third-pay entry with tag 4, or the !! throws, and builds its infoModel from
     * clone() of that entry's infoModel. Tag 99 matches the stage buildBalanceView inserts.
     */
    private fun buildWeChatHelpItem(): ThirdPayViewModel {
        val vm = ThirdPayViewModel()
        vm.infoModel = paymentCache?.findThirdPayByTag(4)!!.infoModel.clone()
        vm.infoModel.supportedDiscountKeys = ""
        vm.tag = 99
        vm.payType = 16384
        vm.svgColor = Color.WHITE
        vm.icon = ctrip.android.pay.fastpay.R.drawable.pay_icon_helppay
        vm.name = context?.getString(R.string.pay_card_not_enough_item_wechathelp)
        vm.thirdSubPayType = 11
        return vm
    }

    companion object Factory {
        /**
         * Leaves dialogCallback and resultListener null, so until their setters run, the close,
         * picker-result and discount callbacks are skipped.
         */
        fun create(context: Context, paymentCacheBean: PaymentState, fragment: PayTypeFragment): BalanceNotEnoughController {
            return BalanceNotEnoughController().apply {
                setContext(context)
                setPaymentCache(paymentCacheBean)
                setPayTypeFragment(fragment)
            }
        }
    }
}
