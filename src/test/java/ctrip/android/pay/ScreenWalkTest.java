/*
 * Drives one payment flow end to end under Robolectric. startHost registers the payment bus
 * objects and builds a host activity on a connected Wi-Fi network.
 * offerASavedCardWithoutItsCvvAndAlipay loads the PaymentService singleton. The test then builds
 * each activity from the Intent the previous step launched. The callback appends every outcome to
 * results, which the test polls through await while idling the main looper, and lastSubmit reads
 * back the latest submit request the service received. Bus is static, so the registrations made by
 * startHost have to be cleared after every test.
 */
package ctrip.android.pay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import ctrip.android.basebusiness.activity.CtripBaseActivity;
import ctrip.android.bus.Bus;
import ctrip.android.bus.BusObject;
import ctrip.android.pay.business.bankcard.fragment.PayCardHalfFragment;
import ctrip.android.pay.business.bus.PaymentBusinessBusObject;
import ctrip.android.pay.business.initpay.ICtripPay;
import ctrip.android.pay.fastpay.bus.PaymentFastBusObject;
import ctrip.android.pay.foundation.bus.PaymentFoundationBusObject;
import ctrip.android.pay.foundation.init.CtripPayInit;
import ctrip.android.pay.foundation.server.basicModel.BasicItemSettingModel;
import ctrip.android.pay.foundation.server.enumModel.BasicPayTypeEnum;
import ctrip.android.pay.foundation.server.enumModel.PaymentCardTypeCategoryEnum;
import ctrip.android.pay.foundation.server.model.CardPolicyInformationModel;
import ctrip.android.pay.foundation.server.model.CreditCardModel;
import ctrip.android.pay.foundation.server.model.DataInformationModel;
import ctrip.android.pay.foundation.server.model.ThirdPartyInformationModel;
import ctrip.android.pay.foundation.server.service.PaymentSubmitSearchRequest;
import ctrip.android.pay.light.R;
import ctrip.android.pay.light.bus.LightPayBusObject;
import ctrip.android.pay.testing.Screens;
import ctrip.android.pay.view.bus.PaymentBusObject;
import ctrip.android.pay.view.fragment.PayTypeFragment;
import ctrip.android.pay.view.sdk.ordinarypay.CtripOrdinaryPayActivity;
import ctrip.android.pay.view.sdk.ordinarypay.PayEntryActivity;
import ctrip.business.CtripBusinessBean;
import ctrip.business.comm.PaymentService;
import ctrip.business.pay.bus.initpay.ICtripPayCallBack;
import ctrip.foundation.FoundationContextHolder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Walks the cashier (J02) by touch on a 360 x 740 dp phone, started as the host starts it: the module's bus
 * objects on the Bus, a host CtripBaseActivity on Wi-Fi, the order through payment/buildPayBundle,
 * payment/initCtripPay and commit, the pay entry page, then the cashier with what the stand-in PaymentService
 * offers (a saved Visa card that lacks its CVV, and Alipay). It taps Alipay and the pay button: the submit goes
 * out with Alipay, answered unpaid, which the caller hears, and the cashier stays; then it taps the card and the
 * pay button, which opens the card half screen, whose typed CVV and pay button submit the card. Each screen
 * reached shows no text or control that is 0 px, off the screen, cut off, under the action bar, wordless or in
 * its background's colour, and each tap reaches the control it is aimed at.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
public class ScreenWalkTest {

    /**
     * Outcome strings recorded by the callback, such as "failed 1 unpaid". They are cleared before
     * the second submit so that its assertions see only its own answer.
     */
    private final List<String> results = new ArrayList<>();

    @After
    public void tearDown() {
        // Without this, the bus objects registered by startHost would stay on the static Bus into
        // the next test.
        Bus.unregisterAll();
    }

    @Test
    public void theCashierIsWalkedByTouchFromTheOrderToTheCardHalfScreenAndItsPay() throws Exception {
        // Must come first: the "payment/" names called below resolve through the PaymentBusObject
        // that startHost registers under the name "payment".
        CtripBaseActivity host = startHost();
        // Must follow startHost, which resets PaymentService and would otherwise drop what is put
        // into it here.
        offerASavedCardWithoutItsCvvAndAlipay();
        // buildPayBundle takes three JSON objects; only the middle one carries the order (id 1001,
        // 120.00 CNY). Its result is the Bundle that initCtripPay is then given.
        Bundle order = (Bundle) Bus.callData(host, "payment/buildPayBundle", new JSONObject(), new JSONObject(
                "{\"oid\":1001,\"requestid\":\"r1001\",\"bustype\":301,\"title\":\"Hotel\",\"amount\":\"120.00\",\"currency\":\"CNY\"}"),
                new JSONObject());
        ((ICtripPay) Bus.callData(host, "payment/initCtripPay", order, callback())).commit(host);
        // commit launches an activity from the host. awaitStarted takes that Intent, and setup
        // runs the entry page through create, start and resume.
        Robolectric.buildActivity(PayEntryActivity.class, awaitStarted(host)).setup();
        // The cashier's Intent is awaited on the host again; awaitStarted returns the next launch
        // after the entry page's, since each read takes an Intent off the queue.
        CtripOrdinaryPayActivity cashier = Robolectric.buildActivity(CtripOrdinaryPayActivity.class, awaitStarted(host)).setup().get();
        // The pay-type rows live in the view of the fragment found under PayTypeFragment.TAG.
        View page = cashier.getSupportFragmentManager().findFragmentByTag(PayTypeFragment.TAG).getView();
        LinearLayout payTypes = page.findViewById(R.id.pay_type_list);
        // The taps below address rows by index, so these checks pin the card at 0 and the
        // third-party way at 1.
        assertEquals("Visa 4242", ((TextView) payTypes.getChildAt(0)).getText().toString());
        assertEquals("Alipay", ((TextView) payTypes.getChildAt(1)).getText().toString());
        assertShowsNoFault(cashier);

        // Alipay and pay: the submit goes out with Alipay, answered unpaid, which the caller hears; the cashier stays.
        Screens.tap(payTypes.getChildAt(1));
        Screens.tap(page.findViewById(R.id.pay_type_submit));
        // The answer comes on another thread, so the test polls until the callback has recorded
        // something instead of asserting at once.
        await(() -> !results.isEmpty());
        // The way sent in the submit must match the paymentWayID given to the offered
        // ThirdPartyInformationModel.
        assertEquals("EB_MobileAlipay", lastSubmit().thirdPartyInfoModel.paymentWayID);
        assertEquals(List.of("failed 1 unpaid"), results);
        assertShowsNoFault(cashier);

        // The saved card and pay: it lacks its CVV, so the card half screen opens.
        Screens.tap(payTypes.getChildAt(0));
        Screens.tap(page.findViewById(R.id.pay_type_submit));
        // The half screen may sit in a child fragment manager, so find searches the whole fragment
        // tree instead of looking up a tag.
        await(() -> find(cashier.getSupportFragmentManager(), PayCardHalfFragment.class) != null);
        PayCardHalfFragment card = (PayCardHalfFragment) find(cashier.getSupportFragmentManager(), PayCardHalfFragment.class);
        assertNotNull("the card half screen opens", card);
        // The CVV is typed into the holder's editor directly, before the fault scan, so the scan
        // sees the filled field.
        card.getPayCreditCardView().getMCvvViewHolder().setEditorText("123");
        assertShowsNoFault(cashier);

        // The typed CVV and the half screen's pay button: the card goes out with it, answered unpaid.
        results.clear();
        // The half screen's button is found from the whole activity window, and its id comes from
        // the business module's R, not the light module's.
        Screens.tap(cashier.findViewById(ctrip.android.pay.business.R.id.pay_halfscreen_bottom_button));
        await(() -> !results.isEmpty());
        // The typed CVV travels in the last submit's creditCardInfoModel.checkCardInfoModel.
        assertEquals("123", lastSubmit().creditCardInfoModel.checkCardInfoModel.cVV2);
        assertEquals(List.of("failed 1 unpaid"), results);
    }

    /**
     * Walks everything PaymentService received, in order, and keeps the last
     * PaymentSubmitSearchRequest, skipping other request types. After the two submits in the test
     * it returns the card one. It fails when no submit went out.
     */
    private static PaymentSubmitSearchRequest lastSubmit() {
        PaymentSubmitSearchRequest submit = null;
        for (CtripBusinessBean request : PaymentService.getInstance().getReceived()) {
            submit = request instanceof PaymentSubmitSearchRequest ? (PaymentSubmitSearchRequest) request : submit;
        }
        assertNotNull("a submit went out", submit);
        return submit;
    }

    /** The host's part: the module's bus objects on the Bus, its application handed over, a host page on Wi-Fi. */
    private static CtripBaseActivity startHost() {
        // The context holder and CtripPayInit are set before any bus object is registered or any
        // activity is built.
        FoundationContextHolder.setContext(RuntimeEnvironment.getApplication());
        CtripPayInit.INSTANCE.init(RuntimeEnvironment.getApplication(), "99999999");
        // Each object is registered under the name passed to its constructor, which is the prefix
        // that Bus.callData paths start with.
        for (BusObject busObject : new BusObject[]{new PaymentBusObject("payment"), new PaymentBusinessBusObject("payBusiness"),
                new PaymentFoundationBusObject("payFoundation"), new LightPayBusObject("payLight"), new PaymentFastBusObject("payFast")}) {
            Bus.register(busObject);
        }
        // Resets the shared PaymentService singleton before this test adds its own offers.
        PaymentService.getInstance().reset();
        CtripBaseActivity host = Robolectric.buildActivity(CtripBaseActivity.class).setup().get();
        // The host's ConnectivityManager reports an active, available Wi-Fi network with subtype 0
        // in the CONNECTED state.
        shadowOf((ConnectivityManager) host.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                        NetworkInfo.State.CONNECTED));
        return host;
    }

    /** The stand-in offers a saved Visa card whose policy asks for its CVV (policy type 2, bit 1) and Alipay. */
    private static void offerASavedCardWithoutItsCvvAndAlipay() {
        PaymentService service = PaymentService.getInstance();
        CreditCardModel card = new CreditCardModel();
        card.cardStatusMap = 1;
        card.cardTypeName = "Visa";
        card.last4Code = "4242";
        card.paymentWayID = "CC_Visa";
        card.cardTypeCategory = PaymentCardTypeCategoryEnum.CCD;
        CardPolicyInformationModel policy = new CardPolicyInformationModel();
        policy.cardPolicyType = 2;
        policy.cardPolicySubBitMap = 1;
        card.cardPolicyBitMapList.add(policy);
        service.putCard(card);
        // Both the credit and the third-party pay types are enabled, then the third-party way
        // itself is added with the paymentWayID that the first submit is checked against.
        service.putPayWay(BasicPayTypeEnum.Credit);
        service.putPayWay(BasicPayTypeEnum.Third);
        ThirdPartyInformationModel alipay = new ThirdPartyInformationModel();
        alipay.paymentWayID = "EB_MobileAlipay";
        service.putPayWay(alipay);
        service.putPayWay(new BasicItemSettingModel());
        DataInformationModel text = new DataInformationModel();
        text.dataType = 1;
        text.language = 1;
        text.relationID = "31000101-33";
        text.content = "Pay again";
        service.putPayWay(text);
    }

    /**
     * Records the three outcomes of the payment itself into results. The third-party hooks are
     * left empty, so only the ctripPay calls reach the assertions.
     */
    private ICtripPayCallBack callback() {
        return new ICtripPayCallBack() {
            public void ctripPaySuccess(Activity a, Bundle result) { results.add("success"); }
            // results.add always returns true here, so && false makes the method always return
            // false while still recording errType and message.
            public boolean ctripPayFailed(Activity a, Bundle result, int errType, String message) { return results.add("failed " + errType + " " + message) && false; }
            public void ctripPayCancel(Activity a, int reason) { results.add("cancel " + reason); }
            public void thirdPaySuccess(Activity a, Bundle result) { }
            public void thirdPayFail(Activity a, Bundle result) { }
            public void thirdPayCancel(Activity a, Bundle result) { }
        };
    }

    /**
     * Idles the main looper first so that pending layout and posted work have run. Comparing
     * against an empty list makes a failure print every fault found.
     */
    private static void assertShowsNoFault(Activity page) {
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(new ArrayList<String>(), Screens.faults(page.getWindow().getDecorView()));
    }

    /** Runs the main looper until the condition holds, or two seconds passed (the stand-in answers on a thread). */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        // Runs at most 200 rounds of idle followed by a 10 ms sleep. Idling first lets work that
        // the answering thread posted to the main looper run. When time runs out it returns
        // quietly, leaving the next assertion to fail.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    private static Intent awaitStarted(Activity from) throws InterruptedException {
        // A one-element array lets the lambda hand out the Intent it saw. getNextStartedActivity
        // removes the Intent it returns, so it is kept instead of read again. The result is null
        // if nothing started in time.
        Intent[] started = new Intent[1];
        await(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
        return started[0];
    }

    /**
     * Depth-first search over the manager's fragments that returns the first instance of type, or
     * null. Only added fragments are searched into through their child managers.
     */
    private static Object find(androidx.fragment.app.FragmentManager manager, Class<?> type) {
        for (androidx.fragment.app.Fragment fragment : manager.getFragments()) {
            Object found = type.isInstance(fragment) ? fragment : fragment.isAdded() ? find(fragment.getChildFragmentManager(), type) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
