/*
 * Exercises BusMethodRegistry, which finds the static method tagged @BusMethod with a given uri on
 * a class and calls it with the context and the params. Proxy supplies one such method, and an
 * unknown uri throws BusMethodNotFoundException. The last test registers the example host module
 * and shows that unhandled routes answer null through Bus.callData rather than throwing.
 */
package ctrip.android.pay.view.bus;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ctrip.android.bus.Bus;
import ctrip.android.pay.foundation.annotation.BusMethod;
import ctrip.example.HostExample;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class BusMethodRegistryTest {

    public static class Proxy {
        @BusMethod(uri = "test/echo")
        public static Object echo(Context context, Object... params) {
            // Answers the param count and the first param, so ("a", "b") gives "2:a", showing the
            // varargs arrive in order; called with no params it would throw on params[0].
            return params.length + ":" + params[0];
        }
    }

    @Test
    public void invokesTheAnnotatedMethodWithTheParams() throws Exception {
        // The application is passed as the context; the remaining arguments become the varargs.
        Object result = BusMethodRegistry.getInstance().invoke(Proxy.class, RuntimeEnvironment.getApplication(), "test/echo", "a", "b");
        assertEquals("2:a", result);
    }

    @Test(expected = BusMethodNotFoundException.class)
    public void unknownTaskThrows() throws Exception {
        BusMethodRegistry.getInstance().invoke(Proxy.class, null, "test/none");
    }

    @Test
    public void noOpHostsAnswerNullThroughTheBus() {
        HostExample.registerModule();
        // The registered host answers null for a task, and a host with no registration also yields
        // null.
        assertNull(Bus.callData(null, "payBusiness/anything", 1));
        assertNull(Bus.callData(null, "unknownHost/anything"));
    }
}
