/*
 * Calls the payment bus's verifyFastPayParam route with a JSON order and checks the code it
 * answers. An empty string means no field was reported. A missing argument, or one that is not a
 * JSONObject, answers the fixed param-error text. setUp registers the bus object and tearDown
 * clears it, so each test sees only that registration.
 */
package ctrip.android.pay.view;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ctrip.android.bus.Bus;
import ctrip.android.pay.view.bus.PaymentBusObject;

import static org.junit.Assert.assertEquals;

/**
 * `payment/verifyFastPayParam`: the rule that names the missing field of a fast-pay order.
 */
@RunWith(RobolectricTestRunner.class)
public class PayRequestFieldValidatorTest {

    @Before
    public void setUp() {
        Bus.register(new PaymentBusObject("payment"));
    }

    @After
    public void tearDown() {
        Bus.unregisterAll();
    }

    private static Object verify(Object... params) {
        // The context is null, so the route has to answer from its params alone.
        return Bus.callData(null, "payment/verifyFastPayParam", params);
    }

    @Test
    public void anEmptyRequiredFieldIsRefusedWithItsCodeAndTheFirstOneWins() throws Exception {
        JSONObject order = new JSONObject("{\"requestid\":\"r1\",\"paytype\":\"\",\"payee\":\"\",\"oamount\":\"\"}");
        // Three required fields are empty but only one code comes back, so the check stops at the
        // first empty field in its own order.
        assertEquals("2002", verify(order));

        // Filling paytype and payee leaves only oamount empty, so its code is the one answered.
        order.put("paytype", "1").put("payee", "2");
        assertEquals("2012", verify(order));
    }

    @Test
    public void absentOrNullFieldsAreNotReported() throws Exception {
        JSONObject order = new JSONObject("{\"requestid\":\"r1\",\"paytype\":null,\"bustype\":\"3\"}");
        // A null value and an absent key both pass; only a present empty string is reported.
        assertEquals("", verify(order));
    }

    @Test
    public void anOrderThatIsNoJsonObjectIsAParamError() {
        // A JSON string is not accepted as the order, and neither is a call with no params.
        assertEquals("Pay FastParam Error", verify("{\"requestid\":\"r1\"}"));
        assertEquals("Pay FastParam Error", verify());
    }
}
