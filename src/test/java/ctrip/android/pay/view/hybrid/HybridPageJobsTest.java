package ctrip.android.pay.view.hybrid;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import ctrip.android.pay.foundation.init.CtripPayInit;
import ctrip.android.pay.qrcode.scan.view.ScanPayActivity;
import ctrip.android.pay.view.activity.CtripPayActivity;
import ctrip.android.pay.view.component.H5CtripPay;
import ctrip.android.pay.view.sdk.ordinarypay.CtripOrdinaryPayActivity;
import ctrip.android.view.h5.plugin.H5BusinessJob;
import ctrip.android.view.h5.view.H5Container;
import ctrip.android.view.h5.view.H5Fragment;
import ctrip.foundation.FoundationContextHolder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The H5 jobs that hand the page's data to native code or return to a native page. */
@RunWith(RobolectricTestRunner.class)
public class HybridPageJobsTest {

    private H5Container page;
    private H5Fragment fragment;
    private final List<JSONObject> answers = new ArrayList<>();
    private final H5BusinessJob.BusinessResultListener listener = new H5BusinessJob.BusinessResultListener() {
        @Override
        public void businessResult(H5BusinessJob.eBusinessResultCode code, JSONObject result, String message) {
            assertEquals(H5BusinessJob.eBusinessResultCode.BusinessResultCode_Sucess, code);
            answers.add(result);
        }
    };

    @Before
    public void openPage() {
        FoundationContextHolder.setContext(RuntimeEnvironment.getApplication());
        CtripPayInit.INSTANCE.init(RuntimeEnvironment.getApplication(), "99999999");
        page = Robolectric.buildActivity(H5Container.class).setup().get();
        fragment = (H5Fragment) page.getSupportFragmentManager().findFragmentByTag(H5Fragment.TAG);
    }

    private void run(String code, String json) throws Exception {
        new HybridBusinessJob().doBusinessJob(code, fragment, new JSONObject(json), listener);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void thePageReadsTheStoredPaymentSettings() throws Exception {
        RuntimeEnvironment.getApplication().getSharedPreferences("ctrip_payment_setting", Context.MODE_PRIVATE)
                .edit().putInt("key_route_hotel", 2).putString("other", "x").commit();

        run("10000", "{\"names\":[\"payment_route_hotel\",\"other\"]}");

        assertEquals(1, answers.size());
        assertEquals(2, answers.get(0).getInt("payment_route_gate"));
        assertEquals("x", answers.get(0).getString("other"));
    }

    @Test
    public void theOrderSummaryIsKeptForTheNextPayment() throws Exception {
        run("10002", "{\"orderId\":1234}");

        assertEquals(1234, H5CtripPay.pendingJson.getInt("orderId"));
        assertEquals(1, answers.size());
        assertNull(answers.get(0));
    }

    @Test
    public void bindingResultsReturnToThePayPages() throws Exception {
        run("PointBindH5Job", "{\"bindid\":\"b1\",\"infoid\":\"i1\",\"pwd\":\"p\"}");
        Intent point = shadowOf(page).getNextStartedActivity();
        assertEquals(CtripOrdinaryPayActivity.class.getName(), point.getComponent().getClassName());
        assertEquals("b1", point.getStringExtra("point_params_bind_id"));

        run("RealNameBindCardJob", "{\"bindResult\":1,\"pwd\":\"p\",\"title\":\"t\",\"cardNumFirstAndLast\":\"6222|1234\",\"cardRecordId\":\"r1\"}");
        Intent card = shadowOf(page).getNextStartedActivity();
        assertEquals(CtripPayActivity.class.getName(), card.getComponent().getClassName());
        assertEquals("r1", card.getStringExtra("real_name_bind_card_recard_id"));

        run("RealNameBindResultJob", "{\"resultCode\":0}");
        Intent result = shadowOf(page).getNextStartedActivity();
        assertEquals(CtripPayActivity.class.getName(), result.getComponent().getClassName());
        assertEquals(0, result.getIntExtra("real_name_bind_card_result", -1));
    }

    @Test
    public void theScanPluginOpensTheScanPageOnlyWithACard() throws Exception {
        run("ScanPayH5Plugin", "{\"cardId\":\"c9\"}");
        Intent scan = shadowOf(page).getNextStartedActivity();
        assertEquals(ScanPayActivity.class.getName(), scan.getComponent().getClassName());
        assertEquals("c9", scan.getStringExtra("cardId"));

        // Without a card id the plugin's own catch logs the error and opens nothing.
        run("ScanPayH5Plugin", "{}");
        assertNull(shadowOf(page).getNextStartedActivity());
    }
}
