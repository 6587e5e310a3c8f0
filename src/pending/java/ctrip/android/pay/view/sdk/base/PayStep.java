/*
 * Base for one payment step: a subclass implements start and fail, and handleResult turns a
 * message from a payment SDK into either a Handler message or a failure.
 */
package ctrip.android.pay.view.sdk.base;

import android.app.Activity;
import android.os.Handler;

import ctrip.android.pay.bus.initpay.IOnPayCallBack;

/**
 * 
 *      描述： 支付的拳头，每一个派生类完成一个完整类型的功能
 *
 */
public abstract class PayStep{
    
    public int resultCode;
    public int requestCode;
    public int messageWhat;
    public Handler handler;
    public IOnPayCallBack callBack;
    public Activity activity;
    /** The step's key in its flow's step map. */
    public int type;
    /** Data the step carries; the flow clears it on every step but the default one. */
    public Object data;

    public PayStep(int requestCode, int messageWhat, Handler handler, IOnPayCallBack callBack, Activity currentActivity){
        this.requestCode = requestCode;
        this.messageWhat = messageWhat;
        this.handler = handler;
        this.callBack = callBack;
        this.activity = currentActivity;
    }
    
    public PayStep(int requestCode, int messageWhat, IOnPayCallBack callBack,Activity currentActivity){
       this( requestCode,  messageWhat, null, callBack, currentActivity);
    }
    
    public void setHandler(Handler handler) {
        this.handler = handler;
    }
    
    public void setResultCode(int resultCode){
        this.resultCode = resultCode;
    }
    
    /**
     * 启动支付
     */
    public abstract void start();
    
    public void handleResult(String paySdkMsg){
        // Success needs a callback, a non-null message and onResult returning true; every other
        // case, including a missing callback, goes to fail.
        if(callBack != null && paySdkMsg != null && callBack.onResult(activity,paySdkMsg)){
            notifyHandler();
        }else{
            fail();
        }
    }
    
    public void notifyHandler(){
        // handler must be set before a success arrives, either through the five-argument
        // constructor or setHandler, because the four-argument constructor leaves it null.
        handler.sendEmptyMessage(messageWhat);
    }
    
    /**
     *   失败回调
     */
    public abstract void fail();
}
