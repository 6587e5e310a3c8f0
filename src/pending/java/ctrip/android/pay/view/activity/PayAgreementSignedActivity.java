/*
 * Runs an Alipay withholding sign-up and reports its result once. onCreate passes the signature
 * extra to PayWithholding and closes on a missing intent, an empty signature or a false return.
 * The result comes from the data URI delivered through onNewIntent and is judged on a later
 * resume.
 */
package ctrip.android.pay.view.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.ctrip.ubt.mobile.util.StringUtil;

import ctrip.android.pay.business.business.sign.PayWithholding;
import ctrip.android.pay.foundation.activity.CtripPayBaseActivity2;
import ctrip.android.pay.view.sign.AgreementSignCallback;

/**
 * 支付宝签约
 */
public class PayAgreementSignedActivity extends CtripPayBaseActivity2 {
    /**
     * Static, so it is shared by every instance; it is answered at most once, then cleared.
     */
    public static AgreementSignCallback callback = null;
    private Uri returnUri;
    private boolean firstResume = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent == null) {
            finishCurrentActivity();
            return;
        }

        String signature = intent.getStringExtra("THIRD_PAY_SIGURATURE");
        if (StringUtil.emptyOrNull(signature)) {
            finishCurrentActivity();
            return;
        }
        if (!PayWithholding.openAlipayWithholding(this, signature)) {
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
        // The first resume comes right after onCreate starts signing, so only a later resume means
        // the user has come back.
        if (firstResume) {
            firstResume = false;
        } else {
            if (callback == null) {
                finishCurrentActivity();
                return;
            }
            // Success needs a non-empty agreement_no and status NORMAL; returning without any URI
            // counts as failure.
            if (returnUri != null && !TextUtils.isEmpty(returnUri.getQueryParameter("agreement_no"))
                    && "NORMAL".equalsIgnoreCase(returnUri.getQueryParameter("status"))) {
                callback.onSignSuccess();
            } else {
                callback.onSignFail();
            }
            callback = null;
            finishCurrentActivity();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the static reference so it does not outlive this screen.
        callback = null;
    }
}
