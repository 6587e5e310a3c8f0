/*
 * Runs a second card lookup after the card bin is known, then reconciles discounts and refreshes
 * the cached selected card. A caller sets up the controller through chained setters and then calls
 * execute, which sends either a used-card request or a card-info request. On success, the first
 * card model from the response or from PaymentState is copied into the selected-card objects. Some
 * card-info result codes first open a discount dialog, and the user's choice leads to success or
 * failure. Results go out only through ResultCallback2, and dialogTitle must be filled from the
 * response before any dialog reads it.
 */
package ctrip.android.pay.discount

import android.app.Activity
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import ctrip.android.basebusiness.fragment.CtripFragmentExchangeController
import ctrip.android.basebusiness.utils.CommonUtil
import ctrip.android.pay.bankcard.viewmodel.CardSecondRouteModel
import ctrip.android.pay.fastpay.R
import ctrip.android.pay.foundation.init.CtripPayInit
import ctrip.android.pay.foundation.server.model.CreditCardModel
import ctrip.android.pay.foundation.server.model.PDiscountInformationModel
import ctrip.android.pay.foundation.server.service.QueryCardInfoByCardNoResponse
import ctrip.android.pay.foundation.server.service.UsedCardSecondResponse
import ctrip.android.pay.foundation.server.sotp.PaySOTPCallback
import ctrip.android.pay.foundation.ubt.PayLogTraceUtil
import ctrip.android.pay.foundation.util.AlertUtils
import ctrip.android.pay.foundation.util.CreditCardTransUtil
import ctrip.android.pay.foundation.util.getString
import ctrip.android.pay.foundation.viewmodel.CreditCardViewItemModel
import ctrip.android.pay.light.R as LightR
import ctrip.android.pay.sender.cache.PaymentState
import ctrip.android.pay.sender.callback.PaymentRequestSender
import ctrip.android.pay.view.PayViewUtil
import ctrip.android.pay.view.commonview.CommonChoiceView
import ctrip.android.pay.view.utils.DiscountUtil
import ctrip.android.pay.view.viewmodel.CardBinData
import ctrip.base.component.dialog.CtripDialogHandleEvent
import ctrip.business.comm.SOTPClient

/**
 * The fragmentManager is handed to both request senders.
 */
class CardSecondRouteController(private val fragmentManager: FragmentManager) {
    /**
     * Chooses between the used-card request and the card-info request in requestCardInfo.
     */
    private var isUsedCardRoute = false
    private var cacheBean: PaymentState? = null
    private var cardBinData: CardBinData? = null
    private var cardSecondRouteModel: CardSecondRouteModel? = null
    private var selectedCard: CreditCardViewItemModel? = null
    private var isCheckInstallment = false
    private var isCheckDiscount = false
    private var callback: ResultCallback2? = null
    /**
     * Written by handleCardInfoResponse through findItemValue, then read by showDiscountChoices as
     * the dialog message. It stays empty on the used-card path, which shows no dialog.
     */
    private var dialogTitle: String = ""

    private var cardNumber: String = ""

    fun setUsedCardRoute(`is`: Boolean): CardSecondRouteController {
        isUsedCardRoute = `is`
        return this
    }

    fun setCacheBean(cacheBean: PaymentState) : CardSecondRouteController {
        this.cacheBean = cacheBean
        return this
    }

    fun setCardBinData(cardBinData: CardBinData): CardSecondRouteController {
        this.cardBinData = cardBinData
        return this
    }

    fun setCardSecondRouteModel(cardSecondRouteModel: CardSecondRouteModel): CardSecondRouteController {
        this.cardSecondRouteModel = cardSecondRouteModel
        return this
    }

    /**
     * Despite its name, this stores the card as the selected card. It returns the controller like
     * the other setters.
     */
    fun getSelectedCard(card: CreditCardViewItemModel) : CardSecondRouteController {
        this.selectedCard = card
        return this
    }

    fun setCheckInstallment(`is`: Boolean) : CardSecondRouteController {
        isCheckInstallment = `is`
        return this
    }

    fun setCheckDiscount(`is`: Boolean) : CardSecondRouteController {
        isCheckDiscount = `is`
        return this
    }

    fun setCallback(callback: ResultCallback2) : CardSecondRouteController {
        this.callback = callback
        return this
    }

    /**
     * Call this only after the setters. Every later step reads the fields captured here, and unset
     * fields stay null or false.
     */
    fun execute() {
        requestCardInfo()
    }

    private fun requestCardInfo() {
        if (isUsedCardRoute) {
            // If no card is selected on the used-card path, nothing is sent and the callback is
            // never called.
            if (selectedCard != null) {
                PaymentRequestSender.sendUsedCardSecondRequest(cardSecondRouteModel,
                    selectedCard!!,
                    cardBinData?.cardBinText ?: "",
                    isCheckDiscount,
                    isCheckInstallment,
                    object : PaySOTPCallback<UsedCardSecondResponse> {
                        override fun onSucceed(response: UsedCardSecondResponse) { handleUsedCardResponse(response) }
                        override fun onFailed(errorInfo: SOTPClient.SOTPError?) { callback?.onFailure() }

                        private fun handleUsedCardResponse(response: UsedCardSecondResponse) {
                            val creditCardList = response.creditCardList
                            // Only the first card in the response is used. An empty or null list
                            // gives null.
                            val usedResponseCardModel = if (creditCardList != null && creditCardList.size > 0) creditCardList.get(0) else null
                            selectedCard?.let {
                                CreditCardTransUtil.transFatherToChildClassFor3(it, usedResponseCardModel, true, false)
                            }

                            // Reports success even when the response holds no card.
                            callback?.onSuccess()
                        }
                    }, cardNumber, fragmentManager, true)
            }
        } else {
            // The installment list is requested only when the selected card already carries
            // installment details.
            val isGetInstallmentList = selectedCard?.cardInstallmentDetailModel != null
            // A card whose installment detail has insNum 6 sends "6". Without details, or with no
            // selected card, it sends "-1".
            val insNum = if (isGetInstallmentList) selectedCard!!.cardInstallmentDetailModel!!.insNum.toString() else "-1"
            PaymentRequestSender.sendGetCardInfo(cacheBean,
                cardBinData,
                fragmentManager,
                cardNumber,
                object : PaySOTPCallback<QueryCardInfoByCardNoResponse> {
                    override fun onSucceed(response: QueryCardInfoByCardNoResponse) { handleCardInfoResponse(response) }
                    override fun onFailed(errorInfo: SOTPClient.SOTPError?) { callback?.onFailure() }

                   private fun handleCardInfoResponse(response: QueryCardInfoByCardNoResponse) {
                       val resultCode = response.result
                       // Reads the first card from cacheBean, not from the response object.
                       val cardModel = creditCardModel
                       val availableDiscountList = DiscountUtil.filterDiscounts(cardBinData?.discountInfoList)
                       // Set before any branch so both discount dialogs show the message
                       // configured for this result code.
                       dialogTitle = findItemValue(resultCode)
                       // Codes 35 and 31 with exactly one filtered discount go to a confirmation
                       // dialog for that single discount. For example, code 35 with one available
                       // discount leads to the continue/cancel alert.
                       if ((resultCode == 35 || resultCode == 31) && availableDiscountList != null && availableDiscountList.size == 1) {
                           showDiscountChoices(null, availableDiscountList.get(0))
                       } else if (resultCode == 33 ||
                           resultCode == 34 ||
                           resultCode == 32 ||
                           resultCode == 35 ||
                           resultCode == 31) {
                           // The card bin offered discounts, but the filter removed all of them.
                           // The discount is then recomputed from cacheBean.discountList, using
                           // the amount still to pay and the card's supported keys, and no dialog
                           // is shown. For example, code 33 with two bin discounts and zero left
                           // after filtering goes this way.
                           if (!CommonUtil.isListEmpty(cardBinData?.discountInfoList) && CommonUtil.isListEmpty(availableDiscountList)) {
                               cacheBean?.discountCache?.updateDiscount(
                                   DiscountUtil.findApplicableDiscount(
                                   cacheBean!!.discountList,
                                   cacheBean!!.giftCardPage.stillNeedToPay.priceValue,
                                   cardModel?.supportedDiscountKeys))

                               updateSelectedCards()
                           } else {
                               // Otherwise a list is shown with the filtered discounts. If the
                               // list is empty because the bin had none, showDiscountChoices falls
                               // back to the confirmation alert with a null discount.
                               showDiscountChoices(availableDiscountList, null)
                           }
                       } else if (resultCode == 0) {
                           // Result code 0 skips all discount handling.
                           updateSelectedCards()
                       } else  {
                           // Any code outside 0 and 31 to 35 counts as failure.
                           callback?.onFailure()
                       }
                   }
                },
                true,
                true,
                isGetInstallmentList,
                insNum
            )
        }

    }

    /**
     * Scans cardBinMessageList and takes the value of the first entry whose itemType matches. If
     * nothing matches, or the match is blank, it uses the network-error text. For example,
     * itemType 33 with no entry for 33 returns that error string.
     */
    private fun findItemValue(itemType: Int): String {
        var result = ""
        cacheBean?.cardBinMessageList?.let { itemSettings ->
            for (model in itemSettings) {
                if (model.itemType == itemType) {
                    result = model.itemValue
                    break
                }
            }
        }
        if (result.isBlank()) {
            result = getString(R.string.pay_foundation_network_error)
        }
        return result
    }

    /**
     * Copies the first cached card model into both selected-card references that PaymentState
     * holds, then reports success. Every successful card-info path ends here.
     */
    private fun updateSelectedCards() {
        val usedResponseCardModel = creditCardModel

        // 更新cacheBean.payInfo.getSelectCardModel()
        cacheBean?.payInfo?.selectCardModel?.let {
            CreditCardTransUtil.transFatherToChildClassFor3(it, usedResponseCardModel, false, false)
        }

        // 更新cacheBean.getCreditCardPage.getSelectCreditCard()
        cacheBean?.creditCardPage?.selectCreditCard?.let {
            CreditCardTransUtil.transFatherToChildClassFor3(it, usedResponseCardModel, false, false)
        }

        callback?.onSuccess()
    }

    /**
     * Recomputed on every access, so it reflects the current contents of
     * cacheBean.creditCardModels.
     */
    private val creditCardModel: CreditCardModel?
        get() {
            val creditCardModels = cacheBean?.creditCardModels

            return if (creditCardModels != null && creditCardModels.size > 0) {
                creditCardModels.get(0)
            } else {
                null
            }

        }

    /**
     * Closes the discount list by its fragment tag and logs the event. It does not call the result
     * callback itself.
     */
    private class DiscountCloseClickListener(private val activity: Activity) : View.OnClickListener {
        override fun onClick(v: View?) {
            PayLogTraceUtil.logTrace("o_pay_card_bin_discount_unselected_other_available")
            // This cast holds because the listener is created only after showDiscountChoices has
            // checked that the activity is a FragmentActivity.
            CtripFragmentExchangeController.removeFragment((activity as FragmentActivity).supportFragmentManager, "card.bin.dialog.discount")
        }
    }

    /**
     * Uses the current activity from CtripPayInit. If that activity is not a FragmentActivity, no
     * dialog appears and the callback is not called.
     */
    private fun showDiscountChoices(availableDiscountList: ArrayList<PDiscountInformationModel>?, onlyDiscount: PDiscountInformationModel?) {
        val activity = CtripPayInit.getCurrentActivity()

        if (activity is FragmentActivity) {
            // With no list, a two-button alert is shown. "Continue" applies onlyDiscount, which
            // may be null, and "cancel" reports failure.
            if (CommonUtil.isListEmpty(availableDiscountList)) {
                AlertUtils.showExcuteWithoutTitle(activity,
                    dialogTitle,
                    getString(LightR.string.continue_pay),
                    getString(LightR.string.pay_cancel),
                    "card.bin.dialog.discount",
                    object : CtripDialogHandleEvent {
                        override fun callBack() {
                            PayLogTraceUtil.logTrace("o_pay_second_route_discount_invalid_then_continue")
                            // The discount is applied before the card update because
                            // updateSelectedCards fires onSuccess immediately.
                            cacheBean?.discountCache?.updateDiscount(onlyDiscount)
                            updateSelectedCards()
                        }

                    }, object : CtripDialogHandleEvent {
                        override fun callBack() {
                            PayLogTraceUtil.logTrace("o_pay_second_route_discount_invalid_then_cancel")
                            callback?.onFailure()
                        }
                    })
            } else {
                // the choices are rebuilt from the card bin data
                val discounts = DiscountUtil.filterDiscounts(cardBinData?.discountInfoList)
                // Items are added from the same filtered list, in the same order, that onItemClick
                // indexes. This keeps each click position aligned with its discount.
                val builder = CommonChoiceView.Builder(activity)
                    .setMessage(dialogTitle)
                    .setBottom(getString(LightR.string.pay_card_not_enough_item_close), DiscountCloseClickListener(activity))
                    .setOnItemClickListener(object : CommonChoiceView.ChoiceListener {
                        override fun onItemClick(view: CommonChoiceView, itemView: View, position: Int) {
                            PayLogTraceUtil.logTrace("o_pay_card_bin_discount_selected_other_available")
                            // The list is removed first, so it does not stay open over whatever
                            // the success callback shows next.
                            CtripFragmentExchangeController.removeFragment(activity.supportFragmentManager, "card.bin.dialog.discount")
                            // The position comes from the items added below. A null discounts list
                            // adds no items, so this lookup has nothing to index.
                            cacheBean?.discountCache?.updateDiscount(discounts?.get(position))
                            updateSelectedCards()
                        }
                    })

                if (discounts != null) {
                    for (model in discounts) {
                        builder.addItem(model.discountTitle)
                    }
                }
                // Uses the same tag that the close listener and item click use to remove this
                // dialog. The callback given here reports failure.
                PayViewUtil.showDialogWithCallback("card.bin.dialog.discount", activity, object : CtripDialogHandleEvent {
                    override fun callBack() {
                        callback?.onFailure()
                    }
                }, builder.build())
            }

        }
    }

    /**
     * Receives the single outcome of execute: onSuccess after the selected cards are updated, or
     * onFailure after a request error, an unknown code or a cancelled dialog.
     */
    interface ResultCallback2 {
        fun onSuccess()

        fun onFailure()
    }
}
