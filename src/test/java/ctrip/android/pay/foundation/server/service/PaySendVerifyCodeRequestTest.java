/*
 * Plain JUnit check, with no Robolectric, that clone on a PaySendVerifyCodeRequest returns a
 * distinct object of the same class that carries the type and reservedValue set on it.
 */
package ctrip.android.pay.foundation.server.service;

import org.junit.Test;

import ctrip.business.CtripBusinessBean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

public class PaySendVerifyCodeRequestTest {

    @Test
    public void cloneCopiesTheRequest() {
        PaySendVerifyCodeRequest request = new PaySendVerifyCodeRequest();
        request.type = 1;
        request.reservedValue = "13800000000";

        // clone is typed as CtripBusinessBean, so the result is type-checked and cast back before
        // its fields are read.
        CtripBusinessBean copy = request.clone();

        assertTrue(copy instanceof PaySendVerifyCodeRequest);
        assertNotSame(request, copy);
        assertEquals(1, ((PaySendVerifyCodeRequest) copy).type);
        assertEquals("13800000000", ((PaySendVerifyCodeRequest) copy).reservedValue);
    }
}
