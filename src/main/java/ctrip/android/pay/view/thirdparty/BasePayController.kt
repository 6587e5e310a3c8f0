/*
 * Base for third-party pay controllers. start() resets the shared PayUtil flags before calling the
 * subclass's doPay, and showToast shows nothing unless toastEnabled is true.
 */
package ctrip.android.pay.view.thirdparty

import ctrip.android.basebusiness.utils.CommonUtil
import ctrip.android.pay.business.callback.ResultCallback3
import ctrip.android.pay.foundation.controller.IPayController
import ctrip.android.pay.view.PayUtil
import kotlin.jvm.JvmField

/**
 * 第三方支付控制器基类
 * toastEnabled 为true时才显示提示
 */
abstract class BasePayController (@JvmField protected  val payListener: ResultCallback3?, private var toastEnabled:Boolean)
    :IPayController {

    protected fun isToastEnabled(): Boolean {
        return toastEnabled
    }

    /**
     * Callers use start rather than doPay. It marks a third-party payment as started with no
     * result yet received, then begins the flow.
     */
    fun start(){
        PayUtil.isThirdPayStarted = true
        PayUtil.isThirdPayResultReceived = false
        doPay()
    }
    protected abstract fun doPay()
    abstract fun onPayMessage(payMessage:Any)
    protected fun showToast(toastString:String){
        if(toastEnabled){

            CommonUtil.showToast(toastString)
        }
    }
}
