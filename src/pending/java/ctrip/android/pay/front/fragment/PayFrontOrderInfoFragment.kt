/*
 * Hosts a React Native page in a half-screen order details panel and resizes its container
 * whenever that page reports a height. onCreate subscribes to the "updateHeight" event.
 * initContentView inflates the layout, attaches a CRNBaseFragment into the frame and sets the
 * frame to the collapsed height. Each valid event then animates the frame from the collapsed
 * height to the reported one. The subscription is removed in onDestroy, so its lifetime matches
 * the fragment's.
 */
package ctrip.android.pay.front.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout

import ctrip.android.basebusiness.eventbus.CtripEventCenter
import ctrip.android.pay.business.R
import ctrip.android.pay.business.fragment.PayBaseHalfScreenFragment
import ctrip.android.pay.business.utils.PayTraceUtil
import ctrip.android.pay.foundation.util.PayAnimationUtil
import ctrip.android.pay.foundation.util.PayLogUtil
import ctrip.android.pay.front.util.PayFrontHelper
import ctrip.android.pay.view.utils.PayFragmentUtils
import ctrip.android.reactnative.CRNBaseFragment
import ctrip.business.pic.album.utils.DensityUtils
import ctrip.foundation.FoundationContextHolder
import ctrip.foundation.util.LogUtil
import ctrip.foundation.util.threadUtils.ThreadUtils

import org.json.JSONObject

class PayFrontOrderInfoFragment : PayBaseHalfScreenFragment(), CRNBaseFragment.OnLoadRNErrorListener, CRNBaseFragment.OnReactViewDisplayListener {

    private var crnView: FrameLayout? = null
    /**
     * Pixel size of 60dp times four, computed once when the fragment is constructed. It is both
     * the initial frame height and the starting point of every expand animation; for example, if
     * 60dp maps to 180 px, this is 720 px.
     */
    private val collapsedHeight = DensityUtils.dp2px(FoundationContextHolder.context, 60) * 4

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        registerHeightListener()
        PayLogUtil.logPage("c_pay_prepose_detail", PayTraceUtil.payTraceBaseInfo())
    }

    override fun initContentView(): View {
        val rootView = LayoutInflater.from(context).inflate(R.layout.pay_front_order_info_layout, null)
        crnView = rootView.findViewById(R.id.pay_rn_view)
        // crnView must be assigned first, and the fragment is committed immediately, so the child
        // is attached before the height is set and the root is returned.
        loadCRNFragment()
        refreshCRNContentHeight(collapsedHeight)
        return rootView
    }

    private fun loadCRNFragment() {
        val fragmentTransaction = childFragmentManager.beginTransaction()
        val crnFragment = CRNBaseFragment()
        crnFragment.setLoadRNErrorListener(this)
        crnFragment.setReactViewDisplayListener(this)
        try {
            val bundle = Bundle()
            val url = PayFrontHelper.getCrnUrl()
            bundle.putString("CRNURLKey", url)
            crnFragment.arguments = bundle
            LogUtil.e("PayFrontOrderInfoFragment", ">>>   $url")
        } catch (ignore: Exception) {

        }
        fragmentTransaction.add(R.id.pay_rn_view, crnFragment, CRNBaseFragment::class.java.name).commitNowAllowingStateLoss()
    }

    /**
     * Only positive heights are applied; otherwise, or while crnView is still null, nothing
     * changes. The cast assumes the frame's parent is a LinearLayout and throws ClassCastException
     * if it is not. Reassigning layoutParams is what makes the view re-measure.
     */
    fun refreshCRNContentHeight(height: Int) {
        if (height > 0) {
            crnView?.apply {
                val layoutParams = layoutParams as LinearLayout.LayoutParams
                layoutParams.height = height
                this.layoutParams = layoutParams
            }
        }
    }

    override fun initView() {
        mRootView?.apply {
            titleView?.apply {
                setTitle("订单详情")
                setLineVisibility(View.GONE)
            }
        }
    }

    override fun initParams() {
        mIsHaveBottom = false
    }

    private fun registerHeightListener() {
        CtripEventCenter.getInstance().register(this, "updateHeight", object : CtripEventCenter.OnInvokeResponseCallback {
            override fun invokeResponseCallback(eventName: String?, json: JSONObject?) {
                // Event callbacks are handed to the UI thread before any view is touched.
                ThreadUtils.runOnUiThread {
                    if (eventName == "updateHeight") {
                        PayLogUtil.payLogDevTrace("o_pay_front_crn_updateHeight", json?.toString() ?: "dataEmpty")
                        try {
                            // optInt yields 0 for a missing or non-numeric height, so such events
                            // are dropped by the check below. For example, a height of 320
                            // animates to dp2px(320), and 800 animates to dp2px(500).
                            json?.optInt("height")?.let {
                                if (it <= 0) {
                                    return@runOnUiThread
                                }
                                // the reported height is capped at 500dp
                                val cropHeight = DensityUtils.dp2px(FoundationContextHolder.context, if (it <= 500) it else 500)
                                PayAnimationUtil.expandAnimation(crnView!!, collapsedHeight, cropHeight)
                            }

                        } catch (e: Throwable) {
                        }
                    }
                }
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the registration made in onCreate.
        CtripEventCenter.getInstance().unregister(this, "updateHeight")
    }

    override fun clickCloseIcon() {
        PayLogUtil.logTrace("c_pay_prepose_detail_back", PayTraceUtil.payTraceBaseInfo())
        PayFragmentUtils.closeFragment(this)
        super.clickCloseIcon()
    }

    override fun onErrorBrokeCallback(errCode: Int, message: String?) {
        LogUtil.e("PayFrontOrderInfoFragment", "loading RNContainer onErrorBrokeCallback:$errCode,$message")
    }

    override fun reactViewDisplayed() {
    }

}
