/*
 * Pay step that moves to the result screen, and on failure sets the result codes before finishing.
 * onExecute sets loading status 2112 and marks jumpedOut before navigating.
 */
package ctrip.android.pay.view.sdk.fastpay;

import android.app.Activity;

import ctrip.android.pay.business.db.PaymentDBUtil;
import ctrip.android.pay.business.initpay.IOnPayCallBack;
import ctrip.android.pay.view.PayNavigator;
import ctrip.android.pay.view.sdk.base.BasePayHandler;
import ctrip.foundation.util.StringUtil;

class FastPayActivity$12 extends BasePayHandler {
    final FastPayActivity this$0;

    FastPayActivity$12(FastPayActivity fastPayActivity, int i, int i2, IOnPayCallBack iOnPayCallBack, Activity activity) {
        super(i, i2, iOnPayCallBack, activity);
        this.this$0 = fastPayActivity;
    }

    @Override
    public void onExecute() {
        this.this$0.loadingDialog.setStatus(2112);
        this.this$0.resultCodeHolder.jumpedOut = true;
        // An empty or null merchantId is filled from PaymentDBUtil by businessType before being
        // passed on.
        if (StringUtil.emptyOrNull(this.this$0.payInfo.merchantId)) {
            this.this$0.payInfo.merchantId = PaymentDBUtil.getMerchantId(this.this$0.payInfo.businessType, true);
        }
        PayNavigator.goToResult(this.this$0, this.this$0.payInfo.merchantId, 0, this.this$0.payInfo.extendParam);
    }

    @Override
    public void handleError() {
        if (this.errorCode == 1) {
            // Code 1 asks the user: one choice adds 1001 and 1003, the other finishes with the
            // codes as they are.
            FastPayDialogs.showChoiceDialog(this.this$0, this.this$0.errorMessage, new FastPayActivity$12$1(this), new FastPayActivity$12$2(this));
            return;
        }
        // Any code other than 1 drops the held codes and replaces them with those built from
        // 11003.
        this.this$0.resultCodeHolder.clear();
        this.this$0.resultCodeHolder.addCodes(this.this$0.resultCodeHolder.createCodes(11003));
        finishWithResult();
    }
}
