/*
 * Starts an external withholding-agreement signing flow using the signature from a serialized
 * model, then waits for the user to come back and reports the outcome to a static listener before
 * closing. onCreate launches the flow, onNewIntent captures the return Uri, and the second
 * onResume reads that Uri. An agreement_no together with a status of NORMAL triggers
 * onQueryStatus, and anything else triggers onRetryQueryStatus.
 */
package ctrip.android.pay.light;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.ctrip.ubt.mobile.util.StringUtil;

import ctrip.android.pay.business.business.sign.PayWithholding;
import ctrip.android.pay.foundation.activity.CtripPayBaseActivity2;
import ctrip.android.pay.business.common.model.PayAgreementSignedModel;
import ctrip.android.pay.light.sign.listener.PayAgreementListener;

public class PayAgreementSignedActivity extends CtripPayBaseActivity2 {

    /**
     * Shared across instances and set outside this class; it is cleared after one report and on
     * destroy, so each signing round reports at most once.
     */
    public static PayAgreementListener callbackListener = null;
    private Uri returnUri;
    /**
     * The first onResume follows onCreate before the user has left for the signing flow, so it
     * must not be read as the return.
     */
    private boolean skipFirstResume = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent == null) {
            finishCurrentActivity();
            return;
        }
        PayAgreementSignedModel model = (PayAgreementSignedModel) intent.getSerializableExtra("THIRD_PAY_SIGN_MODEL");
        String signature = model == null ? null : model.signature;
        if (StringUtil.emptyOrNull(signature)) {
            finishCurrentActivity();
            return;
        }
        boolean suc = PayWithholding.openAlipayWithholding(this, signature);
        if (!suc) {
            // 初始化错误
            finishCurrentActivity();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            returnUri = intent.getData();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (skipFirstResume) {
            skipFirstResume = false;
            return;
        }
        if (callbackListener == null) {
            finishCurrentActivity();
            return;
        }
        boolean suc = false;
        // A missing Uri, a missing agreement_no or any status other than NORMAL (compared
        // case-insensitively) all lead to the retry callback.
        if (returnUri != null && !TextUtils.isEmpty(returnUri.getQueryParameter("agreement_no"))) {
            String status = returnUri.getQueryParameter("status");
            if ("NORMAL".equalsIgnoreCase(status)) {
                suc = true;
            }
        }
        if (suc) {
            callbackListener.onQueryStatus();
        } else {
            callbackListener.onRetryQueryStatus();
        }
        callbackListener = null;
        finishCurrentActivity();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        callbackListener = null;
    }
}
