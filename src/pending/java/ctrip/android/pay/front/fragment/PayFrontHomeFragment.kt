/*
 * Shows a half-screen front payment page that waits for a CRN page to report installment
 * information, and opens the CRN page itself when no report arrives within a configured number of
 * seconds. onCreate restores the payment cache bean and registers two event-center callbacks.
 * initContentView then reads the timeout, posts the fallback timer and builds the view holder
 * manager that the callbacks later update. The acceptInfo flag is shared between the timer and the
 * callbacks: once either callback sets it, the pending timer does nothing. onDestroy cancels the
 * timer and unregisters both events, and the cache bean is carried across instance-state saves
 * through PayDataStore under a per-instance key.
 */
package ctrip.android.pay.front.fragment

import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import ctrip.android.basebusiness.eventbus.CtripEventCenter
import ctrip.android.pay.business.R
import ctrip.android.pay.business.fragment.PayBaseHalfScreenFragment
import ctrip.android.pay.business.fragment.view.IPayUIInit
import ctrip.android.pay.business.fragment.view.PayOverlayInit
import ctrip.android.pay.business.utils.LogTraceUtil
import ctrip.android.pay.business.view.PayMaxHeightLinearLayout
import ctrip.android.pay.business.viewmodel.PayOrderCommModel
import ctrip.android.pay.presenter.PayOrdinaryPresenter
import ctrip.android.pay.foundation.data.PayDataStore
import ctrip.android.pay.foundation.util.CharsHelper
import ctrip.android.pay.foundation.util.PayLogUtil
import ctrip.android.pay.front.util.PayFrontHelper
import ctrip.android.pay.front.viewholder.PayFrontViewHolderManager
import ctrip.android.pay.sender.cache.PaymentState as PaymentCacheBean
import ctrip.android.pay.view.dialog.PayCloseDialog
import ctrip.android.pay.view.utils.PayFragmentUtil
import ctrip.foundation.FoundationContextHolder
import ctrip.foundation.util.LogUtil
import ctrip.foundation.util.threadUtils.ThreadUtils

import org.json.JSONObject

/**
 * 前置支付首页，等待CRN回调分期信息，超时则直接跳转
 */
class PayFrontHomeFragment : PayBaseHalfScreenFragment(), View.OnClickListener {

    /**
     * Built in initContentView and null until then, so every use goes through a safe call.
     */
    var payFrontViewHolderManager: PayFrontViewHolderManager? = null
    /**
     * 是否已收到CRN回调
     */
    var acceptInfo = false
    /**
     * CRN页面加载超过指定时间则直接降级
     */
    var crnTimeOut: Long = 4
    /**
     * Filled by restoreCacheBean and may stay null; the timeout then defaults to 4 seconds and the
     * take-spend title falls back to the string resource.
     */
    private var paymentCacheBean: PaymentCacheBean? = null
    private var payPresenter: PayOrdinaryPresenter? = null // 支付Presenter

    // 设置支付样式
    private val payOverlayInit = PayOverlayInit()

    /**
     * Created without a Looper argument, so it posts to the looper of the thread that constructs
     * the fragment; it only carries the fallback timer.
     */
    private val crnTimeoutHandler = Handler()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A retained instance keeps fields such as paymentCacheBean and acceptInfo across
        // configuration changes.
        retainInstance = true
        restoreCacheBean(savedInstanceState)
        // Registration happens before the view exists, so a callback can arrive while
        // payFrontViewHolderManager is still null; the safe calls then skip the update, but
        // acceptInfo is still set.
        registerEventCallbacks()
        PayLogUtil.logPage("c_pay_prepose", buildTraceExt(""))
    }

    override fun getTagName(): String {
        return "OrdinaryPayFragment"
    }

    override fun getPayUIInit(): IPayUIInit {
        return payOverlayInit
    }

    override fun initParams() {
        mIsHaveBottom = false
    }

    override fun initContentView(): View {
        val payMaxHeightLinearLayout =
            LayoutInflater.from(context).inflate(R.layout.pay_front_home_layout, null) as PayMaxHeightLinearLayout
        initTakeSpendView(payMaxHeightLinearLayout)
        // The timeout must be read before the timer is posted, because startCrnTimeoutTimer reads
        // crnTimeOut when it posts; each call of this method posts another delayed runnable.
        initCrnTimeout()
        startCrnTimeoutTimer()
        // Receives the same layout this method returns, so the manager's updates land on the views
        // shown.
        payFrontViewHolderManager =
            PayFrontViewHolderManager(paymentCacheBean, activity, payMaxHeightLinearLayout)
        return payMaxHeightLinearLayout
    }

    private fun initTakeSpendView(payMaxHeightLinearLayout: PayMaxHeightLinearLayout) {
        val takeSpendWay = payMaxHeightLinearLayout.findViewById<View>(R.id.pay_pay_take_spend)
        takeSpendWay.setOnClickListener(this)
        val payTypeTitle = takeSpendWay.findViewById<TextView>(R.id.pay_type_title)
        // A null anywhere in this chain, or an empty name, falls back to the pay_take_spend
        // string.
        var showName = paymentCacheBean?.takeSpendViewModel?.financeExtendPayWayInformationModel?.fncName
        if (showName.isNullOrEmpty()) {
            showName = FoundationContextHolder.context.getString(R.string.pay_take_spend)
        }
        payTypeTitle.text = showName
        PayLogUtil.logTrace("c_pay_prepose_method_show", buildTraceExt(""))
    }

    private fun initCrnTimeout() {
        // The limit is in seconds, and a missing entry or a blank value both give "4"; for example
        // a value of "6" sets crnTimeOut to 6 and the delay to 6000 ms.
        val timeLimitStr = paymentCacheBean?.getStringFromTextList("31000101-Crn-Timeout-Limit")?.run {
            if (isBlank()) {
                "4"
            } else {
                this
            }
        } ?: "4"
        crnTimeOut = CharsHelper.toLong(timeLimitStr)
    }

    private fun startCrnTimeoutTimer() {
        // If neither event has set acceptInfo when the delay ends, the CRN page is opened
        // directly; otherwise the runnable does nothing.
        crnTimeoutHandler.postDelayed({
            if (!acceptInfo) {
                PayFrontHelper.CRNUrlHelper.openCrnPage(activity, paymentCacheBean)
                PayLogUtil.payLogDevTrace("o_pay_front_crn_load_timeOut")
                LogUtil.e("PayFrontHomeFragment", "crn 4s 加载超时")
            }
        }, crnTimeOut * 1000)
    }

    override fun initPresenter() {
        payPresenter = PayOrdinaryPresenter()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Covers the case where initPresenter has not run before this point.
        if (payPresenter == null) {
            payPresenter = PayOrdinaryPresenter()
        }
        val cacheBean = paymentCacheBean ?: return
        // Without orderInfoModel, or with an order id of 0, nothing is replayed.
        if (null != cacheBean.orderInfoModel) {
            if (cacheBean.orderInfoModel?.payOrderCommModel?.orderId == 0L
            ) {
                return
            }
            //若有支付结果，则直接显示支付结果
            if (cacheBean.payResultModel != null) {
                payPresenter?.startPay(cacheBean, null)
                return
            }
        }
    }

    override fun initView() {
        // The title line is hidden and the root view bound only when the root view has a title
        // view.
        mRootView?.titleView?.let {
            it.setLineVisibility(View.GONE)
            payFrontViewHolderManager?.bindRootView(mRootView)
        }
    }

    private fun registerEventCallbacks() {
        val startTime = System.currentTimeMillis()
        CtripEventCenter.getInstance().register(this, "updateInstallmentInfo", object : CtripEventCenter.OnInvokeResponseCallback {
            override fun invokeResponseCallback(eventName: String?, data: JSONObject?) {
                // Both callbacks move to the UI thread before touching acceptInfo and the views.
                ThreadUtils.runOnUiThread(Runnable {
                    if (eventName == "updateInstallmentInfo") {
                        // Only the first installment callback logs this trace, because every
                        // callback sets acceptInfo to true just after.
                        if (!acceptInfo){
                            val ext = buildTraceExt((System.currentTimeMillis() - startTime).toString())
                            PayLogUtil.logTrace("c_pay_prepose_methodchoose_show", ext)
                        }
                        acceptInfo = true
                        LogUtil.e("PayFrontHomeFragment", "crn 回调 UPDATE_INSTALLMENT_INFO")
                        var dataStr = data?.toString()
                        // A null payload is logged as the text dataEmpty.
                        if (dataStr == null) {
                            dataStr = "dataEmpty"
                        }
                        PayLogUtil.payLogDevTrace("o_pay_front_crn_updateInstallmentInfo", dataStr)
                        // With null data the !! throws inside runCatching, so the failure is
                        // logged as a parse error and refresh below still runs.
                        runCatching {
                            payFrontViewHolderManager?.updateInstallmentInfo(data!!)
                        }.getOrElse {
                            PayLogUtil.payLogDevTrace("o_pay_front_crn_updateInstallmentInfo_parse_error", it.toString())
                        }
                        payFrontViewHolderManager?.refresh()
                    }
                })
            }
        })
        CtripEventCenter.getInstance().register(this, "changePay", object : CtripEventCenter.OnInvokeResponseCallback {
            override fun invokeResponseCallback(eventName: String?, data: JSONObject?) {
                ThreadUtils.runOnUiThread(Runnable {
                    if (eventName == "changePay") {
                        var dataStr = data?.toString()
                        if (dataStr == null) {
                            dataStr = "dataEmpty"
                        }
                        PayLogUtil.payLogDevTrace("o_pay_front_crn_changePay", dataStr)
                        // Setting the flag keeps the pending timer from opening the CRN page
                        // again.
                        acceptInfo = true
                        PayFrontHelper.CRNUrlHelper.openCrnPage(activity, paymentCacheBean)
                    }
                })
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removing every pending callback stops the fallback from opening the CRN page after the
        // fragment is destroyed.
        crnTimeoutHandler.removeCallbacksAndMessages(null)
        CtripEventCenter.getInstance().unregister(this, "updateInstallmentInfo")
        CtripEventCenter.getInstance().unregister(this, "changePay")
    }

    override fun clickCloseIcon() {
        PayLogUtil.logTrace("c_pay_prepose_close", buildTraceExt(""))
        // The dialog gets trace data built from the cache bean and shows its closeInfo, which is
        // null when there is no bean.
        PayCloseDialog(this, LogTraceUtil.getLogTraceViewModel(paymentCacheBean))
            .show(paymentCacheBean?.closeInfo)
    }

    private fun restoreCacheBean(savedInstanceState: Bundle?) {
        if (paymentCacheBean == null) {
            // mViewData takes priority; the saved key below is used only when no bean came from
            // here.
            paymentCacheBean = mViewData as? PaymentCacheBean
        }
        savedInstanceState?.let {
            val cacheBeanKey = it.getString("PAY_BASE_FRAGMENT_CACHE_BEAN")
            // The key is the one written by onSaveInstanceState and is skipped when empty.
            if (!cacheBeanKey.isNullOrEmpty() && paymentCacheBean == null) paymentCacheBean = PayDataStore.removeValue(cacheBeanKey) as? PaymentCacheBean
            if (mExtraData == null) {
                mExtraData = savedInstanceState.getBundle("PAY_BASE_FRAGMENT_EXTRA_DATA")
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        //保存CacheBean
        paymentCacheBean?.let {
            // Including hashCode gives each fragment instance its own key; the bundle holds only
            // the key, while the bean itself goes to PayDataStore.
            val key = "PAY_BASE_FRAGMENT_CACHE_BEAN${hashCode()}"
            outState.putString("PAY_BASE_FRAGMENT_CACHE_BEAN", key)
            PayDataStore.putValue(key, it)
        }
        mExtraData?.let {
            outState.putBundle("PAY_BASE_FRAGMENT_EXTRA_DATA", it)
        }
    }

    override fun onClick(view: View?) {
        // Only the take-spend row is given this listener, in initTakeSpendView.
        if (view?.id == R.id.pay_pay_take_spend) {
            PayLogUtil.logTrace("c_pay_prepose_method_click", buildTraceExt(""))
            val fragment = PayFrontSelectPayFragment.newInstance(paymentCacheBean)
            PayFragmentUtil.showFragment(activity?.supportFragmentManager, fragment)
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        payFrontViewHolderManager?.onHiddenChanged(hidden)
    }

    /**
     * Every trace uses the order id, request id and merchant id of the PayOrderCommModel
     * singleton.
     */
    private fun buildTraceExt(extraInfo: String): Map<String, Any> {
        return PayLogUtil.getTraceExt(PayOrderCommModel.INSTANCE.getOrderId(), PayOrderCommModel.INSTANCE.getRequestId(),
            PayOrderCommModel.INSTANCE.getMerchantId(), "")
    }
}
