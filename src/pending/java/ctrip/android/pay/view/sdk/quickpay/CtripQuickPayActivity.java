/*
 * Entry activity for quick pay. onCreate reads the pay context and the intent's entry code, then
 * either hands the order result to QuickPayFragment through CtripServerManager or adds a
 * no-payment-type fragment. goToOrdinaryPay registers this activity as the navigator callback,
 * then starts the ordinary pay activity. The back key goes to the last fragment in the
 * controller's list when that fragment can consume it, and to the default handling otherwise.
 */
package ctrip.android.pay.view.sdk.quickpay;

import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import android.view.KeyEvent;

import ctrip.android.basebusiness.fragment.CtripFragmentExchangeController;
import ctrip.android.basebusiness.sotp.models.SenderResultModel;
import ctrip.android.pay.view.NoPayTypeFragment;
import ctrip.android.pay.view.QuickPayFragment;
import ctrip.android.pay.view.sdk.base.CtripPayBaseActivity;
import ctrip.android.pay.view.sdk.base.PayActivityContext;
import ctrip.android.pay.view.sdk.base.PayRouteInfo;
import ctrip.android.pay.view.sdk.ordinarypay.CtripOrdinaryPayActivity;
import ctrip.android.pay.view.viewmodel.NoPayWayViewModel;
import ctrip.business.sotp.CtripBussinessExchangeModel;
import ctrip.business.sotp.CtripServerManager;
import ctrip.android.pay.sender.order.PayOrderResult;
import ctrip.android.pay.view.fragment.BackKeyConsumer;

import java.util.List;

public class CtripQuickPayActivity extends CtripPayBaseActivity implements
                                                               PayActivityNavigator.PayActivityCallback {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PayActivityContext context = getPayContext();
        // Any missing link in context, route info or order result leads to the no-payment-type
        // page, built from an empty model.
        if (context == null || context.routeInfo == null || context.routeInfo.getOrderResult() == null) {
            showNoPayType(null);
            return;
        }
        Bundle bundle = getIntent().getExtras();
        // Without extras, nothing is added and the activity stays empty.
        if (bundle == null) {
            return;
        }
        // 0: start quick pay, 2: show the no-payment-type page
        final int navigationCode = bundle.getInt("PAY_ENTRY_RESULT_CODE_TAG", 0);
        // An absent code reads as 0, so a bare bundle starts quick pay. Codes other than 0 and 2
        // leave the activity empty.
        if (0 == navigationCode) {
            startQuickPay(context.routeInfo);
        } else if (2 == navigationCode) {
            showNoPayType(context.routeInfo.getOrderResult());
        }
    }

    private void startQuickPay(PayRouteInfo payActivityObject) {
        // The exchange model starts from a new, empty SenderResultModel and carries only the
        // route's extra data.
        CtripBussinessExchangeModel.BussinessSendModelBuilder builder = new CtripBussinessExchangeModel.BussinessSendModelBuilder(
            new SenderResultModel());
        builder.setExtraData(payActivityObject.getExtraData());

        CtripBussinessExchangeModel model = builder.create();
        // Passes the target fragment class, the order result and the model; the actual navigation
        // happens inside CtripServerManager.goNext.
        CtripServerManager.goNext(QuickPayFragment.class, payActivityObject.getOrderResult(), model, null, this);
    }

    /**
     * Copies the business type, order description, order id and request id from the order result
     * when one is given, and a given result needs orderInfo. The tag given here is the one
     * handleBackKey looks up.
     */
    private void showNoPayType(PayOrderResult payOrderResult) {
        NoPayWayViewModel noPayWayViewModel = new NoPayWayViewModel();
        if (payOrderResult != null) {
            noPayWayViewModel.buzTypeEnum = payOrderResult.buzTypeEnum;
            noPayWayViewModel.orderDesc = payOrderResult.orderInfo.orderDesc;
            noPayWayViewModel.orderId = payOrderResult.orderInfo.orderID;
            noPayWayViewModel.requestId = payOrderResult.requestId;
        }
        CtripFragmentExchangeController.addFragment(getSupportFragmentManager(),
                NoPayTypeFragment.newInstance(noPayWayViewModel), "NoPayTypeFragment");
    }

    public void goToOrdinaryPay() {
        PayActivityContext context = getPayContext();
        if (context != null) {
            // The callback is set before the activity is started, so it is in place when the
            // navigator reports back. With no pay context, nothing happens.
            PayActivityNavigator.setCallback(this);
            Intent intent = new Intent(CtripQuickPayActivity.this, CtripOrdinaryPayActivity.class);
            context.startPayActivity(intent, this);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key is intercepted; every other key keeps the default behaviour.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            if (handleBackKey()) {
                return true;
            }
            else {
                return  super.onKeyDown(keyCode, event);
            }
        }
        else {
            return  super.onKeyDown(keyCode, event);
        }
    }

    public boolean handleBackKey() {
        FragmentManager fm = getSupportFragmentManager();
        Fragment quickPayFragment = fm
                .findFragmentByTag(QuickPayFragment.FRAGMENT_TAG);
        // Back handling is active only while the quick-pay fragment or the no-payment-type
        // fragment (the tag from showNoPayType) is present.
        if (quickPayFragment == null) {
            quickPayFragment = fm
                    .findFragmentByTag("NoPayTypeFragment");
        }

        List<Fragment> fragmentList = CtripFragmentExchangeController
                .getAllFragments(this);
        // With neither fragment present, or no fragments listed, false returns the key to
        // onKeyDown's default path.
        if (null == quickPayFragment || null == fragmentList
                || fragmentList.size() <= 0) {
            return false;
        }
        // The last entry in the list is treated as the topmost fragment; it is offered the key
        // only while resumed and visible.
        Fragment fragment = fragmentList.get(fragmentList.size() - 1);
        if (fragment instanceof BackKeyConsumer && fragment.isResumed()
                && fragment.isVisible()) {
            if (!((BackKeyConsumer) fragment).consumeKeyBackEvent()) {
                // Calls the superclass directly, skipping this class's onKeyDown, which would call
                // handleBackKey again. A synthetic ACTION_DOWN back event takes the default back
                // action.
                super.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(
                        KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            }
            // True in both cases, so onKeyDown doesn't run the default back handling a second
            // time.
            return true;
        }
        return false;
    }
}
