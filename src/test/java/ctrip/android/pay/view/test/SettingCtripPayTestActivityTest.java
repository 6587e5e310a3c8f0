/*
 * Tests two payment Bus tasks. startTestActivity opens SettingCtripPayTestActivity only when the
 * system property ctrip.env is "FAT", and its hybrid-local-param switch sets a static flag.
 * getWPGServiceList returns the module's pay_wpg_service_list string array. tearDown clears the
 * property and the Bus, so the no-property case holds in later tests.
 */
package ctrip.android.pay.view.test;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ctrip.android.basebusiness.ui.switchview.CtripSettingSwitchBar;
import ctrip.android.bus.Bus;
import ctrip.android.pay.business.R;
import ctrip.android.pay.view.bus.PaymentBusObject;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The pay test screen's switch sets the local hybrid parameter flag; the WPG service list. */
@RunWith(RobolectricTestRunner.class)
public class SettingCtripPayTestActivityTest {

    @After
    public void tearDown() {
        System.clearProperty("ctrip.env");
        Bus.unregisterAll();
    }

    @Test
    public void switchTurnsLocalHybridParamOn() {
        Application app = RuntimeEnvironment.getApplication();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Bus.register(new PaymentBusObject("payment"));
        // production: the task opens nothing
        Bus.callData(host, "payment/startTestActivity");
        // With ctrip.env unset, the task starts nothing on the application.
        assertNull(shadowOf(app).getNextStartedActivity());
        System.setProperty("ctrip.env", "FAT");
        Bus.callData(host, "payment/startTestActivity");
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(SettingCtripPayTestActivity.class.getName(), started.getComponent().getClassName());

        // A static flag outlives a single test. It is reset before the screen is built so the
        // switch starts unchecked.
        SettingCtripPayTestFragment.HYBRID_LOCAL_PARAM = false;
        SettingCtripPayTestActivity activity = Robolectric.buildActivity(SettingCtripPayTestActivity.class, started).setup().get();
        CtripSettingSwitchBar bar = activity.findViewById(R.id.pay_test_hybrid_local_param);
        assertFalse(bar.isChecked());
        // One click turns the switch on and sets the static flag to true.
        bar.performClick();
        assertTrue(SettingCtripPayTestFragment.HYBRID_LOCAL_PARAM);
    }

    @Test
    public void wpgServiceListIsTheModulesArray() {
        Application app = RuntimeEnvironment.getApplication();
        Bus.register(new PaymentBusObject("payment"));
        String[] list = (String[]) Bus.callData(app, "payment/getWPGServiceList");
        assertArrayEquals(app.getResources().getStringArray(ctrip.android.pay.R.array.pay_wpg_service_list), list);
        assertEquals(0x58070000, ctrip.android.pay.R.array.pay_wpg_service_list);
    }
}
