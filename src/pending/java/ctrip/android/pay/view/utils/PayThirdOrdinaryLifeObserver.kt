/*
 * Watches the screen lifecycle and a PayWorker to follow up third-party payments when the screen
 * resumes. On each ON_RESUME after the first, it closes progress dialogs at once. After a 500 ms
 * delay on the UI thread, it decides whether to query the order result through TbPayPresenter; in
 * the same resume it also handles the isCcbPending case through PayQueryResultHandle. Direct
 * responses arrive in onThirdPayResponseReceived, which stores the code in PayCacheBean and routes
 * it through handleThirdPayResult, the same path query results take. The fragment, worker,
 * presenter and query handle are created lazily and cached, and every method first asks ASMUtils
 * for a handler and, if one is returned, forwards the call and skips its own body.
 */
package ctrip.android.pay.view.utils

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.OnLifecycleEvent

import com.hotfix.patchdispatcher.ASMUtils

import ctrip.android.pay.business.bankcard.ivew.IPayThirdResultListener
import ctrip.android.pay.business.utils.LogTraceUtil
import ctrip.android.pay.business.viewmodel.PaymentType
import ctrip.android.pay.presenter.TbPayPresenter
import ctrip.android.pay.foundation.lifecycle.PayLifecycleObserver
import ctrip.android.pay.foundation.ubt.PayLogTraceUtil
import ctrip.android.pay.foundation.util.AlertUtils
import ctrip.android.pay.foundation.util.PayLogUtil
import ctrip.android.pay.sender.cachebean.PayCacheBean
import ctrip.android.pay.view.CmbPayStatus
import ctrip.android.pay.view.ThirdPayResponseListener
import ctrip.android.pay.view.handle.PayQueryResultHandle
import ctrip.android.pay.view.component.third.PayThirdProgressHelper
import ctrip.android.pay.view.sdk.base.CtripPayBaseActivity
import ctrip.android.pay.view.sdk.base.PayWorker
import ctrip.base.component.dialog.CtripDialogHandleEvent
import ctrip.foundation.util.threadUtils.ThreadUtils

/**
 * activity, cacheBean and resultListener may each be null; most uses go through safe calls, so a
 * null one turns the related step into a no-op.
 */
class PayThirdOrdinaryLifeObserver(
    val activity: CtripPayBaseActivity?,
    val cacheBean: PayCacheBean?,
    private val resultListener: IPayThirdResultListener?
) :
    PayLifecycleObserver, ThirdPayResponseListener {

    /**
     * Cached result of the lookup by tag OrdinaryPayFragment; it stays null and is looked up again
     * on each call while nothing is found.
     */
    private var fragment: Fragment? = null

    private var mPayWorker: PayWorker? = null

    /**
     * Set by onDestroy and cleared by the next onResume that gets past the first-resume skip,
     * which then removes the progress dialogs.
     */
    private var shouldDismiss = false

    private var tbPresenter: TbPayPresenter? = null

    private var mPayQueryResultHandle: PayQueryResultHandle? = null

    /**
     * True until onCreate or the first onResume runs; while true, a resume only logs a trace and
     * handles no callbacks.
     */
    private var isFirst = true

    init {
        // Registers with the activity's PayWorker as a listener; if the worker is not available at
        // construction, nothing is registered and this is not retried later.
        getMPayWorker()?.addListener(this)
    }

    //获取fragment
    private fun getFragment(): Fragment? {
        // When ASMUtils supplies a handler for index 1 of this class key, its result replaces the
        // lookup below; each method here repeats this check with its own index.
        if (ASMUtils.getInterface("44ee93de3ae4458ee35eb9c6285cc5d8", 1) != null) {
            return ASMUtils.getInterface("44ee93de3ae4458ee35eb9c6285cc5d8", 1).accessFunc(1, arrayOf<Any>(), this) as Fragment?
        }
        if (this.fragment === null) {
            this.fragment = activity?.supportFragmentManager?.findFragmentByTag("OrdinaryPayFragment")
        }
        return this.fragment
    }

    private fun getMPayQueryResultHandle(): PayQueryResultHandle? {
        if (ASMUtils.getInterface("44ee93de3ae4458ee35eb9c6285cc5d8", 2) != null) {
            return ASMUtils.getInterface("44ee93de3ae4458ee35eb9c6285cc5d8", 2).accessFunc(2, arrayOf<Any>(), this) as PayQueryResultHandle?
        }
        if (mPayQueryResultHandle === null) {
            // The handle is built with whatever getFragment returns at first use and is kept even
            // if that fragment was null.
            mPayQueryResultHandle = PayQueryResultHandle(getFragment(), cacheBean)
        }
        return mPayQueryResultHandle
    }

    private fun getMPayWorker(): PayWorker? {
        if (ASMUtils.getInterface("44ee93de3ae4458ee35eb9c6285cc5d8", 3) != null) {
            return ASMUtils.getInterface("44ee93de3ae4458ee35eb9c6285cc5d8", 3).accessFunc(3, arrayOf<Any>(), this) as PayWorker?
        }
        if (mPayWorker === null) {
            mPayWorker = activity?.payWorkerProvider?.payWorker
        }
        return mPayWorker
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun onCreate() {
        if (ASMUtils.getInterface("44ee93de3ae4458ee35eb9c6285cc5d8", 4) != null) {
            ASMUtils.getInterface("44ee93de3ae4458ee35eb9c6285cc5d8", 4).accessFunc(4, arrayOf<Any>(), this)
            return
        }
        // Clearing the flag here means that when ON_CREATE is delivered, the next onResume runs
        // the callback handling instead of only logging.
        isFirst = false
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume() {
        if (ASMUtils.getInterface("44ee93de3ae4458ee35eb9c6285cc5d8", 5) != null) {
            ASMUtils.getInterface("44ee93de3ae4458ee35eb9c6285cc5d8", 5).accessFunc(5, arrayOf<Any>(), this)
            return
        }
        //跳过首次开启的onResume，首次启动该方法会执行
        if (isFirst) {
            isFirst = false
            PayLogTraceUtil.logTrace(LogTraceUtil.getLogTraceViewModel(cacheBean), "o_pay_type_onResume")
            return
        }
        // The third-party check is only scheduled here, so the CCB handling below actually runs
        // before it.
        handleThirdPayCallback()
        handleCCBCallBack()
        if (shouldDismiss && null != activity && activity.supportFragmentManager != null) {
            shouldDismiss = false
            removeThirdLoading()
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        if (ASMUtils.getInterface("44ee93de3ae4458ee35eb9c6285cc5d8", 6) != null) {
            ASMUtils.getInterface("44ee93de3ae4458ee35eb9c6285cc5d8", 6).accessFunc(6, arrayOf<Any>(), this)
            return
        }
        shouldDismiss = true
    }

    private fun removeThirdLoading() {
        if (ASMUtils.getInterface("44ee93de3ae4458ee35eb9c6285cc5d8", 7) != null) {
            ASMUtils.getInterface("44ee93de3ae4458ee35eb9c6285cc5d8", 7).accessFunc(7, arrayOf<Any>(), this)
            return
        }
        activity?.supportFragmentManager?.fragments?.forEach {
            // Only DialogFragments with exactly this tag are dismissed; other fragments stay
            // attached.
            if (it.tag != null && it.tag == "ThirdPayProgressTag" && it is DialogFragment) {
                it.dismiss()
            }
        }
    }

    /**
     * 处理第三方回调
     * 回调业务
     */
    private fun handleThirdPayCallback() {
        if (ASMUtils.getInterface("44ee93de3ae4458ee35eb9c6285cc5d8", 8) != null) {
            ASMUtils.getInterface("44ee93de3ae4458ee35eb9c6285cc5d8", 8).accessFunc(8, arrayOf<Any>(), this)
            return
        }
        PayThirdProgressHelper.dismissAll()

        // The decision runs 500 ms later on the UI thread, so a payResultCode stored by
        // onThirdPayResponseReceived in the meantime can affect it.
        ThreadUtils.runOnUiThread({
            // For a pay type that is not third-party, a query starts only while CmbPayStatus
            // reports paying and not finished and the stored result code is not 0; a code of 0
            // sends no query.
            if (!OrdinaryPayThirdUtils.isThirdPayType(cacheBean?.payInfoModel?.selectPayType ?: 0)
                && CmbPayStatus.isPaying && !CmbPayStatus.isFinished) {
                if (cacheBean?.payResultCode != 0) {
                    queryPaymentResult()
                }
            }
            // The status is refreshed only after the check above, so that check sees the state
            // from before this resume.
            CmbPayStatus.updateStatus(cacheBean)
            if (OrdinaryPayThirdUtils.isThirdPayType(cacheBean?.payInfoModel?.selectPayType ?: 0)) {
                // Third-party pay types are polled only when requirePolling is "B" and the stored
                // code is 4; for example, code 4 with variant "A" sends no query.
                if (cacheBean?.abTestInfo?.requirePolling == "B" &&
                    cacheBean?.payResultCode == 4) {
                    queryPaymentResult()
                }
            }
        }, 500)
    }

    /**
     * 请求第三方查单
     */
    private fun queryPaymentResult() {
        if (ASMUtils.getInterface("44ee93de3ae4458ee35eb9c6285cc5d8", 9) != null) {
            ASMUtils.getInterface("44ee93de3ae4458ee35eb9c6285cc5d8", 9).accessFunc(9, arrayOf<Any>(), this)
            return
        }
        // Created once and reused for later queries.
        if (tbPresenter === null) {
            tbPresenter = TbPayPresenter(getFragment(), cacheBean)
        }
        // The callback is replaced on every query, so only the latest one receives the result; it
        // logs the code and then routes it through handleThirdPayResult like a direct response.
        tbPresenter?.setCallback(object : TbPayPresenter.TbPresenterCallback {
            override fun onResult(resultCode: Int) {
                if (ASMUtils.getInterface("b5b688aa975517124cdbca4257b3abdf", 1) != null) {
                    ASMUtils.getInterface("b5b688aa975517124cdbca4257b3abdf", 1).accessFunc(1, arrayOf<Any>(resultCode), this)
                    return
                }
                val lvm = LogTraceUtil.getLogTraceViewModel(cacheBean)
                if (lvm != null) {
                    PayLogTraceUtil.logTrace(lvm, "o_pay_third_query_pay_result", "", "resultCode:" + resultCode)
                }
                handleThirdPayResult(resultCode)
            }
        })
        // The flag tells the presenter whether the selected pay type counts as third-party.
        tbPresenter?.startQuery(OrdinaryPayThirdUtils.isThirdPayType(cacheBean?.payInfoModel?.selectPayType ?: 0))
    }

    /**
     * 建行回调处理
     */
    private fun handleCCBCallBack() {
        if (ASMUtils.getInterface("44ee93de3ae4458ee35eb9c6285cc5d8", 10) != null) {
            ASMUtils.getInterface("44ee93de3ae4458ee35eb9c6285cc5d8", 10).accessFunc(10, arrayOf<Any>(), this)
            return
        }
        // Checks the selected pay type against 8192 with PaymentType.containPayType; a missing
        // type is passed as 0.
        val isCCBPay = PaymentType.containPayType(cacheBean?.payInfoModel?.selectPayType ?: 0, 8192)
        // The is-check also fails when activity is null.
        if(isCCBPay && activity is CtripPayBaseActivity && CtripPayBaseActivity.isCcbPending) {
            // The static flag is cleared before handling, so a later onResume does not process the
            // same pending callback again.
            CtripPayBaseActivity.isCcbPending = false
            getMPayQueryResultHandle()?.handleCcbCallback()
        }
    }

    /**
     * 第三方支付完成回调
     */
    private fun handleThirdPayResult(operationCode: Int) {
        if (ASMUtils.getInterface("44ee93de3ae4458ee35eb9c6285cc5d8", 11) != null) {
            ASMUtils.getInterface("44ee93de3ae4458ee35eb9c6285cc5d8", 11).accessFunc(11, arrayOf<Any>(operationCode), this)
            return
        }
        // Branches are tested in order and only the first match runs. Code 0 always means success,
        // even while the worker is busy. Otherwise a working PayWorker takes the result. Next,
        // codes 4 or 2 with pay type 524288 go to the large-payment handler. Anything else goes to
        // the worker.
        when (true) {
            (0 == operationCode) -> {
                resultListener?.doPaySucces()
            }
            (getMPayWorker()?.isWorking == true) -> {
                // isWorking is reset before handling, so a later result does not take this branch
                // again.
                getMPayWorker()?.isWorking = false
                // The containPayType check against 8 is passed as isWeChat and selects the wallet
                // wording and log key used by the large-payment alert.
                handleThirdLargePayment(PaymentType.containPayType(cacheBean?.payInfoModel?.selectPayType ?: 0, 8))
                getMPayWorker()?.handleResult(operationCode)
            }
            ((4 == operationCode ||
                    2 == operationCode)
                    && (PaymentType.containPayType(cacheBean?.payInfoModel?.selectPayType ?: 0, 524288)))
            -> {
                getMPayQueryResultHandle()?.handleLargePaymentResult()
            }
            else -> getMPayWorker()?.handleResult(operationCode)
        }
    }

    /**
     * 大额处理
     */
    private fun handleThirdLargePayment(isWeChat: Boolean) {
        if (ASMUtils.getInterface("44ee93de3ae4458ee35eb9c6285cc5d8", 12) != null) {
            ASMUtils.getInterface("44ee93de3ae4458ee35eb9c6285cc5d8", 12).accessFunc(12, arrayOf<Any>(isWeChat), this)
            return
        }
        // The alert needs a remaining amount above 1000000 and another pay way to switch to. For
        // example, 1500000 with two pay ways shows it, while 900000 never does. A missing amount
        // counts as 0.
        if ((cacheBean?.giftCardModel?.stillNeedToPay?.priceValue ?: 0L) > 1000000 && isMultiPayWay(isWeChat)) {
            if (!CmbPayStatus.isCmbCardPay(cacheBean)) {
                // The message comes from text key 31000101-50 with {0} replaced by the wallet
                // name, or is empty when that text is missing; only the positive button carries a
                // callback.
                AlertUtils.showExcute(activity as FragmentActivity?, "", if (cacheBean?.getStringFromTextList("31000101-50").isNullOrEmpty()) "" else cacheBean?.getStringFromTextList("31000101-50")?.replace("{0}", if ((isWeChat)) "微信" else "支付宝") ?: "", "更换支付方式", "取消", "ThirdLargePaymentAlert", false, false, object : CtripDialogHandleEvent {
                    override fun callBack() {
                        if (ASMUtils.getInterface("0f14e2262a8b9d3a3e4cc860646a3e8a", 1) != null) {
                            ASMUtils.getInterface("0f14e2262a8b9d3a3e4cc860646a3e8a", 1).accessFunc(1, arrayOf<Any>(), this)
                            return
                        }
                        // Logs the overrun action with the order id (0 when missing), request id
                        // and business type, then asks the listener to switch pay way.
                        PayLogUtil.logAction(if ((isWeChat)) "c_pay_wechat_overrun" else "c_pay_alipay_overrun",
                                cacheBean?.orderInfoModel?.payOrderCommModel?.orderId ?: 0,
                                cacheBean?.orderInfoModel?.payOrderCommModel?.requestId,
                                cacheBean?.busType.toString() + "")
                        resultListener?.changePayWay()
                    }
                }, null)
            }
        }
    }

    private fun isMultiPayWay(isWeChat: Boolean): Boolean {
        if (ASMUtils.getInterface("44ee93de3ae4458ee35eb9c6285cc5d8", 13) != null) {
            return ASMUtils.getInterface("44ee93de3ae4458ee35eb9c6285cc5d8", 13).accessFunc(13, arrayOf<Any>(isWeChat), this) as Boolean
        }
        // More than one pay way always qualifies. With exactly one, it qualifies only if that
        // entry is not 4 when isWeChat is true, or not 3 otherwise; for example, [4] with isWeChat
        // true gives false. An empty or missing list gives false.
        return (if ((cacheBean?.payWayList?.size ?: 0) > 1) true else
            if ((cacheBean?.payWayList?.size ?: 0) == 1) {
                (cacheBean?.payWayList?.get(0) ?: 0) != (if (isWeChat) 4 else 3)
            } else false)
    }

    /**
     * 收到第三方支付回调后处理结果
     */
    override fun onThirdPayResponseReceived(operationCode: Int) {
        if (ASMUtils.getInterface("44ee93de3ae4458ee35eb9c6285cc5d8", 14) != null) {
            ASMUtils.getInterface("44ee93de3ae4458ee35eb9c6285cc5d8", 14).accessFunc(14, arrayOf<Any>(operationCode), this)
            return
        }
        // Stored first, so the delayed resume check in handleThirdPayCallback reads this code.
        cacheBean?.payResultCode = operationCode
        // Progress dialogs are removed before the result is dispatched.
        removeThirdLoading()
        handleThirdPayResult(operationCode)
    }


}
