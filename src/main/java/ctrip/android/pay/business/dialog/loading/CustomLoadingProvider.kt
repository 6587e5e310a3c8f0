/*
 * Shows a toast-style loading view with an icon and text. For type 1 it also signals another
 * component through a Binder. setBundleData fills the text, icon, type and callback, and buildView
 * must follow it to use them. buildView creates and fills a PayCustomToastStyleView, then starts
 * its animation.
 */
package ctrip.android.pay.business.dialog.loading

import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.os.Parcel
import android.widget.RelativeLayout

import ctrip.android.pay.business.R
import ctrip.android.pay.business.dialog.content.DialogPresenter

class CustomLoadingProvider : DialogPresenter {
    private var text:String = "正在支付"
    private var toastView:PayCustomToastStyleView? = null
    private var callbackBinder:IBinder? = null
    private var loadingType:Int = 0
    private var iconRes:Int = R.raw.pay_take_spend_stage_loading

    override fun setBundleData(data: Bundle) {
        callbackBinder = data.getBinder("callback")
        // A missing "text" key yields an empty string, so the field's initial text shows only if
        // setBundleData is never called.
        text = data.getString("text","")
        loadingType = data.getInt("type",0)
        iconRes = data.getInt("icon",R.raw.pay_take_spend_stage_loading)
    }

    override fun buildView(rootView: RelativeLayout) {
        val context = rootView.context
        // toast
        toastView = PayCustomToastStyleView(context)
        toastView?.let {
            rootView?.addView(it)
        }
        toastView?.setSVGImageView(iconRes)
        toastView?.setText(text)
        startToastAnimation()
    }

    fun startToastAnimation(){
        // 类型为 1 时，延迟 750ms 通过 binder 单向回调通知
        if(loadingType == 1){
            // Fires after 750 ms, the check-mark animation's duration. It is a one-way call with
            // code 0 and an empty parcel, so it does not wait for the receiver. A null binder
            // skips the call.
            Handler().postDelayed({
                getCallbackBinder()?.transact(0,Parcel.obtain(),null,IBinder.FLAG_ONEWAY)
            },750)
        }
        // 按类型开始动画
        toastView?.startAnimationByType(loadingType)
    }

    fun getCallbackBinder():IBinder?{
        return callbackBinder
    }

    companion object CustomLoadingCompanion{
        val viewKey :String = "CUSTOM_LOADING"
    }
}
