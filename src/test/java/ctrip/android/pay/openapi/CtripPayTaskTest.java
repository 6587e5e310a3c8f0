/*
 * Drives the public pay entry points against the "payment" and "payFast" bus objects registered in
 * setUp. callPayV3 and fastPay are judged by the screen they start and what it carries, and
 * ordinaryPay by its refusals. The fast-pay test runs a whole flow: an order and card held by the
 * service, an unpaid answer, confirming the error, then leaving. It then reads the single JSON
 * result string reported to IPayCallback.
 */
package ctrip.android.pay.openapi;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import ctrip.android.basebusiness.activity.CtripBaseActivity;
import ctrip.android.basebusiness.pagedata.CtripPageExchangeModel;
import ctrip.android.bus.Bus;
import ctrip.android.pay.business.openapi.IPayCallback;
import ctrip.android.pay.fastpay.R;
import ctrip.android.pay.fastpay.bus.PaymentFastBusObject;
import ctrip.android.pay.fastpay.bus.PaymentFastBusObjectTest;
import ctrip.android.pay.fastpay.sdk.FastPayActivity;
import ctrip.android.pay.foundation.init.CtripPayInit;
import ctrip.android.pay.sender.cache.PaymentState;
import ctrip.android.pay.view.bus.PaymentBusObject;
import ctrip.android.pay.view.sdk.ordinarypay.PayEntryActivity;
import ctrip.business.comm.PaymentService;
import ctrip.foundation.FoundationContextHolder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The public pay API: CtripPayTask and the H5 open plugin's callPayV3. */
@RunWith(RobolectricTestRunner.class)
public class CtripPayTaskTest {

    /**
     * A complete order with a merchant; the ordinaryPay test uses a copy without merchantId to
     * make it refuse.
     */
    private static final String ORDER = "{\"orderId\":1001,\"requestId\":\"R1\",\"merchantId\":\"m1\",\"payToken\":\"t1\"}";
    private final List<String> results = new ArrayList<>();
    /**
     * Collects each result JSON string reported back to the caller.
     */
    private final IPayCallback callback = results::add;
    private CtripBaseActivity activity;

    @Before
    public void setUp() throws InterruptedException {
        // CtripPayTask refuses a call within 500 ms of the last one it took, whichever test made it.
        Thread.sleep(600);
        FoundationContextHolder.setContext(RuntimeEnvironment.getApplication());
        CtripPayInit.INSTANCE.init(RuntimeEnvironment.getApplication(), "99999999");
        PaymentService.getInstance().reset();
        Bus.register(new PaymentBusObject("payment"));
        Bus.register(new PaymentFastBusObject("payFast"));
        // Caller activity whose shadow reports the screens started by the pay calls.
        activity = Robolectric.buildActivity(CtripBaseActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        Bus.unregisterAll();
    }

    /**
     * Idles the main looper first so a start posted by the call is counted; returns null when
     * nothing was started.
     */
    private Intent nextStarted() {
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void callPayV3OpensTheCashiersEntryPageWithTheOrder() {
        new H5PayOpenPlugin().callPayV3(activity, ORDER);

        Intent started = nextStarted();
        assertEquals(PayEntryActivity.class.getName(), started.getComponent().getClassName());
        // The order arrives as the view data of a CtripPageExchangeModel that was put into the
        // intent as a parcelable.
        CtripPageExchangeModel exchange = started.getParcelableExtra("CtripBaseExchangeModel");
        PaymentState order = (PaymentState) exchange.getViewData();
        assertEquals(1001L, order.orderInfo.orderID);
        assertEquals("m1", order.orderInfo.payOrderCommModel.getMerchantId());
        // The H5 caller (2).
        assertEquals(2, order.caller);

        // An empty order string starts no screen.
        new H5PayOpenPlugin().callPayV3(activity, "");
        assertNull(nextStarted());
    }

    @Test
    public void ordinaryPayRefusesAnOrderWithoutItsMerchantAndStartsNothing() {
        // A null callback is refused as well, even with a complete order.
        assertFalse(new CtripPayTask(activity).ordinaryPay(ORDER, null));
        assertFalse(new CtripPayTask(activity).ordinaryPay("{\"orderId\":1001,\"requestId\":\"R1\",\"payToken\":\"t1\"}", callback));
        assertNull(nextStarted());
        assertTrue(results.isEmpty());
    }

    @Test
    public void fastPayShowsTheBoundCardAndReportsLeavingAfterAnUnpaidAnswerAndRefusesARepeatWithin500Ms() throws Exception {
        // The service holds the order and a default bound card; without an answer on the account the flow goes on to the pay page.
        PaymentFastBusObjectTest.holdOrderAndDefaultCard();
        PaymentService.getInstance().failService("31001501", 90001, "account unavailable");
        assertTrue(new CtripPayTask(activity).fastPay(ORDER, callback));
        // The second call comes within 500 ms of the first, so it is refused; the null from the
        // later poll confirms that only one screen started.
        assertFalse(new CtripPayTask(activity).fastPay(ORDER, callback));
        Intent started = nextStarted();
        assertEquals(FastPayActivity.class.getName(), started.getComponent().getClassName());
        assertNull(nextStarted());

        FastPayActivity fastPay = Robolectric.buildActivity(FastPayActivity.class, started).setup().get();
        Fragment page = null;
        // Waits up to about two seconds for the "pay_quickpay" page fragment to be added.
        for (int i = 0; i < 200 && (page = fastPay.getSupportFragmentManager().findFragmentByTag("pay_quickpay")) == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        RecyclerView list = page.getView().findViewById(R.id.pay_fast_pay_types);
        // Measures and lays out the list by hand at 1080 px wide, so the RecyclerView creates its
        // first row for the check below.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        assertEquals("Test Bank(1234)", ((TextView) list.getChildAt(0).findViewById(R.id.fast_pay_way_name)).getText().toString());

        // Answered unpaid, the user confirms the error, closes the page and chooses to leave.
        PaymentFastBusObjectTest.payWithPassword(fastPay, page.getView());
        assertTrue(results.isEmpty());
        // Confirms the error dialog that follows the unpaid answer.
        press(fastPay.getString(R.string.pay_btn_confirm));
        // A second click within the double-click interval would be dropped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        page.getView().findViewById(R.id.pay_custom_title_close_svg).performClick();
        // Picks "离开" on the dialog that the close icon opened.
        press("离开");
        PaymentFastBusObjectTest.waitFor(() -> !results.isEmpty());
        // Leaving is reported as the order left unpaid (resultStatus -3).
        assertEquals(List.of("{\"resultStatus\":-3,\"orderId\":1001,\"errorCode\":0}"), results);
        assertTrue(fastPay.isFinishing());
    }

    /** Clicks the button with this text on the dialog shown last. */
    private static void press(String text) {
        shadowOf(Looper.getMainLooper()).idle();
        ArrayList<View> found = new ArrayList<>();
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
