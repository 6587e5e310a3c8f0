/*
 * Builds the request beans for the payment service calls and sends each one through the
 * SOTPCreator builder chain. The data comes from the shared PaymentState, ThirdPaymentVO,
 * PaymentInfo or view models the caller passes in. Every send attaches a main-thread callback, a
 * sub-thread callback or both. The wrapper callbacks built here, or the named callback classes,
 * write response data back into those shared objects and, where a caller callback is given,
 * forward or translate the outcome to it. Several senders clear fields such as errorCode and
 * orderToken before sending, so readers of that state only see values from the current call. A few
 * senders return a SenderResultModel holding the token that send() produced.
 */
package ctrip.android.pay.sender.callback

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.util.Base64

import androidx.fragment.app.FragmentManager

import ctrip.android.basebusiness.env.Env
import ctrip.android.basebusiness.sotp.models.SenderResultModel
import ctrip.android.location.CTCoordinate2D
import ctrip.android.location.CTLocationUtil
import ctrip.android.pay.bankcard.viewmodel.CardSecondRouteModel
import ctrip.android.pay.business.bankcard.billaddress.CardDataCache
import ctrip.android.pay.business.db.PaymentDBUtil
import ctrip.android.pay.business.server.PayBusinessSOTPClient
import ctrip.android.pay.business.viewmodel.OrderSubmitPaymentModel
import ctrip.android.pay.business.viewmodel.PayOrderCommModel
import ctrip.android.pay.business.viewmodel.PayOrderInfoViewModel
import ctrip.android.pay.foundation.callback2.ProgressDisplay
import ctrip.android.pay.foundation.server.creator.SOTPCreator
import ctrip.android.pay.foundation.server.enumModel.BasicUseTypeEnum
import ctrip.android.pay.foundation.server.model.BillInformationModel
import ctrip.android.pay.foundation.server.model.PDiscountInformationModel
import ctrip.android.pay.foundation.server.model.TouchPayInfoWalletModel
import ctrip.android.pay.foundation.server.model.UsedCardSecondCardInfoModel
import ctrip.android.pay.foundation.server.service.CardStageInfoQueryResponse
import ctrip.android.pay.foundation.server.service.IsNewRefundInforSearchRequest
import ctrip.android.pay.foundation.server.service.IsNewRefundInforSearchResponse
import ctrip.android.pay.foundation.server.service.ModifyAccountRequest
import ctrip.android.pay.foundation.server.service.ModifyAccountResponse
import ctrip.android.pay.foundation.server.service.PayListSearchResponse
import ctrip.android.pay.foundation.server.service.PayServiceMapRequest
import ctrip.android.pay.foundation.server.service.PayServiceMapResponse
import ctrip.android.pay.foundation.server.service.PaymentNoticeRequest
import ctrip.android.pay.foundation.server.service.PaymentNoticeResponse
import ctrip.android.pay.foundation.server.service.PaymentQueryPayResultResponse
import ctrip.android.pay.foundation.server.service.PaymentRateQueryResponse
import ctrip.android.pay.foundation.server.service.PaymentSubmitSearchResponse
import ctrip.android.pay.foundation.server.service.QueryCardInfoByCardNoRequest
import ctrip.android.pay.foundation.server.service.QueryCardInfoByCardNoResponse
import ctrip.android.pay.foundation.server.service.QueryPointResponse
import ctrip.android.pay.foundation.server.service.QuerySubPayInfoResponse
import ctrip.android.pay.foundation.server.service.RefundInforSearchRequest
import ctrip.android.pay.foundation.server.service.RefundInforSearchResponse
import ctrip.android.pay.foundation.server.service.SendVerifyCodeRequest
import ctrip.android.pay.foundation.server.service.SendVerifyCodeResponse
import ctrip.android.pay.foundation.server.service.ShowUserInfoServiceResponse
import ctrip.android.pay.foundation.server.service.SignContractBankPayRequest
import ctrip.android.pay.foundation.server.service.SignContractBankPayResponse
import ctrip.android.pay.foundation.server.service.UnifiedCardStageInfoQueryRequest
import ctrip.android.pay.foundation.server.service.UnifiedPayListSearchRequest
import ctrip.android.pay.foundation.server.service.UnifiedPaymentQueryPayResultRequest
import ctrip.android.pay.foundation.server.service.UnifiedPaymentRateQueryRequest
import ctrip.android.pay.foundation.server.service.UnifiedQueryOrderExtendRequest
import ctrip.android.pay.foundation.server.service.UnifiedQueryOrderExtendResponse
import ctrip.android.pay.foundation.server.service.UnifiedQueryPointRequest
import ctrip.android.pay.foundation.server.service.UnifiedQuerySubPayInfoRequest
import ctrip.android.pay.foundation.server.service.UnifiedShowUserInfoServiceRequest
import ctrip.android.pay.foundation.server.service.UnifiedUpmpVerifyRequest
import ctrip.android.pay.foundation.server.service.UpmpVerifyResponse
import ctrip.android.pay.foundation.server.service.UsedCardSecondResponse
import ctrip.android.pay.foundation.server.sotp.PaySOTPCallback
import ctrip.android.pay.foundation.text.CharsSplitter
import ctrip.android.pay.foundation.util.PayNetUtil
import ctrip.android.pay.foundation.util.getString
import ctrip.android.pay.foundation.util.payLogTrace
import ctrip.android.pay.foundation.util.RequestUtils
import ctrip.android.pay.foundation.viewmodel.CreditCardViewItemModel
import ctrip.android.pay.foundation.viewmodel.PointInfoViewModel
import ctrip.android.pay.light.R
import ctrip.android.pay.sender.cache.PaymentState
import ctrip.android.pay.sender.model.PaymentInfo
import ctrip.android.pay.thirdpay.viewmodel.ThirdPaymentVO
import ctrip.android.pay.view.sdk.ordinarypay.PayRequestBuilder
import ctrip.android.pay.view.sdk.ordinarypay.PaymentSubmitRequestBuilder
import ctrip.android.pay.view.utils.DiscountUtil
import ctrip.android.pay.view.utils.PayDiscountViewUtil
import ctrip.android.pay.view.utils.PayViewUtil
import ctrip.android.pay.view.viewmodel.CardBinData
import ctrip.android.pay.view.viewmodel.DiscountCacheModel
import ctrip.android.pay.view.viewmodel.NoPayWayViewModel
import ctrip.android.pay.view.viewmodel.ThirdRiskControlModel
import ctrip.android.view.h5.plugin.H5PipeCachebean
import ctrip.business.comm.SOTPClient
import ctrip.business.handle.PriceType
import ctrip.business.util.ListUtil
import ctrip.foundation.FoundationContextHolder

import java.text.DecimalFormat

import kotlin.jvm.JvmOverloads
import kotlin.jvm.JvmStatic

/**
 * Holds no mutable state of its own; every method builds a fresh request, and anything that
 * outlives a call lives in the objects the caller supplies.
 */
object PaymentRequestSender {

    // Callers reach the sender as `instance` or `getInstance()`.
    @JvmField
    val instance: PaymentRequestSender = this

    @JvmStatic
    fun getInstance(): PaymentRequestSender = this

    /**
     * Wraps the token returned by send() so callers can refer to the session the request started.
     */
    private fun buildSenderResult(token: String): SenderResultModel {
        return SenderResultModel().apply { this.token = token }
    }

    /**
     * Assembles the card descriptor for the used-card second request. The status bitmap is copied
     * from the first list entry whose cardInfoId equals sCardInfoId. With no match, or an empty
     * list, cardStatusMap keeps whatever default UsedCardSecondCardInfoModel gives it. Because ==
     * compares with equals, a null sCardInfoId only matches entries whose cardInfoId is also null.
     */
    private fun buildUsedCardInfo(
        sCardInfoId: String?,
        iDCardType: String?,
        list: ArrayList<CreditCardViewItemModel>,
        flag: Int
    ): UsedCardSecondCardInfoModel {
        val usedCardInfoModel = UsedCardSecondCardInfoModel()
        usedCardInfoModel.sCardInfoId = sCardInfoId
        usedCardInfoModel.iDCardType = iDCardType
        usedCardInfoModel.flag = flag
        for (item in list) {
            if (item.cardInfoId == sCardInfoId) {
                usedCardInfoModel.cardStatusMap = item.cardStatusBitMap
                break
            }
        }
        return usedCardInfoModel
    }

    /**
     * Sends a payment notice with a PaymentNoticeCallback that receives both possible sources of
     * the order identity together with the caller's callback.
     */
    fun sendPaymentNotice(
        paymentState: PaymentState?,
        callBack: PaySOTPCallback<PaymentNoticeResponse>,
        model: NoPayWayViewModel?
    ) {
        val request = PaymentNoticeRequest()
        request.serviceVersion = RequestUtils.getServiceVersion()
        request.platform = 2
        // PaymentState wins when both are given, and model is only read when paymentState is null.
        // With both null the request goes out with only the service version and platform set.
        if (paymentState != null) {
            request.businessEType = paymentState.businessType
            request.orderid = paymentState.orderInfo.orderID
            request.requestID = paymentState.requestId
        } else if (model != null) {
            request.businessEType = model.buzTypeEnum
            request.orderid = model.orderId
            request.requestID = model.requestId
        }
        // Sent without a loading view and without a cancelOtherSession tag.
        SOTPCreator.getInstance(PaymentNoticeResponse::class.java).setRequestBean(request)
            .setMainThreadCallBack(PaymentNoticeCallback(paymentState, model, callBack))
            .create().send()
    }

    /**
     * Forwards a raw head and body from the H5 pipe under the given serviceCode and returns the
     * session token from send().
     */
    fun sendServiceMap(
        h5PipeCachebean: H5PipeCachebean,
        serviceCode: String,
        serviceType: Int,
        requestHead: String,
        requestBody: String,
        callback: SOTPClient.SOTPCallback
    ): SenderResultModel {
        val request: PayServiceMapRequest = PayServiceMapRequest()
        // Only serviceType 100 selects 702, and any other value selects 701. The chosen code also
        // feeds the trace key and the real service code, so serviceType 100 gives
        // "o_pay_get_sotppipe702" and "31000702".
        val code: Int = if (serviceType == 100) 702 else 701
        payLogTrace("o_pay_get_sotppipe$code", "", "", "", "", "")
        request.setRealServiceCode("31000$code")
        request.serviceCode = serviceCode
        request.head = requestHead
        request.body = requestBody
        // ServiceMapCallback gets the same code plus the pipe cache bean, so the response can be
        // tied back to the H5 call that asked for it.
        return buildSenderResult(
            SOTPCreator.getInstance(PayServiceMapResponse::class.java).setRequestBean(request).setMainThreadCallBack(
                ServiceMapCallback(code, h5PipeCachebean, callback)
            ).create().send()
        )
    }

    /**
     * Only the order's pay token is sent. The response goes to a sub-thread SubPayInfoCallback
     * that receives index and the state, and the returned model holds the session token.
     */
    fun sendQuerySubPayInfo(
        payCacheBean: PaymentState,
        type: Int,
        orderSubmitPaymentModel: OrderSubmitPaymentModel,
        index: Int
    ): SenderResultModel {
        val request = UnifiedQuerySubPayInfoRequest()
        request.payToken = payCacheBean.orderInfo.payOrderCommModel.payToken

        return buildSenderResult(
            SOTPCreator.getInstance(QuerySubPayInfoResponse::class.java)
                .setRequestBean(request)
                .setSubThreadCallBack(SubPayInfoCallback(index, payCacheBean))
                .cancelOtherSession("sendQuerySubPayInfo")
                .create().send()
        )
    }

    /**
     * Asks for refund information on the listed bills and shows the default loading view on the
     * given fragment manager while the request runs.
     */
    fun sendGetRefundInfo(
        supportFragmentManager: FragmentManager,
        orderID: Long,
        businessEType: Int,
        externalNO: String,
        billNOList: String,
        mainThreadCallBack: PaySOTPCallback<RefundInforSearchResponse>
    ) {
        val request = RefundInforSearchRequest()
        request.serviceVersion = RequestUtils.getServiceVersion()
        request.platform = 2
        request.businessEType = businessEType
        request.orderID = orderID
        request.externalNo = externalNO
        request.billList = ArrayList()
        // Comma separated bill numbers, trailing empty entries dropped
        val billNNOs = billNOList.split(",".toRegex()).dropLastWhile { it.isEmpty() }
        // For example, "B1,B2,," sends two bills, "B1,,B2" sends three with an empty middle entry,
        // and an empty billNOList sends an empty billList.
        for (billNo in billNNOs) {
            val billInformationModel = BillInformationModel()
            billInformationModel.billNo = billNo
            request.billList.add(billInformationModel)
        }
        SOTPCreator.getInstance(RefundInforSearchResponse::class.java)
            .setRequestBean(request)
            .setLoadingText(getString(R.string.pay_loading_default_text))
            .setShowDefaultLoading(supportFragmentManager)
            .setMainThreadCallBack(mainThreadCallBack)
            .cancelOtherSession("sendGetRefundInfo")
            .create().send()
    }

    /**
     * Sends only the service version; the outcome goes straight to the caller's main-thread
     * callback while the default loading view is shown.
     */
    fun sendIsNewRefundInfo(
        supportFragmentManager: FragmentManager,
        mainThreadCallBack: PaySOTPCallback<IsNewRefundInforSearchResponse>
    ) {
        val request = IsNewRefundInforSearchRequest()
        request.serviceVersion = RequestUtils.getServiceVersion()

        SOTPCreator.getInstance(IsNewRefundInforSearchResponse::class.java)
            .setRequestBean(request)
            .setLoadingText(getString(R.string.pay_loading_default_text))
            .setShowDefaultLoading(supportFragmentManager)
            .setMainThreadCallBack(mainThreadCallBack)
            .cancelOtherSession("sendISNewRefundInfo")
            .create().send()
    }

    /**
     * The caller builds the request. QueryPointCallback receives the state, the request itself,
     * the index and the caller's callback, and display is used as the loading progress listener.
     * Unlike most senders here, this one sets no cancelOtherSession tag.
     */
    fun sendQueryPoint(
        request: UnifiedQueryPointRequest,
        callBack: PaySOTPCallback<QueryPointResponse>?,
        display: ProgressDisplay?,
        state: PayOrderInfoViewModel?,
        index: Int?
    ) {
        SOTPCreator.getInstance(QueryPointResponse::class.java).setRequestBean(request).setMainThreadCallBack(
            QueryPointCallback(
                state, request, index, callBack
            )
        ).setLoadingProgressListener(display)
            .create().send()
    }

    /**
     * Loads the user information shown on the pay page. The sub-thread ShowUserInfoCallback works
     * on cacheBean, and the caller's callback runs on the main thread; manager may be null.
     */
    fun sendGetPayShowUserInfo(
        cacheBean: PaymentState,
        manager: FragmentManager?,
        mainThreadCallBack: PaySOTPCallback<ShowUserInfoServiceResponse>
    ) {
        val request = UnifiedShowUserInfoServiceRequest()
        request.requestId = cacheBean.requestId
        request.orderId = cacheBean.orderInfo.orderID
        request.payToken = cacheBean.orderInfo.payOrderCommModel.payToken
        request.category = cacheBean.currentUserInfoSaveFlag
        // These three fields are filled from state values as they stand: bindCardIndex goes to
        // sCardInfoID, cardInfoID goes to aliPayUID, and shopId goes to authCode.
        request.sCardInfoID = cacheBean.bindCardIndex.toString()
        request.aliPayUID = cacheBean.cardInfoID
        request.authCode = cacheBean.shopId
        // The error code and order token are reset before the request so the values from an earlier
        // query are not read while this one runs.
        cacheBean.errorCode = 0
        cacheBean.orderToken = ""
        payLogTrace(
            "o_pay_get_payShowUserInfo",
            cacheBean.orderInfo.orderID.toString() + "",
            cacheBean.requestId.toString() + "",
            cacheBean.businessType.toString() + "",
            "",
            ""
        )
        // The session is tagged "getPayShowUserInfo", and the default loading view is tied to
        // manager.
        SOTPCreator.getInstance(ShowUserInfoServiceResponse::class.java).setRequestBean(request)
            .setSubThreadCallBack(ShowUserInfoCallback(cacheBean)).setShowDefaultLoading(
                manager
            ).setMainThreadCallBack(mainThreadCallBack).cancelOtherSession("getPayShowUserInfo")
            .create().send()
    }

    /**
     * Queries the rate for the selected credit card. The card amount starts from the amount still
     * to pay on the gift card page and may be lowered by the point branch below. The card is then
     * identified either by its number and expiry date or by its saved id.
     */
    fun sendQueryRateInfo(
        manager: FragmentManager?,
        paymentCacheBean: PaymentState,
        loadingText: String,
        mainThreadCallBack: PaySOTPCallback<PaymentRateQueryResponse>,
        display: ProgressDisplay?
    ) {
        val request = UnifiedPaymentRateQueryRequest()
        request.payToken = paymentCacheBean.orderInfo.payOrderCommModel.payToken
        request.cardAmout.priceValue = paymentCacheBean.giftCardPage.stillNeedToPay.priceValue
        if (paymentCacheBean.creditCardPage.selectCreditCard != null) {
            val pointViewModel: PointInfoViewModel? =
                paymentCacheBean.creditCardPage.selectCreditCard.pointInfo
            if (pointViewModel != null) {
                // The 4 bit of pointStatus must be set before points can change the card amount.
                if ((pointViewModel.pointStatus and 4) == 4) {
                    // The amount only changes when the order amount is positive, the card supports
                    // points and pointData is non-null; it is then reduced by orderAmount. For
                    // example, stillNeedToPay 5000 and orderAmount 1200 send a cardAmout of 3800.
                    if (paymentCacheBean.orderAmount > 0L && pointViewModel.pointSupported) {
                        val toBeDeducted = pointViewModel.pointData
                        if (toBeDeducted != null) {
                            request.cardAmout.priceValue =
                                request.cardAmout.priceValue - paymentCacheBean.orderAmount
                        }
                    }
                }
            }
        }
        // A new card sends its number and expiry date, while a saved card sends only its
        // sCardInfoId. Both paths read selectCreditCard without a null check, so it must be set
        // before this call.
        if (paymentCacheBean.creditCardPage.isNewCard) {
            request.cardNumber = paymentCacheBean.creditCardPage.selectCreditCard.getCardNum()
            request.expireDate = paymentCacheBean.creditCardPage.selectCreditCard.getExpireDate()
        } else {
            request.sCardInfoId = paymentCacheBean.creditCardPage.selectCreditCard.cardInfoId
            request.sCardInfoId = paymentCacheBean.creditCardPage.selectCreditCard.cardInfoId.toString()
        }
        request.currency = paymentCacheBean.orderInfo.mainCurrency
        request.orderID = paymentCacheBean.orderInfo.orderID
        request.foreignCardCharge = paymentCacheBean.foreignCardCharge
        request.requestId = paymentCacheBean.orderInfo.payOrderCommModel.requestId
        request.brandId = paymentCacheBean.creditCardPage.selectCreditCard.payWayViewModel.brandID
        request.brandType = paymentCacheBean.creditCardPage.selectCreditCard.payWayViewModel.brandType
        request.channelId = paymentCacheBean.creditCardPage.selectCreditCard.payWayViewModel.channelID
        request.cardHolder = paymentCacheBean.creditCardPage.cardHolderName
        // The ID card type and number are only sent when an idCard is present; otherwise those
        // request fields keep their defaults.
        if (paymentCacheBean.creditCardPage != null) {
            if (paymentCacheBean.creditCardPage.idCard != null) {
                request.iDCardType = paymentCacheBean.creditCardPage.idCard.iDCardType.toString()
                request.iDCardNumber = paymentCacheBean.creditCardPage.idCard.iDCardNo
            }
        }
        request.mobilephone = paymentCacheBean.creditCardPage.selectCreditCard.phoneNO
        request.cVV2 = paymentCacheBean.creditCardPage.cvvNo
        // The loading text and progress listener both come from the caller, and the session is
        // tagged "sendQueryRateInfo".
        SOTPCreator.getInstance(PaymentRateQueryResponse::class.java).setRequestBean(request)
            .setMainThreadCallBack(mainThreadCallBack).setShowDefaultLoading(manager).setLoadingText(
                loadingText
            ).setLoadingProgressListener(display)
            .cancelOtherSession("sendQueryRateInfo")
            .create().send()
    }

    @JvmStatic
    @JvmOverloads
    fun sendUsedCardSecondRequest(
        cardSecondRouteModel: CardSecondRouteModel?,
        cardModel: CreditCardViewItemModel,
        idCardType: String?,
        replaceCard: Boolean,
        queryPoint: Boolean,
        sOTPCallback: PaySOTPCallback<UsedCardSecondResponse>?,
        loadingText: String,
        fragmentManager: FragmentManager? = null,
        secondaryQuery: Boolean = false,
        discountCache: DiscountCacheModel? = null
    ) {
        if (cardSecondRouteModel == null || cardSecondRouteModel.bankListOfUsed == null) {
            return
        }

        // Request flag bits: 1 = queryPoint, 2 = secondaryQuery, 4 = installment selected
        var flag = 0
        var insNum = "-1"
        if (queryPoint) {
            flag = 1
        }
        if (secondaryQuery) {
            flag = flag or 2
        }
        // For example, queryPoint false, secondaryQuery true and an installment detail with insNum
        // 3 give flag 6 and insNum "3". With no installment detail, insNum stays "-1".
        val detailModel = cardModel.cardInstallmentDetailModel
        if (detailModel != null) {
            flag = flag or 4
            insNum = detailModel.insNum.toString()
        }

        // The route model's list is passed in so the status bitmap of the matching card can be
        // copied into the request.
        val usedCardInfo =
            buildUsedCardInfo(cardModel.cardInfoId, idCardType, cardSecondRouteModel.bankListOfUsed!!, flag)

        // Response handler that updates the route model. The card is looked up in bankListOfUsed
        // again when the response arrives, so the handler sees the list as it is then, not as it
        // was at send time.
        val responseCallback: PaySOTPCallback<UsedCardSecondResponse> =
            object : PaySOTPCallback<UsedCardSecondResponse> {
                override fun onSucceed(response: UsedCardSecondResponse) {
                    handleResponse(response)
                }

                private fun handleResponse(response: UsedCardSecondResponse) {
                    // indexOf relies on the card model's equals. A card that is found gets swapped
                    // or shadowed by the response card. A card that is missing is only handled
                    // when queryPoint is set; otherwise the response leaves the route model
                    // unchanged.
                    val cardIndex = cardSecondRouteModel.bankListOfUsed!!.indexOf(cardModel)
                    if (cardIndex != -1) {
                        val cardList = response.creditCardList
                        val payOrderInfoViewModel: PayOrderInfoViewModel? =
                            cardSecondRouteModel.payOrderInfoViewModel
                        // The response card list is converted using the order's main amount, and
                        // the first converted card stands for the refreshed card.
                        val
                                newCard: CreditCardViewItemModel =
                            PaymentDBUtil.getCardInfoListForUsedCard(
                                cardList, false,
                                payOrderInfoViewModel?.mainOrderAmount
                            )[0]
                        // Only result code 11 drops the installment choice; every other code keeps
                        // the detail the user picked on the old card.
                        if (response.resultCode != 11) {
                            newCard.cardInstallmentDetailModel = cardModel.cardInstallmentDetailModel
                        }
                        val oldCard: CreditCardViewItemModel =
                            cardSecondRouteModel.bankListOfUsed!![cardIndex]
                        // origCardInfoId points at the first id in the chain. A card refreshed
                        // twice keeps the id of the original card, not that of the intermediate
                        // one.
                        if (oldCard.origCardInfoId.isNullOrBlank()) {
                            newCard.origCardInfoId = oldCard.cardInfoId
                        } else {
                            newCard.origCardInfoId = oldCard.origCardInfoId
                        }
                        // Without a point query the old point data and switch state are carried
                        // over to the new card; with one, the response card keeps its own.
                        if (!queryPoint) {
                            newCard.pointInfo.pointData = cardModel.pointInfo.pointData
                            newCard.pointInfo.switchChecked = cardModel.pointInfo.switchChecked
                        }
                        // replaceCard swaps the card in the list in place. Otherwise the list
                        // keeps the old card, which is marked as its own origin. The new card only
                        // becomes the page's selected card when a cardViewPageModel exists.
                        if (replaceCard) {
                            cardSecondRouteModel.bankListOfUsed!![cardIndex] = newCard
                        } else {
                            oldCard.origCardInfoId = oldCard.cardInfoId
                            if (cardSecondRouteModel.cardViewPageModel != null) {
                                cardSecondRouteModel.cardViewPageModel!!.selectCreditCard = newCard
                            }
                        }
                        // Discount keys come from the card the caller passed, whichever of the two
                        // branches above ran.
                        newCard.supportedDiscountKeys = cardModel.supportedDiscountKeys
                    } else if (queryPoint) {
                        // This branch runs when the card was not in the list but points were
                        // queried. The response card gets the same origin chaining as above before
                        // it is placed.
                        val cardList = response.creditCardList
                        val payOrderInfoViewModel: PayOrderInfoViewModel? =
                            cardSecondRouteModel.payOrderInfoViewModel
                        val model: CreditCardViewItemModel =
                            PaymentDBUtil.getCardInfoListForUsedCard(
                                cardList, false,
                                payOrderInfoViewModel?.mainOrderAmount
                            )[0]
                        if (cardModel.origCardInfoId.isNullOrBlank()) {
                            model.origCardInfoId = cardModel.cardInfoId
                        } else {
                            model.origCardInfoId = cardModel.origCardInfoId
                        }
                        // If an equal card is already listed, it is replaced at that index.
                        // Otherwise the card is inserted at the front and registered with the
                        // point rule below.
                        val usedIndex = cardSecondRouteModel.bankListOfUsed!!.indexOf(model)
                        if (usedIndex >= 0) {
                            cardSecondRouteModel.bankListOfUsed!![usedIndex] = model
                        } else {
                            cardSecondRouteModel.bankListOfUsed!!.add(0, model)
                            // Add the new card's id to the point rule of its brand
                            val pointRule =
                                discountCache?.pointZoneModel?.pointRulesList?.firstOrNull { it.brandId == model.bindID }
                            // Only the first rule whose brandId equals the card's bindID is
                            // updated: its sCardInfoIds string is rebuilt through CharsSplitter
                            // from 0 and the new card id. With no discount cache or no matching
                            // rule, nothing changes.
                            if (pointRule != null) {
                                pointRule.sCardInfoIds = CharsSplitter(pointRule.sCardInfoIds).append(
                                    0, model.cardInfoId
                                ).toString()
                            }
                        }
                        model.supportedDiscountKeys = cardModel.supportedDiscountKeys
                    }
                }

                // This handler ignores transport failures; only successful responses change the
                // route model.
                override fun onFailed(error: SOTPClient.SOTPError?) {}
            }

        // The caller's callback and the handler above are both given to PayBusinessSOTPClient,
        // together with insNum, and that call performs the send.
        PayBusinessSOTPClient.sendUsedCardSecondRequestService(
            cardSecondRouteModel.payOrderInfoViewModel,
            usedCardInfo,
            sOTPCallback,
            responseCallback,
            loadingText,
            fragmentManager,
            insNum
        )
    }

    @JvmStatic
    @JvmOverloads
    fun sendQueryPayResult(
        cacheBean: PaymentState,
        timeout: Int,
        updateIndex: Boolean,
        callback: PaySOTPCallback<PaymentQueryPayResultResponse>?,
        manager: FragmentManager? = null,
        requirePolling: Boolean = false
    ) {
        val request = UnifiedPaymentQueryPayResultRequest()
        request.requestId = cacheBean.requestId
        request.orderId = cacheBean.orderInfo.orderID
        request.billNo = cacheBean.submitPaymentModel.billNO
        request.payToken = cacheBean.orderInfo.payOrderCommModel.payToken
        request.requirePolling = if (requirePolling) 1 else 0
        val respcall: PaySOTPCallback<PaymentQueryPayResultResponse> =
            object : PaySOTPCallback<PaymentQueryPayResultResponse> {
                override fun onSucceed(response: PaymentQueryPayResultResponse) {
                    handleResult(response)
                }

                private fun handleResult(response: PaymentQueryPayResultResponse) {
                    // With updateIndex set, result 0 sets selectedPayIndex to 0, and result 1 or 2
                    // sets it to 1. Any other result leaves selectedPayIndex alone, so result 3
                    // reports a failure but keeps the index.
                    if (response.result == 0) {
                        if (updateIndex) {
                            cacheBean.selectedPayIndex = 0
                        }
                        // The raw result is saved in errorCode on both paths, so readers can tell
                        // the failing codes apart.
                        cacheBean.errorCode = response.result
                        callback?.onSucceed(response)
                    } else {
                        if ((response.result == 1 || response.result == 2) && updateIndex) {
                            cacheBean.selectedPayIndex = 1
                        }
                        cacheBean.errorCode = response.result
                        // A business failure is reported with a null error, while a transport
                        // failure forwards the SOTPError. A null error therefore marks the case
                        // where errorCode holds the reason.
                        callback?.onFailed(null)
                    }
                }

                override fun onFailed(error: SOTPClient.SOTPError?) {
                    callback?.onFailed(error)
                }
            }

        SOTPCreator.getInstance(PaymentQueryPayResultResponse::class.java)
            .setRequestBean(request).setMainThreadCallBack(respcall)
            .cancelOtherSession("sendQueryPayResult").setShowDefaultLoading(
                manager
            ).apply {
                // A timeout of zero or less keeps the creator's default interval.
                if (timeout > 0) {
                    setTimeoutInterval(timeout)
                }
            }
            .create().send()
    }

    /**
     * Runs the same query for a third-party payment, driven by a ThirdPaymentVO instead of a
     * PaymentState. A null vo sends nothing and never calls the callback. This query shares the
     * "sendQueryPayResult" session tag with sendQueryPayResult.
     */
    @JvmStatic
    fun sendThirdQueryPayResult(
        vo: ThirdPaymentVO?,
        callback: PaySOTPCallback<PaymentQueryPayResultResponse>?
    ) {
        vo ?: return
        val request = UnifiedPaymentQueryPayResultRequest()
        request.payToken = vo.payToken
        request.requestId = vo.requestId
        request.orderId = vo.orderId
        request.billNo = vo.billNo

        val respcall: PaySOTPCallback<PaymentQueryPayResultResponse> =
            object : PaySOTPCallback<PaymentQueryPayResultResponse> {
                override fun onSucceed(response: PaymentQueryPayResultResponse) {
                    handleResult(response)
                }

                private fun handleResult(response: PaymentQueryPayResultResponse) {
                    if (response.result == 0) {
                        vo.resultCode = 0
                        callback?.onSucceed(response)
                    } else {
                        // Results 1 and 2 set resultCode to 1. Other non-zero results leave
                        // resultCode as it was but still report a failure with a null error.
                        if (response.result == 1 || response.result == 2) {
                            vo.resultCode = 1
                        }
                        callback?.onFailed(null)
                    }
                }

                override fun onFailed(error: SOTPClient.SOTPError?) {
                    callback?.onFailed(error)
                }
            }

        // This query uses no loading view and no custom timeout.
        SOTPCreator.getInstance(PaymentQueryPayResultResponse::class.java)
            .setRequestBean(request).setMainThreadCallBack(respcall)
            .cancelOtherSession("sendQueryPayResult")
            .create().send()
    }

    /**
     * Verifies a union pay result. A null paymentInfo sends nothing; otherwise UpmpVerifyCallback
     * receives paymentInfo and the caller's callback.
     */
    fun sendVerifyThirdUnionPay(
        paymentInfo: PaymentInfo?,
        paySOTPCallback: PaySOTPCallback<UpmpVerifyResponse>?,
        fragmentManager: FragmentManager?
    ) {
        paymentInfo ?: return
        // PaymentInfo's token and number are mapped to the request's sign and data; the pairing below
        // is what the request expects.
        val request = UnifiedUpmpVerifyRequest()
        request.payToken = paymentInfo.payToken
        request.orderId = paymentInfo.orderId
        request.referenceNo = paymentInfo.referenceNo
        request.sign = paymentInfo.token
        request.data = paymentInfo.number
        val call = UpmpVerifyCallback(paymentInfo, paySOTPCallback)
        SOTPCreator.getInstance(UpmpVerifyResponse::class.java).setRequestBean(request)
            .setMainThreadCallBack(call).cancelOtherSession("verifyThirdUnionPay")
            .setShowDefaultLoading(fragmentManager)
            .create().send()
    }

    /**
     * Requests a verification code for phone. The location is only sent when a cached coordinate
     * exists, and the phone is only sent when it is non-empty.
     */
    fun sendVerifyCode(
        phone: String,
        mainThreadCallback: PaySOTPCallback<SendVerifyCodeResponse>
    ) {
        val request = SendVerifyCodeRequest()
        request.reservedType = 1
        request.requestFlag = 0
        request.platform = 2
        request.verifyCodeType = 25
        // The service version is divided by 100 and printed with two decimals, so a version of 812
        // becomes "8.12" and 5 becomes "0.05".
        request.serviceVersion =
            DecimalFormat(
                "#0.00"
            ).format(
                (
                        RequestUtils.getServiceVersion()
                            .toDouble()) / 100.0.toDouble()
            ).toString() + ""
        val coordinate: CTCoordinate2D? =
            CTLocationUtil.getCachedCoordinate()
        if (coordinate != null) {
            request.latitude = coordinate.latitude.toString() + ""
            request.longitude = coordinate.longitude.toString() + ""
        }

        // The phone is Base64 encoded from its UTF-8 bytes with the DEFAULT flag before it goes
        // into reservedValue.
        if (!TextUtils.isEmpty(phone)) {
            request.reservedValue =
                Base64.encodeToString(
                    phone.toByteArray(
                        charset("utf-8")
                    ), Base64.DEFAULT
                )
        }

        // The caller's callback receives the response directly on the main thread, and the session
        // is tagged "sendVerifyCode".
        SOTPCreator.getInstance(SendVerifyCodeResponse::class.java).setRequestBean(request)
            .setMainThreadCallBack(mainThreadCallback).cancelOtherSession("sendVerifyCode")
            .create().send()
    }

    /**
     * Submits the payment. Both state and submit must be non-null, and a null request from the
     * builder also ends the call; none of these early returns calls the callback. The builder
     * handles the response on the sub thread, and the wrapper below reports to the caller on the
     * main thread.
     */
    @JvmStatic
    @JvmOverloads
    fun sendVerifyPaymentInfo(
        context: Context?,
        state: PaymentState?,
        useType: BasicUseTypeEnum,
        submit: OrderSubmitPaymentModel?,
        index: Int,
        callback: PaySOTPCallback<PaymentSubmitSearchResponse>?,
        fragmentManager: FragmentManager?,
        loadingMessage: String?,
        timeout: Int = 0
    ) {
        if (state == null || submit == null) {
            return
        }
        // The send time is passed to handleSubmitResponse together with the response.
        val startTime = System.currentTimeMillis()
        val builder = PayRequestBuilder(submit, state)
        // These fields are reset before building, so values left by an earlier submit are not read
        // while this one runs.
        state.errorCode = 0
        state.orderToken = ""
        state.notifyOptType = 0
        // Only non-unified states run init with context, index and useType before the request is
        // built.
        if (!state.isUnified) {
            builder.init(context, index, useType)
        }
        val request = builder.buildSubmitRequest()
        if (request == null) {
            return
        }

        // Both outcomes go to the builder; this wrapper does not touch the state itself.
        val subThreadCallback: PaySOTPCallback<PaymentSubmitSearchResponse> =
            object : PaySOTPCallback<PaymentSubmitSearchResponse> {
                override fun onSucceed(response: PaymentSubmitSearchResponse) {
                    handleResult(response)
                }

                private fun handleResult(response: PaymentSubmitSearchResponse) {
                    builder.handleSubmitResponse(response, startTime)
                }

                override fun onFailed(error: SOTPClient.SOTPError?) {
                    builder.handleSubmitError(error)
                }
            }

        val mainThreadCallback: PaySOTPCallback<PaymentSubmitSearchResponse> =
            object : PaySOTPCallback<PaymentSubmitSearchResponse> {
                override fun onSucceed(response: PaymentSubmitSearchResponse) {
                    handleResult(response)
                }

                private fun handleResult(response: PaymentSubmitSearchResponse) {
                    // Results 0 and 12 count as success. Any other result becomes an SOTPError
                    // with code -1 carrying the server's resultMessage.
                    if (response.result == 0 || response.result == 12) {
                        callback?.onSucceed(response)
                    } else {
                        callback?.onFailed(SOTPClient.SOTPError(-1, response.resultMessage))
                    }
                }

                override fun onFailed(error: SOTPClient.SOTPError?) {
                    callback?.onFailed(error)
                }
            }

        SOTPCreator.getInstance(PaymentSubmitSearchResponse::class.java)
            .setRequestBean(request).setMainThreadCallBack(mainThreadCallback)
            .setSubThreadCallBack(subThreadCallback).cancelOtherSession("sendVerifyPaymentInfo")
            .setShowDefaultLoading(fragmentManager).setLoadingText(loadingMessage ?: "")
            .apply {
                // A positive timeout only applies in the test environment; everywhere else the
                // default interval stays.
                if (timeout > 0 && Env.isTestEnv()) {
                    setTimeoutInterval(timeout)
                }
            }
            .create().send()
    }

    /**
     * Submits a third-party payment built from paymentVO. The sub thread writes the outcome into
     * paymentVO, and the main thread reports to the caller.
     */
    @JvmStatic
    fun sendThirdPaySubmit(paymentVO: ThirdPaymentVO, callback: PaySOTPCallback<PaymentSubmitSearchResponse>?) {
        val builder = PaymentSubmitRequestBuilder(paymentVO)
        val request = builder.buildRequest()

        val subThreadCallback: PaySOTPCallback<PaymentSubmitSearchResponse> =
            object : PaySOTPCallback<PaymentSubmitSearchResponse> {
                override fun onSucceed(response: PaymentSubmitSearchResponse) {
                    handleResult(response)
                }

                private fun handleResult(response: PaymentSubmitSearchResponse) {
                    // resultCode and billNo are copied for every response, before the result is
                    // classified.
                    paymentVO.resultCode = response.result
                    paymentVO.billNo = response.billNo
                    // On success the URL and sub-channel are copied when the response carries
                    // third-party info, and any earlier risk control is cleared.
                    if (response.result == 0 || response.result == 12) {
                        response.thirdPartyInfoModel?.let {
                            paymentVO.thirdInfo.payUrl = it.sigurature
                            paymentVO.thirdInfo.aliPaySubChannel = it.type
                        }
                        paymentVO.riskControl = null
                    } else if (response.result == 16 || response.result == 17) {
                        val riskControl = ThirdRiskControlModel()
                        riskControl.requestInfo.riskCode = response.riskCode
                        riskControl.requestInfo.phoneNumber = response.sendPhone
                        riskControl.requestInfo.showPhoneNumber = response.sendPhone
                        riskControl.requestInfo.amount = PriceType(paymentVO.orderAmount)
                        riskControl.requestInfo.orderID = paymentVO.orderId
                        riskControl.requestInfo.payType = paymentVO.payDealType
                        riskControl.requestInfo.buzTypeEnum = paymentVO.busType
                        paymentVO.riskControl = riskControl
                    }
                }

                // A transport failure sets resultCode to 1 without touching billNo or riskControl.
                override fun onFailed(error: SOTPClient.SOTPError?) {
                    paymentVO.resultCode = 1
                }
            }

        val mainThreadCallback: PaySOTPCallback<PaymentSubmitSearchResponse> =
            object : PaySOTPCallback<PaymentSubmitSearchResponse> {
                override fun onSucceed(response: PaymentSubmitSearchResponse) {
                    handleResult(response)
                }

                private fun handleResult(response: PaymentSubmitSearchResponse) {
                    // Uses the same success rule as sendVerifyPaymentInfo: only 0 and 12 succeed,
                    // and anything else fails with code -1.
                    if (response.result == 0 || response.result == 12) {
                        callback?.onSucceed(response)
                    } else {
                        callback?.onFailed(SOTPClient.SOTPError(-1, response.resultMessage))
                    }
                }

                override fun onFailed(error: SOTPClient.SOTPError?) {
                    callback?.onFailed(error)
                }
            }

        // No loading view is shown, and the session is tagged "requestPaySubmit".
        SOTPCreator.getInstance(PaymentSubmitSearchResponse::class.java)
            .setRequestBean(request).setMainThreadCallBack(mainThreadCallback)
            .setSubThreadCallBack(subThreadCallback).cancelOtherSession("requestPaySubmit")
            .create().send()
    }

    /**
     * Loads the pay list for the order. Nothing is sent unless both manager and paymentState are
     * given. The caller's callback is handed to PayListSearchCallback together with the state, the
     * start time and activity, instead of being set as the main-thread callback.
     */
    fun sendGetPayOrderInfo(
        manager: FragmentManager?,
        paymentState: PaymentState?,
        activity: Activity,
        mainThreadCallBack: PaySOTPCallback<PayListSearchResponse>
    ) {
        if (manager == null || paymentState == null) {
            return
        }
        val startTime = System.currentTimeMillis()
        payLogTrace(
            "o_pay_sendGetPayOrderInfo",
            paymentState.orderInfo.orderID.toString() + "",
            paymentState.requestId.toString() + "",
            paymentState.businessType.toString() + "",
            "",
            ""
        )

        val orderRequest = UnifiedPayListSearchRequest()
        // The network description is appended to forStatistics as a "4=" entry; starting from an
        // empty value with description D, the field becomes "4=D".
        orderRequest.forStatistics =
            orderRequest.forStatistics + "4=" + PayNetUtil.getNetWorkDes(
                FoundationContextHolder.context
            )
        orderRequest.requestId = paymentState.orderInfo.payOrderCommModel.requestId
        orderRequest.orderId = paymentState.orderInfo.payOrderCommModel.orderId
        orderRequest.payToken = paymentState.orderInfo.payOrderCommModel.payToken
        // The client info is built from bindCardIndex.
        orderRequest.clientInfoModel = PayRequestBuilder.buildClientInfo(paymentState.bindCardIndex)

        // Device info is only attached when the state has one, and keyGUID is only copied when its
        // model is non-null.
        if (paymentState.deviceInfo != null) {
            orderRequest.deviceInfoModel = paymentState.deviceInfo.mPayDeviceInformationModel
            if (orderRequest.deviceInfoModel != null) {
                orderRequest.deviceInfoModel.keyGUID = paymentState.deviceInfo.mKeyGUID
            }
        }

        SOTPCreator.getInstance(PayListSearchResponse::class.java).setRequestBean(orderRequest)
            .setSubThreadCallBack(
                PayListSearchCallback(paymentState, startTime, mainThreadCallBack, activity)
            ).setShowDefaultLoading(manager).setLoadingText(
                getString(R.string.pay_loading_default_text)).cancelOtherSession(
                "sendGetPayOrderInfo")
            .create().send()
    }

    @JvmStatic
    fun sendGetCardInfo(
        paymentState: PaymentState?,
        cardModel: CardBinData?,
        fragmentManager: FragmentManager?,
        loadingMessage: String?,
        callback: PaySOTPCallback<QueryCardInfoByCardNoResponse>?,
        is2002: Boolean = false,
        resetCvvLayoutState: Boolean = false,
        useFlag4: Boolean? = false,
        insuranceCount: String? = "-1"
    ) {
        if (paymentState == null || cardModel == null) {
            return
        }
        val request = QueryCardInfoByCardNoRequest()
        request.payToken = paymentState.orderInfo?.payOrderCommModel?.payToken
        request.orderId = paymentState.orderInfo.orderID
        request.cardNumber = cardModel.cardNum
        request.iDCardType = cardModel.cardBinText
        request.requestId = paymentState.requestId
        // The card amount is the main order amount minus the travel money already used without
        // service fee; for example, 10000 and 2500 send 7500.
        request.cardAmount.priceValue =
            paymentState.orderInfo.mainOrderAmount.priceValue - paymentState.giftCardPage.travelMoneyOfUsedWithoutServiceFee
        if (is2002) {
            request.flag = 2
        }
        // useFlag4 is applied after is2002 and overwrites it, so setting both gives flag 4. With
        // neither set, flag keeps the request default.
        if (useFlag4 == true) {
            request.flag = 4
        }
        request.selectedInsNum = insuranceCount
        payLogTrace(
            "o_pay_1301_insurance_cbu",
            paymentState.orderInfo.orderID.toString() + "",
            paymentState.requestId.toString() + "",
            paymentState.businessType.toString() + ""
        )
        // The discount sub info is only attached when cardModel has one.
        cardModel.discountSubInfo?.let {
            request.sDiscountInfoModel = it
        }
        val subThreadCallback: PaySOTPCallback<QueryCardInfoByCardNoResponse> =
            object : PaySOTPCallback<QueryCardInfoByCardNoResponse> {
                override fun onSucceed(response: QueryCardInfoByCardNoResponse) {
                    handleResult(response)
                }

                private fun handleResult(queryCardInfoByCardNoResponse: QueryCardInfoByCardNoResponse) {
                    // When resetCvvLayoutState is set, CVV input is disabled in CardDataCache
                    // before any state is written.
                    if (resetCvvLayoutState) {
                        CardDataCache.setCvvEnabled(false)
                    }
                    paymentState.cardBinResult = queryCardInfoByCardNoResponse.result
                    // The list is created or cleared first and only then replaced by the
                    // response's list when that list is non-empty. An empty response therefore
                    // leaves an empty list, not the previous cards.
                    if (paymentState.creditCardModels == null) {
                        paymentState.creditCardModels = ArrayList()
                    } else {
                        paymentState.creditCardModels!!.clear()
                    }
                    if (queryCardInfoByCardNoResponse.creditCardList.size > 0) {
                        paymentState.creditCardModels = queryCardInfoByCardNoResponse.creditCardList
                    }
                    paymentState.cardBinMessageList = ListUtil.cloneList(queryCardInfoByCardNoResponse.resultMessageList)
                    paymentState.cardBinResult = queryCardInfoByCardNoResponse.result
                    paymentState.cardToken = queryCardInfoByCardNoResponse.ctripQuickPayAgreementTitle
                    // The response's discounts are cloned and sorted into cardModel, while
                    // paymentState.discountList gets the merge of its current list with the
                    // unsorted response list.
                    val list = ListUtil.cloneList(queryCardInfoByCardNoResponse.pDiscountInfoList)
                    cardModel.discountInfoList = DiscountUtil.sortDiscounts(list)
                    paymentState.discountList = PayViewUtil.mergeLists(
                        paymentState.discountList, queryCardInfoByCardNoResponse.pDiscountInfoList
                    ) as ArrayList<PDiscountInformationModel>
                    val discountCache = paymentState.discountCache
                    // Results 33 and 34 remove from the discount cache the discount whose key was
                    // sent with the request. This reads cardModel.discountSubInfo without a null
                    // check, so it must be set whenever a cache exists.
                    if (queryCardInfoByCardNoResponse.result == 33 || queryCardInfoByCardNoResponse.result == 34) {
                        if (discountCache != null) {
                            PayDiscountViewUtil.removeDiscountByKey(
                                discountCache, cardModel.discountSubInfo!!.discountKey
                            )
                        }
                    }
                    // The response's pointText is stored in cardBin, next to the point query info.
                    cardModel.cardBin = queryCardInfoByCardNoResponse.pointText
                    cardModel.pointQueryInfo = queryCardInfoByCardNoResponse.pointQueryInfoModel
                    payLogTrace(
                        "o_pay_1301_success_response",
                        paymentState.orderInfo.orderID.toString() + "",
                        paymentState.requestId.toString() + "",
                        paymentState.businessType.toString() + ""
                    )
                }

                override fun onFailed(error: SOTPClient.SOTPError?) {
                    // A failed query sets cardBinResult to 1.
                    paymentState.cardBinResult = 1
                    // Failure is traced under its own key, so success and failure of this query
                    // can be told apart in the trace.
                    payLogTrace(
                        "o_pay_1301_fail_response",
                        paymentState.orderInfo.orderID.toString() + "",
                        paymentState.requestId.toString() + "",
                        paymentState.businessType.toString() + ""
                    )
                }
            }

        // Without a caller callback, a placeholder from PaySOTPCallback.NULL is used as the
        // main-thread callback.
        SOTPCreator.getInstance(QueryCardInfoByCardNoResponse::class.java)
            .setRequestBean(request)
            .setMainThreadCallBack(callback ?: PaySOTPCallback.NULL<QueryCardInfoByCardNoResponse>().NULL)
            .setSubThreadCallBack(subThreadCallback).cancelOtherSession("sendGetCardInfo")
            .setShowDefaultLoading(fragmentManager).setLoadingText(loadingMessage ?: "")
            .create().send()
    }

    /**
     * Requests extended order data; both inputs must be non-null. The caller's callback reaches
     * the result through OrderExtendCallback on the sub thread.
     */
    fun sendGetOrderExtend(
        commModel: PayOrderCommModel?,
        paymentState: PaymentState?,
        mainThreadCallback: PaySOTPCallback<UnifiedQueryOrderExtendResponse>
    ) {
        if (commModel == null || paymentState == null) {
            return
        }
        val request = UnifiedQueryOrderExtendRequest()
        request.requestId = commModel.requestId
        request.orderId = commModel.orderId
        request.payToken = commModel.payToken
        SOTPCreator.getInstance(UnifiedQueryOrderExtendResponse::class.java).setRequestBean(request)
            .setSubThreadCallBack(
                OrderExtendCallback(mainThreadCallback, paymentState)
            ).cancelOtherSession("sendGetOrderExtend")
            .create().send()
    }

    /**
     * Changes account information. The password and newInfo are each Base64 encoded from UTF-8
     * only when non-empty, while newVerCode is sent as given. ModifyAccountCallback runs on the
     * sub thread, and the caller's callback runs on the main thread.
     */
    fun sendModifyAccount(
        password: String?,
        newVerCode: String?,
        newInfo: String?,
        mainThreadCallBack: PaySOTPCallback<ModifyAccountResponse>
    ) {
        val request = ModifyAccountRequest()
        request.requestType = 25
        request.platform = 2
        if (!TextUtils.isEmpty(password)) {
            request.paymentPassword =
                Base64.encodeToString(password!!.toByteArray(charset("utf-8")), Base64.DEFAULT)
        }
        // Uses the same version formatting as sendVerifyCode: version 812 is sent as "8.12".
        request.serviceVersion = DecimalFormat("#0.00").format(RequestUtils.getServiceVersion().toDouble() / 100.0)
        val coordinate: CTCoordinate2D? = CTLocationUtil.getCachedCoordinate()
        if (coordinate != null) {
            request.latitude = coordinate.latitude.toString() + ""
            request.longitude = coordinate.longitude.toString() + ""
        }
        if (!TextUtils.isEmpty(newInfo)) {
            request.newInfo =
                Base64.encodeToString(
                    newInfo!!.toByteArray(Charsets.UTF_8), Base64.DEFAULT
                )
        }
        request.newVerCode = newVerCode
        SOTPCreator.getInstance(ModifyAccountResponse::class.java).setRequestBean(request)
            .setSubThreadCallBack(ModifyAccountCallback()).setMainThreadCallBack(mainThreadCallBack)
            .cancelOtherSession("modifyAccount")
            .create().send()
    }

    /**
     * Signs a bank pay contract. The wrapper forwards both success and failure to
     * mainThreadCallBack unchanged.
     */
    fun sendSignContractBankPay(
        password: String?,
        orderId: String?,
        touchPayInfoModel: TouchPayInfoWalletModel?,
        mainThreadCallBack: PaySOTPCallback<SignContractBankPayResponse>
    ) {
        payLogTrace("o_pay_send_signContractBankPay_request", "", "", "", "", "")
        val request = SignContractBankPayRequest()
        request.requestType = 2
        request.platform = 2
        request.source = 2
        // A null or non-numeric orderId is sent as 0, so "123" becomes 123L and "12a" becomes 0L.
        request.orderId = orderId?.toLongOrNull() ?: 0L
        if (!TextUtils.isEmpty(password)) {
            request.paymentPassword =
                Base64.encodeToString(
                    password!!.toByteArray(Charsets.UTF_8), Base64.DEFAULT
                )
        }
        request.serviceVersion =
            DecimalFormat("#0.00").format(RequestUtils.getServiceVersion().toDouble() / 100.0)
        val coordinate: CTCoordinate2D? = CTLocationUtil.getCachedCoordinate()
        if (coordinate != null) {
            request.latitude = coordinate.latitude.toString() + ""
            request.longitude = coordinate.longitude.toString() + ""
        }
        // The touch pay info is only set when it is non-null; otherwise the request keeps its
        // default.
        if (touchPayInfoModel != null) {
            request.touchPayInfoModel = touchPayInfoModel
        }
        val responseCallback: PaySOTPCallback<SignContractBankPayResponse> =
            object : PaySOTPCallback<SignContractBankPayResponse> {
                override fun onSucceed(response: SignContractBankPayResponse) {
                    handleResult(response)
                }

                override fun onFailed(error: SOTPClient.SOTPError?) {
                    mainThreadCallBack.onFailed(error)
                }

                private fun handleResult(response: SignContractBankPayResponse) {
                    mainThreadCallBack.onSucceed(response)
                }
            }

        SOTPCreator.getInstance(SignContractBankPayResponse::class.java).setRequestBean(request)
            .setMainThreadCallBack(responseCallback)
            .cancelOtherSession("signContractBankPay")
            .create().send()
    }

    /**
     * The caller builds the request. CardStageInfoCallback handles the response with paymentState
     * on the sub thread, and mainThreadCallback reports to the caller.
     */
    fun sendQueryCardStageInfo(
        mainThreadCallback: PaySOTPCallback<CardStageInfoQueryResponse>,
        paymentState: PaymentState?,
        request: UnifiedCardStageInfoQueryRequest,
        fragmentManager: FragmentManager?,
        loadingText: String
    ) {
        SOTPCreator.getInstance(CardStageInfoQueryResponse::class.java).setRequestBean(request)
            .setSubThreadCallBack(CardStageInfoCallback(paymentState))
            .setMainThreadCallBack(mainThreadCallback)
            .cancelOtherSession("sendQueryCardStageInfo")
            .create().send()
    }
}
