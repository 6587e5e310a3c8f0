package ctrip.android.pay.fastpay.bus;

import android.content.Intent;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import ctrip.android.basebusiness.activity.CtripBaseActivity;
import ctrip.android.bus.Bus;
import ctrip.android.pay.business.initpay.FastPayEntryModel;
import ctrip.android.pay.business.initpay.ICtripPay;
import ctrip.android.pay.fastpay.sdk.FastPayActivity;
import ctrip.android.pay.foundation.init.CtripPayInit;
import ctrip.android.pay.foundation.server.model.BindCardInformationModel;
import ctrip.android.pay.foundation.server.service.BindPayListSearchRequest;
import ctrip.business.comm.PaymentService;
import ctrip.foundation.FoundationContextHolder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PaymentFastBusObjectTest {

    private CtripBaseActivity activity;
    private final List<String> results = new ArrayList<>();

    @Before
    public void setUp() {
        FoundationContextHolder.setContext(RuntimeEnvironment.getApplication());
        CtripPayInit.INSTANCE.init(RuntimeEnvironment.getApplication(), "99999999");
        Bus.register(new PaymentFastBusObject("payFast"));
        PaymentService.getInstance().reset();
        activity = Robolectric.buildActivity(CtripBaseActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        Bus.unregisterAll();
    }

    private FastPayActivity start(int operateCode) throws Exception {
        FastPayEntryModel entry = new FastPayEntryModel();
        entry.setOperateCode(operateCode);
        entry.setCaller(1);
        entry.setCacheBean("{\"oid\":1001,\"requestid\":\"r1001\",\"bustype\":301,\"paytype\":1,\"payee\":1,\"oamount\":\"12000\",\"currency\":\"CNY\"}");
        entry.setCallBack((act, result) -> results.add(result));
        ICtripPay pay = (ICtripPay) Bus.callData(activity, "payFast/initFastPayWithEntry", entry);
        pay.commit(activity);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(FastPayActivity.class.getName(), started.getComponent().getClassName());
        FastPayActivity fastPay = Robolectric.buildActivity(FastPayActivity.class, started).setup().get();
        for (int i = 0; i < 200 && results.isEmpty() && !fastPay.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return fastPay;
    }

    @Test
    public void checkBindStatusQueriesTheBoundCardsAndReportsToTheCaller() throws Exception {
        BindCardInformationModel card = new BindCardInformationModel();
        card.bindCardID = "card-1";
        card.cardNumber = "6222020000001234";
        PaymentService.getInstance().putCard(card);

        FastPayActivity fastPay = start(11001);

        assertTrue(PaymentService.getInstance().getReceived().get(0) instanceof BindPayListSearchRequest);
        assertEquals(List.of("{\"operatecode\":11001,\"resultcode\":0}"), results);
        assertTrue(fastPay.isFinishing());
    }
}
