package ctrip.android.pay.view;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * J10 (`payment/verifyFastPayParam`): the rule that names the missing field of a fast-pay order.
 */
@RunWith(RobolectricTestRunner.class)
public class PayRequestFieldValidatorTest {

    @Test
    public void anEmptyRequiredFieldIsRefusedWithItsCodeAndTheFirstOneWins() throws Exception {
        JSONObject order = new JSONObject("{\"requestid\":\"r1\",\"paytype\":\"\",\"payee\":\"\",\"oamount\":\"\"}");
        assertEquals("2002", PayRequestFieldValidator.getMissingFieldCode(order));

        order.put("paytype", "1").put("payee", "2");
        assertEquals("2012", PayRequestFieldValidator.getMissingFieldCode(order));
    }

    @Test
    public void absentOrNullFieldsAreNotReported() throws Exception {
        JSONObject order = new JSONObject("{\"requestid\":\"r1\",\"paytype\":null,\"bustype\":\"3\"}");
        assertNull(PayRequestFieldValidator.getMissingFieldCode(order));
    }
}
