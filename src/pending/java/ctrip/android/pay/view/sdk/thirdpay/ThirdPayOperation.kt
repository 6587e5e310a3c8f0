/*
 * Runs a third-party payment as a PayOperation. It keeps the ThirdPayCache passed in, hands it
 * back as the cache bean, does no pre-check, and starts CtripThirdPayActivity through the base
 * class's startPayActivity.
 */
package ctrip.android.pay.view.sdk.thirdpay

import android.app.Activity
import android.content.Intent

import ctrip.android.basebusiness.pagedata.CacheBean
import ctrip.android.pay.business.viewmodel.OrderSubmitPaymentModel
import ctrip.android.pay.foundation.exception.CtripPayException
import ctrip.android.pay.sender.cache.ThirdPayCache
import ctrip.android.pay.view.sdk.base.PayOperation
import ctrip.business.pay.bus.initpay.ICtripPayCallBack

class ThirdPayOperation @Throws(CtripPayException::class) constructor(private val mThirdPayCacheBean :ThirdPayCache,onPayCallback: ICtripPayCallBack): PayOperation(onPayCallback) {
    /**
     * The body is empty, so no check runs here and the declared CtripPayException is never thrown
     * from this override.
     */
    @Throws(CtripPayException::class)
    override fun preCheck() {}

    override fun getCacheBean(): CacheBean? {
        return mThirdPayCacheBean
    }

    /**
     * Third-party pay has no order submit model. Callers get null here.
     */
    override fun getSubmitPaymentModel(): OrderSubmitPaymentModel? {
        return null
    }

    override fun doOperate(activity: Activity) {
        // This method adds no extras to the intent and only names the target activity before
        // passing it on.
        val intent = Intent(activity, CtripThirdPayActivity::class.java)
        startPayActivity(intent,activity)
    }

}
