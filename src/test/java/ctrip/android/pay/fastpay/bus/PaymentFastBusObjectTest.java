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
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import ctrip.android.basebusiness.activity.CtripBaseActivity;
import ctrip.android.bus.Bus;
import ctrip.android.pay.business.initpay.FastPayEntryModel;
import ctrip.android.pay.business.initpay.ICtripPay;
import ctrip.android.pay.business.initpay.IOnPayCallBack;
import ctrip.android.pay.business.initpay.IPayTask;
import ctrip.android.pay.business.openapi.IPayCallback;
import ctrip.android.pay.business.viewmodel.BindToPayModel;
import ctrip.android.pay.fastpay.sdk.FastPayActivity;
import ctrip.android.pay.foundation.init.CtripPayInit;
import ctrip.android.pay.foundation.server.model.BindCardInformationModel;
import ctrip.android.pay.foundation.server.service.BindPayListSearchRequest;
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

    private CtripBaseActivity activity;
    private final List<String> results = new ArrayList<>();
    private ActivityController<FastPayActivity> controller;

    @Before
    public void setUp() {
        FoundationContextHolder.setContext(RuntimeEnvironment.getApplication());
        CtripPayInit.INSTANCE.init(RuntimeEnvironment.getApplication(), "99999999");
        Bus.register(new PaymentFastBusObject("payFast"));
        Bus.register(new PaymentBusObject("payment"));
        PaymentService.getInstance().reset();
        activity = Robolectric.buildActivity(CtripBaseActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        Bus.unregisterAll();
    }

    private static final String ORDER = "{\"oid\":1001,\"requestid\":\"r1001\",\"bustype\":301,\"paytype\":1,\"payee\":1,\"oamount\":\"12000\",\"currency\":\"CNY\"}";
    private final IOnPayCallBack callBack = (act, result) -> results.add(result);

    private FastPayActivity start(ICtripPay pay) throws Exception {
        pay.commit(activity);
        return run(shadowOf(activity).getNextStartedActivity());
    }

    private FastPayActivity run(Intent started) throws Exception {
        assertEquals(FastPayActivity.class.getName(), started.getComponent().getClassName());
        controller = Robolectric.buildActivity(FastPayActivity.class, started).setup();
        FastPayActivity fastPay = controller.get();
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

        // The host's token entry: payment/initFastPay forwards to payFast/initFastPayWithEntry.
        FastPayActivity fastPay = start((ICtripPay) Bus.callData(activity, "payment/initFastPay", ORDER, 11001, 1, callBack));

        assertTrue(PaymentService.getInstance().getReceived().get(0) instanceof BindPayListSearchRequest);
        assertEquals(List.of("{\"operatecode\":11001,\"resultcode\":0}"), results);
        assertTrue(fastPay.isFinishing());
        // Without the operate code, caller and callback there is no pay.
        assertNull(Bus.callData(activity, "payment/initFastPay", ORDER));
    }

    @Test
    public void payByTokenQueriesTheBoundCardsThenTheAccount() throws Exception {
        IPayTask task = (IPayTask) Bus.callData(activity, "payFast/startPay",
                "{\"requestId\":\"r1001\",\"orderId\":1001,\"merchantId\":\"m1\",\"payToken\":\"tok\"}",
                (IPayCallback) results::add);
        assertTrue(task.checkArgs());
        task.doOperate(activity);
        FastPayActivity fastPay = run(shadowOf(activity).getNextStartedActivity());

        // Steps 1000 then 1003; an account without a ticket password (2105) runs the quick pay
        // step, which waits for an Alipay-later or ARP default pay type.
        List<CtripBusinessBean> received = PaymentService.getInstance().getReceived();
        assertEquals(2, received.size());
        assertTrue(received.get(0) instanceof BindPayListSearchRequest);
        assertTrue(received.get(1) instanceof GetAccountInfoRequest);
        assertTrue(results.isEmpty());
        assertFalse(fastPay.isFinishing());
    }

    @Test
    public void bindCardOpensTheBindPageAndReportsItsResult() throws Exception {
        FastPayEntryModel entry = new FastPayEntryModel();
        entry.setOperateCode(11002);
        entry.setCaller(1);
        entry.setCacheBean(ORDER);
        entry.setCallBack(callBack);
        FastPayActivity fastPay = start((ICtripPay) Bus.callData(activity, "payFast/initFastPayWithEntry", entry));
        Intent page = shadowOf(fastPay).getNextStartedActivity();
        assertEquals(H5Container.class.getName(), page.getComponent().getClassName());
        assertTrue(page.getStringExtra(H5Fragment.URL_KEY).contains("scene=8"));

        BindToPayModel bound = new BindToPayModel();
        bound.scene = 0;
        controller.newIntent(new Intent(activity, FastPayActivity.class).putExtra("EXTRA_BIND_TO_PAY_MODEL", bound));

        assertEquals(List.of("{\"operatecode\":11002,\"resultcode\":0}"), results);
        assertTrue(fastPay.isFinishing());
    }
}
