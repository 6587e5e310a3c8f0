/*
 * Robolectric tests that drive the payment module's hybrid business job the way an H5 page would.
 * Each test fetches the job through the Bus, runs it with a business code, the page's H5Fragment
 * and a JSON argument, and records what the job reports through a listener. Setup runs in a fixed
 * order: the foundation context and pay init, then the payment Bus object, then the H5Container
 * activity whose fragment every job receives. Assertions read the recorded code/result pairs, and
 * most also check a side effect: preferences, PayDataStore entries, started intents or shadowed
 * system services. Every Bus registration is dropped after each test.
 */
package ctrip.android.pay.view.hybrid;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.nfc.NfcAdapter;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.List;

import com.alipay.sdk.app.PayTask;

import ctrip.android.bus.Bus;
import ctrip.android.pay.foundation.activity.CtripPayActivity2;
import ctrip.android.pay.foundation.data.PayDataStore;
import ctrip.android.pay.foundation.ubt.LogTraceViewModel;
import ctrip.android.pay.light.bus.LightPayBusObject;
import ctrip.android.pay.view.bus.PaymentBusObject;
import ctrip.android.view.h5.plugin.H5BusinessJob;
import ctrip.android.view.h5.view.H5Container;
import ctrip.android.view.h5.view.H5Fragment;
import ctrip.foundation.FoundationContextHolder;
import ctrip.android.pay.foundation.init.CtripPayInit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HybridBusinessJobTest {

    private H5Container page;
    private H5Fragment fragment;
    /**
     * Each entry is {result code, JSON result}; the listener drops the message. JUnit builds a
     * fresh instance for each test, so the list starts empty every time.
     */
    private final List<Object[]> answers = new ArrayList<>();
    private final H5BusinessJob.BusinessResultListener listener = new H5BusinessJob.BusinessResultListener() {
        @Override
        public void businessResult(H5BusinessJob.eBusinessResultCode code, JSONObject result, String message) {
            answers.add(new Object[]{code, result});
        }
    };

    @Before
    public void openPage() {
        // The host's start: it hands the foundation its application and runs payment/init.
        FoundationContextHolder.setContext(RuntimeEnvironment.getApplication());
        CtripPayInit.INSTANCE.init(RuntimeEnvironment.getApplication(), "99999999");
        // Registering under "payment" lets the task names "payment/..." used below resolve,
        // including the one that hands out the job.
        Bus.register(new PaymentBusObject("payment"));
        page = Robolectric.buildActivity(H5Container.class).setup().get();
        fragment = (H5Fragment) page.getSupportFragmentManager().findFragmentByTag(H5Fragment.TAG);
    }

    @After
    public void tearDown() {
        // Clears the payment object and the "payLight" object that one test adds, so no test
        // inherits another's registrations.
        Bus.unregisterAll();
    }

    /** The job as the host's hybrid layer gets it: from the Bus task payment/hybridBusinessJob. */
    private HybridBusinessJob job() {
        // If the task returns anything other than a HybridBusinessJob, the cast throws and the
        // test fails here.
        return (HybridBusinessJob) Bus.callData(page, "payment/hybridBusinessJob");
    }

    private void run(String code, String json) throws Exception {
        // A null json string gives the job a null JSONObject rather than a parse error.
        job().doBusinessJob(code, fragment, json == null ? null : new JSONObject(json), listener);
        // Only runs work already posted to the main looper. Work on other threads is not awaited,
        // which is why some tests poll instead.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Requires exactly one answer, and that it is the success code, then returns its JSON.
     */
    private JSONObject onlyAnswer() {
        assertEquals(1, answers.size());
        assertEquals(H5BusinessJob.eBusinessResultCode.BusinessResultCode_Sucess, answers.get(0)[0]);
        return (JSONObject) answers.get(0)[1];
    }

    @Test
    public void anUnknownBusinessCodeIsReportedAsNotExisting() throws Exception {
        // A code the job does not handle is reported as BusinessCode_Not_Exist with a null result.
        run("99999", "{}");

        assertEquals(H5BusinessJob.eBusinessResultCode.BusinessResultCode_BusinessCode_Not_Exist, answers.get(0)[0]);
        assertNull(answers.get(0)[1]);
    }

    @Test
    public void savedPaymentRoutesAreStoredUnderTheirRouteKeys() throws Exception {
        run("10001", "{\"payment_route_hotel\":2,\"other\":3}");

        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("ctrip_payment_setting", Context.MODE_PRIVATE);
        // The job writes to "ctrip_payment_setting" asynchronously. The test polls up to 500 × 10
        // ms = 5 s until both keys are present. It expects payment_route_hotel to land under
        // key_route_hotel, while "other" keeps its own name.
        for (int i = 0; i < 500 && !(prefs.contains("other") && prefs.contains("key_route_hotel")); i++) {
            Thread.sleep(10);
        }
        assertEquals(2, prefs.getInt("key_route_hotel", 0));
        assertEquals(3, prefs.getInt("other", 0));
    }

    @Test
    public void weChatStatusTellsThePageWhetherWeChatIsInstalled() throws Exception {
        run("10003", "{}");
        // No "com.tencent.mm" package is installed yet, so resultCode is 0.
        assertEquals(0, onlyAnswer().getInt("resultCode"));

        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
        // Cleared so that onlyAnswer counts only the second run's answer.
        answers.clear();
        run("10003", "{}");
        assertEquals(1, onlyAnswer().getInt("resultCode"));
    }

    @Test
    public void aFinishedPasswordSettingClearsTheLoanFlagFirst() throws Exception {
        PayDataStore.putValue("password_setting_loan_pay", true);
        PayDataStore.putValue("password_setting_gift_card_pay", true);
        PayDataStore.putValue("DATA_ORDER_INFO", new LogTraceViewModel());

        // With type 1 and resultCode 1, the loan flag and DATA_ORDER_INFO are removed, but the
        // gift-card flag keeps its true value.
        run("H5PayPasswordSettingJob", "{\"type\":1,\"resultCode\":1}");

        assertNull(PayDataStore.getValue("password_setting_loan_pay"));
        assertEquals(true, PayDataStore.getValue("password_setting_gift_card_pay"));
        assertNull(PayDataStore.getValue("DATA_ORDER_INFO"));
    }

    @Test
    public void anH5AgreementSignWithoutWeChatAnswersFour() throws Exception {
        // Registered for this test only; tearDown removes it.
        Bus.register(new LightPayBusObject("payLight"));
        run("H5AgreementSignJob", "{\"brandid\":\"WechatQuick\",\"bustype\":1,\"oid\":1001}");

        // The job answers only after the user acts in the pay activity it starts. The test builds
        // CtripPayActivity2 from that intent, lets the main looper run, then presses every button
        // in the dialog tagged "isSupportWechatSign". No WeChat package is installed, and the
        // answer is resultCode 4.
        Intent started = shadowOf(page).getNextStartedActivity();
        FragmentActivity payActivity = Robolectric.buildActivity(CtripPayActivity2.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) payActivity.getSupportFragmentManager().findFragmentByTag("isSupportWechatSign");
        clickButtons(dialog.getView());

        assertEquals(4, onlyAnswer().getInt("resultCode"));
    }

    @Test
    public void alipayWithholdingOpensTheSignUrlOrAnswersOneWithoutIt() throws Exception {
        // An empty url gives resultCode 1. The second run, with a real url, is checked only
        // through the ACTION_VIEW intent it starts, not through answers.
        run("AliPayWithholdJob", "{\"url\":\"\"}");
        assertEquals(1, onlyAnswer().getInt("resultCode"));

        run("AliPayWithholdJob", "{\"url\":\"alipays://platformapi/startapp?appId=20000067\"}");
        Intent opened = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("alipays://platformapi/startapp?appId=20000067", opened.getDataString());
    }

    @Test
    public void weChatWithholdingAnswersWhenTheUserComesBackFromWeChat() throws Exception {
        run("WeChatWithholdJob", "{\"url\":\"weixin://open?appid=wx1&pre_entrustweb_id=5\"}");
        // A second of looper time passes with no answer. The job keeps waiting instead of
        // answering as soon as WeChat is opened.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(answers.isEmpty());

        ActivityManager.RunningAppProcessInfo host = new ActivityManager.RunningAppProcessInfo("ctrip.android.view", 1, null);
        host.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        // Once ActivityManager reports the "ctrip.android.view" process in the foreground, the
        // next second of looper time yields an answer with payResultCode 1.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ActivityManager.class)).setProcesses(Collections.singletonList(host));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertEquals(1, onlyAnswer().getInt("payResultCode"));
    }

    @Test
    public void alipayAuthorisationHandsThePageAlipaysAnswer() throws Exception {
        Map<String, String> alipay = new HashMap<>();
        alipay.put("resultStatus", "9000");
        alipay.put("memo", "");
        alipay.put("result", "success=true&result_code=200&auth_code=A1&user_id=U1");
        // Primes the result that PayTask gives on its next call, so the job sees "9000" and an
        // auth_code of A1.
        PayTask.setNextResult(alipay);

        // Called directly instead of through run(), which idles only once. This job answers from
        // another thread, so the loop sleeps and idles for up to 5 s until an answer arrives.
        job().doBusinessJob("AliAuthJob", fragment, new JSONObject("{\"infoStr\":\"app_id=1\"}"), listener);
        for (int i = 0; i < 500 && answers.isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }

        JSONObject answer = onlyAnswer();
        assertEquals(0, answer.getInt("payResultCode"));
        // The job passes PayTask's map through as thirdResultInfo and reports payResultCode 0.
        assertEquals("9000", answer.getJSONObject("thirdResultInfo").getString("resultStatus"));
        assertTrue(answer.getJSONObject("thirdResultInfo").getString("result").contains("auth_code=A1"));
    }

    @Test
    public void nfcStatusTellsWhetherTheDeviceHasNfcAndItIsOn() throws Exception {
        // Both the NFC system feature and an enabled adapter are set, so both flags are expected
        // true.
        shadowOf(page.getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        shadowOf(NfcAdapter.getDefaultAdapter(page)).setEnabled(true);
        run("NfcStatusJob", "{}");

        JSONObject answer = onlyAnswer();
        assertTrue(answer.getBoolean("isSupportNFC"));
        assertTrue(answer.getBoolean("isOpeningNFC"));
    }

    @Test
    public void theUnionPayShortcutIsPinnedToTheHomeScreen() throws Exception {
        run("ShortcutUnionPayJob", "{}");

        List<ShortcutInfo> pinned = RuntimeEnvironment.getApplication().getSystemService(ShortcutManager.class).getPinnedShortcuts();
        // Exactly one shortcut is pinned, with id "UnionPay" and the pay_shortcut_title string as
        // its short label.
        assertEquals(1, pinned.size());
        assertEquals("UnionPay", pinned.get(0).getId());
        assertEquals(page.getString(ctrip.android.pay.R.string.pay_shortcut_title), pinned.get(0).getShortLabel().toString());
    }

    /**
     * Depth-first: every Button (or subclass) under root is clicked in child order. Other leaf
     * views, and a null root, are ignored.
     */
    private static void clickButtons(View root) {
        if (root instanceof Button) {
            root.performClick();
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                clickButtons(((ViewGroup) root).getChildAt(i));
            }
        }
    }
}
