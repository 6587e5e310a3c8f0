/*
 * Requests an SMS verification code for the selected card payment and applies the server's answer
 * to the attached view and the order state. submitCardVerify builds the request from the
 * presenter's order state, card page and operation kind. It passes a VerifyCallback that shares
 * its PhoneVerifyCodeResultModel with the request builder. The callback is an inner class, so it
 * reads and updates the presenter's order state, discount model and card page directly. It then
 * picks a loading, toast, dialog or discount-alert path from the result code. Once a non-zero
 * result or a network failure has been handled, the presenter detaches its view; a result of 0
 * keeps it attached.
 */
package ctrip.android.pay.discount

import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import ctrip.android.basebusiness.utils.CommonUtil
import ctrip.android.pay.business.R
import ctrip.android.pay.business.bankcard.storage.CardStorage
import ctrip.android.pay.business.bankcard.fragment.PayCardHalfFragment
import ctrip.android.pay.business.bankcard.listener.BankCardViewCallback
import ctrip.android.pay.business.bankcard.listener.CardOperateListener
import ctrip.android.pay.business.common.CommonPresenter
import ctrip.android.pay.business.viewmodel.CreditCardViewPageModel
import ctrip.android.pay.business.viewmodel.PaymentType
import ctrip.android.pay.business.viewmodel.PhoneVerifyCodeResultModel
import ctrip.android.pay.foundation.init.CtripPayInit
import ctrip.android.pay.foundation.server.model.PDiscountInformationModel
import ctrip.android.pay.foundation.server.service.SendVerificationCodeResponse
import ctrip.android.pay.foundation.server.sotp.PaySOTPCallback
import ctrip.android.pay.foundation.util.AlertUtils
import ctrip.android.pay.foundation.util.getString
import ctrip.android.pay.foundation.viewmodel.PayCardOperateEnum
import ctrip.android.pay.sender.cache.PaymentState
import ctrip.android.pay.sender.verifycode.VerifyCodeRequestBuilder
import ctrip.android.pay.view.PayUtil
import ctrip.android.pay.view.fragment.PayTypeFragment
import ctrip.android.pay.view.sdk.ordinarypay.NoPayPageHelper
import ctrip.android.pay.view.utils.DiscountUtil
import ctrip.android.pay.view.utils.PayDiscountViewUtil
import ctrip.android.pay.view.utils.PayTypeUtil
import ctrip.android.pay.view.utils.PayViewUtil
import ctrip.android.pay.view.utils.VerifyFragmentUtils
import ctrip.android.pay.view.utils.hideFragments
import ctrip.android.pay.view.utils.removeAllHomeFragments
import ctrip.android.pay.view.utils.showFragments
import ctrip.base.component.dialog.CtripDialogHandleEvent
import ctrip.business.CtripBusinessBean
import ctrip.business.comm.SOTPClient
import ctrip.foundation.util.StringUtil

class CardVerifyPresenter : CommonPresenter<BankCardViewCallback> {

    /**
     * Discount chosen for this verification; its key is what gets removed from the order's
     * discount cache on result 33 or 34.
     */
    private var discountModel : PDiscountInformationModel? = null
    /**
     * Order state; when null, submitCardVerify sends nothing and the callback ignores any
     * response.
     */
    private var orderInfo : PaymentState? = null
    private var creditCardPage : CreditCardViewPageModel? = null
    private var cardCallback : CardOperateListener? = null
    /**
     * Card operation kind, passed both to the request builder and to PayUtil.needsBankCardNo.
     */
    private var operateEnum : PayCardOperateEnum? = null

    constructor(pDiscountInformationModel : PDiscountInformationModel?, paymentCacheBean: PaymentState?,
                creditCardViewPageModel : CreditCardViewPageModel?, enumPayCardOperate: PayCardOperateEnum?)
            : super() {
        this.discountModel = pDiscountInformationModel
        this.orderInfo = paymentCacheBean
        this.creditCardPage = creditCardViewPageModel
        this.operateEnum = enumPayCardOperate
    }

    /**
     * Sends nothing unless a view is attached and order state exists. The request gets the value
     * from PayViewUtil.copyDiscountModel rather than the field itself, and the order's
     * integerSplitter as text.
     */
    fun submitCardVerify() {
        if (!isViewAttached()) return
        val discountInfoModel = PayViewUtil.copyDiscountModel(discountModel)
        orderInfo?.let {
            val resultModel = PhoneVerifyCodeResultModel()
            VerifyCodeRequestBuilder.create(view?.getContext(), resultModel)
                    .buildRequest(it, creditCardPage, creditCardPage?.selectCreditCard, operateEnum, discountInfoModel, it.integerSplitter.toString())
                    .requestSmsCode(VerifyCallback(resultModel))
        }
    }

    fun setCardCallback(cardCallback: CardOperateListener?) {
        this.cardCallback = cardCallback
    }

    /**
     * Returns null when the tag from NoPayPageHelper is empty, when the manager is null, or when
     * no fragment carries that tag.
     */
    fun findPayTypeFragment(manager: FragmentManager?) : PayTypeFragment? {
        var fragment: PayTypeFragment? = null
        val tag = NoPayPageHelper.getFragmentTag(PayTypeFragment::class.java)
        if (!StringUtil.isEmpty(tag)) {
            fragment = if(manager == null) null else manager?.findFragmentByTag(tag) as PayTypeFragment?
        }
        return fragment
    }

    inner class VerifyCallback : PaySOTPCallback<SendVerificationCodeResponse> {

        /**
         * The same model handed to the request builder; its result code drives every branch of
         * handleVerifyResponse.
         */
        private val resultModel: PhoneVerifyCodeResultModel

        constructor(resultModel: PhoneVerifyCodeResultModel) {
            this.resultModel = resultModel
        }

        override fun onSucceed(ctripBusinessBean: SendVerificationCodeResponse) {
            handleVerifyResponse(ctripBusinessBean)
        }

        fun handleVerifyResponse(response : SendVerificationCodeResponse) {
            if (!isViewAttached() || orderInfo == null) return
            // Only the lowest bit of vCodeStatus is tested: status 3 turns loading on, status 2
            // does not.
            if ((response.vCodeStatus and 1) == 1) {
                view?.setLoading(true)
            }
            // Codes accepted by isInstallmentPayType hide loading and merge the returned discounts
            // into the order; any other code only shows loading.
            if(!PayViewUtil.isInstallmentPayType(resultModel.result)) {
                view?.showLoading()
            }else {
                view?.hideLoading()
                orderInfo?.let {
                    //取消优惠
                    if ((resultModel.result == 33 || resultModel.result == 34) &&
                            it.discountCache != null && discountModel != null) {
                        // Runs only for result 33 or 34, and only when both the cache and the
                        // presenter's discount exist.
                        PayDiscountViewUtil.removeDiscountByKey(it.discountCache, discountModel!!.discountKey)
                    }
                    val discountList = PayViewUtil.mergeLists(it.discountList, resultModel.discounts)
                    // The merged list replaces the order's list; if mergeLists returns something
                    // other than an ArrayList, this cast stores null.
                    it.discountList = discountList as? ArrayList<PDiscountInformationModel>
                    // The returned discount keys are appended to each selected payment that can
                    // hold them: the card when the pay type contains 2, the third-party model when
                    // present, and the finance model when it contains 512. More than one of these
                    // can apply.
                    if (PaymentType.containPayType(it.payInfo.selectPayType, 2)) {
                        val discounts = resultModel.discounts
                        PayViewUtil.appendDiscountKeys(discounts, creditCardPage?.selectCreditCard)
                    }
                    if (PayTypeUtil.isThirdPartyPayType(it.payInfo.selectPayType)) {
                        if (it.thirdPayViewModel != null) {
                            val discounts = resultModel.discounts
                            PayViewUtil.appendDiscountKeys(discounts, it.thirdPayViewModel!!.infoModel)
                        }
                    }
                    if (PaymentType.containPayType(it.payInfo.selectPayType, 512)) {
                        val discounts = resultModel.discounts
                        PayViewUtil.appendDiscountKeys(discounts, it.takeSpendViewModel!!.financeExtendPayWayInformationModel)
                    }

                }
            }
            // Result 0 stores the new referenceID on the selected card and leaves the view
            // attached; every other code falls to the branch below, which ends in detachView.
            if (resultModel.result == 0) {
                creditCardPage?.selectCreditCard?.referenceID = resultModel.referenceID
            }else {
                if (creditCardPage?.selectCreditCard != null) {
                    // Result 2 sends the view back, but only for a card that
                    // PayUtil.needsBankCardNo flags for the current operation.
                    if (PayUtil.needsBankCardNo(creditCardPage?.selectCreditCard, operateEnum) &&
                            resultModel.result == 2) {
                        view?.onBackPressed()
                    }
                }
                // The discounts are filtered first, so the discount alert below only receives what
                // filterDiscounts keeps.
                resultModel.discounts = DiscountUtil.filterDiscounts(resultModel.discounts)
                if(!PayViewUtil.isInstallmentPayType(resultModel.result)){
                    // For non-installment codes, 48 reports a bank error with the card's original
                    // bank code, 47 and 52 open a confirm dialog, and any other code shows a toast
                    // of the message.
                    if(resultModel.result == 48) {
                        view?.onBankError(resultModel.reulstMessage, creditCardPage?.selectCreditCard?.originalBankCode)
                    }else if(resultModel.result == 47) {
                        val activity = CtripPayInit.getCurrentActivity()
                        if(activity is FragmentActivity) {
                            // Fragments are hidden and the verify loading is stopped before the
                            // dialog; the dialog's callback brings them back with showFragments.
                            hideFragments(activity.supportFragmentManager)
                            VerifyFragmentUtils.setVerifyLoading(activity.supportFragmentManager, false)
                            //重置referenceID
                            AlertUtils.showSingleButtonExcute(activity,
                                    resultModel.reulstMessage,
                                    getString(R.string.pay_yes_i_know),object : CtripDialogHandleEvent{
                                override fun callBack() {
                                    // Both copies of the reference are cleared: the one on the
                                    // order's card page and the one on the pay info's selected
                                    // card model.
                                    orderInfo?.creditCardPage?.selectCreditCard?.referenceID = ""
                                    orderInfo?.payInfo?.selectCardModel?.referenceID = ""
                                    showFragments(activity.supportFragmentManager)
                                    val tag = CardStorage.cachedTag
                                    val fragment = activity.supportFragmentManager?.findFragmentByTag(tag)
                                    // When the cached card half-screen is present, it is brought
                                    // back and its expiry field cleared. If it has no expiry
                                    // holder, the card listener gets UPDATE with 1. Otherwise home
                                    // fragments are removed and the pay-type page gets
                                    // setCardInfo2Update(false).
                                    if (fragment is PayCardHalfFragment){
                                        // Flag 0 pops every entry above the tagged one and keeps
                                        // the tagged entry on top.
                                        activity.supportFragmentManager?.popBackStack(tag, 0)
                                        if(fragment.getPayCreditCardView()?.mExpireDateViewHolder != null){
                                            fragment.getPayCreditCardView()?.mExpireDateViewHolder?.clearEditorText()
                                        }else {
                                            cardCallback?.onCardOperate(PayCardOperateEnum.UPDATE, 1)
                                        }
                                    } else {
                                        removeAllHomeFragments(activity.supportFragmentManager)
                                        val selectPayTypeFragment: PayTypeFragment? = findPayTypeFragment(activity.supportFragmentManager)
                                        selectPayTypeFragment?.setCardInfo2Update(false)
                                    }
                                }
                            })
                        }
                    }else if (resultModel.result == 52) {
                        val activity = CtripPayInit.getCurrentActivity()
                        if (activity is FragmentActivity) {
                            hideFragments(activity.supportFragmentManager)
                            VerifyFragmentUtils.setVerifyLoading(activity.supportFragmentManager, false)
                            //重置referenceID
                            AlertUtils.showSingleButtonExcute(activity,
                                    resultModel.reulstMessage,
                                    getString(R.string.pay_yes_i_know),object : CtripDialogHandleEvent{
                                override fun callBack() {
                                    orderInfo?.creditCardPage?.selectCreditCard?.referenceID = ""
                                    orderInfo?.payInfo?.selectCardModel?.referenceID = ""
                                    showFragments(activity.supportFragmentManager)
                                    val tag = CardStorage.cachedTag
                                    val fragment = activity.supportFragmentManager?.findFragmentByTag(tag)
                                    // Unlike result 47, the half-screen is switched to ADD mode
                                    // with 2, and the fallback passes true to setCardInfo2Update.
                                    if (fragment is PayCardHalfFragment){
                                        activity.supportFragmentManager?.popBackStack(tag, 0)
                                        fragment.updateCardEnumAndView(PayCardOperateEnum.ADD, 2)
                                    } else {
                                        removeAllHomeFragments(activity.supportFragmentManager)
                                        val selectPayTypeFragment: PayTypeFragment? = findPayTypeFragment(activity.supportFragmentManager)
                                        selectPayTypeFragment?.setCardInfo2Update(true)
                                    }
                                }
                            })
                        }
                    }else {
                        CommonUtil.showToast(resultModel.reulstMessage)
                    }
                }else {
                    // Installment-type codes hand the message, the filtered discounts and the code
                    // to the view instead of a toast or dialog.
                    view?.showDiscountAlert(resultModel.reulstMessage, resultModel.discounts, resultModel.result)
                }
                // Code 4 and installment codes only turn loading off; any other code refreshes the
                // view, so result 48 shows the bank error and then refreshes.
                if(resultModel.result == 4 || PayViewUtil.isInstallmentPayType(resultModel.result)) {
                    view?.setLoading(false)
                }else {
                    view?.refresh()
                }
                // After detaching, later calls fail the isViewAttached check and return at once.
                detachView()
            }
        }

        /**
         * A network failure only hides loading and detaches; order state, discounts and
         * referenceID stay untouched.
         */
        override fun onFailed(sotpError: SOTPClient.SOTPError?) {
            view?.hideLoading()
            detachView()
        }
    }
}
