/*
 * Exercises LightPayBusObject's agreement-sign entry points through the Bus under Robolectric,
 * with a plain CtripBaseActivity as the caller. A call with a model either fails its argument
 * checks with a toast, or starts CtripPayActivity2, which the tests build from the started intent.
 * From there each brand path ends by passing one result code to the IPayAgreementSignedCallback,
 * and the tests collect these codes in results. The outcomes covered are 0 after a sign page round
 * trip, 2 when the service already holds the brand as signed, 4 when the missing-app dialog is
 * dismissed, and 1 for an unsupported brand; a CRN call gets its code through a React Native
 * Callback instead.
 */
package ctrip.android.pay.light.bus;

import android.content.Intent;
import android.content.ComponentName;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import ctrip.android.basebusiness.activity.CtripBaseActivity;
import ctrip.android.bus.Bus;
import ctrip.android.pay.business.common.callback.IPayAgreementSignedCallback;
import ctrip.android.pay.business.common.model.PayAgreementSignedModel;
import ctrip.android.pay.foundation.activity.CtripPayActivity2;
import ctrip.android.pay.foundation.server.service.QueryThirdPayStatusRequest;
import ctrip.android.pay.light.PayAgreementSignedActivity;
import ctrip.android.pay.testing.ReactNativeMaps;
import ctrip.business.comm.PaymentService;
import ctrip.foundation.FoundationContextHolder;
import ctrip.android.pay.foundation.init.CtripPayInit;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReadableMap;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The React Native map classes are shadowed and their packages instrumented so the CRN test can
 * build and read ReadableMap values inside the JVM.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ReactNativeMaps.ShadowCountable.class, ReactNativeMaps.ShadowNativeMap.class,
        ReactNativeMaps.ShadowReadableNativeMap.class, ReactNativeMaps.ShadowWritableNativeMap.class},
        instrumentedPackages = {"com.facebook.react.bridge", "com.facebook.jni"})
public class LightPayBusObjectTest {

    private CtripBaseActivity activity;
    private final List<Integer> results = new ArrayList<>();
    // Collects each result code the sign flow reports; an empty list means the flow has not ended
    // yet.
    private final IPayAgreementSignedCallback callback = results::add;

    @Before
    public void setUp() {
        // The host's start: it hands the foundation its application and runs payment/init.
        FoundationContextHolder.setContext(RuntimeEnvironment.getApplication());
        CtripPayInit.INSTANCE.init(RuntimeEnvironment.getApplication(), "99999999");
        // Registered under "payLight", the prefix every Bus.callData path in these tests uses.
        // tearDown unregisters it so each test resolves the path afresh.
        Bus.register(new LightPayBusObject("payLight"));
        PaymentService.getInstance().reset();
        // The caller activity; tests read the pay screen it starts from its shadow.
        activity = Robolectric.buildActivity(CtripBaseActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        Bus.unregisterAll();
    }

    private static PayAgreementSignedModel model(String brandId, int busType) {
        PayAgreementSignedModel model = new PayAgreementSignedModel();
        model.brandId = brandId;
        model.busType = busType;
        model.orderId = 1001L;
        return model;
    }

    // Polls up to 200 times, about 10 ms apart. A dialog counts as shown only once its view
    // exists, because the tests click inside that view. On timeout the error lists the fragments
    // that are present, which shows which screen was reached.
    private static DialogFragment awaitDialog(FragmentActivity activity, String tag) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
            if (dialog != null && dialog.getView() != null) {
                return dialog;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("no dialog " + tag + " in " + activity.getSupportFragmentManager().getFragments());
    }

    // Depth-first search that clicks every Button whose text equals text. Other leaf views are
    // ignored, and several matches would all be clicked.
    private static void click(View root, String text) {
        if (root instanceof Button && text.contentEquals(((Button) root).getText())) {
            root.performClick();
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                click(((ViewGroup) root).getChildAt(i), text);
            }
        }
    }

    @Test
    public void argumentChecksShowTheirToastAndStartNothing() {
        // An empty brandId fails the first check (Pay3001) and busType 0 fails the second
        // (Pay3002); each only shows a toast.
        Bus.callData(activity, "payLight/agreementSign", model("", 1), callback);
        assertEquals("系统繁忙,请稍后重试(Pay3001)", ShadowToast.getTextOfLatestToast());

        Bus.callData(activity, "payLight/agreementSign", model("AlipayQuick", 0), callback);
        assertEquals("系统繁忙,请稍后重试(Pay3002)", ShadowToast.getTextOfLatestToast());

        // Data that is not a PayAgreementSignedModel makes callData return null and shows the
        // Pay-2002 toast.
        assertNull(Bus.callData(activity, "payLight/agreementSign", "not a model", callback));
        assertEquals("系统繁忙,请稍后重试(Pay-2002)", ShadowToast.getTextOfLatestToast());

        // None of the three calls started a screen or reported a result code.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(results.isEmpty());
    }

    /** Alipay is installed: its launcher activity is there. */
    private static void installAlipay() {
        // Adds the package's launcher activity with an ACTION_MAIN and CATEGORY_LAUNCHER filter,
        // so the package manager finds the app installed and launchable.
        ComponentName alipay = new ComponentName("com.eg.android.AlipayGphone", "com.eg.android.AlipayGphone.Launcher");
        ShadowPackageManager packageManager = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        packageManager.addActivityIfNotPresent(alipay);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        packageManager.addIntentFilterForActivity(alipay, launcher);
    }

    @Test
    public void anUnsignedBrandOpensTheSignPageAndTheStatusAfterItEndsWithZero() throws Exception {
        installAlipay();
        Bus.callData(activity, "payLight/agreementSign", model("AlipayQuick", 1), callback);
        // The call starts CtripPayActivity2, and the test builds it from that intent so its flow
        // runs.
        FragmentActivity payActivity = Robolectric.buildActivity(CtripPayActivity2.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        Intent signPage = null;
        // Waits up to about two seconds for the pay screen to start the sign page.
        for (int i = 0; i < 200 && signPage == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
            signPage = shadowOf(payActivity).getNextStartedActivity();
        }
        assertEquals(PayAgreementSignedActivity.class.getName(), signPage.getComponent().getClassName());

        // The sign page hands the service's sign link to Alipay; the user signs there and comes back.
        ActivityController<PayAgreementSignedActivity> sign = Robolectric.buildActivity(PayAgreementSignedActivity.class, signPage).setup();
        // The sign page opens the link the service gave, which carries the brand and the order id.
        assertEquals("signpage://agreement?brandId=AlipayQuick&orderId=1001", shadowOf(sign.get()).getNextStartedActivity().getDataString());
        // Marks the brand as signed before the return, so the status query that follows finds it
        // signed.
        PaymentService.getInstance().markSigned("AlipayQuick");
        // Pausing, delivering a new intent with the return URI, then resuming acts out the user
        // coming back from the app after signing.
        sign.pause().newIntent(new Intent().setData(Uri.parse("back://sign?agreement_no=A1&status=NORMAL"))).resume();
        for (int i = 0; i < 200 && results.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }

        // Index 1 because the sign request was received first; the second request is the status
        // query for the same brand.
        QueryThirdPayStatusRequest query = (QueryThirdPayStatusRequest) PaymentService.getInstance().getReceived().get(1);
        assertEquals("AlipayQuick", query.brandId);
        // Exactly one result code, 0, is reported.
        assertEquals(List.of(0), results);
    }

    @Test
    public void anAgreementTheServerHasAlreadySignedEndsWithTwo() throws Exception {
        installAlipay();
        // The brand is signed before the call, so the sign request is answered without a sign
        // page.
        PaymentService.getInstance().markSigned("AlipayQuick");

        Bus.callData(activity, "payLight/agreementSign", model("AlipayQuick", 1), callback);
        Intent started = shadowOf(activity).getNextStartedActivity();
        FragmentActivity payActivity = Robolectric.buildActivity(CtripPayActivity2.class, started).setup().get();
        // Instead of a sign page, the pay screen shows this dialog; confirming it reports 2 and
        // closes the screen.
        DialogFragment dialog = awaitDialog(payActivity, "pay_light_signed_dispense_with_open_again");
        click(dialog.getView(), "Yes i know");
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(List.of(2), results);
        assertTrue(payActivity.isFinishing());
    }

    @Test
    public void aMissingWechatAppEndsWithFour() throws Exception {
        // No app package is registered here, so the flow stops at the isSupportWechatSign dialog.
        Bus.callData(activity, "payLight/agreementSign", model("WechatQuick", 1), callback);
        FragmentActivity payActivity = Robolectric.buildActivity(CtripPayActivity2.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        DialogFragment dialog = awaitDialog(payActivity, "isSupportWechatSign");
        click(dialog.getView(), "OK");

        assertEquals(List.of(4), results);
        // The app check comes before any service call, so nothing was sent to the service.
        assertTrue(PaymentService.getInstance().getReceived().isEmpty());
    }

    @Test
    public void anUnsupportedBrandClosesThePayScreenAndEndsWithOne() {
        // This brand has no sign path, so the pay screen reports 1 and finishes as soon as it is
        // set up, with no request sent.
        Bus.callData(activity, "payLight/agreementSign", model("UnionQuick", 1), callback);
        FragmentActivity payActivity = Robolectric.buildActivity(CtripPayActivity2.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(List.of(1), results);
        assertTrue(payActivity.isFinishing());
        assertTrue(PaymentService.getInstance().getReceived().isEmpty());
    }

    @Test
    public void aCrnSignCallIsAnsweredThroughItsCallback() throws Exception {
        final List<Object[]> answers = new ArrayList<>();
        Callback crnCallback = new Callback() {
            @Override
            public void invoke(Object... args) {
                answers.add(args);
            }
        };
        // The CRN parameters use the lowercase keys brandid, bustype and oid.
        ReadableMap params = new ReactNativeMaps.JavaMap().put("brandid", "WechatQuick").put("bustype", 1).put("oid", 1001);

        // The CRN path starts the pay screen some time after the call returns, so the loop below
        // polls the caller's shadow for it.
        Bus.callData(activity, "payLight/crnAgreementSign", "rapidPayAgreementSign", params, crnCallback);
        Intent started = null;
        for (int i = 0; i < 100 && started == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            started = shadowOf(activity).getNextStartedActivity();
        }
        FragmentActivity payActivity = Robolectric.buildActivity(CtripPayActivity2.class, started).setup().get();
        DialogFragment dialog = awaitDialog(payActivity, "isSupportWechatSign");
        click(dialog.getView(), "OK");

        assertEquals(1, answers.size());
        // The Callback receives the result map as its second argument; resultCode 4 matches the
        // missing-app outcome.
        Map<String, Object> result = ReactNativeMaps.values((ReadableMap) answers.get(0)[1]);
        assertEquals(4, result.get("resultCode"));
    }
}
