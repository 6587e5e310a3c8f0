/*
 * Robolectric tests of the payment Bus routes that callers use to pay. Each test stocks
 * PaymentService, starts a flow through a Bus call or CtripPayTask, walks the pages it starts, and
 * checks which requests the service received and what the caller's callbacks reported. setUp
 * initialises pay, registers the three bus objects, resets the service and builds the host
 * activity; tearDown unregisters the bus objects. Callbacks append strings to results, and
 * received() lists the request classes in arrival order. The flows run asynchronously, so await,
 * awaitStarted and awaitRequests alternate main-looper idling with 10 ms sleeps within fixed
 * bounds.
 */
package ctrip.android.pay.view.bus;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.net.URLEncoder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ctrip.android.basebusiness.activity.CtripBaseActivity;
import ctrip.android.bus.Bus;
import ctrip.android.pay.business.bankcard.fragment.PayCardHalfFragment;
import ctrip.android.pay.business.callback.ResultCallback3;
import ctrip.android.pay.business.common.callback.IPayAgreementSignedCallback;
import ctrip.android.pay.business.common.model.PayAgreementSignedModel;
import ctrip.android.pay.business.db.PaymentDBUtil;
import ctrip.android.pay.business.initpay.ICtripPay;
import ctrip.android.pay.business.component.PayCtripEditableInfoBarWithClearButton;
import ctrip.android.pay.business.component.PayEditText;
import ctrip.android.pay.business.component.PayPhoneGetVerifyView;
import ctrip.android.pay.business.risk.RiskControlFragment;
import ctrip.android.pay.business.openapi.IPayCallback;
import ctrip.android.pay.business.risk.verify.sms.RichVerifyHalfFragment;
import ctrip.android.pay.business.risk.verify.pwd.PayPasswordFragment;
import ctrip.android.pay.business.viewmodel.ThirdPayRequestViewModel;
import ctrip.android.pay.fastpay.bus.PaymentFastBusObject;
import ctrip.android.pay.foundation.activity.CtripPayActivity2;
import ctrip.android.pay.foundation.activity.PayBaseActivity;
import ctrip.android.pay.foundation.init.CtripPayInit;
import ctrip.android.pay.foundation.server.basicModel.BasicItemSettingModel;
import ctrip.android.pay.foundation.server.enumModel.BasicPayTypeEnum;
import ctrip.android.pay.foundation.server.enumModel.PaymentCardTypeCategoryEnum;
import ctrip.android.pay.foundation.server.model.CardPolicyInformationModel;
import ctrip.android.pay.foundation.server.model.CreditCardModel;
import ctrip.android.pay.foundation.server.model.DataInformationModel;
import ctrip.android.pay.foundation.server.model.ThirdPartyInformationModel;
import ctrip.android.pay.foundation.server.service.ExtendDataSearchRequest;
import ctrip.android.pay.foundation.server.service.PayListSearchRequest;
import ctrip.android.pay.foundation.server.service.PayServiceMapRequest;
import ctrip.android.pay.foundation.server.service.PaymentSubmitSearchRequest;
import ctrip.android.pay.foundation.server.service.UnifiedPayListSearchRequest;
import ctrip.android.pay.foundation.server.service.UnifiedPaymentQueryPayResultRequest;
import ctrip.android.pay.foundation.server.service.UnifiedPaymentSubmitSearchRequest;
import ctrip.android.pay.foundation.server.service.UsedCardSecondRequest;
import ctrip.android.pay.foundation.server.service.UnifiedSendVerificationCodeRequest;
import ctrip.android.pay.foundation.ubt.LogTraceViewModel;
import ctrip.android.pay.light.R;
import ctrip.android.pay.light.bus.LightPayBusObject;
import ctrip.android.pay.openapi.CtripPayTask;
import ctrip.android.pay.view.NoPayTypeFragment;
import ctrip.android.pay.view.activity.CtripPayActivity;
import ctrip.android.pay.view.fragment.PayTypeFragment;
import ctrip.android.pay.view.h5jobs.PointBindH5Job;
import ctrip.android.pay.view.hybrid.H5PayPlugin;
import ctrip.android.pay.view.hybrid.HybridBusinessJob;
import ctrip.android.pay.view.sdk.ordinarypay.CtripOrdinaryPayActivity;
import ctrip.android.pay.view.sdk.ordinarypay.PayEntryActivity;
import ctrip.android.pay.view.sdk.thirdpay.ThirdPayActivity;
import ctrip.android.view.h5.plugin.H5PipeCachebean;
import com.alipay.sdk.app.PayTask;
import com.baidu.wallet.api.BaiduWallet;
import ctrip.android.view.h5.view.H5Container;
import ctrip.android.view.h5.view.H5Fragment;
import ctrip.business.CtripBusinessBean;
import ctrip.business.comm.PaymentService;
import ctrip.business.comm.SOTPClient;
import ctrip.business.pay.IOnErrorCallback;
import ctrip.business.pay.bus.initpay.ICtripPayCallBack;
import ctrip.foundation.FoundationContextHolder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The cashier tasks of the host's `payment` bus object: ordinary pay, fast pay entry,
 * third-party pay, Alipay, the H5 pipe, order checks, agreement signing,
 * closing the pay page.
 */
@RunWith(RobolectricTestRunner.class)
public class PaymentBusCashierTest {

    /**
     * Host that most Bus calls run from and that starts the first page of a flow; setUp builds it
     * afresh.
     */
    private CtripBaseActivity activity;
    /**
     * Caller-side reports as strings such as "failed 1 unpaid". JUnit builds a new test instance
     * per test, so the list starts empty each time, and await stops as soon as it holds anything.
     */
    private final List<String> results = new ArrayList<>();

    @Before
    public void setUp() {
        FoundationContextHolder.setContext(RuntimeEnvironment.getApplication());
        CtripPayInit.INSTANCE.init(RuntimeEnvironment.getApplication(), "99999999");
        // Routes are addressed by these names, e.g. "payment/buildPayBundle" goes to the object
        // registered as "payment".
        Bus.register(new PaymentBusObject("payment"));
        Bus.register(new PaymentFastBusObject("payFast"));
        Bus.register(new LightPayBusObject("payLight"));
        PaymentService.getInstance().reset();
        activity = Robolectric.buildActivity(CtripBaseActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        Bus.unregisterAll();
    }

    /** Runs the main looper until the callbacks reported something, or two seconds passed. */
    private void await() throws InterruptedException {
        // At most 200 passes, about two seconds plus idle time, and it returns at the first
        // result, so later results may still be pending; tests expecting no result, such as the
        // risk page, sit through the full bound.
        for (int i = 0; i < 200 && results.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    private Intent awaitStarted(Activity from) throws InterruptedException {
        // Checked once before any idling, so an intent started synchronously is returned at once;
        // after 200 empty passes the result is null, which tests asserting that nothing opened
        // rely on.
        Intent started = shadowOf(from).getNextStartedActivity();
        for (int i = 0; i < 200 && started == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
            started = shadowOf(from).getNextStartedActivity();
        }
        return started;
    }

    private List<Class<?>> received() {
        List<Class<?>> types = new ArrayList<>();
        // Keeps arrival order, so whole request sequences compare with List.equals.
        for (CtripBusinessBean bean : PaymentService.getInstance().getReceived()) {
            types.add(bean.getClass());
        }
        return types;
    }

    private static JSONObject token() throws Exception {
        // Order 1001 with request id r1001; buildPayBundle turns the amount "120.00" into 12000,
        // as orderChecksThroughTheBus asserts.
        return new JSONObject("{\"oid\":1001,\"requestid\":\"r1001\",\"bustype\":301,\"title\":\"Hotel\",\"amount\":\"120.00\",\"currency\":\"CNY\"}");
    }

    /** The caller's pay callback: a failed pay is recorded and left to the module (false). */
    private final ICtripPayCallBack payCallBack = new ICtripPayCallBack() {
        public void ctripPaySuccess(Activity a, Bundle result) {
            results.add("success");
        }
        public boolean ctripPayFailed(Activity a, Bundle result, int errType, String message) {
            // Records errType and message, e.g. errType 1 with "unpaid" becomes "failed 1 unpaid",
            // the string the unpaid tests compare.
            results.add("failed " + errType + " " + message);
            return false;
        }
        public void ctripPayCancel(Activity a, int reason) {
            results.add("cancel " + reason);
        }
        public void thirdPaySuccess(Activity a, Bundle result) {
            results.add("third success");
        }
        // Third-party failure and cancel record nothing, so a test of those outcomes would see
        // results stay empty.
        public void thirdPayFail(Activity a, Bundle result) { }
        public void thirdPayCancel(Activity a, Bundle result) { }
    };

    /**
     * Set by throughEntryPage to the last entry page it built, so tests can check that the page
     * finished after routing.
     */
    private PayEntryActivity entryPage;

    /** Commits the order through the Bus, opens the pay entry page and returns the page it opens next. */
    private Intent commitOrder() throws Exception {
        // Empty JSON objects around the token are accepted; initCtripPay gives a pay object only
        // with a Bundle and a callback, as the first test checks.
        Bundle order = (Bundle) Bus.callData(activity, "payment/buildPayBundle", new JSONObject(), token(), new JSONObject());
        ICtripPay pay = (ICtripPay) Bus.callData(activity, "payment/initCtripPay", order, payCallBack);
        // commit starts the entry page from activity, which throughEntryPage then reads.
        pay.commit(activity);
        return throughEntryPage();
    }

    /** Opens the pay entry page the caller started and returns the page it opens next. */
    private Intent throughEntryPage() throws Exception {
        return throughEntryPage(activity);
    }

    /** Opens the pay entry page this caller started and returns the page it opens next. */
    private Intent throughEntryPage(Activity caller) throws Exception {
        Intent entry = awaitStarted(caller);
        // The first started intent has to be the entry page; a null here fails with a
        // NullPointerException rather than the assertion.
        assertEquals(PayEntryActivity.class.getName(), entry.getComponent().getClassName());
        entryPage = Robolectric.buildActivity(PayEntryActivity.class, entry).setup().get();
        // Building the entry page runs its routing, and the page it starts is read the same way;
        // null means it opened nothing, e.g. when the pay list failed.
        return awaitStarted(caller);
    }

    /** The device is on Wi-Fi (the pay-list request names the network). */
    private void onWifi() {
        ConnectivityManager network = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(network).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    /**
     * The service offers the user's saved card and third-party pay (Alipay, WeChat); the cashier
     * takes the pay ways only with a display setting and the texts of the service's data version.
     */
    private static CreditCardModel offerPayTypes() {
        PaymentService service = PaymentService.getInstance();
        // The first row the cashier lists, shown as "Visa 4242"; category CCD makes it a credit
        // card.
        CreditCardModel card = card("Visa", "4242", "CC_Visa", PaymentCardTypeCategoryEnum.CCD);
        service.putCard(card);
        // Credit and Third enable the groups, and the two third-party entries then appear as
        // "Alipay" and "WeChat Pay" after the card.
        service.putPayWay(BasicPayTypeEnum.Credit);
        service.putPayWay(BasicPayTypeEnum.Third);
        service.putPayWay(thirdParty("EB_MobileAlipay"));
        service.putPayWay(thirdParty("WechatScanCode"));
        offerTexts();
        // Returned so callers can attach a policy or a card info id to this card.
        return card;
    }

    private static CreditCardModel card(String name, String last4, String paymentWayID, PaymentCardTypeCategoryEnum category) {
        CreditCardModel card = new CreditCardModel();
        card.cardStatusMap = 1;
        card.cardTypeName = name;
        card.last4Code = last4;
        card.paymentWayID = paymentWayID;
        card.cardTypeCategory = category;
        return card;
    }

    /** The display setting and the texts of the service's data version. */
    private static void offerTexts() {
        PaymentService service = PaymentService.getInstance();
        service.putPayWay(new BasicItemSettingModel());
        DataInformationModel text = new DataInformationModel();
        text.dataType = 1;
        text.language = 1;
        text.relationID = "31000101-33";
        text.content = "Pay again";
        service.putPayWay(text);
    }

    /** The cashier page this intent opens, with the pay types it lists as texts in `shown`. */
    private CtripOrdinaryPayActivity openCashier(Intent next, List<String> shown) {
        // Fails first if the intent does not target the cashier, e.g. when routing went to the
        // no-pay-type page.
        assertEquals(CtripOrdinaryPayActivity.class.getName(), next.getComponent().getClassName());
        CtripOrdinaryPayActivity cashier = Robolectric.buildActivity(CtripOrdinaryPayActivity.class, next).setup().get();
        LinearLayout list = payTypePage(cashier).findViewById(R.id.pay_type_list);
        for (int i = 0; i < list.getChildCount(); i++) {
            // Every row is read as a TextView; rows are appended, so a caller reusing a list
            // clears it first.
            shown.add(((TextView) list.getChildAt(i)).getText().toString());
        }
        return cashier;
    }

    private static View payTypePage(CtripOrdinaryPayActivity cashier) {
        // Looked up by tag; if the fragment is missing, this fails with a NullPointerException.
        return cashier.getSupportFragmentManager().findFragmentByTag(PayTypeFragment.TAG).getView();
    }

    private static ThirdPartyInformationModel thirdParty(String paymentWayID) {
        ThirdPartyInformationModel model = new ThirdPartyInformationModel();
        model.paymentWayID = paymentWayID;
        return model;
    }

    @Test
    public void anOrderOpensTheCashierWithThePayTypesTheServiceOffersAndItsSubmitAnswersUnpaid() throws Exception {
        onWifi();
        // The service offers the order no pay type, so the no-pay-type page opens.
        Intent next = commitOrder();
        // The first commit sent only the pay list; with no pay type on offer, no text request
        // followed.
        assertEquals(List.of(PayListSearchRequest.class), received());
        assertEquals(CtripPayActivity.class.getName(), next.getComponent().getClassName());
        // The no-pay-type page is a CtripPayActivity told through this extra which fragment to
        // show.
        assertEquals(NoPayTypeFragment.class.getName(), next.getStringExtra("Fragment_Class_Name"));
        assertTrue(entryPage.isFinishing());

        // Stocked after the first commit, so the second commit's pay list sees the card and pay
        // ways.
        offerPayTypes();
        List<String> shown = new ArrayList<>();
        CtripOrdinaryPayActivity cashier = openCashier(commitOrder(), shown);
        assertEquals(List.of("Visa 4242", "Alipay", "WeChat Pay"), shown);
        View page = payTypePage(cashier);
        LinearLayout list = page.findViewById(R.id.pay_type_list);

        // Alipay chosen and submitted: the service answers unpaid, the caller hears of it and the page stays.
        list.getChildAt(1).performClick();
        // The row clicked just above is index 1, "Alipay" in the shown order, which the submit
        // below carries.
        page.findViewById(R.id.pay_type_submit).performClick();
        await();
        // Requests add up over both commits: two pay lists, then the text request the second
        // cashier sent, then the submit at index 3.
        assertEquals(List.of(PayListSearchRequest.class, PayListSearchRequest.class, ExtendDataSearchRequest.class,
                PaymentSubmitSearchRequest.class), received());
        PaymentSubmitSearchRequest submit = (PaymentSubmitSearchRequest) PaymentService.getInstance().getReceived().get(3);
        // The order id 1001 comes from the token's oid.
        assertEquals(1001, submit.orderInfoModel.orderID);
        assertEquals("EB_MobileAlipay", submit.thirdPartyInfoModel.paymentWayID);
        assertEquals(List.of("failed 1 unpaid"), results);
        // The message the callback got also shows as a toast, and the cashier stays open.
        assertEquals("unpaid", ShadowToast.getTextOfLatestToast());
        assertFalse(cashier.isFinishing());

        // A wrong argument gives no pay; initCtripPay2 builds one but hands nothing back.
        Bundle order = (Bundle) Bus.callData(activity, "payment/buildPayBundle", new JSONObject(), token(), new JSONObject());
        // Without the callback the route gives null; the next line passes a String where the
        // Bundle goes, and none of the three calls starts a page.
        assertNull(Bus.callData(activity, "payment/initCtripPay", order));
        assertNull(Bus.callData(activity, "payment/initCtripPay", "order", payCallBack));
        assertNull(Bus.callData(activity, "payment/initCtripPay2", order, payCallBack));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void aCardsOnlyOrderShowsItsCardsAndTheChosenCardIsSubmittedAndAnswersUnpaid() throws Exception {
        onWifi();
        // Saved cards only: a credit card and a deposit card, no third-party way.
        PaymentService service = PaymentService.getInstance();
        service.putCard(card("Visa", "4242", "CC_Visa", PaymentCardTypeCategoryEnum.CCD));
        // A deposit card (DC) beside the credit card and only the Credit way, so the list holds
        // just the two cards.
        service.putCard(card("ICBC", "1234", "DC_ICBC", PaymentCardTypeCategoryEnum.DC));
        service.putPayWay(BasicPayTypeEnum.Credit);
        offerTexts();
        List<String> shown = new ArrayList<>();
        View page = payTypePage(openCashier(commitOrder(), shown));
        assertEquals(List.of("Visa 4242", "ICBC 1234"), shown);
        ((LinearLayout) page.findViewById(R.id.pay_type_list)).getChildAt(1).performClick();
        // Row 1, clicked just above, is "ICBC 1234".
        page.findViewById(R.id.pay_type_submit).performClick();
        await();

        // One commit so far, so one pay list, then the text request, with the submit at index 2.
        assertEquals(List.of(PayListSearchRequest.class, ExtendDataSearchRequest.class, PaymentSubmitSearchRequest.class), received());
        PaymentSubmitSearchRequest submit = (PaymentSubmitSearchRequest) PaymentService.getInstance().getReceived().get(2);
        assertEquals("DC_ICBC", submit.creditCardInfoModel.paymentWayID);
        // The test expects payEType 2 for this deposit card.
        assertEquals(2, submit.payEType);
        assertEquals(List.of("failed 1 unpaid"), results);

        // A text download stored the texts (as the increment does): the next order reads them and
        // checks the stored versions, and the cashier opens again.
        DataInformationModel text = new DataInformationModel();
        text.dataType = 1;
        text.language = 1;
        text.relationID = "31000101-33";
        text.content = "Pay again";
        text.operationType = 1;
        PaymentDBUtil.updateExtendData(new ArrayList<>(List.of(text)), 1);
        // openCashier appends, so the earlier rows are cleared before the second order.
        shown.clear();
        openCashier(commitOrder(), shown);
        assertEquals(List.of("Visa 4242", "ICBC 1234"), shown);
    }

    /** The first fragment of this type among the manager's fragments and their children. */
    private static <T> T findFragment(androidx.fragment.app.FragmentManager manager, Class<T> type) {
        // Depth first: each fragment is tested before its children, so an outer match wins over a
        // nested one; null when nothing matches.
        for (androidx.fragment.app.Fragment fragment : manager.getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
            // Child managers are read only from added fragments, because getChildFragmentManager
            // throws IllegalStateException on a fragment that is not attached.
            T child = fragment.isAdded() ? findFragment(fragment.getChildFragmentManager(), type) : null;
            if (child != null) {
                return child;
            }
        }
        return null;
    }

    /** Runs the main looper until the service got this many requests and its answers were handled. */
    private void awaitRequests(int count) throws InterruptedException {
        // Runs at least 50 passes, about half a second, even when the count is already reached, so
        // the answers get handled, and at most 250; e.g. with count 3 met at once it still stops
        // only at pass 50.
        for (int i = 0; i < 250 && (i < 50 || received().size() < count); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** The service offers the pay types, and the saved card's policy asks for these fields (policy type 2). */
    private static void offerSavedCardThatNeeds(int fields) {
        CardPolicyInformationModel policy = new CardPolicyInformationModel();
        policy.cardPolicyType = 2;
        policy.cardPolicySubBitMap = fields;
        // Attached to the card offerPayTypes returns, after that card was put into the service.
        offerPayTypes().cardPolicyBitMapList.add(policy);
    }

    /** Chooses the saved card (first in the list) and taps pay. */
    private CtripOrdinaryPayActivity payWithTheSavedCard() throws Exception {
        CtripOrdinaryPayActivity cashier = openCashier(commitOrder(), new ArrayList<>());
        View page = payTypePage(cashier);
        ((LinearLayout) page.findViewById(R.id.pay_type_list)).getChildAt(0).performClick();
        // Row 0, clicked just above, is the saved "Visa 4242" card.
        page.findViewById(R.id.pay_type_submit).performClick();
        // One idle runs what the tap posted; it does not wait for requests, so callers check or
        // await them.
        shadowOf(Looper.getMainLooper()).idle();
        return cashier;
    }

    @Test
    public void theOrderSummaryThePageSendsThroughH5IsShownOnTheCashierTheH5PayOpens() throws Exception {
        onWifi();
        offerPayTypes();
        // The H5 page the summary and the pay come from; its H5Fragment supplies the web view the
        // pay plugin needs.
        H5Container page = Robolectric.buildActivity(H5Container.class).setup().get();
        H5Fragment fragment = (H5Fragment) page.getSupportFragmentManager().findFragmentByTag(H5Fragment.TAG);
        // The page sends H5 10002 with the summary, then pays natively (route 1) through the H5 pay plugin.
        JSONObject summary = new JSONObject("{\"requestid\":\"r1001\",\"KOrderTips\":{\"KOrderTipsTitle\":\"Room 1\"},"
                + "\"KOrderDetail\":[{\"KOrderDetailMainTitle\":\"Beds\",\"KOrderDetailMainValue\":\"Twin\"}]}");
        ((HybridBusinessJob) Bus.callData(page, "payment/hybridBusinessJob")).doBusinessJob("10002", fragment, summary, (code, result, message) -> { });
        // The order JSON gets the page's entry, success and failure addresses added before
        // encoding.
        String order = token().put("from", "https://m.example.com/order").put("sback", "https://m.example.com/paid")
                .put("eback", "https://m.example.com/failed").toString();
        // The token is the Base64 of the order JSON, URL-encoded because Base64 may contain '+',
        // '/' and '='; oid and bustype are repeated in the query.
        String param = "oid=1001&bustype=301&token=" + URLEncoder.encode(Base64.getEncoder().encodeToString(order.getBytes()), "UTF-8");
        ((H5PayPlugin) Bus.callData(page, "payment/H5PayPlugin", fragment.mWebView, fragment))
                .callPay(new JSONObject().put("names", new JSONArray().put("payment_route_hotel")).put("param", param).toString());
        // The H5 container is the caller here, so the entry page and the cashier are read from its
        // started intents.
        View info = payTypePage(openCashier(throughEntryPage(page), new ArrayList<>())).findViewById(R.id.pay_type_order_additional_info);

        // Each summary text, the tip title and the detail's title and value, has to appear
        // somewhere under the order additional-info view.
        for (String text : List.of("Room 1", "Beds", "Twin")) {
            ArrayList<View> shown = new ArrayList<>();
            info.findViewsWithText(shown, text, View.FIND_VIEWS_WITH_TEXT);
            assertFalse(text, shown.isEmpty());
        }
    }

    @Test
    public void aSavedCardWithoutItsCvvOpensTheCardHalfScreenAndTheTypedCvvIsSubmitted() throws Exception {
        onWifi();
        // The test expects fields bitmap 1 to make the card ask for its CVV.
        offerSavedCardThatNeeds(1);
        CtripOrdinaryPayActivity cashier = payWithTheSavedCard();

        // Only two requests: tapping pay opened the card half screen instead of submitting.
        assertEquals(List.of(PayListSearchRequest.class, ExtendDataSearchRequest.class), received());
        PayCardHalfFragment half = findFragment(cashier.getSupportFragmentManager(), PayCardHalfFragment.class);
        // Without the CVV the card half screen does not pay.
        half.onBottomClickListener(half.getView());
        shadowOf(Looper.getMainLooper()).idle();
        // Still two requests after the bottom button without a CVV, and the toast names the
        // missing CVV.
        assertEquals(2, received().size());
        assertEquals("Error cvv1", ShadowToast.getTextOfLatestToast());
        // Typed through the card view's CVV holder, then the bottom button is pressed again.
        half.getPayCreditCardView().getMCvvViewHolder().setEditorText("123");
        half.onBottomClickListener(half.getView());
        await();

        // Index 2 follows the pay list and the text request.
        PaymentSubmitSearchRequest submit = (PaymentSubmitSearchRequest) PaymentService.getInstance().getReceived().get(2);
        assertEquals("123", submit.creditCardInfoModel.checkCardInfoModel.cVV2);
        assertEquals(List.of("failed 1 unpaid"), results);
    }

    @Test
    public void aSavedCardThatNeedsThePasswordOpensThePasswordPageAndTheTypedPasswordIsSubmitted() throws Exception {
        onWifi();
        // The test expects bitmap 0x8000 to make the card ask for the pay password.
        offerSavedCardThatNeeds(0x8000);
        CtripOrdinaryPayActivity cashier = payWithTheSavedCard();

        assertEquals(List.of(PayListSearchRequest.class, ExtendDataSearchRequest.class), received());
        PayPasswordFragment password = findFragment(cashier.getSupportFragmentManager(), PayPasswordFragment.class);
        ((PayEditText) password.getView().findViewById(ctrip.android.pay.business.R.id.pay_hiden_edit_text)).getmEditText().setText("135790");
        // No confirm tap follows: the test expects entering six digits to trigger the submit,
        // which await sees through the unpaid result.
        await();

        PaymentSubmitSearchRequest submit = (PaymentSubmitSearchRequest) PaymentService.getInstance().getReceived().get(2);
        assertEquals("135790", submit.passPortModel.password);
        assertEquals(List.of("failed 1 unpaid"), results);
    }

    @Test
    public void aWrongSmsCodeIsRefusedAndTheSmsPageTakesTheCodeAgain() throws Exception {
        onWifi();
        offerSavedCardThatNeeds(0x20);
        // The test expects this code to pass, while "111111" below is refused.
        PaymentService.getInstance().setSmsCode("246810");
        RichVerifyHalfFragment sms = findFragment(payWithTheSavedCard().getSupportFragmentManager(), RichVerifyHalfFragment.class);
        // The SMS page asks the service for the code at once.
        awaitRequests(3);
        // Index 2, after the pay list and the texts, is the send of the code the SMS page asked
        // for.
        assertEquals(UnifiedSendVerificationCodeRequest.class, received().get(2));
        sms.getContentView().getInputAgency().setText("111111");
        sms.getContentView().getTvOk().performClick();
        // The fourth request is the submit with the wrong code, so the later accepted submit lands
        // at index 4.
        awaitRequests(4);

        // The service refuses the code (38): the user is told, the caller hears nothing yet.
        assertEquals("Sms code error", ShadowToast.getTextOfLatestToast());
        assertTrue(results.isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        sms.getContentView().getInputAgency().setText("246810");
        sms.getContentView().getTvOk().performClick();
        await();

        PaymentSubmitSearchRequest submit = (PaymentSubmitSearchRequest) PaymentService.getInstance().getReceived().get(4);
        // The accepted code travels in the card's check info.
        assertEquals("246810", submit.creditCardInfoModel.checkCardInfoModel.verifyCode);
        assertEquals(List.of("failed 1 unpaid"), results);
    }

    @Test
    public void aCardThatNeedsItsBindIdGoesToTheWalletWhoseReturnUpdatesTheCardThatThenPays() throws Exception {
        onWifi();
        // The saved Visa gets info id c0 and the Master card c1, so the route request below can be
        // told apart by its i1.
        offerPayTypes().sCardInfoId = "c0";
        CreditCardModel card = card("Master", "5555", "CC_Master", PaymentCardTypeCategoryEnum.CCD);
        card.sCardInfoId = "c1";
        card.pointStatus = 3; // the card's points are supported and need its bind id
        PaymentService.getInstance().putCard(card);
        Bundle order = (Bundle) Bus.callData(activity, "payment/buildPayBundle", new JSONObject(), token(), new JSONObject());
        ((ICtripPay) Bus.callData(activity, "payment/initCtripPay", order, payCallBack)).commit(activity);
        // The controller is kept because the wallet's return is delivered later through newIntent.
        ActivityController<CtripOrdinaryPayActivity> controller = Robolectric.buildActivity(CtripOrdinaryPayActivity.class, throughEntryPage()).setup();
        CtripOrdinaryPayActivity cashier = controller.get();
        View page = payTypePage(cashier);
        ((LinearLayout) page.findViewById(R.id.pay_type_list)).getChildAt(1).performClick();
        page.findViewById(R.id.pay_type_submit).performClick();
        // Row 1, the Master card after the Visa, was clicked and pay tapped; one idle runs what
        // the tap posted.
        shadowOf(Looper.getMainLooper()).idle();

        // No submit: the user is asked to bind the card, and confirming opens the wallet's bind page.
        assertEquals(List.of(PayListSearchRequest.class, ExtendDataSearchRequest.class), received());
        ArrayList<View> shown = new ArrayList<>();
        // The dialog's confirming button is found by its text "Phone modify", and the first match
        // is clicked.
        ShadowDialog.getLatestDialog().findViewById(android.R.id.content).findViewsWithText(shown, "Phone modify", View.FIND_VIEWS_WITH_TEXT);
        shown.get(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The wallet's bind page opens as an H5 page whose URL contains "qrcodebindcard".
        assertTrue(shadowOf(cashier).getNextStartedActivity().getStringExtra(H5Fragment.URL_KEY).contains("qrcodebindcard"));

        // The wallet bound the card (the service now holds its bind id) and its page hands back the ids.
        card.sCardInfoId = "i1";
        card.bindId = "b1";
        // The job gets the ids as the wallet page would send them; its callback ignores the
        // outcome.
        new PointBindH5Job(cashier).execute(new JSONObject("{\"bindid\":\"b1\",\"infoid\":\"i1\"}"), (code, result, error) -> { });
        // The cashier gets back, as a new intent, the next intent it started after the bind page.
        controller.newIntent(shadowOf(cashier).getNextStartedActivity());
        awaitRequests(3);
        UsedCardSecondRequest route = (UsedCardSecondRequest) PaymentService.getInstance().getReceived().get(2);
        // The route request carries the new info id i1, not c1.
        assertEquals("i1", route.usedCardInfoModel.sCardInfoId);

        // The same page view is still in use, so pay is tapped again without reopening the
        // cashier.
        page.findViewById(R.id.pay_type_submit).performClick();
        await();
        PaymentSubmitSearchRequest submit = (PaymentSubmitSearchRequest) PaymentService.getInstance().getReceived().get(3);
        // The submit uses the bind id b1 the wallet returned.
        assertEquals("b1", submit.creditCardInfoModel.bindId);
        assertEquals(List.of("failed 1 unpaid"), results);
    }

    @Test
    public void aPaidSubmitRunsTheAfterPayStepsAndTheCallerHearsThePay() throws Exception {
        onWifi();
        offerPayTypes();
        // Order 1001 of 12000 in CNY, the same 12000 the bundle holds for the token's "120.00".
        PaymentService.getInstance().putOrder("1001", 12000, "CNY");
        // The submit answers paid here, where the other cashier tests get the unpaid answer.
        PaymentService.getInstance().setSubmitResult(PaymentService.SubmitResult.PAID);
        Bundle order = (Bundle) Bus.callData(activity, "payment/buildPayBundle", new JSONObject(), token(), new JSONObject());
        ((ICtripPay) Bus.callData(activity, "payment/initCtripPay", order, payCallBack)).commit(activity);
        View page = payTypePage(openCashier(throughEntryPage(), new ArrayList<>()));
        ((LinearLayout) page.findViewById(R.id.pay_type_list)).getChildAt(0).performClick();
        page.findViewById(R.id.pay_type_submit).performClick();
        await();

        // No pay-result query follows the paid submit here, unlike the paid third-party pay.
        assertEquals(List.of(PayListSearchRequest.class, ExtendDataSearchRequest.class, PaymentSubmitSearchRequest.class), received());
        // Only ctripPaySuccess is reported.
        assertEquals(List.of("success"), results);
    }

    @Test
    public void aPaidBaiduWalletSubmitFromTheCashierStartsTheWalletWhosePayTheCallerHears() throws Exception {
        onWifi();
        offerPayTypes();
        // Baidu Wallet is offered as one more third-party way.
        PaymentService.getInstance().putPayWay(thirdParty("BDPAY"));
        PaymentService.getInstance().putOrder("1001", 12000, "CNY");
        PaymentService.getInstance().setSubmitResult(PaymentService.SubmitResult.PAID);
        // The wallet library's next answer is 0, which the test expects to end paid.
        BaiduWallet.setNextResult(0);
        List<String> shown = new ArrayList<>();
        // The Baidu Wallet row is found by its text in shown, so its position in the list need not
        // be known.
        View page = payTypePage(openCashier(commitOrder(), shown));
        ((LinearLayout) page.findViewById(R.id.pay_type_list)).getChildAt(shown.indexOf("Baidu Wallet")).performClick();
        page.findViewById(R.id.pay_type_submit).performClick();
        await();

        PaymentSubmitSearchRequest submit = (PaymentSubmitSearchRequest) PaymentService.getInstance().getReceived().get(2);
        assertEquals("BDPAY", submit.thirdPartyInfoModel.paymentWayID);
        // The caller hears thirdPaySuccess, not ctripPaySuccess, for the wallet.
        assertEquals(List.of("third success"), results);
    }

    @Test
    public void aFailedPayListShowsTheServiceErrorWhoseOkCancelsThePay() throws Exception {
        onWifi();
        // The pay-list service code is made to fail with the message "no network".
        PaymentService.getInstance().failService("31000102", 90001, "no network");
        // The entry page starts nothing, so commitOrder returns null.
        assertNull(commitOrder());

        assertEquals(List.of(PayListSearchRequest.class), received());
        assertTrue(entryPage.isFinishing());
        View alert = ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        ArrayList<View> shown = new ArrayList<>();
        alert.findViewsWithText(shown, "no network", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, shown.size());
        // findViewsWithText appends: "no network" matched one view at index 0, so the button's
        // match is at index 1.
        alert.findViewsWithText(shown, "知道了", View.FIND_VIEWS_WITH_TEXT);
        shown.get(1).performClick();
        // Dismissing the alert reports cancel reason 0.
        assertEquals(List.of("cancel 0"), results);
    }

    @Test
    public void anOrderGivenAsJsonOpensTheCashierWithThePayTypesTheServiceOffers() throws Exception {
        onWifi();
        offerPayTypes();
        IPayCallback callback = data -> results.add(data);
        String order = "{\"requestId\":\"r1001\",\"orderId\":1001,\"merchantId\":\"m1\",\"payToken\":\"t1001\"}";
        // The service does not hold the order: its query answers no order info, the caller hears -2.
        assertTrue(new CtripPayTask(activity).ordinaryPay(order, callback));
        assertNull(throughEntryPage());
        // Result status -2 and error code -2 for the missing order.
        assertEquals(List.of("{\"resultStatus\":-2,\"orderId\":1001,\"errorCode\":-2}"), results);

        // The merchant placed the order: the cashier opens with its title and the pay types on offer.
        PaymentService.getInstance().putOrder("1001", 12000, "CNY").title = "Hotel";
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // past the entry's 500 ms click throttle
        assertTrue(new CtripPayTask(activity).ordinaryPay(order, callback));
        List<String> shown = new ArrayList<>();
        View page = payTypePage(openCashier(throughEntryPage(), shown));
        assertEquals(List.of("Visa 4242", "Alipay", "WeChat Pay"), shown);
        assertEquals("Hotel", ((TextView) page.findViewById(R.id.pay_type_order_title)).getText().toString());
        // The first two requests are unified pay lists, one per ordinaryPay call; the requests
        // after them are left out of the comparison.
        assertEquals(List.of(UnifiedPayListSearchRequest.class, UnifiedPayListSearchRequest.class), received().subList(0, 2));

        // Without a pay token the order is refused and nothing opens.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Replacing "t1001" empties payToken, and ordinaryPay refuses with false.
        assertFalse(new CtripPayTask(activity).ordinaryPay(order.replace("t1001", ""), callback));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void orderChecksThroughTheBus() throws Exception {
        // A complete order checks to the empty string; an empty requestid gives "3", and too few
        // arguments give "Pay Param Error".
        assertEquals("", Bus.callData(activity, "payment/verifyPayParam", new JSONObject(), token(), "crn"));
        assertEquals("3", Bus.callData(activity, "payment/verifyPayParam", new JSONObject(), token().put("requestid", ""), "crn"));
        assertEquals("Pay Param Error", Bus.callData(activity, "payment/verifyPayParam", token()));

        // null extension objects are accepted around the token.
        Bundle order = (Bundle) Bus.callData(activity, "payment/buildPayBundle", null, token(), null);
        assertEquals(1001L, order.getLong("order_id"));
        assertEquals("r1001", order.getString("order_requestid"));
        // The token's "120.00" is held as 12000.
        assertEquals(12000L, order.getLong("order_main_amount"));
        // The token alone, without the two other arguments, gives null.
        assertNull(Bus.callData(activity, "payment/buildPayBundle", token()));
    }

    /**
     * oamount is already 12000 here, unlike the token's "120.00".
     */
    private static final String THIRD_PAY_ORDER =
            "{\"requestId\":\"r1001\",\"busType\":301,\"orderId\":1001,\"odesc\":\"Hotel\",\"currency\":\"CNY\",\"oamount\":12000,\"payType\":3}";

    /** Alipay is installed; the caller starts the third-party pay of this order and its page runs. */
    private ThirdPayActivity thirdPayWithAlipay(String order) throws Exception {
        ComponentName alipay = new ComponentName("com.eg.android.AlipayGphone", "com.eg.android.AlipayGphone.Launcher");
        ShadowPackageManager packageManager = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        // Registering the Alipay launcher activity makes the app look installed;
        // aThirdPayWithoutItsAppFailsAtOnce skips this and ends with code 1 and no page.
        packageManager.addActivityIfNotPresent(alipay);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        packageManager.addIntentFilterForActivity(alipay, launcher);

        // Errors are recorded as code and message, e.g. "0 {"resultCode":0}".
        IOnErrorCallback callback = (code, message) -> results.add(code + " " + message);
        Bus.callData(activity, "payment/buildThirdPay", order, callback);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ThirdPayActivity.class.getName(), started.getComponent().getClassName());
        // The third-party page is built from the started intent, and await then waits for the
        // callback.
        ThirdPayActivity page = Robolectric.buildActivity(ThirdPayActivity.class, started).setup().get();
        await();
        return page;
    }

    @Test
    public void aUnifiedThirdPayWithAlipayInstalledAsksThePayInfoAndEndsWithTheUnpaidSubmit() throws Exception {
        // Replacing the one closing brace appends the flag: ...,"payType":3} becomes
        // ...,"payType":3,"isUnified":true}.
        ThirdPayActivity page = thirdPayWithAlipay(THIRD_PAY_ORDER.replace("}", ",\"isUnified\":true}"));

        // The unified pay info is answered unified, so the unified submit is built.
        assertEquals(List.of(UnifiedPayListSearchRequest.class, UnifiedPaymentSubmitSearchRequest.class), received());
        assertEquals(List.of("1 {\"resultCode\":1}"), results);
        assertTrue(page.isFinishing());
    }

    /** Alipay is installed, and the third-party pay of order 1001 is started through the Bus. */
    private ThirdPayActivity startThirdPay() {
        ComponentName alipay = new ComponentName("com.eg.android.AlipayGphone", "com.eg.android.AlipayGphone.Launcher");
        ShadowPackageManager packageManager = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        packageManager.addActivityIfNotPresent(alipay);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        packageManager.addIntentFilterForActivity(alipay, launcher);
        Bus.callData(activity, "payment/buildThirdPay",
                "{\"requestId\":\"r1001\",\"busType\":301,\"orderId\":1001,\"odesc\":\"Hotel\",\"currency\":\"CNY\",\"oamount\":12000,\"payType\":3}",
                (IOnErrorCallback) (code, message) -> results.add(code + " " + message));
        // The order is the same as THIRD_PAY_ORDER; the page is built but not awaited, so each
        // caller runs await itself.
        return Robolectric.buildActivity(ThirdPayActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
    }

    @Test
    public void aThirdPaySubmitAnswered12EndsPaidWithoutTheApp() throws Exception {
        PaymentService.getInstance().setSubmitResultCode(12);
        ThirdPayActivity page = startThirdPay();
        await();

        // Two requests and code 0: the test expects the answer 12 to end the pay without handing
        // off to the installed app.
        assertEquals(List.of(PayListSearchRequest.class, PaymentSubmitSearchRequest.class), received());
        assertEquals(List.of("0 {\"resultCode\":0}"), results);
        assertTrue(page.isFinishing());
    }

    @Test
    public void aThirdPaySubmitAnsweredWithTheRiskCheckOpensTheRiskControlPage() throws Exception {
        PaymentService.getInstance().setSubmitResultCode(16);
        ThirdPayActivity page = startThirdPay();
        await();

        assertEquals(List.of(PayListSearchRequest.class, PaymentSubmitSearchRequest.class), received());
        // The risk page is tagged by its class name.
        RiskControlFragment risk = (RiskControlFragment) page.getSupportFragmentManager().findFragmentByTag(RiskControlFragment.class.getName());
        // The caller hears nothing while the risk check is pending.
        assertTrue(results.isEmpty());

        // The code checked, the payment is submitted again with it.
        ((PayCtripEditableInfoBarWithClearButton) risk.getView().findViewById(R.id.ceibPhoneVerifyCode)).setEditorText("123456");
        risk.getView().findViewById(R.id.pay_finish).performClick();
        await();
        List<CtripBusinessBean> sent = PaymentService.getInstance().getReceived();
        // Four requests in all, the fourth being the resubmit that carries the typed code as
        // riskVerifyCode.
        assertEquals(4, sent.size());
        assertEquals("123456", ((PaymentSubmitSearchRequest) sent.get(3)).riskVerifyCode);
        assertEquals(List.of("1 {\"resultCode\":1}"), results);
    }

    @Test
    public void aCodeAskedAgainAfterARefusedSendCountsDownOneSecondPerSecondOnTheRiskPage() throws Exception {
        PaymentService.getInstance().setSubmitResultCode(16);
        PaymentService.getInstance().setNextSmsSendResult(1);
        ThirdPayActivity page = startThirdPay();
        await();
        RiskControlFragment risk = (RiskControlFragment) page.getSupportFragmentManager().findFragmentByTag(RiskControlFragment.class.getName());
        TextView send = ((PayPhoneGetVerifyView) risk.getView().findViewById(R.id.vPhoneGetVerify)).getVerifyCodeGetBtn();

        // The bank could not send the code (1): the button is back at once and the user asks again, which is sent.
        send.performClick();
        // Request 3 is the refused send, and the button is enabled again right after it.
        awaitRequests(3);
        assertTrue(send.isEnabled());
        send.performClick();
        awaitRequests(4);
        // The countdown starts at 59 seconds after the accepted send and drops to 58 after one
        // second of looper time.
        assertEquals("59秒后\n重新获取", send.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("58秒后\n重新获取", send.getText().toString());
    }

    @Test
    public void aPaidThirdPayHandsThePayPackageToAlipayAndThePaidOrderIsConfirmed() throws Exception {
        PaymentService.getInstance().putOrder("1001", 12000, "CNY");
        PaymentService.getInstance().setSubmitResult(PaymentService.SubmitResult.PAID);
        // The Alipay library's next answer, which it returns when the page hands it the pay
        // package.
        PayTask.setNextResult(new HashMap<>(Map.of("resultStatus", "9000", "result", "", "memo", "")));
        ThirdPayActivity page = thirdPayWithAlipay(THIRD_PAY_ORDER);

        // After Alipay's answer, a pay-result query follows the submit.
        assertEquals(List.of(PayListSearchRequest.class, PaymentSubmitSearchRequest.class, UnifiedPaymentQueryPayResultRequest.class), received());
        assertEquals(List.of("0 {\"resultCode\":0}"), results);
        assertTrue(page.isFinishing());
    }

    @Test
    public void aThirdPayWithoutItsAppFailsAtOnce() {
        Bus.callData(activity, "payment/buildThirdPay",
                "{\"requestId\":\"r1001\",\"busType\":301,\"orderId\":1001,\"odesc\":\"Hotel\",\"currency\":\"CNY\",\"oamount\":12000,\"payType\":3}",
                (IOnErrorCallback) (code, message) -> results.add(code + " " + message));
        // With no Alipay app registered, the route reports code 1 synchronously, with no await,
        // and starts nothing.
        assertEquals(List.of("1 {\"resultCode\":1}"), results);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void alipayHandsTheSignUrlToAlipayWhichTheUserCancels() throws Exception {
        ThirdPayRequestViewModel request = new ThirdPayRequestViewModel(new LogTraceViewModel());
        request.setJumpUrl("alipay_sdk=stand-in&biz_content=1001");
        ResultCallback3 callback = (code, message) -> results.add(String.valueOf(code));
        // The caller's activity is the last argument, and the request carries only a jump URL.
        Bus.callData(activity, "payment/alipay", callback, request, activity);
        await();

        // Code 3 is the cancel the test name describes.
        assertEquals(List.of("3"), results);
    }

    @Test
    public void anH5PipeRequestReachesThePaymentServiceAndItsAnswerTheCallback() throws Exception {
        H5PipeCachebean pipe = new H5PipeCachebean();
        final List<SOTPClient.SOTPError> errors = new ArrayList<>();
        SOTPClient.SOTPCallback callback = (response, error) -> {
            results.add(response == null ? "error" : "answer");
            errors.add(error);
        };
        // A null context is accepted, and with a callback the route returns something non-null.
        assertNotNull(Bus.callData(null, "payment/sendSOTPPipeRequest", pipe, "31001234", 1, "head", "body", callback));
        await();

        PayServiceMapRequest request = (PayServiceMapRequest) PaymentService.getInstance().getReceived().get(0);
        // The request goes out under the real service code 31000701, while the caller's code, head
        // and body ride inside it.
        assertEquals("31000701", request.getRealServiceCode());
        assertEquals("31001234 head body", request.serviceCode + " " + request.head + " " + request.body);
        assertEquals(List.of("answer"), results);
        // pipe.result is 0 after an answer and -1 after the service failed.
        assertEquals(0, pipe.result);

        results.clear();
        // Failing 31000701, the real code, is what turns the second call into an error.
        PaymentService.getInstance().failService("31000701", 90001, "down");
        Bus.callData(null, "payment/sendSOTPPipeRequest", pipe, "31001234", 1, "head", "body", callback);
        await();
        assertEquals(List.of("error"), results);
        assertEquals(-1, pipe.result);
        // Without the callback argument the route returns null.
        assertNull(Bus.callData(null, "payment/sendSOTPPipeRequest", pipe, "31001234", 1, "head", "body"));
    }

    @Test
    public void agreementSigningGoesToTheLightPayPage() {
        PayAgreementSignedModel model = new PayAgreementSignedModel();
        model.brandId = "WechatQuick";
        model.busType = 1;
        model.orderId = 1001L;
        IPayAgreementSignedCallback callback = code -> results.add(String.valueOf(code));

        // From an activity, signing opens the light pay page CtripPayActivity2.
        Bus.callData(activity, "payment/payAgreementSigned", model, callback);
        assertEquals(CtripPayActivity2.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // From the application context no page opens, and the busy toast with Pay-2001 shows
        // instead.
        Bus.callData(RuntimeEnvironment.getApplication(), "payment/payAgreementSigned", model, callback);
        assertEquals("系统繁忙,请稍后重试(Pay-2001)", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void finishingThePayPageShowsProgressThenClosesIt() {
        PayBaseActivity payPage = Robolectric.buildActivity(PayBaseActivity.class).setup().get();
        Bus.callData(payPage, "payment/goFinishPayActivity", "payFinish");
        shadowOf(Looper.getMainLooper()).idle();
        // One idle shows the progress fragment under the tag passed in.
        assertNotNull(payPage.getSupportFragmentManager().findFragmentByTag("payFinish"));

        // The page is finishing after 1500 ms of looper time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertTrue(payPage.isFinishing());

        Bus.callData(RuntimeEnvironment.getApplication(), "payment/goFinishPayActivity", "payFinish");
        // From the application context the busy toast with Pay-2000 shows.
        assertEquals("系统繁忙,请稍后重试(Pay-2000)", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aJsonOrderWithNothingLeftToPayOpensTheNoPayPageWhoseBackTellsTheCallerItWasCancelled() throws Exception {
        onWifi();
        IPayCallback callback = data -> results.add(data);
        // The order exists but no pay way is offered, so routing picks the no-pay-type page.
        PaymentService.getInstance().putOrder("1001", 12000, "CNY").title = "Hotel";
        assertTrue(new CtripPayTask(activity).ordinaryPay("{\"requestId\":\"r1001\",\"orderId\":1001,\"merchantId\":\"m1\",\"payToken\":\"t1001\"}", callback));
        Intent next = throughEntryPage();
        assertEquals(NoPayTypeFragment.class.getName(), next.getStringExtra("Fragment_Class_Name"));

        // The user leaves the no-pay page with back, which the page takes as its own.
        CtripPayActivity noPayPage = Robolectric.buildActivity(CtripPayActivity.class, next).setup().get();
        // consumeKeyBackEvent returns true when the fragment handles back itself.
        assertTrue(((NoPayTypeFragment) noPayPage.getSupportFragmentManager().findFragmentById(android.R.id.content)).consumeKeyBackEvent());
        assertTrue(noPayPage.isFinishing());
        // Result status -3 with error code 0 tells the caller the pay was cancelled.
        assertEquals(List.of("{\"resultStatus\":-3,\"orderId\":1001,\"errorCode\":0}"), results);
    }
}
