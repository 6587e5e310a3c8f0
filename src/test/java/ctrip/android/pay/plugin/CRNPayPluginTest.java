/*
 * Calls the "Pay" CRN plugin's methods through CRNPluginManager, as a React Native page does. It
 * checks which screen each method starts or what it answers through the Callback. setUp registers
 * the payment, payFast and payLight bus objects that the methods route to, and onBundleCreate on a
 * PaymentBusObject registers the plugin itself. Answers are kept as raw argument arrays; status
 * reads the first argument of one as a map, and call and await poll the main looper until a screen
 * starts or a condition holds.
 */
package ctrip.android.pay.plugin;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReadableMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import ctrip.android.basebusiness.activity.CtripBaseActivity;
import ctrip.android.bus.Bus;
import ctrip.android.pay.fastpay.bus.PaymentFastBusObject;
import ctrip.android.pay.fastpay.bus.PaymentFastBusObjectTest;
import ctrip.android.pay.fastpay.sdk.FastPayActivity;
import ctrip.android.pay.foundation.activity.CtripPayActivity2;
import ctrip.android.pay.foundation.init.CtripPayInit;
import ctrip.android.pay.foundation.server.model.BindCardInformationModel;
import ctrip.android.pay.light.bus.LightPayBusObject;
import ctrip.android.pay.testing.ReactNativeMaps;
import ctrip.android.pay.view.bus.PaymentBusObject;
import ctrip.android.pay.view.sdk.thirdpay.ThirdPayActivity;
import ctrip.android.reactnative.manager.CRNPluginManager;
import ctrip.business.comm.PaymentService;
import ctrip.foundation.FoundationContextHolder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The CRN "Pay" plugin's calls besides regularPay: fast pay and card binding, third-party pay, agreement signing. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ReactNativeMaps.ShadowCountable.class, ReactNativeMaps.ShadowNativeMap.class,
        ReactNativeMaps.ShadowReadableNativeMap.class, ReactNativeMaps.ShadowWritableNativeMap.class},
        instrumentedPackages = {"com.facebook.react.bridge", "com.facebook.jni"})
public class CRNPayPluginTest {

    private final List<Object[]> answers = new ArrayList<>();
    // Keeps each Callback invocation's argument array, in order.
    private final Callback callback = args -> answers.add(args);
    private CtripBaseActivity activity;

    @Before
    public void setUp() {
        FoundationContextHolder.setContext(RuntimeEnvironment.getApplication());
        CtripPayInit.INSTANCE.init(RuntimeEnvironment.getApplication(), "99999999");
        PaymentService.getInstance().reset();
        Bus.register(new PaymentBusObject("payment"));
        Bus.register(new PaymentFastBusObject("payFast"));
        Bus.register(new LightPayBusObject("payLight"));
        // The host creates the payment bundle: its BusObject registers the CRN plugins.
        new PaymentBusObject("payment").onBundleCreate();
        activity = Robolectric.buildActivity(CtripBaseActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        Bus.unregisterAll();
    }

    // Polls for up to about three seconds, then asserts the condition so a timeout fails right
    // here.
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /** Calls the plugin method as the page does and returns the screen it starts. */
    private Intent call(String method, ReadableMap params, Class<?> screen) throws InterruptedException {
        // callFunction must accept the call. The loop then waits up to about three seconds for a
        // screen to start, and the class name check makes sure it is the expected one.
        assertTrue(CRNPluginManager.get().callFunction(activity, "Pay", method, params, callback));
        Intent started = null;
        for (int i = 0; i < 300 && started == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            started = shadowOf(activity).getNextStartedActivity();
        }
        assertEquals(screen.getName(), started.getComponent().getClassName());
        return started;
    }

    // Fast-pay order map with lowercase keys; only the request id varies, so an empty one can be
    // tried.
    private static ReactNativeMaps.JavaMap fastOrder(String requestId) {
        return new ReactNativeMaps.JavaMap().put("oid", 1001).put("requestid", requestId).put("bustype", 301)
                .put("paytype", 1).put("payee", 1).put("oamount", "12000").put("currency", "CNY");
    }

    // Reads the first argument of the given answer as a map of plain values.
    private Map<String, Object> status(int answer) {
        return ReactNativeMaps.values((ReadableMap) answers.get(answer)[0]);
    }

    @Test
    public void rapidPayOpensTheFastPayScreenOrToastsTheEmptyField() throws Exception {
        call("rapidPay", fastOrder("r1001"), FastPayActivity.class);

        // An empty request id is rejected with the P2001 toast, and no screen is started.
        assertTrue(CRNPluginManager.get().callFunction(activity, "Pay", "rapidPay", fastOrder(""), callback));
        await(() -> "系统繁忙，请稍后重试(P2001)".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void bindCardOpensTheBindPageAndCheckBindAnswersTheBoundCard() throws Exception {
        Intent bind = call("rapidPayBindCard", fastOrder("r1001"), FastPayActivity.class);
        // Adds a card through the card chooser on the bind screen.
        PaymentFastBusObjectTest.addCardOnTheCardChooser(Robolectric.buildActivity(FastPayActivity.class, bind).setup().get());

        BindCardInformationModel card = new BindCardInformationModel();
        card.bindCardID = "card-1";
        // The service now holds a bound card, so the check answers status 0 with "have bind".
        PaymentService.getInstance().putCard(card);
        Intent check = call("rapidPayCheckBindStatus", fastOrder("r1001"), FastPayActivity.class);
        // Building the check screen is enough: it answers through the callback without any input.
        Robolectric.buildActivity(FastPayActivity.class, check).setup();
        await(() -> !answers.isEmpty());
        assertEquals(0, status(0).get("status"));
        assertEquals("have bind", status(0).get("message"));
    }

    @Test
    public void thirdPayAnswersFailedWithoutTheAppAndOpensThePayScreenWithIt() throws Exception {
        ReactNativeMaps.JavaMap order = new ReactNativeMaps.JavaMap().put("requestId", "r1001").put("busType", 301)
                .put("orderId", 1001).put("odesc", "Hotel").put("currency", "CNY").put("oamount", 12000).put("payType", 3);
        // Without the app installed, thirdPay answers before callFunction returns: status 1 in the
        // first argument and resultCode 1 in the second.
        CRNPluginManager.get().callFunction(activity, "Pay", "thirdPay", order, callback);
        assertEquals(1, status(0).get("status"));
        assertEquals("thirdPay", status(0).get("function"));
        assertEquals(1, ReactNativeMaps.values((ReadableMap) answers.get(0)[1]).get("resultCode"));

        // Once a launchable app package is registered, the same order opens ThirdPayActivity.
        ComponentName alipay = new ComponentName("com.eg.android.AlipayGphone", "com.eg.android.AlipayGphone.AlipayLogin");
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(alipay);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(alipay, launcher);
        call("thirdPay", order, ThirdPayActivity.class);
    }

    @Test
    public void rapidPayAgreementSignOpensTheSignScreen() throws Exception {
        // The sign call is routed to payLight and starts its pay screen.
        call("rapidPayAgreementSign", new ReactNativeMaps.JavaMap().put("brandid", "WechatQuick").put("bustype", 1).put("oid", 1001),
                CtripPayActivity2.class);
    }
}
