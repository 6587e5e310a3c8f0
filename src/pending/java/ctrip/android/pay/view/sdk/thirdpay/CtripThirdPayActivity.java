/*
 * Host screen for a third-party payment. On its first resume it reads the ThirdPayCacheBean from
 * the payment's state holder and starts the matching payment through the pay controller. On any
 * later resume, such as returning from that payment, it closes itself.
 */
package ctrip.android.pay.view.sdk.thirdpay;

import ctrip.android.pay.sender.cachebean.ThirdPayCacheBean;
import ctrip.android.pay.view.sdk.base.CtripPayBaseActivity;
import ctrip.business.cache.CacheBean;

public class CtripThirdPayActivity extends CtripPayBaseActivity{
    private boolean handled = false;
    @Override
    protected void onResume() {
        super.onResume();
        // Only the first resume dispatches. The flag is set even when nothing was started, so the
        // next resume finishes the screen.
        if (!handled){
            ThirdPayPayment payment = (ThirdPayPayment) getPayment();
            CacheBean cacheBean = (CacheBean) payment.stateHolder.getValue();
            if (cacheBean != null && cacheBean instanceof ThirdPayCacheBean){
                ThirdPayCacheBean thirdPayCacheBean = (ThirdPayCacheBean)cacheBean;
                switch (thirdPayCacheBean.thridPartyType){
                    case WxPay:
                        payment.getPayController().startWxPay(null,thirdPayCacheBean.url);
                        break;
                    case AliCounterPay:
                    case AliQuickPay:
                    case AliWapPay:
                        payment.getPayController().startAliPay(thirdPayCacheBean.url,thirdPayCacheBean.alipayType,"");
                        break;
                }
            }
            handled = true;
        }else {
            finish();
        }

    }
}
