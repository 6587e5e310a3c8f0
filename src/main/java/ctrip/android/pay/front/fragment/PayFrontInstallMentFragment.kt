/*
 * Shows a half-screen panel that embeds a CRN page, loaded from a url given by the caller, as a
 * child fragment, and reports that page's load outcome back through a React Native callback.
 * createFragment stores the title, url, callback and function name on a new instance. onCreate
 * registers two event-center listeners, and onDestroy removes them. initContentView inflates the
 * layout, adds the CRN child and applies the default height. Later, a "finishOnLayout" event grows
 * the container toward the reported height, and an "updateInstallmentInfo" event closes the panel.
 * A load error answers the callback with status 0, and a displayed react view answers it with
 * status 1.
 */
package ctrip.android.pay.front.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.facebook.react.bridge.Callback
import com.facebook.react.bridge.WritableNativeMap
import ctrip.android.basebusiness.eventbus.CtripEventCenter
import ctrip.android.pay.business.R
import ctrip.android.pay.business.fragment.PayBaseHalfScreenFragment
import ctrip.android.pay.business.fragment.PayHalfFragmentUtil
import ctrip.android.pay.foundation.util.invokeCallback
import ctrip.android.pay.foundation.util.PayAnimationUtil
import ctrip.android.pay.foundation.util.PayLogUtil
import ctrip.android.reactnative.CRNBaseFragment
import ctrip.android.reactnative.manager.CRNPluginManager
import ctrip.business.pic.album.utils.DensityUtils
import ctrip.foundation.FoundationContextHolder
import ctrip.foundation.util.LogUtil
import ctrip.foundation.util.threadUtils.ThreadUtils
import org.json.JSONObject

class PayFrontInstallMentFragment : PayBaseHalfScreenFragment(),
    CRNBaseFragment.OnLoadRNErrorListener, CRNBaseFragment.OnReactViewDisplayListener {

    private var title: String? = null
    private var url: String? = null
    private var callback: Callback? = null
    private var function: String? = null
    private var crnView: FrameLayout? = null
    /**
     * Four times DensityUtils.dp2px of 60. It serves both as the container's first height and as
     * the start value of the expand animation.
     */
    private val defaultHeight = DensityUtils.dp2px(FoundationContextHolder.context, 60) * 4

    companion object {
        /**
         * The values are assigned straight onto the instance rather than put into the fragment's
         * arguments bundle.
         */
        fun createFragment(
            title: String?,
            url: String?,
            callback: Callback?,
            function: String
        ): PayFrontInstallMentFragment {
            return PayFrontInstallMentFragment().apply {
                this.title = title
                this.url = url
                this.callback = callback
                this.function = function
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registering here and unregistering in onDestroy ties both event listeners to the
        // fragment's lifetime.
        registerEventListeners()
        PayLogUtil.logPage("c_pay_prepose_methodchoose")
    }

    override fun initContentView(): View {
        // setCrnViewHeight casts the layout params of pay_rn_view to LinearLayout.LayoutParams, so
        // that container must sit inside a LinearLayout in this layout.
        val view = LayoutInflater.from(context).inflate(R.layout.pay_front_order_info_layout, null)
        crnView = view.findViewById(R.id.pay_rn_view)
        // The child is added before the height is set, so the container already holds the CRN
        // fragment when it is sized.
        addCrnFragment()
        setCrnViewHeight(defaultHeight)
        return view
    }

    private fun addCrnFragment() {
        val fm = childFragmentManager
        val fragmentTransaction = fm.beginTransaction()
        val rnFragment = CRNBaseFragment()
        rnFragment.setLoadRNErrorListener(this)
        rnFragment.setReactViewDisplayListener(this)
        // The page url from the script is handed to the CRN page as it came.
        try {
            LogUtil.e("PayFrontInstallMentFragment", ">>>   $url")
            val bundle = Bundle()
            // A null url is stored as null under this key.
            bundle.putString("CRNURLKey", url)
            rnFragment.arguments = bundle
        } catch (e: Exception) {
        }
        // Committing now lets the container exist before the height is set, and allowing
        // state loss avoids a crash after the state has been saved.
        fragmentTransaction.add(R.id.pay_rn_view, rnFragment, CRNBaseFragment::class.java.name)
            .commitNowAllowingStateLoss()
    }

    private fun setCrnViewHeight(height: Int) {
        // Zero or negative heights are ignored, and so is any call made before crnView has been
        // found.
        if (height > 0 && crnView != null) {
            val lp = crnView?.layoutParams as LinearLayout.LayoutParams
            lp.height = height
            crnView?.layoutParams = lp
        }
    }

    override fun initView() {
        mRootView?.apply {
            titleView?.apply {
                // A null title is shown as an empty string.
                setTitle(this@PayFrontInstallMentFragment.title ?: "")
                setLineVisibility(View.GONE)
            }
        }
    }

    override fun initParams() {
        mIsHaveBottom = false
    }

    override fun clickCloseIcon() {
        PayLogUtil.logTrace("c_pay_prepose_methodchoose_close", null)
        // The panel is removed through the helper before the base class runs its own close
        // handling.
        PayHalfFragmentUtil.removeFragment(fragmentManager, this@PayFrontInstallMentFragment)
        super.clickCloseIcon()
    }

    private fun registerEventListeners() {
        CtripEventCenter.getInstance().register(
            this@PayFrontInstallMentFragment,
            "finishOnLayout",
            object : CtripEventCenter.OnInvokeResponseCallback {
                override fun invokeResponseCallback(eventName: String?, data: JSONObject?) {
                    // The event center may deliver on another thread, and this handler changes
                    // view sizes, so the work is posted to the UI thread.
                    ThreadUtils.runOnUiThread(object : Runnable {
                        override fun run() {
                            if (eventName == "finishOnLayout") {
                                val logValue = data?.toString() ?: "dataEmpty"
                                PayLogUtil.payLogDevTrace(
                                    "o_pay_front_crn_finishOnLayout",
                                    logValue
                                )
                                // Every exception is swallowed here, so a missing crnView or a
                                // failed animation simply leaves the height unchanged.
                                try {
                                    data?.let {
                                        // optInt gives 0 when "height" is absent or not numeric,
                                        // and the check below then skips resizing.
                                        val height = it.optInt("height")
                                        if (height > 0) {
                                            // The height is capped at 500 before the dp
                                            // conversion, so 720 becomes 500 while 300 stays 300.
                                            // The animation always starts from defaultHeight, not
                                            // from the current height.
                                            val max = if (height > 500) 500 else height
                                            PayAnimationUtil.expandAnimation(
                                                crnView!!,
                                                defaultHeight,
                                                DensityUtils.dp2px(
                                                    FoundationContextHolder.context,
                                                    max
                                                )
                                            )
                                        }
                                    }
                                } catch (e: Throwable) {
                                }
                            }
                        }
                    })
                }
            });


        CtripEventCenter.getInstance().register(
            this@PayFrontInstallMentFragment,
            "updateInstallmentInfo",
            object : CtripEventCenter.OnInvokeResponseCallback {
                override fun invokeResponseCallback(eventName: String?, data: JSONObject?) {
                    ThreadUtils.runOnUiThread(object : Runnable {
                        override fun run() {
                            if (eventName == "updateInstallmentInfo") {
                                val logValue = data?.toString() ?: "dataEmpty"
                                PayLogUtil.payLogDevTrace(
                                    "o_pay_front_crn_updateInstallmentInfo_close",
                                    logValue
                                )
                                // This event only closes the panel. Its data is logged and not
                                // otherwise read.
                                PayHalfFragmentUtil.removeFragment(
                                    fragmentManager,
                                    this@PayFrontInstallMentFragment
                                )
                            }
                        }
                    })
                }
            })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Both event names registered in registerEventListeners are removed here, so no handler
        // can run on a destroyed fragment.
        CtripEventCenter.getInstance().unregister(
            this@PayFrontInstallMentFragment,
            "finishOnLayout"
        )
        CtripEventCenter.getInstance().unregister(
            this@PayFrontInstallMentFragment,
            "updateInstallmentInfo"
        )
    }

    override fun onErrorBrokeCallback(errCode: Int, message: String?) {
        LogUtil.e(
            "PayFrontInstallMentFragment",
            "loading RNContainer onErrorBrokeCallback:$errCode,$message"
        )
        // Status 0 tells the script that the CRN container failed to load.
        val obj = buildStatusObject(0)
        // The success map is built from the stored function name. invokeCallback then receives the
        // same callback given to createFragment.
        val result: WritableNativeMap = CRNPluginManager.buildSuccessMap(function)
        invokeCallback(callback, result, obj)
    }

    /**
     * Callers in this class pass only 0 or 1. The parameter is nullable, and org.json drops the
     * key when it is given null.
     */
    private fun buildStatusObject(status: Int?): JSONObject {
        val obj = JSONObject()
        try {
            obj.put("status", status)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return obj
    }

    override fun reactViewDisplayed() {
        // Status 1 tells the script that the react view has been displayed.
        val obj = buildStatusObject(1)
        val result: WritableNativeMap = CRNPluginManager.buildSuccessMap(function)
        invokeCallback(callback, result, obj)
    }
}
