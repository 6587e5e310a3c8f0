/*
 * Runs a payment through the CCB mobile channel. doPay registers this controller in
 * GlobalDataController under the BasePayController class name and opens a payment web view on the
 * request's jump URL. The result arrives later through onPayMessage, which unregisters the
 * controller and decides success or cancel from the returned Intent. On cancel it logs and shows a
 * toast, and it reports code 0 for success or 2 for cancel to payListener.
 */
package ctrip.android.pay.view.thirdparty;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import ctrip.android.pay.business.callback.ResultCallback3;
import ctrip.android.pay.business.viewmodel.ThirdPayRequestViewModel;
import ctrip.android.pay.foundation.data.GlobalDataController;
import ctrip.android.pay.foundation.init.CtripPayInit;
import ctrip.android.pay.foundation.ubt.PayLogTraceUtil;
import ctrip.android.pay.foundation.util.PayLogUtil;
import ctrip.android.pay.foundation.util.PayResourcesUtilKt;
import ctrip.android.pay.light.R;
import ctrip.android.pay.view.PayWebViewLauncher;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class CcbPay extends BasePayController {
    private ThirdPayRequestViewModel requestViewModel;

    private FragmentActivity activity;

    public CcbPay(ResultCallback3 resultCallback,
                  ThirdPayRequestViewModel viewModel, FragmentActivity activity, boolean is9106Request) {
        super(resultCallback, is9106Request);
        this.requestViewModel = viewModel;
        this.activity = activity;
    }

    @Override
    protected void doPay() {
        PayLogTraceUtil.INSTANCE.logTrace(requestViewModel.getLogTrace(), "o_pay_begin_ccb");
        // Registration happens before the web view opens, and onPayMessage removes the same key
        // first thing.
        GlobalDataController.putPayController(this,BasePayController.class.getName());
        PayWebViewLauncher.openPayWebView(activity, PayResourcesUtilKt.getString(R.string.third_ccb_mobile), true, requestViewModel.getJumpUrl(),"com.chinamworld.main");
    }

    @Override
    public void onPayMessage(Object payMessage) {
        GlobalDataController.removePayController(BasePayController.class.getName());
        // Anything other than an Intent, including null, is treated as a user cancel with code 2.
        if(payMessage == null || !(payMessage instanceof Intent)) {
            PayLogUtil.logDevTrace("o_pay_ccb_cancel", buildLogParams());
            showToast(CtripPayInit.INSTANCE.getApplication().getApplicationContext().getString(
                    R.string.pay_user_cancel
            ));
            notifyResult(2);
        }else{
            Intent intent = (Intent)payMessage;
            String param = intent.getStringExtra("CCBPARAM");
            if(param!=null){
                // Success needs an exact "SUCCESS=Y" piece after splitting on &. For example,
                // "ORDERID=1&SUCCESS=Y" gives 0, while "SUCCESS=N" or "SUCCESS=y" gives 2.
                List<String> paramList = Arrays.asList(param.split("&"));
                if(paramList.contains("SUCCESS=Y")){
                    PayLogUtil.logDevTrace("o_pay_ccb_success", buildLogParams());
                    notifyResult(0);
                }else{
                    PayLogUtil.logDevTrace("o_pay_ccb_cancel", buildLogParams());
                    showToast(CtripPayInit.INSTANCE.getApplication().getApplicationContext().getString(
                            R.string.pay_user_cancel
                    ));
                    notifyResult(2);
                }
            }else{
                // A missing CCBPARAM extra is also reported as a cancel.
                PayLogUtil.logDevTrace("o_pay_ccb_cancel", buildLogParams());
                showToast(CtripPayInit.INSTANCE.getApplication().getApplicationContext().getString(
                        R.string.pay_user_cancel
                ));
                notifyResult(2);
            }
        }

    }

    private void notifyResult(int code){
        // payListener is checked for null, so a controller without a listener drops the result
        // silently.
        if(payListener!=null){
            payListener.onResult(code,"");
        }
    }

    public HashMap<String,String> buildLogParams(){
        HashMap<String,String> logMap = new HashMap<>();

        logMap.put("requestId",requestViewModel.getLogTrace().getMRequestID());
        // Appending "" turns a null order ID or business type into the text "null" instead of
        // failing.
        logMap.put("orderId",requestViewModel.getLogTrace().getMOrderID()+"");
        logMap.put("businessType",requestViewModel.getLogTrace().getMBuzTypeEnum()+"");

        return logMap;
    }
}
