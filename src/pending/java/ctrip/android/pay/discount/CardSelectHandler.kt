/*
 * Routes a bank-card choice in the payment flow either to a bank list screen or to a card number
 * entry screen. Both screens are added as fragments through CtripFragmentExchangeController.
 * chooseBank and showCardBinPage read the shared PaymentState to pick the list, prompt text and
 * hints, and every path that opens the entry screen ends in addCardBinFragment. The entry screen's
 * callback closes the list, installment and home fragments and updates the discount cache. It then
 * either starts the points binding route or passes the card to the BankSelectListener and shows
 * its number on the info bar. The view holder's manager flag is set while either screen is open
 * and cleared on cancel.
 */
package ctrip.android.pay.discount

import ctrip.android.pay.discount.PointsBindPresenter.WalletNavigatorInstance
import android.text.TextUtils
import androidx.fragment.app.Fragment
import ctrip.android.basebusiness.activity.CtripBaseActivity
import ctrip.android.basebusiness.fragment.CtripFragmentExchangeController
import ctrip.android.pay.business.bankcard.presenter.WeakRefPresenter
import ctrip.android.pay.foundation.callback.Result
import ctrip.android.pay.foundation.callback.ResultCallback
import ctrip.android.pay.foundation.server.model.PDiscountInformationModel
import ctrip.android.pay.foundation.util.CharsHelper
import ctrip.android.pay.foundation.util.getString
import ctrip.android.pay.foundation.util.payLogPage
import ctrip.android.pay.foundation.util.payLogTrace
import ctrip.android.pay.foundation.viewmodel.CreditCardViewItemModel
import ctrip.android.pay.installment.fragment.PayCardInstallmentFragment
import ctrip.android.pay.light.R
import ctrip.android.pay.view.BankSelectListener
import ctrip.android.pay.view.PayUtil
import ctrip.android.pay.view.PaySelectInfoBar
import ctrip.android.pay.view.commonview.ListChoiceForBank
import ctrip.android.pay.view.commonview.ListChoiceFragment
import ctrip.android.pay.view.fragment.CardBinFragment
import ctrip.android.pay.view.sdk.ordinarypay.PayCacheHelper
import ctrip.android.pay.view.utils.removeAllHomeFragments
import ctrip.android.pay.view.viewholder.PayDiscountViewHolder
import ctrip.android.pay.sender.cache.PaymentState
import ctrip.foundation.util.StringUtil

/**
 * 选卡页面容器，负责处理选择银行卡页面。
 */
class CardSelectHandler(
    private val fragment: Fragment?,
    
    private val viewHolder: PayDiscountViewHolder?,
    
    private val paymentState: PaymentState?,
    
    private val bankSelectCallback: BankSelectListener?,
    
    private val infoBar: PaySelectInfoBar?
) : WeakRefPresenter<Fragment?>(fragment) {
    
    /**
     * Decides between the bank list and the card entry screen. Missing state or missing card lists
     * end the call without showing any screen.
     */
    fun chooseBank(
        isDebitCard: Boolean,
        bindCallback: ResultCallback<Void?, Void?>?,
        isFromRecommend: Boolean,
        choiceListener: ListChoiceFragment.ChoiceListener<CreditCardViewItemModel?>?,
        isFromInstallment: Boolean,
        selectedInsNum: String?,
        clickBankCode: String?
    ) {
        if (paymentState == null
            || paymentState.cardItemsFiltered == null
            || paymentState.cardItemsCache == null
        ) {
            return
        }
        // Debit requests list cardItemsFiltered, and all others list cardItemsCache.
        val bankList = if (isDebitCard) paymentState.cardItemsFiltered else paymentState.cardItemsCache
        val curModel = paymentState.payInfo.selectCardModel
        // With errorCount exactly 1, the list is shown before any coupon check, using the caller's
        // listener rather than createChoiceListener.
        if (paymentState.errorCount == 1) {
            showBankListFragment(
                bankList,
                isDebitCard,
                paymentState.isSupportCoupon,
                choiceListener,
                curModel
            )
            return
        }
        if (paymentState.isSupportCoupon) {
            if (paymentState.isRestricted) {
                // A restricted state skips the list and opens entry with no prompt. The debit flag
                // passed here is the negation of isDebitCard, the same as in the fallback below.
                dispatchCardSelection(
                    !isDebitCard,
                    bindCallback,
                    isFromRecommend,
                    isFromInstallment,
                    selectedInsNum,
                    clickBankCode
                )
                return
            }
            if (PayUtil.isSingleItemList(bankList)) {
                // The one card's bank becomes the entry prompt via buildBankNameHint, and the
                // caller's bindCallback is kept for the cancel path.
                selectCardWithCallback(
                    bankList[0],
                    R.string.pay_more_bank_prompt,
                    bindCallback,
                    isFromRecommend,
                    isFromInstallment,
                    selectedInsNum, clickBankCode
                )
                return
            }
            //多张卡时展示选卡列表
            if (bankList.size > 1) {
                // Choosing from this list goes through createChoiceListener, so the caller's
                // choiceListener is not used on this path.
                showBankListFragment(
                    bankList,
                    isDebitCard,
                    paymentState.isSupportCoupon,
                    createChoiceListener(),
                    curModel
                )
                return
            }
        }
        // Reached when coupons are unsupported, or when the coupon branch took neither the
        // single-card nor the multi-card path, for example with an empty list.
        dispatchCardSelection(
            !isDebitCard,
            bindCallback,
            isFromRecommend,
            isFromInstallment,
            selectedInsNum,
            clickBankCode
        )
    }

    /**
     * 选中银行后进入录卡号页面
     */
    fun createChoiceListener(): ListChoiceFragment.ChoiceListener<CreditCardViewItemModel?> {
        return object : ListChoiceFragment.ChoiceListener<CreditCardViewItemModel?> {
            override fun onChoiceListener(data: CreditCardViewItemModel?) {
                // The chosen card opens entry with the more-bank prompt but no bind callback, so
                // cancelling that entry screen notifies no caller.
                selectCardWithPrompt(data, R.string.pay_more_bank_prompt)
            }
        }
    }

    /**
     * Clears the manager flag that showBankListFragment set, once the list is dismissed.
     */
    private fun createCancelListener(): ListChoiceFragment.OnCancelListener {
        return object : ListChoiceFragment.OnCancelListener {
            override fun onCancel() {
                viewHolder?.setManagerSelected(false)
            }
        }
    }

    private fun showBankListFragment(
        items: ArrayList<CreditCardViewItemModel>, isDebitCard: Boolean, isSupportCoupon: Boolean,
        choiceListener: ListChoiceFragment.ChoiceListener<CreditCardViewItemModel?>?, selectedCardModel: CreditCardViewItemModel?
    ) {
        // Without a host fragment and activity, nothing is shown and the manager flag stays as it
        // was.
        if (context == null || context!!.activity == null) {
            return
        }
        viewHolder?.setManagerSelected(true)
        val choiceFragment = ListChoiceForBank(
            items, selectedCardModel,
            isDebitCard, "PAY", isSupportCoupon, paymentState
        )
        choiceFragment.setOnChoiceListener(choiceListener)
        choiceFragment.setOnCancelListener(this.createCancelListener())
        addFragmentWithTag(choiceFragment as Fragment, choiceFragment.tagName)
    }

    private fun selectCardWithCallback(
        cardModel: CreditCardViewItemModel?, hintResId: Int, model: ResultCallback<Void?, Void?>?,
        isFromRecommend: Boolean, isFromInstallment: Boolean, selectedInsNum: String?, bankCode: String?
    ) {
        // A null card counts as non-debit and yields an empty prompt.
        val isDebit = if (cardModel != null
        ) PayUtil.isDebitCard(cardModel.cardTypeCategory)
        else false
        addCardBinFragment(
            isDebit,
            buildBankNameHint(cardModel, hintResId),
            "",
            null,
            model,
            isFromRecommend,
            isFromInstallment,
            selectedInsNum,
            bankCode
        )
    }

    private fun selectCardWithPrompt(cardModel: CreditCardViewItemModel?, hintResId: Int) {
        // Used from the list with no callback, not from recommend or installment, a "-1"
        // instalment number and an empty bank code. As a result, no installment hint is set.
        selectCardWithCallback(cardModel, hintResId, null, false, false, "-1", "")
    }

    fun showCardBinPage(
        model: PDiscountInformationModel?,
        bankName: CharSequence?,
        bankCode: String?,
        isDebitCard: Boolean
    ) {
        if (paymentState == null) {
            return
        }
        var hint: CharSequence = ""
        // The prompt stays empty unless bankCode is non-blank, coupons are supported and the state
        // is not restricted. Even then, it is filled only when the list holds a single card from
        // that bank.
        if (!bankCode.isNullOrBlank() && paymentState!!.isSupportCoupon && !paymentState!!.isRestricted) {
            val items =
                if (isDebitCard) paymentState!!.cardItemsCache
                else paymentState!!.cardItemsFiltered
            if (PayUtil.isSingleItemList(items)) {
                val singleCard = items[0]
                //如果仅有一张同一银行的卡，则提示语使用这张卡
                if (bankCode == singleCard.originalBankCode) {
                    hint = buildBankNameHint(singleCard, R.string.pay_more_bank_prompt)
                }
            }
        }
        var actualBankName = ""
        if (!TextUtils.isEmpty(bankName)) {
            // A non-empty bankName is wrapped in the pay_card_bin_hint format; otherwise the name
            // hint stays empty.
            actualBankName = String.format(getString(R.string.pay_card_bin_hint), bankName)
        }
        // isFromRecommend is true exactly when no discount model is given. Because the bank code
        // is "", the entry hint falls back to actualBankName inside addCardBinFragment.
        addCardBinFragment(
            isDebitCard,
            hint,
            actualBankName,
            model,
            null,
            model == null,
            false,
            "-1", ""
        )
    }

    /**
     * Opens entry with no prompt, hint or discount, forwarding the remaining flags unchanged.
     */
    private fun dispatchCardSelection(
        isDebitCard: Boolean,
        model: ResultCallback<Void?, Void?>?,
        isFromRecommend: Boolean,
        isFromInstallment: Boolean,
        selectedInsNum: String?,
        bankCode: String?
    ) {
        addCardBinFragment(isDebitCard, "", "", null, model, isFromRecommend, isFromInstallment, selectedInsNum, bankCode)
    }

    /**
     * Builds and adds the card entry screen; model reaches only the cancel path of the screen's
     * callback.
     */
    private fun addCardBinFragment(
        isDebitCard: Boolean, alertMsg: CharSequence?,
        bankName: CharSequence?, discount: PDiscountInformationModel?,
        model: ResultCallback<Void?, Void?>?, isFromRecommend: Boolean,
        isFromInstallment: Boolean, selectedInsNum: String?, bankCode: String?
    ) {
        // Stops when detached or without state, before the manager flag is touched.
        if (!isAttached || paymentState == null) {
            return
        }
        // The flag is set before the duplicate check, so a visible existing entry screen leaves it
        // set without a new screen being added.
        viewHolder?.setManagerSelected(true)
        var fragment: CardBinFragment? =
            this.fragment?.fragmentManager?.findFragmentByTag("CardBinFragment") as? CardBinFragment
        // A new entry screen is added whenever no visible fragment holds the tag, so a hidden one
        // with that tag does not stop it.
        if (fragment != null && fragment.isVisible
        ) { //请勿重复添加录卡页面
            return
        }
        //银行卡录入页面
        fragment = CardBinFragment.newInstance(paymentState, this.createCardBinCallback(model))
        fragment!!.setFromDebit(isDebitCard)
        fragment.setFromRecommend(isFromRecommend)
        fragment.setFromInstallment(isFromInstallment)
        fragment.setSelectedInsNum(selectedInsNum)
        if (!TextUtils.isEmpty(alertMsg)) {
            fragment.setPromptText(alertMsg!!)
        }
        // A non-empty bankCode wins over bankName. The hint becomes pay_installment_bank_hint
        // formatted with the code, and bankName is ignored.
        if (!TextUtils.isEmpty(bankCode)) {
            fragment.setEditHint(getString(R.string.pay_installment_bank_hint, bankCode))
        } else {
            if (!TextUtils.isEmpty(bankName)) {
                fragment.setEditHint(bankName!!)
            }
        }
        if (discount != null) {
            fragment.setDiscount(discount)
        }
        // The tag here is the literal "CardBinFragment", the same tag used by the lookup above.
        CtripFragmentExchangeController.addFragment(
            if (context == null) null else context!!.fragmentManager,
            fragment as Fragment,
            "CardBinFragment"
        )
    }

    /**
     * 录卡号页面回调
     */
    private fun createCardBinCallback(model: ResultCallback<Void?, Void?>?): CardBinFragment.CardBinCallback {
        return object : CardBinFragment.CardBinCallback {
            override fun onResult(
                selectCreditCard: CreditCardViewItemModel?, isDebitAli: Boolean,
                discount: PDiscountInformationModel?, resultCode: Int
            ) {
                // The list, installment and home fragments are removed first. This means they
                // close even when the host is gone and only logging follows.
                removeFragmentByTag(ListChoiceForBank::class.java.name)
                removeFragmentByTag(PayCardInstallmentFragment::class.java.name)
                removeAllHomeFragments(if (context == null) null else context!!.fragmentManager)
                payLogPage(
                    "widget_pay_main",
                    paymentState?.orderInfo?.orderID.toString(),
                    paymentState?.pageSource,
                    paymentState?.businessType.toString()
                )
                //页面已不在前台时只记录日志
                if (context == null || !context!!.isAdded) {
                    payLogTrace(
                        "o_pay_type_fragment_not_added_on_back_from_card_bind",
                        paymentState?.orderInfo?.orderID.toString(),
                        paymentState?.pageSource,
                        paymentState?.businessType.toString(),
                        "",
                        ""
                    )
                    return
                }
                // The discount cache is updated before the branch, so both the points route and
                // direct selection see the returned discount. A resultCode of 1 takes the points
                // route.
                paymentState?.discountCache?.updateDiscount(discount)
                if (resultCode == 1) {
                    openCreditCardRoute(selectCreditCard, discount)
                    return
                }

                // A true isDebitAli skips both the listener and the info bar. Otherwise the
                // listener gets the card and the discount, with true as its fourth argument.
                if (bankSelectCallback != null && !isDebitAli) {
                    bankSelectCallback.onBankSelected(selectCreditCard, true, discount, true)
                    if (selectCreditCard != null) {
                        // Relies on creditCardPage being non-null; the number shown depends on its
                        // isNewCard value.
                        var cardNum: CharSequence = selectCreditCard.getCardNumToShow(paymentState?.creditCardPage!!.isNewCard)
                        // The number is drawn in the info bar's subtitle style only under three
                        // conditions. The card must be a flash travel card, its balance must be
                        // short of giftCardPage's stillNeedToPay, and canPayWithCard must return
                        // false.
                        if (selectCreditCard.isFlashTravelCard && selectCreditCard.isBalanceNotEnough(
                                paymentState?.giftCardPage!!.stillNeedToPay.priceValue
                            ) && !canPayWithCard(selectCreditCard)
                        ) {
                            cardNum = CharsHelper.MultiSpanBuilder()
                                .appendAppearance(
                                    cardNum, infoBar!!.buildSubtitleStyle()
                                )
                                .build()
                        }
                        infoBar!!.setmUnderValueText(cardNum)
                    }
                }
            }

            override fun onCancel() {
                // The caller's callback receives null and the manager flag is cleared, matching
                // the list's cancel listener.
                model?.onResult(null)
                viewHolder?.setManagerSelected(false)
            }
        }
    }

    private fun openCreditCardRoute(creditCard: CreditCardViewItemModel?, discount: PDiscountInformationModel?) {
        // The points binding result goes to the listener with false as the fourth argument, unlike
        // the true used after direct entry.
        WalletNavigatorInstance.startPointsBind(fragment, UsedCardPresenter.toRouteModel(paymentState), creditCard,
            object : ResultCallback<CreditCardViewItemModel?, Void?> {
                override fun onResult(callBackModel: Result<CreditCardViewItemModel?>?): Void? {
                    if (bankSelectCallback != null) {
                        if (callBackModel == null) {
                            throw NullPointerException()
                        }
                        bankSelectCallback.onBankSelected(callBackModel.data, true, discount, false)
                    }
                    // Points verification also starts when the host activity's intent carries a
                    // non-empty extra under this key. This check runs after the listener call.
                    if (fragment != null && fragment.activity != null
                        && fragment.activity!!.intent != null
                        && !StringUtil.emptyOrNull(fragment.activity!!.intent.getStringExtra("point_params_pwd"))
                    ) {
                        WalletNavigatorInstance.startPointsVerify(fragment.activity as CtripBaseActivity, paymentState)
                    }
                    return null
                }
            }, paymentState?.discountCache)
    }

    private fun removeFragmentByTag(tag: String?) {
        // An empty tag or a missing manager does nothing; a found fragment is removed through its
        // own manager.
        if (TextUtils.isEmpty(tag)) {
            return
        }
        val context: Fragment? = context
        if (context != null && context.fragmentManager != null) {
            val fragment = context.fragmentManager!!.findFragmentByTag(tag)
            if (fragment != null) {
                CtripFragmentExchangeController.removeFragment(fragment.getFragmentManager(), fragment)
            }
        }
    }

    private fun addFragmentWithTag(contentFragment: Fragment, tag: String?) {
        val context: Fragment? = context
        if (context != null) {
            // Without a host fragment, the content fragment is not added.
            CtripFragmentExchangeController.addFragment(context.fragmentManager, contentFragment, tag)
        }
    }

    fun canPayWithCard(creditCard: CreditCardViewItemModel?): Boolean {
        // Requires paymentState and its giftCardPage to be non-null. Returns
        // PayCacheHelper.isOverPayLimit for the card against the still-to-pay amount.
        val viewModel = paymentState!!
        return PayCacheHelper.isOverPayLimit(creditCard, viewModel.giftCardPage!!.stillNeedToPay.priceValue)
    }

    private fun buildBankNameHint(selectedCard: CreditCardViewItemModel?, hintResId: Int): CharSequence {
        // A null card gives an empty hint. Otherwise the hint resource is formatted with
        // highlighting, using the card's cardTypeName and a deposit or credit card label chosen
        // from cardTypeCategory.
        if (selectedCard == null) return ""
        val cardTypeName = if (PayUtil.isDebitCard(selectedCard.cardTypeCategory)) getString(R.string.pay_deposit) else getString(
            R.string.pay_creditcard
        )
        return PayUtil.formatStringWithHighlight(context?.context, hintResId, selectedCard.cardTypeName, cardTypeName)
    }
}
