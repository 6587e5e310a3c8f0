/*
 * Starts an Alipay or WeChat withholding signing flow and reports the result to a static callback.
 * onCreate starts the flow from the intent's signature string and type. onNewIntent keeps the
 * returned URI, and a later resume judges that URI, calls the callback once and finishes.
 */
package ctrip.android.pay.fastpay.function.sign;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.ctrip.ubt.mobile.util.StringUtil;

import ctrip.android.pay.business.business.sign.PayWithholding;
import ctrip.android.pay.foundation.activity.CtripPayBaseActivity2;

public class PayAgreementSignedActivity extends CtripPayBaseActivity2 {

    /**
     * Static so it can be set before the activity exists; it is cleared after reporting and in
     * onDestroy.
     */
    public static PayAgreementCallback callback = null;

    private Uri uri;
    private boolean isFirstResume = true;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if(intent == null) {
            finishCurrentActivity();
            return;
        }
        String payString = intent.getStringExtra("THIRD_PAY_SIGURATURE");
        if(StringUtil.emptyOrNull(payString)) {
            finishCurrentActivity();
            return;
        }

        int token = intent.getIntExtra("SIGURATURE_TYPE", -1);
        // Type 3 opens Alipay and finishes if that fails, and type 2 opens WeChat; a missing type
        // (-1) or any other type finishes at once.
        if(3 == token){
            if(!PayWithholding.openAlipayWithholding(this, payString)){
                finishCurrentActivity();
                return;
            }
        }else if(2 == token){
            PayWithholding.openWechatWithholding(payString);
        }else{
            finishCurrentActivity();
        }
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if(intent != null){
            uri = intent.getData();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The first resume follows onCreate during launch and is skipped; only a later resume
        // reports a result.
        if(isFirstResume){
            isFirstResume = false;
        }else{
            if(callback == null){
                finishCurrentActivity();
                return;
            }
            // Success needs a URI with a non-empty agreement_no and a status of NORMAL in any
            // letter case; a missing URI counts as failure.
            if(uri == null || TextUtils.isEmpty(uri.getQueryParameter("agreement_no"))
                    || !"NORMAL".equalsIgnoreCase(uri.getQueryParameter("status"))){
                callback.onSignFailed();
            }else{
                callback.onSignSuccess();
            }
            callback = null;
            finishCurrentActivity();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        callback = null;
    }
}
