/*
 * Turns a FastPayOrderModel, or a bare request id and pay token, into a server request bean and
 * sends it through the same SOTPCreator chain each time: request bean, default loading on the
 * given manager, callbacks, loading text, a session name equal to the method's name, then create
 * and send. Only the bound-pay list splits its answer between two callbacks, with loadBindPayList
 * passing successes on to the caller. Null strings read from the order model are sent as empty
 * strings. The object holds no state between calls.
 */
package ctrip.android.pay.fastpay.bankcard

import androidx.fragment.app.FragmentManager
import ctrip.android.pay.business.viewmodel.BankCardPageModel
import ctrip.android.pay.fastpay.sdk.builder.BindPayRequestBuilder
import ctrip.android.pay.fastpay.sdk.model.FastPayOrderModel
import ctrip.android.pay.foundation.callback2.ProgressDisplay
import ctrip.android.pay.foundation.server.creator.SOTPCreator
import ctrip.android.pay.foundation.server.service.BindPayListSearchRequest
import ctrip.android.pay.foundation.server.service.BindPayListSearchResponse
import ctrip.android.pay.foundation.server.service.BindPaySubmitResponse
import ctrip.android.pay.foundation.server.service.QueryThirdPayStatusResponse
import ctrip.android.pay.foundation.server.service.QuickPaymentQueryRequest
import ctrip.android.pay.foundation.server.service.QuickPaymentQueryResponse
import ctrip.android.pay.foundation.server.service.UnifiedQueryThirdPayStatusRequest
import ctrip.android.pay.foundation.server.service.UnifiedQuickPaymentQueryRequest
import ctrip.android.pay.foundation.server.sotp.PaySOTPCallback
import ctrip.android.pay.foundation.util.RequestUtils
import ctrip.android.pay.fastpay.utils.FastPayTextUtils
import ctrip.android.pay.fastpay.utils.loadBindPayList
import ctrip.business.comm.SOTPClient

/**
 * The fast pay's server requests: the bound-pay list, the bound-pay submit, the quick pay status of
 * a third-party brand and the quick payment query. Each shows the default loading on the given
 * fragment manager (or the progress display) and answers on the main thread.
 */
object FastPayRequests {

    /** The requests as Java callers name them (`FastPayRequests.instance`). */
    @JvmField
    val instance = this

    /**
     * Fills the list request from the order model field by field and sends it. The caller's
     * callback is not handed to SOTPCreator directly; it is reached through the two wrappers
     * below.
     */
    fun queryBindPayList(
        manager: FragmentManager?,
        cacheBean: FastPayOrderModel,
        loadingText: String,
        callback: PaySOTPCallback<BindPayListSearchResponse>
    ) {
        val request = BindPayListSearchRequest()
        request.serviceVersion = RequestUtils.getServiceVersion()
        // A fixed platform value, the same on every list request.
        request.platform = 2
        request.bindPayListReqPayInfoModel.payee = cacheBean.payee
        // requestID comes from cacheBean.orderId, while orderID below comes from
        // orderInfo.orderID, so the two are read from different places.
        request.bindPayListReqPayInfoModel.requestID = cacheBean.orderId
        request.bindPayListReqPayInfoModel.payType = cacheBean.payType
        request.orderInfoModel.businessEType = cacheBean.businessType
        request.orderInfoModel.currency = cacheBean.orderInfo.mainCurrency
        request.orderInfoModel.orderAmount = cacheBean.orderInfo.mainOrderAmount
        request.orderInfoModel.orderDesc = cacheBean.orderInfo.orderDesc
        request.orderInfoModel.orderID = cacheBean.orderInfo.orderID
        // A null bizParam or pay token goes out as an empty string, so the request never carries
        // null in these fields.
        request.bizParam = cacheBean.bizParam ?: ""
        request.token = cacheBean.orderInfo.payOrderCommModel.payToken ?: ""
        SOTPCreator.getInstance(BindPayListSearchResponse::class.java)
            .setRequestBean(request)
            .setShowDefaultLoading(manager)
            // loadBindPayList answers a success once the text items are in; failures come here.
            .setMainThreadCallBack(object : PaySOTPCallback<BindPayListSearchResponse> {
                // Left empty because the sub-thread callback answers successes; forwarding here as
                // well would call the caller twice.
                override fun onSucceed(response: BindPayListSearchResponse) {}
                override fun onFailed(error: SOTPClient.SOTPError?) = callback.onFailed(error)
            })
            .setSubThreadCallBack(object : PaySOTPCallback<BindPayListSearchResponse> {
                override fun onSucceed(response: BindPayListSearchResponse) = loadBindPayList(response, cacheBean, callback)
                // Left empty because the main-thread callback already forwards failures.
                override fun onFailed(error: SOTPClient.SOTPError?) {}
            })
            .setLoadingText(loadingText)
            .cancelOtherSession("queryBindPayList")
            .create()
            .send()
    }

    /**
     * The unified submit is sent for an order whose bound-pay list came back unified.
     */
    fun submitFastPay(
        manager: FragmentManager?,
        cacheBean: FastPayOrderModel,
        pageModel: BankCardPageModel?,
        loadingText: String,
        callback: PaySOTPCallback<BindPaySubmitResponse>,
        progressDisplay: ProgressDisplay?
    ) {
        // isUnified picks which builder makes the request, and pageModel is passed to either one
        // as given, null included.
        val request = if (cacheBean.isUnified) {
            BindPayRequestBuilder.buildUnifiedSubmitRequest(cacheBean, pageModel)
        } else {
            BindPayRequestBuilder.buildBindPaySubmitRequest(cacheBean, pageModel)
        }
        // Unlike the other requests, this one also hands the progress display to the chain, and
        // the caller's callback receives both success and failure directly.
        SOTPCreator.getInstance(BindPaySubmitResponse::class.java)
            .setRequestBean(request)
            .setShowDefaultLoading(manager)
            .setLoadingProgressListener(progressDisplay)
            .setMainThreadCallBack(callback)
            .setLoadingText(loadingText)
            .cancelOtherSession("submitFastPay")
            .create()
            .send()
    }

    /**
     * Always sends the unified status request, whatever isUnified says.
     */
    fun queryThirdPayStatus(
        manager: FragmentManager?,
        cacheBean: FastPayOrderModel,
        brandID: String,
        loadingText: String,
        callback: PaySOTPCallback<QueryThirdPayStatusResponse>
    ) {
        val request = UnifiedQueryThirdPayStatusRequest()
        request.requestId = cacheBean.orderId
        request.payToken = cacheBean.orderInfo.payOrderCommModel.payToken ?: ""
        request.orderId = cacheBean.orderInfo.orderID
        request.brandId = brandID
        // The collection id is derived from both the order and the brand id passed in.
        request.collectionId = FastPayTextUtils.getCollectionId(cacheBean, brandID)
        SOTPCreator.getInstance(QueryThirdPayStatusResponse::class.java)
            .setRequestBean(request)
            .setShowDefaultLoading(manager)
            .setMainThreadCallBack(callback)
            .setLoadingText(loadingText)
            .cancelOtherSession("queryThirdPayStatus")
            .create()
            .send()
    }

    /**
     * The only request built without an order model and without loading text; the caller supplies
     * the id and the token.
     */
    fun queryQuickPayment(
        manager: FragmentManager?,
        requestId: String?,
        callback: PaySOTPCallback<QuickPaymentQueryResponse>,
        payToken: String?
    ) {
        // With a pay token the unified query is sent.
        val request = if (payToken.isNullOrEmpty()) {
            // For example, a null or empty payToken with a null requestId gives a plain request
            // whose requestId is an empty string.
            QuickPaymentQueryRequest().apply { this.requestId = requestId ?: "" }
        } else {
            UnifiedQuickPaymentQueryRequest().apply {
                this.requestId = requestId ?: ""
                this.payToken = payToken
            }
        }
        // Both request kinds are answered as a QuickPaymentQueryResponse.
        SOTPCreator.getInstance(QuickPaymentQueryResponse::class.java)
            .setRequestBean(request)
            .setShowDefaultLoading(manager)
            .setMainThreadCallBack(callback)
            .cancelOtherSession("queryQuickPayment")
            .create()
            .send()
    }
}
