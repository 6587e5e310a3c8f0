package ctrip.android.pay.view.hybrid;

import android.Manifest;
import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import ctrip.android.pay.business.auth.dialog.RealNameAuthController;
import ctrip.android.pay.business.common.util.DeviceInfos;
import ctrip.android.pay.business.verify.PayVerifyController;
import ctrip.android.pay.foundation.activity.CtripPayActivity2;
import ctrip.android.pay.business.verify.fingeridentify.FingerPassUtilKt;
import ctrip.android.pay.foundation.data.GlobalDataController;
import ctrip.android.pay.foundation.init.CtripPayInit;
import ctrip.android.pay.foundation.server.creator.SOTPCreator;
import ctrip.android.pay.foundation.server.service.RefundInforSearchRequest;
import ctrip.android.pay.qrcode.scan.view.ScanPayActivity;
import ctrip.android.pay.thirdpay.ThirdPayController2;
import ctrip.android.pay.view.sdk.thirdpay.ThirdPayActivity;
import ctrip.android.pay.view.activity.CtripPayActivity;
import ctrip.android.pay.view.component.H5CtripPay;
import ctrip.android.pay.view.sdk.ordinarypay.CtripOrdinaryPayActivity;
import ctrip.android.view.h5.plugin.H5BusinessJob;
import ctrip.android.view.h5.view.H5Container;
import ctrip.android.view.h5.view.H5Fragment;
import ctrip.business.CtripBusinessBean;
import ctrip.business.comm.PaymentService;
import ctrip.foundation.FoundationContextHolder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** H5 jobs run through HybridBusinessJob: settings, order summary, fingerprint status, refund, return to native pages. */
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

    @After
    public void dropPayControllers() {
        GlobalDataController.removePayController(PayVerifyController.class.getName());
        GlobalDataController.removePayController(ThirdPayController2.class.getName());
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

    @Test
    public void theFingerprintStatusTellsThePageTheDeviceCanPayByFingerprint() throws Exception {
        // The device check is kept for the process; this page asks on a device not checked yet.
        FingerPassUtilKt.setInitDeviceSupportFinger(false);
        DeviceInfos.Companion.getInstance().setFingerPassEnabled(null);
        ReflectionHelpers.setStaticField(Build.class, "BRAND", "xiaomi");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.USE_FINGERPRINT);
        ShadowFingerprintManager sensor = Shadow.extract(page.getSystemService(FingerprintManager.class));
        sensor.setIsHardwareDetected(true);
        sensor.setDefaultFingerprints(1);

        run("11000", "{\"businessType\":1000,\"reason\":\"r\",\"fallbacktitle\":\"f\"}");
        for (int i = 0; i < 300 && answers.isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals(1, answers.size());
        assertEquals(2, answers.get(0).getInt("platform"));
        assertEquals(0, answers.get(0).getInt("resultCode"));
    }

    @Test
    public void aRefundAsksThePaymentServiceForTheRefundOfTheBill() throws Exception {
        PaymentService.getInstance().reset();
        SOTPCreator.Companion.init();

        run("14000", "{\"orderID\":1234,\"businesstype\":1,\"externalNO\":\"E1\"}");

        RefundInforSearchRequest asked = null;
        for (CtripBusinessBean request : PaymentService.getInstance().getReceived()) {
            if (request instanceof RefundInforSearchRequest) {
                asked = (RefundInforSearchRequest) request;
            }
        }
        assertNotNull(asked);
        assertEquals(1234, asked.orderID);
        assertEquals("E1", asked.externalNo);
        assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void theWeChatAuthPageEndsTheWaitingRealNameFlowOnlyWhenAuthenticated() throws Exception {
        final int[] finished = {0};
        RealNameAuthController.CallbackHandler.setListener(new RealNameAuthController.FlowCallback() {
            @Override
            public void onFlowFinished() {
                finished[0]++;
            }
        });

        run("SendAuthMessageJob", "{\"as\":0}");
        assertEquals(0, finished[0]);
        run("SendAuthMessageJob", "{\"as\":1}");
        assertEquals(1, finished[0]);
    }

    @Test
    public void thePasswordCheckOpensThePayScreenForItsRequestOnly() throws Exception {
        run("H5VerifyJob", "{\"requestID\":\"R1\",\"pwdHintText\":\"Enter the password\"}");
        Intent verify = shadowOf(page).getNextStartedActivity();
        assertEquals(CtripPayActivity2.class.getName(), verify.getComponent().getClassName());
        assertEquals(PayVerifyController.class.getName(), verify.getStringExtra("CLASS_NAME"));

        // Without a request id the controller's own check stops it: no screen opens.
        run("H5VerifyJob", "{}");
        assertNull(shadowOf(page).getNextStartedActivity());
    }

    @Test
    public void aThirdPartyPaymentOpensThePayHostOrAnswersTheMissingField() throws Exception {
        // Alipay is installed: its launcher screen resolves.
        ResolveInfo alipay = new ResolveInfo();
        alipay.activityInfo = new ActivityInfo();
        alipay.activityInfo.packageName = "com.eg.android.AlipayGphone";
        alipay.activityInfo.name = "com.eg.android.AlipayGphone.Launcher";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.eg.android.AlipayGphone"), alipay);

        run("ThirdPayJob", "{\"requestId\":\"R1\",\"busType\":1,\"orderId\":1234,\"odesc\":\"Hotel\",\"currency\":\"CNY\",\"oamount\":100,\"payType\":2}");
        Intent host = shadowOf(page).getNextStartedActivity();
        assertEquals(ThirdPayActivity.class.getName(), host.getComponent().getClassName());
        assertEquals(ThirdPayController2.class.getName(), host.getStringExtra("CLASS_NAME"));

        run("ThirdPayJob", "{\"busType\":1}");
        assertEquals(1, answers.size());
        assertEquals(1, answers.get(0).getInt("resultCode"));
    }
}
