/*
 * Robolectric test that starts an activity with a QQ wallet answer intent, builds the pay fragment
 * through PayTypeUtil as the pay type page does, then hands the activity to QQWalletPayHelper and
 * checks that the callback gets code 1, once.
 */
package ctrip.android.pay.view.thirdparty;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import ctrip.android.basebusiness.activity.CtripBaseActivity;
import ctrip.android.pay.business.viewmodel.ThirdPayRequestViewModel;
import ctrip.android.pay.foundation.init.CtripPayInit;
import ctrip.android.pay.foundation.ubt.LogTraceViewModel;
import ctrip.android.pay.sender.cache.PaymentState;
import ctrip.android.pay.view.utils.PayTypeUtil;
import ctrip.android.pay.view.utils.QQWalletPayHelper;
import ctrip.foundation.FoundationContextHolder;

import static org.junit.Assert.assertEquals;

/** The QQ wallet pay, built as the pay type page builds it, hears the wallet's answer. */
@RunWith(RobolectricTestRunner.class)
public class QqWalletControllerTest {

    @Test
    public void anUnlistedWalletErrorIsReportedAsAFailedPay() {
        // The app-wide context and the pay init are pointed at the Robolectric application before
        // any pay object is built.
        FoundationContextHolder.setContext(RuntimeEnvironment.getApplication());
        CtripPayInit.INSTANCE.init(RuntimeEnvironment.getApplication(), "99999999");
        PaymentState state = new PaymentState();
        state.thirdPayViewModel.tag = 13;
        state.thirdPayRequest = new ThirdPayRequestViewModel(new LogTraceViewModel(1001L, "r1001", 301));
        // The wallet answers with an error code the controller does not list.
        Intent answer = new Intent().putExtra("retCode", -4);
        // The activity is started with the answer intent, so the helper finds retCode in the
        // activity's intent.
        CtripBaseActivity activity = Robolectric.buildActivity(CtripBaseActivity.class, answer).setup().get();
        List<Integer> results = new ArrayList<>();

        // The fragment and its callback are built before the helper handles the intent.
        PayTypeUtil.createPayFragment((code, msg) -> results.add(code), state, activity, false);
        QQWalletPayHelper.INSTANCE.handleOpenIntent(activity);

        // A single entry means the callback ran exactly once, with code 1.
        assertEquals(List.of(1), results);
    }
}
