/*
 * Runs H5 business job codes through the H5BusinessJob that payment/hybridBusinessJob returns,
 * always against the fragment of a freshly built H5Container page. Each test checks the JSON
 * answer, the started screen, the recorded request beans or the dialog text; one test also
 * delivers a WeChat pay answer to WXPayEntryActivity. run() dispatches a code and idles the main
 * looper once. waitFor() keeps idling while work on other threads finishes. The shared listener
 * stores each answer as a (code, result) pair, and onlyAnswer() requires exactly one successful
 * answer.
 */
package ctrip.android.pay.view.h5jobs;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import ctrip.android.bus.Bus;
import ctrip.android.pay.business.auth.dialog.RealNameAuthController;
import ctrip.android.pay.business.auth.model.AuthViewModel;
import ctrip.android.pay.business.auth.ui.PayAuthDialog;
import ctrip.android.pay.R;
import ctrip.android.pay.business.risk.verify.pwd.PayPasswordFragment;
import ctrip.android.pay.business.verify.password.GiftCardMiniPayDialog;
import ctrip.android.pay.foundation.server.service.CustomerTicketVerifyRequest;
import ctrip.android.pay.business.viewmodel.ThirdPayRequestViewModel;
import ctrip.android.pay.fastpay.bus.PaymentFastBusObject;
import ctrip.android.pay.fastpay.sdk.FastPayActivity;
import ctrip.android.pay.foundation.activity.CtripPayActivity2;
import ctrip.android.pay.foundation.data.GlobalDataController;
import ctrip.android.pay.foundation.init.CtripPayInit;
import ctrip.android.pay.foundation.server.service.BindPayListSearchRequest;
import ctrip.android.pay.foundation.server.service.InitPwdAuthRequest;
import ctrip.android.pay.foundation.server.service.PaymentSubmitSearchRequest;
import ctrip.android.pay.foundation.server.service.RefundInforSearchRequest;
import ctrip.android.pay.foundation.ubt.LogTraceViewModel;
import ctrip.android.pay.qrcode.scan.view.ScanPayActivity;
import ctrip.android.pay.view.activity.CtripPayActivity;
import ctrip.android.pay.view.bus.PaymentBusObject;
import ctrip.android.pay.view.component.H5CtripPay;
import ctrip.android.pay.view.sdk.ordinarypay.CtripOrdinaryPayActivity;
import ctrip.android.pay.view.sdk.thirdpay.ThirdPayActivity;
import ctrip.android.pay.view.thirdparty.BasePayController;
import ctrip.android.pay.view.thirdparty.WechatPayController;
import ctrip.android.view.h5.plugin.H5BusinessJob;
import ctrip.android.view.h5.view.H5Container;
import ctrip.android.view.h5.view.H5Fragment;
import ctrip.android.view.wxapi.WXPayEntryActivity;
import ctrip.business.CtripBusinessBean;
import ctrip.business.comm.PaymentService;
import ctrip.foundation.FoundationContextHolder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The H5 jobs the host reaches through payment/hybridBusinessJob, and the WeChat pay callback. */
@RunWith(RobolectricTestRunner.class)
public class H5JobsTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The job dispatcher comes from the Bus, and the page and fragment are rebuilt for every test,
     * so no state of a page carries between tests.
     */
    private H5BusinessJob jobs;
    private H5Container page;
    private H5Fragment fragment;
    private final List<Object[]> answers = new ArrayList<>();
    /**
     * The listener keeps the result code and the result JSON but drops the message argument.
     */
    private final H5BusinessJob.BusinessResultListener listener = (code, result, message) -> answers.add(new Object[]{code, result});

    @Before
    public void openPage() {
        FoundationContextHolder.setContext(app);
        CtripPayInit.INSTANCE.init(app, "99999999");
        PaymentService.getInstance().reset();
        Bus.register(new PaymentBusObject("payment"));
        // The job object is fetched through a Bus task, so the host must already be registered on
        // the line above.
        jobs = (H5BusinessJob) Bus.callData(app, "payment/hybridBusinessJob");
        page = Robolectric.buildActivity(H5Container.class).setup().get();
        fragment = (H5Fragment) page.getSupportFragmentManager().findFragmentByTag(H5Fragment.TAG);
    }

    @After
    public void tearDown() {
        Bus.unregisterAll();
    }

    /**
     * A single idle runs the work the job posts to the main looper. Work done on other threads
     * still needs waitFor.
     */
    private void run(String code, String json) throws Exception {
        jobs.doBusinessJob(code, fragment, new JSONObject(json), listener);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the main looper and the service thread run until the condition holds (at most 5 s). */
    private void waitFor(BooleanSupplier condition) throws Exception {
        // Polls up to 500 times, 10 ms apart. On timeout it simply returns and leaves the failure
        // to the assertions that follow.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    private JSONObject onlyAnswer() {
        assertEquals(1, answers.size());
        // The enum constant is spelled BusinessResultCode_Sucess, exactly as it is declared.
        assertEquals(H5BusinessJob.eBusinessResultCode.BusinessResultCode_Sucess, answers.get(0)[0]);
        return (JSONObject) answers.get(0)[1];
    }

    private Intent nextStarted(Class<?> screen) {
        // Takes the next started intent off the queue, fails with a message when there is none,
        // and checks which screen it targets.
        Intent started = shadowOf(page).getNextStartedActivity();
        assertNotNull("no screen started", started);
        assertEquals(screen.getName(), started.getComponent().getClassName());
        return started;
    }

    private List<CtripBusinessBean> received() {
        return PaymentService.getInstance().getReceived();
    }

    @Test
    public void payDataFromNativeAnswersTheStoredSettingsTheNamesAskFor() throws Exception {
        app.getSharedPreferences("ctrip_payment_setting", Context.MODE_PRIVATE).edit()
                .putInt("key_route_hotel", 2).putString("lastCard", "c1").commit();

        // The stored hotel route 2 comes back under the key payment_route_gate rather than the
        // name that was requested, while lastCard is answered under its own name.
        run("10000", "{\"names\":[\"payment_route_hotel\",\"lastCard\"]}");

        JSONObject answer = onlyAnswer();
        assertEquals(2, answer.getInt("payment_route_gate"));
        assertEquals("c1", answer.getString("lastCard"));
    }

    @Test
    public void setOrderSummaryKeepsTheSummaryForTheNextH5Pay() throws Exception {
        JSONObject summary = new JSONObject("{\"orderTitle\":\"Hotel\"}");
        // The job is called directly without idling. It keeps the very JSON object in
        // H5CtripPay.pendingJson and answers success with a null result.
        jobs.doBusinessJob("10002", fragment, summary, listener);

        assertSame(summary, H5CtripPay.pendingJson);
        assertNull(onlyAnswer());
        // pendingJson is static, so it is cleared here to keep later tests from seeing this
        // summary.
        H5CtripPay.pendingJson = null;
    }

    @Test
    public void fingerprintIdentifyOnADeviceWithoutFingerprintAnswersFailed() throws Exception {
        // On a device without a fingerprint sensor the answer is resultCode 1 with verifyType 1,
        // and the businessType 1001 is echoed back.
        run("11000", "{\"businessType\":1001,\"reason\":\"Pay\",\"fallbacktitle\":\"Password\"}");

        JSONObject answer = onlyAnswer();
        assertEquals(1, answer.getInt("resultCode"));
        assertEquals(1, answer.getInt("verifyType"));
        assertEquals(1001, answer.getInt("businessType"));
    }

    @Test
    public void fastPayOpensTheFastPayScreenWhichQueriesTheBoundCardsOrToastsAMissingBackUrl() throws Exception {
        // The fast pay job is served by a second Bus host registered as "payFast".
        Bus.register(new PaymentFastBusObject("payFast"));
        String order = "\"requestid\":\"r1\",\"bustype\":301,\"paytype\":1,\"payee\":1,\"oid\":1001,\"oamount\":12000,\"currency\":\"CNY\",\"recall\":\"1\"";

        // Without an sback URL the job shows the toast with code P2005 and starts no screen.
        run("13000", "{" + order + "}");
        assertEquals("系统繁忙，请稍后重试(P2005)", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(page).getNextStartedActivity());

        run("13000", "{" + order + ",\"sback\":\"https://m.example.com/back\"}");
        // Building FastPayActivity from its intent makes it query the bound cards on another
        // thread, so the first bean the service receives is a BindPayListSearchRequest.
        Robolectric.buildActivity(FastPayActivity.class, nextStarted(FastPayActivity.class)).setup();
        waitFor(() -> !received().isEmpty());
        assertTrue(received().get(0) instanceof BindPayListSearchRequest);
    }

    @Test
    public void refundQueriesTheOrdersRefundsAndReloadsThePageWhenTheyAreClosed() throws Exception {
        // The refund dialog appears only after the service answers, so the test waits for it.
        run("14000", "{\"orderID\":1001,\"businesstype\":301,\"externalNO\":\"E1\",\"from\":\"https://m.example.com/order\"}");
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);

        assertEquals(1001L, ((RefundInforSearchRequest) received().get(0)).orderID);
        // Dismissing the dialog reloads the order's from URL with "?from=refund" appended.
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("https://m.example.com/order?from=refund", shadowOf(fragment.mWebView).getLastLoadedUrl());
    }

    @Test
    public void thirdPayOpensThePayScreenAndAnswersFailedWhenTheServiceLeavesTheOrderUnpaid() throws Exception {
        // The Alipay package gets a launcher activity, which the pay screen finds when it checks
        // which pay apps are installed.
        ComponentName alipay = new ComponentName("com.eg.android.AlipayGphone", "com.eg.android.AlipayGphone.AlipayLogin");
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(alipay);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(alipay, launcher);

        // With payType 3 the job opens ThirdPayActivity, and that screen submits the order once it
        // is built.
        run("ThirdPayJob", "{\"requestId\":\"r1\",\"busType\":301,\"orderId\":1001,\"odesc\":\"Hotel\",\"currency\":\"CNY\",\"oamount\":100,\"payType\":3,\"payToken\":\"t1\"}");
        Robolectric.buildActivity(ThirdPayActivity.class, nextStarted(ThirdPayActivity.class)).setup();
        waitFor(() -> !answers.isEmpty());

        // The last request is the PaymentSubmitSearchRequest. With the order left unpaid, the
        // single answer carries resultCode 1.
        assertTrue(received().get(received().size() - 1) instanceof PaymentSubmitSearchRequest);
        assertEquals(1, onlyAnswer().getInt("resultCode"));
    }

    @Test
    public void h5VerifyAsksForThePasswordAndAnswersCancelledWhenTheUserBacksOut() throws Exception {
        // The password page appears only after the init request, which carries requestID r1, has
        // been answered.
        run("H5VerifyJob", "{\"requestID\":\"r1\"}");
        CtripPayActivity2 screen = Robolectric.buildActivity(CtripPayActivity2.class, nextStarted(CtripPayActivity2.class)).setup().get();
        waitFor(() -> passwordPage(screen) != null);

        assertEquals("r1", ((InitPwdAuthRequest) received().get(0)).requestID);
        // Pressing back on the password page answers resultCode 3 and finishes the screen.
        passwordPage(screen).clickKeyBack();
        assertEquals(3, onlyAnswer().getInt("resultCode"));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void payLauncherChecksTheTypedPasswordWithTheServiceAndAnswersIt() throws Exception {
        // The service is told to accept "123456", so the password typed below passes the check.
        PaymentService.getInstance().setVerifyData("123456");
        // Scene 0 opens the GiftCardMiniPayDialog, found by its class name as fragment tag, and
        // shows pwdreason as the hint text.
        run("12000", "{\"scene\":0,\"pwdreason\":\"Pay with your wallet\"}");
        View dialog = page.getSupportFragmentManager().findFragmentByTag(GiftCardMiniPayDialog.class.getName()).getView();
        assertEquals("Pay with your wallet", ((TextView) dialog.findViewById(R.id.input_pwd_hint_text)).getText().toString());

        EditText input = dialog.findViewById(R.id.edit_text_show_input);
        // The digits are appended one at a time, the way key presses would arrive, before the
        // commit button is clicked.
        for (char digit : "123456".toCharArray()) {
            input.append(String.valueOf(digit));
        }
        dialog.findViewById(R.id.commit_btn).performClick();
        waitFor(() -> !answers.isEmpty());

        // The typed digits are sent as paymentPassword. The answer echoes the businessType as the
        // string "12000".
        assertEquals("123456", ((CustomerTicketVerifyRequest) received().get(0)).paymentPassword);
        JSONObject answer = onlyAnswer();
        assertEquals(0, answer.getInt("resultCode"));
        assertEquals("12000", answer.getString("businessType"));
        assertEquals("MTIzNDU2", answer.getString("pwd"));
    }

    /**
     * Returns the first PayPasswordFragment or null, which makes it usable directly as a waitFor
     * condition.
     */
    private static PayPasswordFragment passwordPage(CtripPayActivity2 screen) {
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (f instanceof PayPasswordFragment) {
                return (PayPasswordFragment) f;
            }
        }
        return null;
    }

    @Test
    public void realNameBindJobsHandTheirResultsToThePayScreen() throws Exception {
        // The job passes bindResult and cardRecordId to CtripPayActivity under the
        // real_name_bind_card extras.
        run("RealNameBindCardJob", "{\"bindResult\":0,\"pwd\":\"p\",\"title\":\"t\",\"cardNumFirstAndLast\":\"6222 1234\",\"cardRecordId\":\"c1\"}");
        Intent card = nextStarted(CtripPayActivity.class);
        assertEquals(0, card.getIntExtra("real_name_bind_card_result", -1));
        assertEquals("c1", card.getStringExtra("real_name_bind_card_recard_id"));

        // The result job passes its resultCode, here 2, under the same result extra.
        run("RealNameBindResultJob", "{\"resultCode\":2}");
        assertEquals(2, nextStarted(CtripPayActivity.class).getIntExtra("real_name_bind_card_result", -1));
    }

    @Test
    public void sendAuthMessageFinishesTheWeChatAuthTheControllerWaitsForOnlyForAs1() throws Exception {
        // The dialog is set up for WeChat auth. The controller's finish callback records "done",
        // and confirming opens the auth H5 page.
        PayAuthDialog dialog = new PayAuthDialog(page);
        dialog.initThirdPayAuthView(2, PayAuthDialog.WECHAT_AUTH);
        AuthViewModel model = new AuthViewModel();
        model.setWechatURL("https://m.example.com/wechat-auth");
        List<String> finished = new ArrayList<>();
        new RealNameAuthController(2, page, dialog, model, () -> finished.add("done")).startAuth();
        shadowOf(Looper.getMainLooper()).idle();
        // The WeChat auth opens its H5 page and waits for the page's message.
        dialog.findViewById(R.id.auth_confirm_btn).performClick();
        assertEquals("https://m.example.com/wechat-auth", nextStarted(H5Container.class).getStringExtra(H5Fragment.URL_KEY));
        TextView title = dialog.findViewById(R.id.auth_title);

        // "as" 0 leaves the WeChat title in place. Only "as" 1 switches it to the success text,
        // after which confirming calls the finish callback exactly once.
        run("SendAuthMessageJob", "{\"as\":0}");
        assertEquals(app.getString(R.string.pay_auth_wechat_title), title.getText().toString());
        run("SendAuthMessageJob", "{\"as\":1}");
        assertEquals(app.getString(R.string.pay_auth_success_content), title.getText().toString());
        dialog.findViewById(R.id.auth_confirm_btn).performClick();
        assertEquals(List.of("done"), finished);
        // The handler's listener is static, so it is cleared to keep later tests from sending auth
        // messages to this controller.
        RealNameAuthController.CallbackHandler.setListener(null);
    }

    @Test
    public void pointBindOpensTheOrdinaryPayScreenWithTheBinding() throws Exception {
        run("PointBindH5Job", "{\"bindid\":\"b1\",\"infoid\":\"i1\",\"pwd\":\"p1\"}");

        Intent started = nextStarted(CtripOrdinaryPayActivity.class);
        assertEquals("b1", started.getStringExtra("point_params_bind_id"));
        assertEquals("i1", started.getStringExtra("point_params_info_id"));
        assertEquals("p1", started.getStringExtra("point_params_pwd"));
    }

    @Test
    public void nfcOpenSettingsOpensThePhonesNfcSettingsAndAnswersThePage() throws Exception {
        // The job starts the NFC settings action and answers with an empty JSON object.
        run("NfcOpenSettingsJob", "{}");

        Intent started = shadowOf(page).getNextStartedActivity();
        assertNotNull("no screen started", started);
        assertEquals(Settings.ACTION_NFC_SETTINGS, started.getAction());
        assertEquals(0, onlyAnswer().length());
    }

    @Test
    public void scanPayPluginOpensTheScanScreenForTheCardAndNothingWithoutOne() throws Exception {
        // Without a cardId the job opens nothing. With one, it opens ScanPayActivity and passes
        // the id under the "cardId" extra.
        run("ScanPayH5Plugin", "{}");
        assertNull(shadowOf(page).getNextStartedActivity());

        run("ScanPayH5Plugin", "{\"cardId\":\"c9\"}");
        assertEquals("c9", nextStarted(ScanPayActivity.class).getStringExtra("cardId"));
    }

    @Test
    public void weChatPayAnswerReachesTheWaitingWeChatControllerAndTheScreenCloses() throws Exception {
        List<Integer> results = new ArrayList<>();
        WechatPayController controller = new WechatPayController((code, msg) -> results.add(code),
                new ThirdPayRequestViewModel(new LogTraceViewModel()), false);
        // The controller is stored under the BasePayController class name. That is the same key
        // the response's extData carries, which lets the entry activity find it.
        GlobalDataController.putPayController(controller, BasePayController.class.getName());

        PayResp resp = new PayResp();
        resp.errCode = 0;
        resp.extData = BasePayController.class.getName();
        Bundle bundle = new Bundle();
        // The response is written to a bundle together with the token key and sent to
        // WXPayEntryActivity in this app. The test then builds that activity from the started
        // intent.
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.targetClassName = WXPayEntryActivity.class.getName();
        args.bundle = bundle;
        MMessageActV2.send(app, args);

        WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();

        // errCode 0 reaches the callback exactly once, the stored controller is removed, and the
        // entry screen finishes.
        assertEquals(List.of(0), results);
        assertNull(GlobalDataController.getPayController(BasePayController.class.getName()));
        assertTrue(entry.isFinishing());
    }
}
