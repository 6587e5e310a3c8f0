/*
 * Sets up and runs a third-party payment. The Builder collects the activity, request model, flag,
 * listener and payType, then picks a controller from payType when build is called. start only
 * delegates to that controller. Setters must therefore be called before build, and an unmatched
 * payType leaves start doing nothing.
 */
package ctrip.android.pay.thirdpay.invoker

import androidx.fragment.app.FragmentActivity
import ctrip.android.pay.business.callback.ResultCallback3
import ctrip.android.pay.business.viewmodel.ThirdPayRequestViewModel
import ctrip.android.pay.foundation.ubt.LogTraceViewModel
import ctrip.android.pay.foundation.util.PayLogUtil
import ctrip.android.pay.view.thirdparty.AlipayController
import ctrip.android.pay.view.thirdparty.BasePayController
import ctrip.android.pay.view.thirdparty.WechatPayController

class ThirdPayInvoker private constructor() {

    /**
     * Null when payType matched no controller; start then returns without any effect.
     */
    private var payController: BasePayController? = null

    private fun setController(controller: BasePayController?) {
        this.payController = controller
    }

    fun start() {
        payController?.start()
    }

    companion object {
        fun newBuilder() = Builder()
    }

    class Builder {

        private var activity: FragmentActivity? = null
        /**
         * Defaults to 0, which createController maps to no controller, so setPayType is needed for
         * start to do anything.
         */
        private var payType: Int = 0
        private var flag = false

        /**
         * Created fresh for each Builder unless setRequestViewModel replaces it.
         */
        private var requestViewModel = ThirdPayRequestViewModel(
            LogTraceViewModel()
        )
        // used when no listener is set; only logs the missing listener
        private var responseListener: ResultCallback3 = object : ResultCallback3 {
            override fun onResult(integer: Int?, valuesJson: String?) {
                PayLogUtil.payLogDevTrace("o_pay_third_pay_invoker_use_default_listener_error")
            }
        }

        fun setRequestViewModel(requestModel: ThirdPayRequestViewModel): Builder {
            requestViewModel = requestModel
            return this
        }

        fun setActivity(activity: FragmentActivity?): Builder {
            this.activity = activity
            return this
        }

        fun setPayType(payType: Int): Builder {
            this.payType = payType
            return this
        }

        fun setFlag(flag: Boolean): Builder {
            this.flag = flag
            return this
        }

        fun setResponseListener(responseListener: ResultCallback3): Builder {
            this.responseListener = responseListener
            return this
        }

        /**
         * The controller is created here from the builder's current values, so setter calls made
         * afterwards do not reach this invoker.
         */
        fun build(): ThirdPayInvoker {
            val invoker = ThirdPayInvoker()
            invoker.setController(createController())
            return invoker
        }

        /**
         * payType 3 builds an AlipayController, which is the only one that receives the activity.
         * payType 4 builds a WechatPayController. Any other value yields null.
         */
        private fun createController(): BasePayController? {
            return when (payType) {
                3 -> AlipayController(
                    responseListener,
                    requestViewModel,
                    activity, flag
                )
                4 -> WechatPayController(
                    responseListener,
                    requestViewModel, flag
                )
                else -> {
                    null
                }
            }
        }
    }
}
