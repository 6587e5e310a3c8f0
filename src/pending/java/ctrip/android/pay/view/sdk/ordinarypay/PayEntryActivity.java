package ctrip.android.pay.view.sdk.ordinarypay;

import android.os.Bundle;

import ctrip.android.basebusiness.pagedata.CtripPageExchangeModel;
import ctrip.android.pay.foundation.activity.PayBaseActivity;
import ctrip.android.pay.foundation.data.PayDataStore;
import ctrip.android.pay.sender.cache.PaymentState;
import ctrip.android.pay.view.leave.PayOrderQueryHelper;

/**
 * Started by OrdinaryPayEntry.startPayEntryActivity: runs the order and pay-list query for the
 * order in "CtripBaseExchangeModel", then closes and hands the result to the listener stored in
 * PayDataStore under the key in "PAY_REQUEST_RESULT_HANDLER".
 */
public class PayEntryActivity extends PayBaseActivity {

    private String resultHandlerKey;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PaymentState paymentState = null;
        boolean isNewOrdinaryPay = false;
        Bundle extras = getIntent() == null ? null : getIntent().getExtras();
        if (extras != null) {
            extras.setClassLoader(getClassLoader());
            resultHandlerKey = extras.getString("PAY_REQUEST_RESULT_HANDLER");
            isNewOrdinaryPay = extras.getBoolean("IS_NEW_ORDINARY_PAY", false);
            CtripPageExchangeModel exchangeModel = extras.getParcelable("CtripBaseExchangeModel");
            if (exchangeModel != null && exchangeModel.getViewData() instanceof PaymentState) {
                paymentState = (PaymentState) exchangeModel.getViewData();
            }
        }
        final PayOrderQueryHelper.ResultListener listener = resultHandlerKey == null ? null
                : (PayOrderQueryHelper.ResultListener) PayDataStore.getAndRemove(resultHandlerKey);
        if (paymentState == null || listener == null) {
            finishCurrentActivity();
            return;
        }
        PayOrderQueryHelper.queryOrder(this, paymentState, isNewOrdinaryPay, new PayOrderQueryHelper.ResultListener() {
            @Override
            public void onResult(int resultType, int code, String message) {
                finishCurrentActivity();
                listener.onResult(resultType, code, message);
            }
        });
    }
}
