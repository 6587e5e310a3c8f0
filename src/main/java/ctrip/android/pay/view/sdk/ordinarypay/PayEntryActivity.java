/*
 * Links a starter and the order query. The starter leaves a listener in PayDataStore and passes
 * its key, and this activity runs one query and relays its three values unchanged.
 */
package ctrip.android.pay.view.sdk.ordinarypay;

import android.os.Bundle;

import ctrip.android.pay.foundation.activity.PayBaseActivity;
import ctrip.android.pay.foundation.data.PayDataStore;
import ctrip.android.pay.sender.cache.PaymentState;
import ctrip.android.pay.view.leave.PayOrderQueryHelper;

/**
 * Started by OrdinaryPayEntry.startPayEntryActivity: runs the order and pay-list query for the
 * order it is given, then closes and hands the result to the listener stored in
 * PayDataStore under the key in "PAY_REQUEST_RESULT_HANDLER".
 */
public class PayEntryActivity extends PayBaseActivity {

    private String resultHandlerKey;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The order comes as the page's view data ("CtripBaseExchangeModel"), read by the base activity.
        PaymentState paymentState = mViewData instanceof PaymentState ? (PaymentState) mViewData : null;
        boolean isNewOrdinaryPay = false;
        Bundle extras = getIntent() == null ? null : getIntent().getExtras();
        if (extras != null) {
            resultHandlerKey = extras.getString("PAY_REQUEST_RESULT_HANDLER");
            // Without the flag, the query takes the pay-list path.
            isNewOrdinaryPay = extras.getBoolean("IS_NEW_ORDINARY_PAY", false);
        }
        // getAndRemove takes the listener out of the store, so it serves one query only, and a
        // recreated activity finds nothing under the key.
        final PayOrderQueryHelper.ResultListener listener = resultHandlerKey == null ? null
                : (PayOrderQueryHelper.ResultListener) PayDataStore.getAndRemove(resultHandlerKey);
        // A missing state or listener closes the page at once, and the listener, if there is one,
        // is never called.
        if (paymentState == null || listener == null) {
            finishCurrentActivity();
            return;
        }
        PayOrderQueryHelper.queryOrder(this, paymentState, isNewOrdinaryPay, new PayOrderQueryHelper.ResultListener() {
            @Override
            public void onResult(int resultType, int code, String message) {
                // The page closes before the listener runs, so the listener works with an activity
                // that is already finishing.
                finishCurrentActivity();
                listener.onResult(resultType, code, message);
            }
        });
    }
}
