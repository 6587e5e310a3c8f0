/*
 * The host example: does the host app's part and no more. Under Robolectric it starts a host
 * activity, registers the module's BusObject subclasses under their host names with the Bus,
 * calls a job through the Bus and prints what comes back.
 * Run: mvn -q test -Dtest=HostExample -Dsurefire.failIfNoSpecifiedTests=false -Dtask=<host/task>
 */
package ctrip.example;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ctrip.android.bus.Bus;
import ctrip.android.pay.business.bus.PaymentBusinessBusObject;
import ctrip.android.pay.foundation.bus.PaymentFoundationBusObject;

@RunWith(RobolectricTestRunner.class)
public class HostExample {

    /** Registers the module's bus objects as the host does when it loads the bundle. */
    public static void registerModule() {
        Bus.register(new PaymentBusinessBusObject("payBusiness"));
        Bus.register(new PaymentFoundationBusObject("payFoundation"));
    }

    @Test
    public void run() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        registerModule();
        String task = System.getProperty("task", "payBusiness/ping");
        Object result = Bus.callData(activity, task);
        System.out.println(task + " -> " + result);
    }
}
