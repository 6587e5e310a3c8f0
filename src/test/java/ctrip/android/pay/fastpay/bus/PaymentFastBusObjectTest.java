/*
 * Drives the fast-pay flow end to end through the Bus. A host entry (payment/initFastPay,
 * payFast/initFastPayWithEntry or payFast/startPay) returns a pay object whose commit or doOperate
 * starts FastPayActivity. run() then builds that activity from the started intent and pumps the
 * main looper until a result arrives or the activity finishes. PaymentService acts as the server:
 * tests seed orders, cards, pay-way texts and answers on it, then read back the requests it
 * received, in order. Results for the caller land in the shared results list, so an empty list
 * means the caller has not been told yet. The public static helpers are shared with other test
 * classes.
 */
package ctrip.android.pay.fastpay.bus;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import ctrip.android.basebusiness.activity.CtripBaseActivity;
import ctrip.android.bus.Bus;
import ctrip.android.pay.business.component.PayEditText;
import ctrip.android.pay.business.initpay.FastPayEntryModel;
import ctrip.android.pay.business.initpay.ICtripPay;
import ctrip.android.pay.business.initpay.IOnPayCallBack;
import ctrip.android.pay.business.initpay.IPayTask;
import ctrip.android.pay.business.openapi.IPayCallback;
import ctrip.android.pay.business.risk.verify.pwd.PayPasswordFragment;
import ctrip.android.pay.business.viewmodel.BindToPayModel;
import ctrip.android.pay.fastpay.R;
import ctrip.android.pay.fastpay.fragment.FastPayChangeCardHalfFragment;
import ctrip.android.pay.fastpay.sdk.FastPayActivity;
import ctrip.android.pay.foundation.init.CtripPayInit;
import ctrip.android.pay.foundation.server.model.BindBasicItemSettingModel;
import ctrip.android.pay.foundation.server.model.BindCardInformationModel;
import ctrip.android.pay.foundation.server.service.BindPayListSearchRequest;
import ctrip.android.pay.foundation.server.service.BindPaySubmitRequest;
import ctrip.android.pay.foundation.server.service.ExtendDataSearchRequest;
import ctrip.android.pay.foundation.server.service.GetAccountInfoRequest;
import ctrip.android.pay.view.bus.PaymentBusObject;
import ctrip.android.view.h5.view.H5Container;
import ctrip.android.view.h5.view.H5Fragment;
import ctrip.business.CtripBusinessBean;
import ctrip.business.comm.PaymentService;
import ctrip.foundation.FoundationContextHolder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PaymentFastBusObjectTest {

    /**
     * The host activity every entry is committed on. Its next started intent is the one run()
     * launches.
     */
    private CtripBaseActivity activity;
    /**
     * Caller results in arrival order, filled by both callback kinds. It also serves as the stop
     * signal for run().
     */
    private final List<String> results = new ArrayList<>();
    /**
     * Controller of the launched FastPayActivity, kept so a test can deliver a new intent to it.
     */
    private ActivityController<FastPayActivity> controller;

    @Before
    public void setUp() {
        FoundationContextHolder.setContext(RuntimeEnvironment.getApplication());
        CtripPayInit.INSTANCE.init(RuntimeEnvironment.getApplication(), "99999999");
        // Both Bus objects are needed because the tests call tasks under both the payFast and
        // payment prefixes.
        Bus.register(new PaymentFastBusObject("payFast"));
        Bus.register(new PaymentBusObject("payment"));
        // Reset so that the received requests and seeded data of one test do not reach the next.
        PaymentService.getInstance().reset();
        activity = Robolectric.buildActivity(CtripBaseActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        Bus.unregisterAll();
    }

    /**
     * An order in the form the host entry takes: order 1001 with amount 12000 in CNY, matching
     * what holdOrderAndDefaultCard puts on the service.
     */
    private static final String ORDER = "{\"oid\":1001,\"requestid\":\"r1001\",\"bustype\":301,\"paytype\":1,\"payee\":1,\"oamount\":\"12000\",\"currency\":\"CNY\"}";
    /**
     * Records each caller result string. The activity argument is ignored.
     */
    private final IOnPayCallBack callBack = (act, result) -> results.add(result);

    /**
     * commit only asks the host activity to start the pay activity. The launch is therefore taken
     * from the recorded intent and run here.
     */
    private FastPayActivity start(ICtripPay pay) throws Exception {
        pay.commit(activity);
        return run(shadowOf(activity).getNextStartedActivity());
    }

    /**
     * Fails unless the intent targets FastPayActivity. setup() takes the activity through create,
     * start and resume before the looper is pumped.
     */
    private FastPayActivity run(Intent started) throws Exception {
        assertEquals(FastPayActivity.class.getName(), started.getComponent().getClassName());
        controller = Robolectric.buildActivity(FastPayActivity.class, started).setup();
        FastPayActivity fastPay = controller.get();
        // Up to 200 rounds of idling the main looper with 10 ms sleeps, about 2 s, so service
        // answers can post back. The loop stops early once the caller has a result or the activity
        // is finishing.
        for (int i = 0; i < 200 && results.isEmpty() && !fastPay.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return fastPay;
    }

    @Test
    public void checkBindStatusQueriesTheBoundCardsAndReportsToTheCaller() throws Exception {
        // A bound card for the bind-status query to find. Operate code 11001 needs no order or
        // pay-way setup.
        BindCardInformationModel card = new BindCardInformationModel();
        card.bindCardID = "card-1";
        card.cardNumber = "6222020000001234";
        PaymentService.getInstance().putCard(card);

        // The host's token entry: payment/initFastPay forwards to payFast/initFastPayWithEntry.
        FastPayActivity fastPay = start((ICtripPay) Bus.callData(activity, "payment/initFastPay", ORDER, 11001, 1, callBack));

        // The first request the service sees is the bound-pay list query.
        assertTrue(PaymentService.getInstance().getReceived().get(0) instanceof BindPayListSearchRequest);
        // Operate code 11001 reports result code 0 to the caller, together with its own code, and
        // then the activity finishes.
        assertEquals(List.of("{\"operatecode\":11001,\"resultcode\":0}"), results);
        assertTrue(fastPay.isFinishing());
        // Without the operate code, caller and callback there is no pay.
        assertNull(Bus.callData(activity, "payment/initFastPay", ORDER));
    }

    @Test
    public void goingToBindACardWhenNoPayWayIsLeftOpensTheCardChooser() throws Exception {
        // The bound-pay list offers no way to pay (7) but lets a card be bound (status bit 1).
        PaymentService.getInstance().putOrder("1001", 12000, "CNY");
        PaymentService.getInstance().setBindPayListAnswer(7, 1);
        FastPayActivity fastPay = start((ICtripPay) Bus.callData(activity, "payment/initFastPay", ORDER, 11003, 1, callBack));
        // The hint dialog appears only after the list answer posts back, so the test waits for its
        // tag.
        waitFor(() -> fastPay.getSupportFragmentManager().findFragmentByTag("MiniPayErrorDialog") != null);

        Fragment hint = fastPay.getSupportFragmentManager().findFragmentByTag("MiniPayErrorDialog");
        // The go-bind-card row of the hint leads on to the card chooser.
        assertTrue(clickRowOf(hint.getView(), fastPay.getString(ctrip.android.pay.business.R.string.pay_go_bind_card)));
        addCardOnTheCardChooser(fastPay);
    }

    @Test
    public void payThroughTheHostsFastPayEntryShowsTheDefaultCardAndSubmitsItsPay() throws Exception {
        holdOrderAndDefaultCard();
        FastPayActivity fastPay = start((ICtripPay) Bus.callData(activity, "payment/initFastPay", ORDER, 11003, 1, callBack));

        // The default card is the only row on the page, and the pay is submitted with card-1.
        paysWithTheCard(fastPay, pageShowing(fastPay, "Test Bank(1234)"), "card-1");
    }

    @Test
    public void givingUpTheExchangeRatePaysAgainWithTheRateNotAccepted() throws Exception {
        holdOrderAndDefaultCard();
        // The submit with the password is answered with the exchange rate the user must accept (44).
        PaymentService.getInstance().setSubmitResultCode(44);
        FastPayActivity fastPay = start((ICtripPay) Bus.callData(activity, "payment/initFastPay", ORDER, 11003, 1, callBack));
        View page = pageShowing(fastPay, "Test Bank(1234)");
        payWithPassword(fastPay, page);

        // The 44 answer opens the rate alert under this tag.
        DialogFragment rate = (DialogFragment) fastPay.getSupportFragmentManager().findFragmentByTag("TAG_RATE_ALERT");
        // Giving up closes the alert. Submitting again raises it once more because the service
        // still answers 44.
        assertTrue(clickRowOf(rate.getView(), fastPay.getString(R.string.pay_gave_up)));
        waitFor(() -> fastPay.getSupportFragmentManager().findFragmentByTag("TAG_RATE_ALERT") == null);
        page.findViewById(R.id.pay_fast_pay_submit_button).performClick();
        waitFor(() -> fastPay.getSupportFragmentManager().findFragmentByTag("TAG_RATE_ALERT") != null);

        // After the three setup queries come three submits: the one that asks for the password,
        // the one with the password that gets 44, and the resubmit after giving up.
        assertEquals(List.of(BindPayListSearchRequest.class, ExtendDataSearchRequest.class, GetAccountInfoRequest.class,
                BindPaySubmitRequest.class, BindPaySubmitRequest.class, BindPaySubmitRequest.class), received());
        // The card goes again as it was: bit 0x200 (rate accepted) stays clear.
        BindPaySubmitRequest again = (BindPaySubmitRequest) PaymentService.getInstance().getReceived().get(5);
        assertEquals(1, again.bankCardInfoModel.cardBitmap);
    }

    /** The service holds order 1001 and a default bound card shown as "Test Bank(1234)" (also used by CtripPayTaskTest). */
    public static void holdOrderAndDefaultCard() {
        PaymentService service = PaymentService.getInstance();
        service.putOrder("1001", 12000, "CNY");
        BindCardInformationModel card = new BindCardInformationModel();
        card.bindCardID = "card-1";
        // Bitmap 1 is the value the exchange-rate test expects on the resubmit.
        card.cardBitmap = 1;
        card.cardBankName = "Test Bank";
        card.cardDesc = "1234";
        service.putCard(card);
        BindBasicItemSettingModel cardText = new BindBasicItemSettingModel();
        // Item type 6 with pattern {0}({2}) makes the pay list show this card as Test Bank(1234),
        // the text pageShowing checks.
        cardText.itemType = 6;
        cardText.itemValue = "{0}({2})";
        service.putPayWay(cardText);
    }

    /** The open-API entry with a token order; the service holds the order and a default bound card. */
    private FastPayActivity payByToken() throws Exception {
        holdOrderAndDefaultCard();
        // The open-API entry takes a JSON order with a pay token and a callback that adds the
        // result string to results.
        IPayTask task = (IPayTask) Bus.callData(activity, "payFast/startPay",
                "{\"requestId\":\"r1001\",\"orderId\":1001,\"merchantId\":\"m1\",\"payToken\":\"tok\"}",
                (IPayCallback) results::add);
        // checkArgs must pass before doOperate, which starts FastPayActivity from the host
        // activity.
        assertTrue(task.checkArgs());
        task.doOperate(activity);
        return run(shadowOf(activity).getNextStartedActivity());
    }

    /**
     * The user agrees and confirms; the service asks for the password, which the user types on
     * the password page; the submit with it is answered (unpaid unless a test set PAID; also used by CtripPayTaskTest).
     */
    public static void payWithPassword(FastPayActivity fastPay, View page) throws Exception {
        // Seeds 123456 on the service before the flow asks for the password. The same digits are
        // typed below.
        PaymentService.getInstance().setVerifyData("123456");
        // The agreement is ticked first, as the user must agree before confirming.
        page.findViewById(R.id.pay_fast_pay_agreement_icon).performClick();
        page.findViewById(R.id.pay_fast_pay_submit_button).performClick();
        waitFor(() -> shown(fastPay, PayPasswordFragment.class) != null);
        View password = shown(fastPay, PayPasswordFragment.class).getView();
        ((PayEditText) password.findViewById(ctrip.android.pay.business.R.id.pay_hiden_edit_text)).getmEditText().setText("123456");
        // An unpaid answer shows the error dialog and a paid one finishes the activity. Either
        // ends the wait, or it gives up after about 2 s.
        waitFor(() -> fastPay.getSupportFragmentManager().findFragmentByTag("MiniPayErrorDialog") != null || fastPay.isFinishing());
    }

    /**
     * Returns the first added fragment of the given type, or null. It is used for fragments looked
     * up by class rather than by tag.
     */
    private static Fragment shown(FastPayActivity fastPay, Class<?> type) {
        for (Fragment f : fastPay.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f;
            }
        }
        return null;
    }

    /**
     * Up to 200 rounds of idling the main looper and sleeping 10 ms, about 2 s in all. It returns
     * quietly when time runs out, so callers assert afterwards.
     */
    public static void waitFor(BooleanSupplier done) throws Exception {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /**
     * Request classes in the order the service received them, for order-sensitive equality checks.
     */
    private static List<Class<?>> received() {
        List<Class<?>> types = new ArrayList<>();
        for (CtripBusinessBean request : PaymentService.getInstance().getReceived()) {
            types.add(request.getClass());
        }
        return types;
    }

    /** The pay page the flow opens, showing this one pay way. */
    private static View pageShowing(FastPayActivity fastPay, String payWay) {
        // pay_quickpay is the tag the pay page fragment is added under.
        View page = fastPay.getSupportFragmentManager().findFragmentByTag("pay_quickpay").getView();
        // The half screen takes its height from its opening animation, so the list is laid out here.
        RecyclerView list = page.findViewById(R.id.pay_fast_pay_types);
        // Measured 1080 wide with unbounded height so that every row is laid out and counted.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        // Exactly one pay-way row is expected, and its name must match.
        assertEquals(1, list.getChildCount());
        assertEquals(payWay, ((TextView) list.getChildAt(0).findViewById(R.id.fast_pay_way_name)).getText().toString());
        return page;
    }

    /** Pays on the page with the password: one list, one account query, the submit with the card, answered unpaid. */
    private void paysWithTheCard(FastPayActivity fastPay, View page, String cardId) throws Exception {
        payWithPassword(fastPay, page);

        // Five requests: the list, extra-data and account queries, the submit that asks for the
        // password, and the submit with it.
        assertEquals(List.of(BindPayListSearchRequest.class, ExtendDataSearchRequest.class, GetAccountInfoRequest.class,
                BindPaySubmitRequest.class, BindPaySubmitRequest.class), received());
        // Index 4 is the submit with the password, which carries the typed digits, the chosen card
        // and the order.
        BindPaySubmitRequest submit = (BindPaySubmitRequest) PaymentService.getInstance().getReceived().get(4);
        assertEquals("123456", submit.passportModel.password);
        assertEquals(cardId, submit.bankCardInfoModel.bindCardID);
        assertEquals(1001, submit.orderInfoModel.orderID);
        ViewGroup dialog = (ViewGroup) fastPay.getSupportFragmentManager().findFragmentByTag("MiniPayErrorDialog").getView();
        // The service's unpaid answer is the dialog's first child. The caller has heard nothing
        // and the page stays open.
        assertEquals("unpaid", ((TextView) dialog.getChildAt(0)).getText().toString());
        assertTrue(results.isEmpty());
        assertFalse(fastPay.isFinishing());
    }

    /**
     * The card step (1001) shows the card chooser (also used by CRNPayPluginTest); its add-card
     * row opens the bind-card page.
     */
    public static void addCardOnTheCardChooser(FastPayActivity fastPay) throws Exception {
        waitFor(() -> shown(fastPay, FastPayChangeCardHalfFragment.class) != null);
        assertTrue(clickRowOf(shown(fastPay, FastPayChangeCardHalfFragment.class).getView(), fastPay.getString(R.string.pay_fast_pay_bind_card)));
        // The add-card row starts an H5 container whose URL carries scene=8.
        Intent page = shadowOf(fastPay).getNextStartedActivity();
        assertEquals(H5Container.class.getName(), page.getComponent().getClassName());
        assertTrue(page.getStringExtra(H5Fragment.URL_KEY).contains("scene=8"));
    }

    /** Taps the row whose text holds this text. */
    private static boolean clickRowOf(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            while (!view.hasOnClickListeners()) {
                view = (View) view.getParent();
            }
            return view.performClick();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (clickRowOf(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void payByTokenWithoutAPasswordShowsTheDefaultCardAndSubmitsItsPay() throws Exception {
        // The account has no ticket password (2105) and the default is a bound card, so the quick
        // pay step hands on to the confirm step's pay page.
        FastPayActivity fastPay = payByToken();

        paysWithTheCard(fastPay, pageShowing(fastPay, "Test Bank(1234)"), "card-1");
    }

    @Test
    public void payByTokenShowsTheDefaultCardAndSubmitsItsPay() throws Exception {
        // Without an answer on the account the flow goes on (2108) to the confirm step's pay page.
        PaymentService.getInstance().failService("31001501", 90001, "account unavailable");
        FastPayActivity fastPay = payByToken();

        paysWithTheCard(fastPay, pageShowing(fastPay, "Test Bank(1234)"), "card-1");
    }

    @Test
    public void payByTokenWithATicketPasswordPaysWithTheBoundCardTheUserChooses() throws Exception {
        // The usual account (2107) goes on to the pay page once; the user changes the card there.
        PaymentService.getInstance().setTicketPasswordSet(true);
        // A second bound card, the one the user picks on the card chooser.
        BindCardInformationModel other = new BindCardInformationModel();
        other.bindCardID = "card-2";
        other.cardBankName = "Other Bank";
        other.cardDesc = "5678";
        PaymentService.getInstance().putCard(other);
        FastPayActivity fastPay = payByToken();
        View page = pageShowing(fastPay, "Test Bank(1234)");

        ((RecyclerView) page.findViewById(R.id.pay_fast_pay_types)).getChildAt(0).performClick();
        waitFor(() -> shown(fastPay, FastPayChangeCardHalfFragment.class) != null);
        assertTrue(clickRowOf(shown(fastPay, FastPayChangeCardHalfFragment.class).getView(), "Other Bank"));
        // The chooser closes once a card is picked, after which the same page pays with card-2.
        waitFor(() -> shown(fastPay, FastPayChangeCardHalfFragment.class) == null);

        paysWithTheCard(fastPay, page, "card-2");
    }

    public void aPaidBoundCardSubmitFinishesThePayAndTellsTheCaller() throws Exception {
        PaymentService.getInstance().failService("31001501", 90001, "account unavailable");
        PaymentService.getInstance().setSubmitResult(PaymentService.SubmitResult.PAID);
        FastPayActivity fastPay = payByToken();
        payWithPassword(fastPay, fastPay.getSupportFragmentManager().findFragmentByTag("pay_quickpay").getView());
        waitFor(() -> !results.isEmpty());

        assertEquals(List.of("{\"resultStatus\":0,\"orderId\":1001}"), results);
        assertTrue(PaymentService.getInstance().getOrder("1001").paid);
        assertTrue(fastPay.isFinishing());
    }

    @Test
    public void bindCardOpensTheCardChooserWhoseAddCardOpensTheBindPage() throws Exception {
        // The entry model carries the same values the host entry takes as arguments: operate code
        // 11002, caller 1, the order and the callback.
        FastPayEntryModel entry = new FastPayEntryModel();
        entry.setOperateCode(11002);
        entry.setCaller(1);
        entry.setCacheBean(ORDER);
        entry.setCallBack(callBack);
        FastPayActivity fastPay = start((ICtripPay) Bus.callData(activity, "payFast/initFastPayWithEntry", entry));
        addCardOnTheCardChooser(fastPay);

        // Stands in for the bind page coming back. A new intent with a bind-to-pay model of scene
        // 0 is delivered to the running activity. The activity then reports 11002 with result 0
        // and finishes.
        BindToPayModel bound = new BindToPayModel();
        bound.scene = 0;
        controller.newIntent(new Intent(activity, FastPayActivity.class).putExtra("EXTRA_BIND_TO_PAY_MODEL", bound));

        assertEquals(List.of("{\"operatecode\":11002,\"resultcode\":0}"), results);
        assertTrue(fastPay.isFinishing());
    }
}
