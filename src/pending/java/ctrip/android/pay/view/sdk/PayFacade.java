/*
 * Exposes the payment flows through the ICtripPay interface. Each static factory wraps one
 * PayProcessor subclass (an OrdinaryPayFlow, a FastPayPresenter or a ThirdPayPayment) in a facade.
 * commit then runs that processor's prepare and start on the given activity.
 */
package ctrip.android.pay.view.sdk;

import android.app.Activity;
import android.os.Bundle;

import ctrip.android.pay.bus.component.CtripPayException;
import ctrip.android.pay.bus.initpay.ICtripPay;
import ctrip.android.pay.bus.initpay.ICtripPayCallBack;
import ctrip.android.pay.sender.cachebean.ThirdPayCacheBean;
import ctrip.android.pay.view.sdk.base.PayProcessor;
import ctrip.android.pay.view.sdk.base.StateHolder;
import ctrip.android.pay.view.sdk.fastpay.FastPayPresenter;
import ctrip.android.pay.view.sdk.fastpay.FastPayRequest;
import ctrip.android.pay.view.sdk.ordinarypay.OrdinaryPayFlow;
import ctrip.android.pay.view.sdk.thirdpay.ThirdPayPayment;
import ctrip.base.core.util.CommonUtil;

/**
 * 
 * 描述： 
 * 支付库外观
 *
 *
 */
public class PayFacade implements ICtripPay{
    
    private PayProcessor transaction;

    /**
     * 支付库对外的外观类
     */
    private PayFacade(PayProcessor transaction) {
        this.transaction = transaction;
    }

    /**
     * 
     * @param bundle 储蓄卡和信用卡使用的bundle
     */
    public static ICtripPay createOrdinaryPay(Bundle bundle, ICtripPayCallBack callBack){
        // Returns null instead of a facade when either argument is null, so callers must check the
        // result; the other two factories do no such check.
        if(bundle != null && callBack != null){
            return new PayFacade(new OrdinaryPayFlow(bundle, callBack));
        }
        return null;
    }
    
    /**
     * 
     * 快捷支付的外观
     * @param request 包含获取tokenId的参数
     * @return ICtripPay接口
     */
    public static ICtripPay createFastPay(FastPayRequest request){
        return new PayFacade(new FastPayPresenter(request));
    }
    
    /**
     * 
     *  创建第三方支付
     */
    public static ICtripPay createThirdPay(StateHolder<ThirdPayCacheBean> paymentData, ICtripPayCallBack callBack){
        return new PayFacade(new ThirdPayPayment(paymentData, callBack)); 
    }
    
    @Override
    public void commit(Activity activity) {
        if(transaction != null){
            try {
                // prepare runs before start. A CtripPayException from either is shown as a toast
                // and then rethrown, so the caller still receives the failure.
                transaction.prepare();
                transaction.start(activity);
            } catch (CtripPayException e) {
                CommonUtil.showToast(e.getMessage());
                throw e;
            }
        }
    }
}
