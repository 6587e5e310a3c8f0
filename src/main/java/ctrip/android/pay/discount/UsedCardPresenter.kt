/*
 * Sends a used-card second-step request for a chosen card and reports the outcome to an optional
 * result callback. sendRequest records the selected card and the route model's used-bank list,
 * then hands the parameters and a single SOTP callback to PaymentRequestSender. On success that
 * callback looks the selected card up in the recorded list by equality and returns it with code 0.
 * On failure it returns -2 for SOTP error code 2 and -1 otherwise. toRouteModel builds the route
 * model from a payment state.
 */
package ctrip.android.pay.discount

import ctrip.android.pay.bankcard.viewmodel.CardSecondRouteModel
import ctrip.android.pay.business.common.CommonPresenter
import ctrip.android.pay.foundation.callback.Result
import ctrip.android.pay.foundation.callback.ResultCallback
import ctrip.android.pay.foundation.server.service.UsedCardSecondResponse
import ctrip.android.pay.foundation.server.sotp.PaySOTPCallback
import ctrip.android.pay.foundation.viewmodel.CreditCardViewItemModel
import ctrip.android.pay.sender.cache.PaymentState
import ctrip.android.pay.sender.callback.PaymentRequestSender
import ctrip.android.pay.view.card.FragmentProvider
import ctrip.android.pay.view.viewmodel.DiscountCacheModel
import ctrip.business.comm.SOTPClient

class UsedCardPresenter @JvmOverloads constructor(
    private var resultCallback: ResultCallback<CreditCardViewItemModel?, *>? = null
) : CommonPresenter<FragmentProvider>() {

    /**
     * Both fields are set on each sendRequest and read by findMatchingCard when a response
     * arrives. A second sendRequest before the first response therefore replaces what the first
     * response is matched against.
     */
    private var usedBankList: ArrayList<CreditCardViewItemModel>? = null
    private var selectedCard: CreditCardViewItemModel? = null

    /**
     * Builder-style holder whose with* setters return the same instance for chaining. sourceTag
     * and showDialog have no setter in this class, so they stay "" and true.
     */
    class RequestParams {
        private var cardRouteModel: CardSecondRouteModel? = null
        private var sourceTag: String = ""
        private var showDialog: Boolean = true
        private var cardModel: CreditCardViewItemModel? = null
        private var loadFlag: Boolean = false
        private var discountModel: DiscountCacheModel? = null

        fun withRouteModel(routeModel: CardSecondRouteModel?): RequestParams {
            cardRouteModel = routeModel
            return this
        }

        fun withCardModel(card: CreditCardViewItemModel?): RequestParams {
            cardModel = card
            return this
        }

        fun withLoadFlag(flag: Boolean): RequestParams {
            loadFlag = flag
            return this
        }

        fun withDiscount(discount: DiscountCacheModel?): RequestParams {
            discountModel = discount
            return this
        }

        fun getRouteModel(): CardSecondRouteModel? = cardRouteModel
        fun getSourceTag(): String = sourceTag
        fun isShowDialog(): Boolean = showDialog
        fun getCardModel(): CreditCardViewItemModel? = cardModel
        fun isLoadFlag(): Boolean = loadFlag
        fun getDiscount(): DiscountCacheModel? = discountModel
    }

    /**
     * Both fields are private with no setters in this class, so an instance reports send as true
     * and an empty source.
     */
    class SendConfig {
        private var send: Boolean = true
        private var source: String = ""

        fun isSend(): Boolean = send
        fun getSource(): String = source
    }

    /**
     * One instance is shared by every request, so all responses report through the current
     * resultCallback field.
     */
    private val sotpCallback: PaySOTPCallback<UsedCardSecondResponse> = object : PaySOTPCallback<UsedCardSecondResponse> {
        override fun onSucceed(response: UsedCardSecondResponse) {
            resultCallback?.onResult(Result(0, response.resultMessage, findMatchingCard()))
        }

        // A null error yields code -1 with a null message.
        override fun onFailed(error: SOTPClient.SOTPError?) {
            resultCallback?.onResult(
                if (error != null && error.errorCode == 2) Result(-2, error.errorInfo)
                else Result(-1, error?.errorInfo)
            )
        }
    }

    @JvmOverloads
    fun sendRequest(params: RequestParams, send: SendConfig = SendConfig()) {
        selectedCard = params.getCardModel()
        val routeModel = params.getRouteModel()
        usedBankList = routeModel?.bankListOfUsed

        // Without both a route model and a card, nothing is sent and resultCallback is not
        // invoked.
        if (routeModel != null && selectedCard != null) {
            // The fragment manager is taken from the view's content fragment only when the config
            // says send; a null view also gives null.
            PaymentRequestSender.sendUsedCardSecondRequest(
                routeModel,
                selectedCard!!,
                params.getSourceTag(),
                params.isShowDialog(),
                params.isLoadFlag(),
                sotpCallback,
                send.getSource(),
                fragmentManager = if (send.isSend()) view?.getContentFragment()?.fragmentManager else null,
                discountCache = params.getDiscount()
            )
        }
    }

    /**
     * Returns the first list entry equal to the selected card, or null if either value is missing
     * or nothing matches.
     */
    private fun findMatchingCard(): CreditCardViewItemModel? {
        if (usedBankList == null || selectedCard == null) return null
        return usedBankList?.find { it == selectedCard }
    }

    companion object {
        @JvmStatic
        fun toRouteModel(state: PaymentState?): CardSecondRouteModel? {
            return state?.let { state ->
                CardSecondRouteModel().apply {
                    payOrderInfoViewModel = state.payOrderInfoViewModel
                    cardViewPageModel = state.cardViewPageModel
                    bankListOfUsed = state.bankListOfUsed
                }
            }
        }
    }
}
