/*
 * One Robolectric test calling PayAuthManager directly with auth type 1 and an order model that
 * carries no accounts: startAuth must report 0 to the callback and add no fragment.
 */
package ctrip.android.pay.view.auth;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import ctrip.android.pay.business.viewmodel.PayOrderInfoViewModel;
import ctrip.android.pay.foundation.init.CtripPayInit;
import ctrip.android.pay.sender.cache.PaymentState;
import ctrip.android.pay.view.sdk.base.CtripPayBaseActivity;
import ctrip.foundation.FoundationContextHolder;

import static org.junit.Assert.assertEquals;

/**
 * The real-name auth step. Its one caller (UserInfoVerifyTask) asks for type 1 only with a
 * non-empty account list, so the empty list is given here directly.
 */
@RunWith(RobolectricTestRunner.class)
public class PayAuthManagerTest {

    @Test
    public void travellerAuthWithNoAccountsShowsNothingAndReportsAtOnce() {
        FoundationContextHolder.setContext(RuntimeEnvironment.getApplication());
        CtripPayInit.INSTANCE.init(RuntimeEnvironment.getApplication(), "99999999");
        // The activity is only created, not started or resumed, which is enough for this path.
        CtripPayBaseActivity activity = Robolectric.buildActivity(CtripPayBaseActivity.class).create().get();
        PaymentState payInfo = new PaymentState();
        payInfo.setOrderInfoModel(new PayOrderInfoViewModel());
        List<Integer> results = new ArrayList<>();

        PayAuthManager.create(activity, payInfo, 1, results::add).startAuth();

        // Checked straight after startAuth with no looper idle, so the 0 has to be reported
        // synchronously and exactly once.
        assertEquals(List.of(0), results);
        assertEquals(0, activity.getSupportFragmentManager().getFragments().size());
    }
}
