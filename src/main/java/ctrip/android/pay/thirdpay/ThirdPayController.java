package ctrip.android.pay.thirdpay;

import android.app.Activity;

import com.tencent.mm.opensdk.modelbase.BaseResp;

import ctrip.android.pay.foundation.controller.IPayController;

/**
 * A controller that drives a third-party payment from ThirdPayActivity, which finds it in
 * GlobalDataController, hands it the activity and the result of a pay page that never opened.
 */
public interface ThirdPayController extends IPayController {

    void attachActivity(Activity activity);

    void onPayResult(BaseResp resp);
}
