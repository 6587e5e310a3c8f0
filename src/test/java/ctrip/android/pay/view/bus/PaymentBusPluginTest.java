/*
 * Drives the UI-facing payment tasks under Robolectric: the H5 pay plugin attached to an
 * H5Container page's web view, the password check, the refund list, scanned-code pay, and the CRN
 * "Pay" plugin that onBundleCreate registers. The React Native bridge map classes are shadowed and
 * their packages instrumented, so maps built in the test can pass through a CRN call. Results are
 * observed in four ways: the web view's last loaded javascript URL, started-activity intents,
 * toasts and alert dialogs, and callbacks that append to the shared answers list. Asynchronous
 * work is awaited by polling with short sleeps while idling the main looper, so posted callbacks
 * get to run.
 */
package ctrip.android.pay.view.bus;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.alipay.sdk.app.PayTask;
import com.facebook.react.bridge.Callback;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import ctrip.android.basebusiness.activity.CtripBaseActivity;
import ctrip.android.bus.Bus;
import ctrip.android.pay.business.component.PayEditText;
import ctrip.android.pay.business.risk.verify.pwd.PayPasswordFragment;
import ctrip.android.pay.business.verify.VerifyResultCallback;
import ctrip.android.pay.foundation.activity.CtripPayActivity2;
import ctrip.android.pay.foundation.init.CtripPayInit;
import ctrip.android.pay.foundation.server.model.QrCodeDomainModel;
import ctrip.android.pay.foundation.server.model.RefundInformationModel;
import ctrip.android.pay.foundation.server.service.InitPwdAuthRequest;
import ctrip.android.pay.foundation.server.service.PwdAuthRequest;
import ctrip.android.pay.foundation.server.service.RefundInforSearchRequest;
import ctrip.android.pay.qrcode.scan.web.ScanPayH5Container;
import ctrip.android.pay.testing.ReactNativeMaps;
import ctrip.android.pay.view.hybrid.H5PayPlugin;
import ctrip.android.pay.view.sdk.ordinarypay.PayEntryActivity;
import ctrip.android.pay.plugin.CRNPayPlugin;
import ctrip.android.reactnative.manager.CRNPluginManager;
import ctrip.android.reactnative.plugins.CRNPlugin;
import ctrip.android.view.h5.view.H5Container;
import ctrip.android.view.h5.view.H5Fragment;
import ctrip.business.CtripBusinessBean;
import ctrip.business.comm.PaymentService;
import ctrip.business.pay.IOnReundCallback;
import ctrip.foundation.FoundationContextHolder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The payment Bus host's tasks, its H5 pay plugin and the CRN pay plugin it registers. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ReactNativeMaps.ShadowCountable.class, ReactNativeMaps.ShadowNativeMap.class,
        ReactNativeMaps.ShadowReadableNativeMap.class, ReactNativeMaps.ShadowWritableNativeMap.class},
        instrumentedPackages = {"com.facebook.react.bridge", "com.facebook.jni"})
public class PaymentBusPluginTest {

    // Collects whatever the callbacks hand back, in arrival order. JUnit makes a new test object
    // for each method, so the list starts empty in every test.
    private final List<Object> answers = new ArrayList<>();
    // A plain activity that acts as the caller for tasks that start screens or show dialogs; it is
    // rebuilt before each test.
    private CtripBaseActivity activity;

    @Before
    public void setUp() {
        // The context holder and the pay module both get the application before any task runs.
        // PaymentService is reset so that received() never finds beans left over from an earlier
        // test.
        FoundationContextHolder.setContext(RuntimeEnvironment.getApplication());
        CtripPayInit.INSTANCE.init(RuntimeEnvironment.getApplication(), "99999999");
        PaymentService.getInstance().reset();
        Bus.register(new PaymentBusObject("payment"));
        activity = Robolectric.buildActivity(CtripBaseActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        Bus.unregisterAll();
    }

    // Polls up to 500 times, 10 ms apart (about 5 s), idling the main looper on each pass. It then
    // asserts the condition, so a timeout fails the test instead of letting it continue.
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    // Returns the first recorded request bean of the given type, skipping beans of other types, or
    // null when no bean of that type was sent.
    private static <T> T received(Class<T> type) {
        for (CtripBusinessBean bean : PaymentService.getInstance().getReceived()) {
            if (type.isInstance(bean)) {
                return type.cast(bean);
            }
        }
        return null;
    }

    @Test
    public void theH5PayPluginJoinsThePageAndAnswersIt() throws Exception {
        H5Container page = Robolectric.buildActivity(H5Container.class).setup().get();
        H5Fragment fragment = (H5Fragment) page.getSupportFragmentManager().findFragmentByTag(H5Fragment.TAG);
        ShadowWebView webView = Shadow.extract(fragment.mWebView);

        // Given the web view and then the fragment, the task returns the plugin and has already
        // added it to the page as the javascript interface named defaultPayParam.
        Object plugin = Bus.callData(page, "payment/H5PayPlugin", fragment.mWebView, fragment);
        assertSame(plugin, webView.getJavascriptInterface(H5PayPlugin.defaultPayParam));
        // The device has no fingerprint sensor: the check answers resultCode 1.
        ((H5PayPlugin) plugin).startFingerIdentify("{\"businessType\":1001,\"callback_tagname\":\"onFinger\"}");
        // The script that answers the page is posted to the main looper, so the looper is idled
        // before the loaded URL is read.
        shadowOf(Looper.getMainLooper()).idle();
        String url = webView.getLastLoadedUrl();
        assertTrue(url, url.startsWith("javascript:onFinger("));
        // The answer arrives as javascript:onFinger(<json>). Cutting off the prefix and the
        // closing parenthesis leaves the JSON, whose resultCode is 1.
        assertEquals(1, new JSONObject(url.substring("javascript:onFinger(".length(), url.length() - 1)).getInt("resultCode"));

        // With only the web view, or with the two arguments swapped, the task answers null, so
        // both the number and the order of arguments matter.
        assertNull(Bus.callData(page, "payment/H5PayPlugin", fragment.mWebView));
        assertNull(Bus.callData(page, "payment/H5PayPlugin", fragment, fragment.mWebView));
    }

    // Works like await but returns the first started intent, or null after about 2 s instead of
    // failing. Each call takes that intent off the shadow's queue, so two calls see two different
    // starts.
    private static Intent nextStarted(android.app.Activity from) throws InterruptedException {
        Intent started = null;
        for (int i = 0; i < 200 && started == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            started = shadowOf(from).getNextStartedActivity();
        }
        return started;
    }

    @Test
    public void theH5PayPluginsCallPayStartsTheCashierOrHandsThePageToItsPackage() throws Exception {
        H5Container page = Robolectric.buildActivity(H5Container.class).setup().get();
        H5Fragment fragment = (H5Fragment) page.getSupportFragmentManager().findFragmentByTag(H5Fragment.TAG);
        H5PayPlugin plugin = (H5PayPlugin) Bus.callData(page, "payment/H5PayPlugin", fragment.mWebView, fragment);
        // commit() writes synchronously, so the plugin sees hotel route 1 and flight route 2 on
        // its very next call.
        page.getSharedPreferences("ctrip_payment_setting", Context.MODE_PRIVATE).edit()
                .putInt("key_route_hotel", 1).putInt("key_route_flight", 2).commit();
        // The order and its back URLs, where the H5 pay reads them: in the token.
        String token = URLEncoder.encode(Base64.getEncoder().encodeToString(("{\"oid\":1001,\"bustype\":5,\"requestid\":\"R1\","
                + "\"title\":\"Hotel\",\"amount\":\"100.00\",\"from\":\"https://m.example.com/order\","
                + "\"sback\":\"https://m.example.com/paid\",\"eback\":\"https://m.example.com/failed\"}").getBytes()), "UTF-8");

        // Route 1 pays natively: the cashier's entry page opens.
        plugin.callPay(new JSONObject().put("names", new JSONArray().put("payment_route_hotel"))
                .put("param", "oid=1001&bustype=5&token=" + token).toString());
        // The cashier is started after callPay returns, so its intent is polled for rather than
        // read at once.
        assertEquals(PayEntryActivity.class.getName(), nextStarted(page).getComponent().getClassName());

        // Any other route hands the page's URL to its own package.
        plugin.callPay(new JSONObject().put("names", new JSONArray().put("payment_route_flight"))
                .put("url", "https://m.example.com/flight/pay").toString());
        // For route 2 a new H5Container is started, with the page's url passed under URL_KEY.
        Intent other = nextStarted(page);
        assertEquals(H5Container.class.getName(), other.getComponent().getClassName());
        assertEquals("https://m.example.com/flight/pay", other.getStringExtra(H5Fragment.URL_KEY));
    }

    @Test
    public void theH5PayPluginsCallPayToastsSystemBusyForATokenThatIsNotBase64() throws Exception {
        H5Container page = Robolectric.buildActivity(H5Container.class).setup().get();
        H5Fragment fragment = (H5Fragment) page.getSupportFragmentManager().findFragmentByTag(H5Fragment.TAG);
        H5PayPlugin plugin = (H5PayPlugin) Bus.callData(page, "payment/H5PayPlugin", fragment.mWebView, fragment);
        page.getSharedPreferences("ctrip_payment_setting", Context.MODE_PRIVATE).edit().putInt("key_route_hotel", 1).commit();

        // The '*' in the token is outside the Base64 alphabet, so reading the token fails.
        plugin.callPay(new JSONObject().put("names", new JSONArray().put("payment_route_hotel"))
                .put("param", "oid=1001&bustype=5&token=not*base64").toString());

        // On that failure the plugin shows the system-busy toast with code P11 and starts no
        // screen.
        assertEquals("系统繁忙，请稍后重试(P11)", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(page).getNextStartedActivity());
    }

    @Test
    public void theH5PayPluginTellsThePageWhichPayAppsAreInstalledAndOpensAlipayByTheUrl() throws Exception {
        H5Container page = Robolectric.buildActivity(H5Container.class).setup().get();
        H5Fragment fragment = (H5Fragment) page.getSupportFragmentManager().findFragmentByTag(H5Fragment.TAG);
        ShadowWebView webView = Shadow.extract(fragment.mWebView);
        H5PayPlugin plugin = (H5PayPlugin) Bus.callData(page, "payment/H5PayPlugin", fragment.mWebView, fragment);
        // Only WeChat's package is installed, so the answer reports weixinPay true and both Alipay
        // flags false.
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        shadowOf(page.getPackageManager()).installPackage(weChat);

        plugin.checkPayAppInstallStatus("{\"callback_tagname\":\"onApps\"}");
        shadowOf(Looper.getMainLooper()).idle();
        String url = webView.getLastLoadedUrl();
        // The same prefix-and-parenthesis cut as above recovers the JSON from the javascript URL.
        JSONObject apps = new JSONObject(url.substring("javascript:onApps(".length(), url.length() - 1));
        assertTrue(apps.getBoolean("weixinPay"));
        assertFalse(apps.getBoolean("aliWalet"));
        assertFalse(apps.getBoolean("aliQuickPay"));

        // Alipay pays the order URL (9000): the page goes to its success URL.
        PayTask.setNextResult(new HashMap<>(Map.of("resultStatus", "9000", "result", "", "memo", "")));
        // payAppName is filled in through %s on each call. The order carries separate success and
        // detail URLs, so the outcome shows in which of the two the page loads.
        String order = "{\"payMeta\":\"alipay_sdk=stand-in&biz_content=1001\",\"payAppName\":\"%s\","
                + "\"successRelativeURL\":\"https://m.example.com/paid\",\"detailRelativeURL\":\"https://m.example.com/detail\"}";
        plugin.openPayAppByURL(String.format(order, "wapAliPay"));
        // The web view loads the success URL some time after openPayAppByURL returns, so the test
        // waits for it instead of reading it at once.
        await(() -> "https://m.example.com/paid".equals(webView.getLastLoadedUrl()));
        // The user cancels in Alipay: the page goes to the order's detail URL.
        plugin.openPayAppByURL(String.format(order, "aliQuickPay"));
        await(() -> "https://m.example.com/detail".equals(webView.getLastLoadedUrl()));
    }

    @Test
    public void thePasswordCheckOpensThePayScreenWhichAsksForTheVerifyData() throws Exception {
        // The method reference turns every verify answer into an entry in answers.
        VerifyResultCallback callback = answers::add;
        Bus.callData(activity, "payment/showPasswordControl", new JSONObject("{\"requestID\":\"R100\"}"), callback);

        // The task starts CtripPayActivity2 synchronously. The test then builds that screen from
        // the same intent so that its fragments actually run.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(CtripPayActivity2.class.getName(), started.getComponent().getClassName());
        CtripPayActivity2 payScreen = Robolectric.buildActivity(CtripPayActivity2.class, started).setup().get();
        // The service answers the init-verify request with 0 and no fingerprint: the password page opens.
        await(() -> payScreen.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof PayPasswordFragment));
        // The requestID from the caller's JSON reaches the service inside the InitPwdAuthRequest.
        assertEquals("R100", received(InitPwdAuthRequest.class).requestID);

        // The service verifies the sealed password it is sent: the caller gets the verified answer.
        PaymentService.getInstance().setIdentityVerified(true);
        PayPasswordFragment password = (PayPasswordFragment) payScreen.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof PayPasswordFragment).findFirst().get();
        ((PayEditText) password.getView().findViewById(ctrip.android.pay.business.R.id.pay_hiden_edit_text)).getmEditText().setText("123456");
        await(() -> !answers.isEmpty());
        // Only checks that a non-empty sealed value was sent, not what it contains. The caller's
        // answer then carries resultCode 1.
        assertTrue(received(PwdAuthRequest.class).sdata.length() > 0);
        assertEquals(1, ((JSONObject) answers.get(0)).getInt("resultCode"));

        // Without a requestID nothing starts.
        Bus.callData(activity, "payment/showPasswordControl", new JSONObject(), callback);
        // Without a requestID the task shows the system-busy toast with code Pay-1 and starts no
        // screen.
        assertEquals("系统繁忙,请稍后重试(Pay-1)", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void aRefundAsksTheServiceAndClosingTheListCallsBack() throws Exception {
        // Two refunds stored for order 1001 make the dialog read "Order 1001: 2 refunds".
        PaymentService.getInstance().putRefund("1001", new RefundInformationModel());
        PaymentService.getInstance().putRefund("1001", new RefundInformationModel());
        Bus.callData(activity, "payment/showRefund", "{\"orderID\":1001,\"businesstype\":5,\"externalNO\":\"E1\"}",
                (IOnReundCallback) () -> answers.add("closed"));
        // The dialog appears only after the service answers on another thread, so the test waits
        // for it.
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);

        RefundInforSearchRequest request = received(RefundInforSearchRequest.class);
        assertEquals(1001L, request.orderID);
        assertEquals("E1", request.externalNo);
        assertEquals("Order 1001: 2 refunds", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // Clicking the positive button closes the list. Idling then lets the close callback run,
        // and it runs exactly once.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("closed"), answers);

        // An order without a business type shows its error code and asks nothing.
        PaymentService.getInstance().reset();
        // No callback is passed. Without businesstype the task shows the toast with code P3102 and
        // sends no request; the reset above makes the empty check meaningful.
        Bus.callData(activity, "payment/showRefund", "{\"orderID\":1001,\"externalNO\":\"E1\"}");
        assertEquals("系统繁忙,请稍后重试(P3102)", ShadowToast.getTextOfLatestToast());
        assertTrue(PaymentService.getInstance().getReceived().isEmpty());
    }

    @Test
    public void aScannedCodeUnderAServedDomainOpensTheScanPayPage() throws Exception {
        QrCodeDomainModel domain = new QrCodeDomainModel();
        domain.domain = "https://qr.95516.com";
        // The domain is stored with the service, and payment/dnList fetches the domain list before
        // any code is scanned.
        PaymentService.getInstance().putPayWay(domain);
        Bus.callData(activity, "payment/dnList");

        // The async answer gives a code and a data array. The test records "code:data[0]", where
        // data[0] tells whether the caller must handle the scanned code itself.
        Bus.asyncCallData(activity, "payment/scanCodePay", (code, data) -> answers.add(code + ":" + data[0]),
                "https://qr.95516.com/00010000/62220000", "scan");
        await(() -> answers.size() == 1);
        // "0:false" means the host took the code: it opened ScanPayH5Container with the scanned
        // URL under "load url".
        assertEquals("0:false", answers.get(0));
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(ScanPayH5Container.class.getName(), page.getComponent().getClassName());
        assertEquals("https://qr.95516.com/00010000/62220000", page.getStringExtra("load url"));

        // Any other code is left to the caller (true) and opens nothing.
        Bus.asyncCallData(activity, "payment/scanCodePay", (code, data) -> answers.add(code + ":" + data[0]),
                "https://pay.other.example/1", "scan");
        await(() -> answers.size() == 2);
        assertEquals("0:true", answers.get(1));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void theCrnPayPluginOfOnBundleCreateStartsTheCashier() throws Exception {
        // The current "Pay" plugin is kept so the test can show that onBundleCreate replaces it
        // with a new CRNPayPlugin instance.
        CRNPlugin before = CRNPluginManager.get().getPlugin("Pay");
        new PaymentBusObject("payment").onBundleCreate();
        assertTrue(CRNPluginManager.get().getPlugin("Pay") instanceof CRNPayPlugin);
        assertNotSame(before, CRNPluginManager.get().getPlugin("Pay"));
        // Whatever arguments regularPay reports back are appended to answers; this test does not
        // check them.
        Callback callback = args -> answers.add(args);
        // A token with oid, bustype, requestid, title and amount is enough for regularPay to open
        // the cashier's entry page.
        ReactNativeMaps.JavaMap token = new ReactNativeMaps.JavaMap().put("oid", 1001).put("bustype", 5)
                .put("requestid", "R1").put("title", "Hotel").put("amount", "100.00");

        CRNPluginManager.get().callFunction(activity, "Pay", "regularPay",
                new ReactNativeMaps.JavaMap().put("token", token).put("extend", new ReactNativeMaps.JavaMap()), callback);
        // The same polling as nextStarted, written inline: up to 200 passes of 10 ms while idling
        // the main looper.
        Intent started = null;
        for (int i = 0; i < 200 && started == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            started = shadowOf(activity).getNextStartedActivity();
        }
        assertEquals(PayEntryActivity.class.getName(), started.getComponent().getClassName());

        // A token without a title is refused with the order check's code 8.
        CRNPluginManager.get().callFunction(activity, "Pay", "regularPay", new ReactNativeMaps.JavaMap()
                .put("token", new ReactNativeMaps.JavaMap().put("oid", 1001).put("requestid", "R1").put("amount", "1"))
                .put("extend", new ReactNativeMaps.JavaMap()), callback);
        // The refusal toast appears after callFunction returns, so the test waits for its text.
        await(() -> "系统繁忙，请稍后重试(P8)".equals(ShadowToast.getTextOfLatestToast()));
    }
}
