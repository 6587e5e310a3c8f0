/*
 * Checks the payment/isDeviceSupportFinger Bus task, which answers whether the device can pay by
 * fingerprint. setUp gives the foundation layer the test application, runs the pay init and
 * registers the payment Bus object. It also clears the remembered answer, sets the build brand and
 * builds an activity whose fingerprint-manager shadow reports hardware present. Each test then
 * sets the permission and the enrolled fingerprints and asks through supported(). The tests show
 * three things: enrolment is read on every call, a denied permission is remembered for the
 * process, and a context other than the activity gets false plus an error toast.
 */
package ctrip.android.pay.business.verify.fingeridentify;

import android.Manifest;
import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import ctrip.android.basebusiness.activity.CtripBaseActivity;
import ctrip.android.bus.Bus;
import ctrip.android.pay.business.common.util.DeviceInfos;
import ctrip.android.pay.foundation.init.CtripPayInit;
import ctrip.android.pay.view.bus.PaymentBusObject;
import ctrip.foundation.FoundationContextHolder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Whether the device can pay by fingerprint, asked through the Bus task payment/isDeviceSupportFinger
 * (FingerPassUtilKt.isDeviceSupportFinger with the host's activity).
 */
@RunWith(RobolectricTestRunner.class)
public class FingerPassTest {

    /**
     * The activity the task is asked with, built fresh in each setUp.
     */
    private CtripBaseActivity activity;
    /**
     * Shadow of that activity's fingerprint manager, through which the tests set hardware and
     * enrolled fingerprints.
     */
    private ShadowFingerprintManager sensor;

    @Before
    public void setUp() {
        // Gives the foundation layer the test application as its context before the pay init runs.
        FoundationContextHolder.setContext(RuntimeEnvironment.getApplication());
        CtripPayInit.INSTANCE.init(RuntimeEnvironment.getApplication(), "99999999");
        Bus.register(new PaymentBusObject("payment"));
        // The answer is kept for the process; each test starts from an unknown device.
        DeviceInfos.Companion.getInstance().setFingerPassEnabled(null);
        // Build.BRAND is a static final field, so it is set by reflection. It must be in place
        // before the activity and task read it.
        ReflectionHelpers.setStaticField(Build.class, "BRAND", "xiaomi");
        activity = Robolectric.buildActivity(CtripBaseActivity.class).setup().get();
        // Shadow.extract returns the shadow behind the system service, so the tests configure the
        // same manager the code under test fetches.
        sensor = Shadow.extract(activity.getSystemService(FingerprintManager.class));
        // Hardware is present in every test, so each outcome depends only on permission, enrolment
        // and context.
        sensor.setIsHardwareDetected(true);
    }

    @After
    public void tearDown() {
        Bus.unregisterAll();
    }

    private static boolean supported(Context context) {
        // The task returns a boxed Boolean. Unboxing it here fails the test if the task returns
        // null.
        return (Boolean) Bus.callData(context, "payment/isDeviceSupportFinger");
    }

    @Test
    public void aSensorWithAnEnrolledFingerprintAndThePermissionSupportsFingerPay() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.USE_FINGERPRINT);
        // One enrolled fingerprint, together with the granted permission and detected hardware, is
        // the supported case.
        sensor.setDefaultFingerprints(1);

        assertTrue(supported(activity));
        // The stored answer is now the boxed TRUE, replacing the null set in setUp.
        assertEquals(Boolean.TRUE, DeviceInfos.Companion.getInstance().isFingerPassEnabled());

        // Enrolment is read on every call: with no fingerprint left the device no longer qualifies.
        sensor.setDefaultFingerprints(0);
        assertFalse(supported(activity));
    }

    @Test
    public void withoutThePermissionTheDeviceIsUnsupportedForTheRestOfTheProcess() {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.USE_FINGERPRINT);
        sensor.setDefaultFingerprints(1);

        assertFalse(supported(activity));
        // A denial is stored as FALSE rather than left null.
        assertEquals(Boolean.FALSE, DeviceInfos.Companion.getInstance().isFingerPassEnabled());

        // The first answer is kept, so granting the permission later does not change it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.USE_FINGERPRINT);
        assertFalse(supported(activity));
    }

    @Test
    public void aContextThatIsNotTheHostsActivityAnswersFalse() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.USE_FINGERPRINT);
        sensor.setDefaultFingerprints(1);

        // The application context is not the activity, so the task answers false and shows the
        // Pay-2000 toast, even though permission and enrolment are in place.
        assertFalse(supported(RuntimeEnvironment.getApplication()));
        assertEquals("系统繁忙,请稍后重试(Pay-2000)", ShadowToast.getTextOfLatestToast());
        // The same setup asked with the activity succeeds. So the false above came from the
        // context alone and was not stored as the device's answer.
        assertTrue(supported(activity));
    }
}
