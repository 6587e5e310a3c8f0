/*
 * Drives the points part of a card. It queries the card's points and shows them, computes how much
 * an order can be cut by points, and opens a wallet H5 page to bind the card. When that page's
 * result comes back as a new Intent, it routes the card again and may start points verification.
 * State is shared through cardModel, set by setCardModel and changed in place by query and bind
 * results, and through cacheBean, the payment state read for request fields and configured texts.
 * setCardModel must come before queryPoints or openBindCardPage, since both act on nothing while
 * it is null. The companion object builds the wallet URLs and offers static entry points that need
 * no instance.
 */
package ctrip.android.pay.discount

import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment
import ctrip.android.basebusiness.activity.CtripBaseActivity
import ctrip.android.basebusiness.env.Env
import ctrip.android.basebusiness.utils.CommonUtil
import ctrip.android.pay.bankcard.viewmodel.CardSecondRouteModel
import ctrip.android.pay.business.common.CommonPresenter
import ctrip.android.pay.business.image.LogTraceHelper
import ctrip.android.pay.foundation.callback.Result
import ctrip.android.pay.foundation.callback.ResultCallback
import ctrip.android.pay.foundation.callback2.NewIntentListener
import ctrip.android.pay.foundation.server.service.QueryPointResponse
import ctrip.android.pay.foundation.server.service.UnifiedQueryPointRequest
import ctrip.android.pay.foundation.server.sotp.PaySOTPCallback
import ctrip.android.pay.foundation.ubt.PayLogTraceUtil
import ctrip.android.pay.foundation.util.AlertUtils
import ctrip.android.pay.foundation.util.CharsHelper
import ctrip.android.pay.foundation.util.CreditCardUtil
import ctrip.android.pay.foundation.util.formatY2F
import ctrip.android.pay.foundation.util.getString
import ctrip.android.pay.foundation.util.multiplyDeep
import ctrip.android.pay.foundation.viewmodel.CreditCardViewItemModel
import ctrip.android.pay.light.R
import ctrip.android.pay.qrcode.helper.openH5WithQueryList
import ctrip.android.pay.sender.cache.PaymentState
import ctrip.android.pay.sender.callback.PaymentRequestSender
import ctrip.android.pay.view.card.CardPageView
import ctrip.android.pay.view.card.FragmentProvider
import ctrip.android.pay.view.sdk.ordinarypay.CtripOrdinaryPayActivity
import ctrip.android.pay.view.viewmodel.DiscountCacheModel
import ctrip.base.component.dialog.CtripDialogHandleEvent
import ctrip.business.comm.SOTPClient
import kotlin.jvm.JvmStatic
import kotlin.math.floor
import kotlin.math.min

/**
 * A presenter for a CardPageView. It listens for new Intents on the pay activity only between
 * openBindCardPage and the next onNewIntent or detachView.
 */
class PointsBindPresenter(private val cacheBean: PaymentState?) : CommonPresenter<CardPageView>(),
    NewIntentListener {

    /**
     * Null until setCardModel is called. The object is then changed in place by query results and
     * by onNewIntent, so anyone holding the same instance sees those changes.
     */
    private var cardModel: CreditCardViewItemModel? = null


    // 查询积分
    fun queryPoints() {
        val request = buildPointRequest()
        if (request != null) {
            // The callback captures this presenter, so view and cardModel are read as they are
            // when the response arrives, not as they were when it was sent.
            val callback = object : PaySOTPCallback<QueryPointResponse> {

                override fun onSucceed(response: QueryPointResponse) {
                    handleQueryResponse(response)
                }

                fun handleQueryResponse(response: QueryPointResponse) {
                    // Responses can arrive after the page is detached. In that case they are
                    // dropped, so no view is touched.
                    if (isViewAttached()) {
                        // The fetched data is stored on the shared card model before refresh, so
                        // the refreshed view reads the new points data.
                        cardModel?.pointInfo?.pointData = response.pointQueryInfoModel
                        // hidePage pairs with the showPage below and runs before refresh, so the
                        // loading page is gone when the new points are drawn.
                        view?.hidePage()
                        view?.refresh()
                    }
                }

                // A failure with no attached view is dropped, just like a late success.
                override fun onFailed(error: SOTPClient.SOTPError?) {
                    if (isViewAttached()) {
                        view?.hidePage()
                        // The failure text may contain a {0} placeholder, which is filled with the
                        // card-specific points name looked up by pointID. A null template leaves
                        // the warning null.
                        var warningText = cacheBean?.getItemValue("31000101-Points-GetFail")
                        if (warningText != null) {
                            // The name key ends in the card's pointID; for a pointID of 5 it is
                            // 31000101-Points-Name-5. A missing name turns {0} into an empty
                            // string, and a null pointInfo makes the key end in the text null.
                            val cardName = cacheBean?.getItemValue("31000101-Points-Name-" + cardModel?.pointInfo?.pointID)
                            warningText = warningText.replace("{0}", cardName ?: "")
                        }
                        view?.setWarningText(warningText)
                    }
                }

            }

            // The loading page is shown only when a request could be built. Without a cacheBean or
            // a card nothing is sent and the view stays as it is.
            view?.showPage()
            // A request exists only when cacheBean is non-null, so orderInfo and businessType here
            // come from a real payment state.
            val model = cacheBean?.orderInfo
            PaymentRequestSender
                .sendQueryPoint(request, callback, null, model, cacheBean?.businessType)
        }

    }

    /**
     * Only stores the reference; nothing is queried or refreshed until queryPoints is called.
     */
    fun setCardModel(cardModel: CreditCardViewItemModel?) {
        this.cardModel = cardModel
    }

    /**
     * Fills the request from the card and the payment state. requestId and payToken tie the query
     * to the current order, and amount is the main order's price value.
     */
    private fun buildPointRequest(): UnifiedQueryPointRequest? {
        var request: UnifiedQueryPointRequest? = null;
        val card = cardModel
        // Both the payment state and the card are needed to build a request. If either is missing
        // the result is null, and queryPoints sends nothing.
        if (cacheBean != null && card != null) {
            request = UnifiedQueryPointRequest()
            request.requestId = cacheBean.requestID
            request.payToken = cacheBean.orderInfo.payOrderCommModel.payToken
            request.brandId = card.brandId
            // channelId is null when the card has no pay-way model.
            request.channelId = card.payWayViewModel?.channelID
            request.cardNo = card.cardNum
            // A missing card info id and a missing pointStatus are sent as "" and 0 instead of
            // null.
            request.sCardInfoId = card.cardInfoId ?: ""
            request.expiryDate = card.expireDate
            request.phoneNum = card.phoneNO
            request.amount = cacheBean.orderInfo.mainOrderAmount.priceValue
            request.bindId = card.bindID
            request.cardStatusBitmap = card.cardStatusBitMap.toLong()
            request.pointStatus = card.pointInfo?.pointStatus ?: 0
        }
        return request
    }

    // 计算可抵扣金额（分）及所需积分
    fun calculateDeduction(payAmount: Long): Pair<Long, Long> {
        // Returns a pair of money in fen and points. No card or no points data gives (0, 0).
        val pointInfo = cardModel?.pointInfo?.pointData ?: return Pair(0, 0)

        // Any blank field means no deduction can be computed, so the result is zero money and zero
        // points rather than a partial result.
        if (pointInfo.pointsAmount.isNullOrBlank() ||
            pointInfo.atMostAmount.isNullOrBlank() ||
            pointInfo.atMostPercent.isNullOrBlank() ||
            pointInfo.pointCountAmount.isNullOrBlank()
        ) {
            return Pair(0, 0)
        }

        // pointsAmount, atMostAmount and pointCountAmount are amount strings that formatY2F turns
        // into fen before any comparison.
        val pointsTotal = formatY2F(pointInfo.pointsAmount)
        val atMost = formatY2F(pointInfo.atMostAmount)
        // The percent cap is computed on payAmount, which is already in fen, so it is not passed
        // through formatY2F. The decimal product is truncated to a whole fen by toLong.
        val atMostByPercent = multiplyDeep(payAmount.toString(), pointInfo.atMostPercent).toLong()
        // The deduction is the smallest of three caps: the points balance, the fixed maximum and
        // the percentage of the payment.
        val pointsLimit = min(pointsTotal, min(atMost, atMostByPercent))
        // A zero unit amount gives no whole deduction unit, so the result is zero money and zero
        // points.
        val pointCountAmount = formatY2F(pointInfo.pointCountAmount)
        if (pointCountAmount == 0L) return Pair(0, 0)
        // Both values are in fen after formatY2F, so the division floors to whole deduction units
        // before the outer floor. Example: a limit of 2550 with a unit of 1000 gives count 2, so
        // 2000 fen are deducted and 2 × pointCountStep points are spent.
        val count = floor((pointsLimit / pointCountAmount).toDouble()).toLong()
        // count times the unit can never exceed pointsLimit, so the money deducted stays within
        // all three caps. pointCountStep is the number of points per unit, read through
        // CharsHelper.toLong.
        return Pair(
            count * pointCountAmount,
            count * CharsHelper.toLong(pointInfo.pointCountStep)
        )
    }

    // 添加绑定卡
    fun openBindCardPage() {
        // Bit 0x0001 of the status bitmap decides the route. A set bit opens the wallet page keyed
        // by cardRecordId, and a clear bit opens it keyed by the card reference id with isnew=1.
        val isNewCard: Boolean = (cardModel?.cardStatusBitMap ?: 0) and 0x0001 == 1
        // Read from the payment state's configured items; null ends up as an empty paymchid in the
        // URL.
        val merchantNo = cacheBean?.getItemValue("31000101-Point-GotoWallet-MerchantNo")

        // context is null when there is no view or fragment. It is still passed to the route as it
        // is, and the cast below then adds no listener.
        val context = view?.getPayFragment()?.context
        if (isNewCard) {
            openCardRoute(context, merchantNo, cardModel?.cardRecordId)
        } else {
            openCardRefRoute(context, merchantNo, cardModel?.mCardNoRefID?.toString())
        }
        // The result of the H5 page comes back as a new Intent on the pay activity. Registering
        // here makes onNewIntent receive it, and it unregisters itself on the first delivery.
        val base = context as? CtripOrdinaryPayActivity;
        // The listener is added only when the context is a CtripOrdinaryPayActivity. On any other
        // host, this method adds none, so the wallet result is not handled here.
        base?.addOnNewIntentListener(this);
    }

    override fun onNewIntent(intent: Intent?) {
        val context = view?.getPayFragment()?.context
        val base = context as? CtripOrdinaryPayActivity;
        // The listener is removed before anything else, so each bind round trip is handled once
        // even if later intents arrive.
        base?.removeOnNewIntentListener(this)
        // Both extras fall back to an empty string when the intent or the extra is missing.
        val pwd = intent?.getStringExtra("point_params_pwd") ?: ""
        val cardInfoId = intent?.getStringExtra("point_params_info_id") ?: ""
        // The card info id is replaced only when the returned one passes the check. The previous
        // id is kept in origCardInfoId first, so it is not lost by the overwrite.
        if (!CreditCardUtil.isIllegalsCardinfoId(cardInfoId)) {
            // Each round trip overwrites origCardInfoId with the id held just before it. With a
            // null cardModel both steps do nothing.
            cardModel?.let { cardModel?.origCardInfoId = it.cardInfoId }
            cardModel?.cardInfoId = cardInfoId
        }
        // The card is re-queried even when no new id came back, so the view always gets refreshed
        // card data after returning from the wallet.
        routeBindCard(pwd)

        // This is logged right after routeBindCard sends its request, without waiting for the
        // route result. Null ids are logged as the text null.
        PayLogTraceUtil.logTrace(
            "o_pay_points_bind_card",
            android.util.Pair.create("oid", cacheBean?.orderInfo?.orderID.toString()),
            android.util.Pair.create("requestId", cacheBean?.requestID.toString()),
            android.util.Pair.create("businessType", cacheBean?.businessType.toString())
        )
    }

    // 路由绑定卡
    private fun routeBindCard(pwd: String?) {
        // A code of 0 with data hands the new card to the view; any other result, including null,
        // offers a retry dialog.
        val callback = object : ResultCallback<CreditCardViewItemModel?, Void> {
            override fun onResult(result: Result<CreditCardViewItemModel?>?): Void? {
                val data = result?.data
                if (result != null && result.code == 0 && data != null) {
                    view?.apply {
                        setCardModel(data);
                        // Points verification starts only when the wallet returned a non-blank
                        // password parameter. Otherwise the card model is just updated.
                        if (!pwd.isNullOrBlank()) {
                            // activity is null when the fragment is gone or its activity is not a
                            // CtripBaseActivity, and it is passed on as it is.
                            val activity = getPayFragment()?.activity as? CtripBaseActivity;
                            startPointsVerify(activity, cacheBean)
                        }
                    }
                } else {
                    val view = view
                    // The dialog uses the same tag as the failure dialog in startPointsBind.
                    AlertUtils.showExcute(
                        view?.getPayFragment(),
                        "",
                        getString(R.string.pay_network_not_available),
                        getString(ctrip.android.pay.fastpay.R.string.pay_foundation_retry),
                        getString(R.string.pay_cancel),
                        "tag.pay.point.used.route.failure.dialog",
                        false,
                        false,
                        object : CtripDialogHandleEvent {
                            override fun callBack() {
                                // Retrying calls the same route again with the same password flag.
                                // The dialog has no cancel handler, so cancelling simply leaves
                                // the old card state.
                                routeBindCard(pwd)
                            }
                        },
                        null
                    )
                }
                // The callback's type is Void, so null is the only value it can return.
                return null;
            }
        };

        // A fresh UsedCardPresenter is made per call. Its fragment is looked up from this
        // presenter's view each time it is asked, so it follows later view changes.
        UsedCardPresenter(callback).apply {
            attachView(object : FragmentProvider {
                override fun getContentFragment(): Fragment? {
                    return this@PointsBindPresenter.view?.getPayFragment()
                }
            })
            // The route model is rebuilt from cacheBean on every call. The current cardModel is
            // sent with it, and it may carry the cardInfoId that onNewIntent just stored.
            sendRequest(
                UsedCardPresenter.RequestParams()
                    .withRouteModel(UsedCardPresenter.toRouteModel(cacheBean))
                    .withCardModel(cardModel)
                    .withLoadFlag(true)
            )
        }
    }

    fun isPointsEnough(): Boolean {
        val point = cardModel?.pointInfo?.pointData
        val usable = CharsHelper.toFloat(point?.pointsAmount)
        val basic = CharsHelper.toFloat(point?.atLeastAmount)
        // The amounts are compared as numbers parsed from strings. The minimum threshold is
        // inclusive, so a balance equal to atLeastAmount counts as enough.
        val enough = usable >= basic

        // The trace records the same boolean that is returned. Ids are logged as text, so a null
        // id shows as null.
        PayLogTraceUtil.logTrace(
            "o_pay_points_enough_status",
            android.util.Pair.create("enough", enough.toString()),
            android.util.Pair.create("oid", cacheBean?.orderInfo?.orderID.toString()),
            android.util.Pair.create("requestId", cacheBean?.requestID.toString()),
            android.util.Pair.create("businessType", cacheBean?.businessType.toString())
        )
        return enough
    }

    fun needBindId(): Boolean {
        // A bind id is needed only when the card has one that is present but blank, and the points
        // rules require it. A null bindID yields false.
        val need = cardModel?.bindID?.isBlank() == true
                && cardModel?.pointInfo?.bindIdRequired == true

        PayLogTraceUtil.logTrace(
            "o_pay_points_need_bind_or_not",
            android.util.Pair.create("need", need.toString()),
            android.util.Pair.create("oid", cacheBean?.orderInfo?.orderID.toString()),
            android.util.Pair.create("requestId", cacheBean?.requestID.toString()),
            android.util.Pair.create("businessType", cacheBean?.businessType.toString())
        )
        return need
    }

    override fun detachView() {
        super.detachView()
        // If view or its fragment is already null at this point, nothing is removed.
        val context = view?.getPayFragment()?.context
        val base = context as? CtripOrdinaryPayActivity;
        // The listener is also removed on detach, so a pending wallet result cannot reach a
        // presenter whose view is gone.
        base?.removeOnNewIntentListener(this)
    }

    companion object WalletNavigatorInstance {
        /**
         * The host is chosen once, when the companion object is initialised, from the
         * production-environment flag.
         */
        private val hostUrl: String = if (Env.isProductEnv()) {
            "https://secure.wallet.example"
        } else {
            "https://secure.wallet-test.example"
        }

        /**
         * Every bind route below opens this same page and differs only in its query pairs.
         */
        val bindCardUrl: String = "$hostUrl/webapp/wallet/qrcodebindcard"


        @JvmStatic
        private fun openRouteWithParams(
            context: Context?,
            merchantNo: String?,
            appendQueryList: ArrayList<Pair<String, String>>
        ) {
            val url: String = bindCardUrl
            val queryList: ArrayList<Pair<String, String>> = ArrayList()
            // These six fixed pairs begin every route. merchantNo is sent empty when it is null.
            queryList.add(Pair("source", "11"))
            queryList.add(Pair("paymchid", merchantNo ?: ""))
            queryList.add(Pair("csource", "CTRNONGH"))
            queryList.add(Pair("scene", "1"))
            queryList.add(Pair("from", "backtolastpage"))
            queryList.add(Pair("isHideNavBar", "YES"))
            // Caller parameters are appended after the fixed ones, so any key repeated by a caller
            // appears twice in the query list.
            if (!CommonUtil.isListEmpty(appendQueryList)) queryList.addAll(appendQueryList)
            openH5WithQueryList(context, url, queryList)
        }

        fun openCardRoute(context: Context?, merchantNo: String?, cardId: String?) {
            val appendQueryList: ArrayList<Pair<String, String>> = ArrayList()
            // Example: a null cardId gives cardid with an empty value after the six fixed pairs,
            // seven pairs in all.
            appendQueryList.add(Pair("cardid", cardId ?: ""))
            openRouteWithParams(context, merchantNo, appendQueryList)
        }

        fun openCardRefRoute(context: Context?, merchantNo: String?, cardRefId: String?) {
            val appendQueryList: ArrayList<Pair<String, String>> = ArrayList()
            appendQueryList.add(Pair("cardrefid", cardRefId ?: ""))
            // Eight pairs in all: the six fixed ones, then cardrefid and isnew=1. A null cardRefId
            // is sent empty.
            appendQueryList.add(Pair("isnew", "1"))
            openRouteWithParams(context, merchantNo, appendQueryList)
        }

        /**
         * A static entry that routes the card for the given fragment. callback hears of a success
         * at once. It hears of a failure only when the user cancels the dialog, while a retry
         * starts the whole call over.
         */
        @JvmStatic
        fun startPointsBind(
            fragment: Fragment?,
            model: CardSecondRouteModel?,
            cardModel: CreditCardViewItemModel?,
            callback: ResultCallback<CreditCardViewItemModel?, Void?>?,
            discount: DiscountCacheModel?
        ) {
            val callbackWrapper: ResultCallback<CreditCardViewItemModel?, Void?> =
                object : ResultCallback<CreditCardViewItemModel?, Void?> {
                    override fun onResult(result: Result<CreditCardViewItemModel?>?): Void? {
                        // Success needs code 0 and non-null data. Any other result, including
                        // null, shows the dialog.
                        if (result != null && result.code == 0 && result.data != null) {
                            callback?.onResult(result)
                        } else {
                            // 失败时提示重试，取消则回传结果
                            AlertUtils.showExcute(
                                fragment,
                                "",
                                getString(R.string.pay_network_not_available),
                                getString(ctrip.android.pay.fastpay.R.string.pay_foundation_retry),
                                getString(R.string.pay_cancel),
                                "tag.pay.point.used.route.failure.dialog",
                                false,
                                false,
                                object : CtripDialogHandleEvent {
                                    override fun callBack() {
                                        // A retry builds a fresh wrapper and request with the
                                        // original arguments.
                                        startPointsBind(fragment, model, cardModel, callback, discount)
                                    }
                                },
                                object : CtripDialogHandleEvent {
                                    override fun callBack() {
                                        // On cancel the failed result is still delivered, so the
                                        // caller always receives exactly one outcome for this
                                        // call.
                                        callback?.onResult(result)
                                    }
                                }
                            )
                        }
                        return null
                    }
                }
            // Here the fragment is fixed at call time, unlike routeBindCard, which looks it up
            // from the view each time.
            UsedCardPresenter(callbackWrapper).apply {
                attachView(object : FragmentProvider {
                    override fun getContentFragment(): Fragment? {
                        return fragment
                    }
                })
                // The same route request as routeBindCard, plus the caller's discount model.
                sendRequest(
                    UsedCardPresenter.RequestParams()
                        .withRouteModel(model)
                        .withCardModel(cardModel)
                        .withLoadFlag(true)
                        .withDiscount(discount)
                )
            }
        }

        /**
         * Starts the account-info query that drives points verification. activity may be null,
         * since routeBindCard passes the result of a safe cast.
         */
        @JvmStatic
        fun startPointsVerify(activity: CtripBaseActivity?, cacheBean: PaymentState?) {
            val logTrace = LogTraceHelper.createLogTrace(cacheBean)
            val baseInfo = cacheBean?.deviceInfo
            val accountInfo = cacheBean?.userVerifyInfo?.payAccountInfoModel
            val model = cacheBean?.orderInfo?.payOrderCommModel
            // Verification reads device, account and order data from the payment state. Any of
            // these may be null when cacheBean is null.
            AccountInfoQuerier(activity, logTrace, baseInfo, accountInfo, model).queryAccountInfo()
        }
    }
}
