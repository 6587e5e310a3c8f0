/*
 * Registers a fake binder under the authentication_service name with Robolectric's
 * ShadowServiceManager, builds the identify object and starts an identify. Identify results are
 * then fed back through the client that the service was handed. setUp asserts that the start
 * succeeds, so FakeService holds a client before any test runs. Each test sends
 * MSG_IDENTIFY_NO_MATCH with a reason in arg1 and records listener calls in heard. An ordinary
 * mismatch must record nothing, while a sensor error must record one failure with code 1005.
 */
package ctrip.android.pay.business.verify.fingeridentify;

import android.os.Looper;

import com.huawei.securitymgr.HwFingerprintAuth;
import com.huawei.securitymgr.IAuthenticationClient;
import com.huawei.securitymgr.IAuthenticationService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowServiceManager;

import java.util.ArrayList;
import java.util.List;

import ctrip.android.basebusiness.activity.CtripBaseActivity;
import ctrip.android.pay.foundation.init.CtripPayInit;
import ctrip.foundation.FoundationContextHolder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Fingerprint pay on a Huawei device through its authentication service: the service reports a
 * failed identify as MSG_IDENTIFY_NO_MATCH with its reason in arg1.
 */
@RunWith(RobolectricTestRunner.class)
public class HuaWeiFingerIdentifyTest {

    private final List<String> heard = new ArrayList<>();
    private FakeService service;
    private HuaWeiFingerIdentify identify;

    @Before
    public void setUp() {
        FoundationContextHolder.setContext(RuntimeEnvironment.getApplication());
        CtripPayInit.INSTANCE.init(RuntimeEnvironment.getApplication(), "99999999");
        service = new FakeService();
        // Robolectric returns this stub to lookups of that service name, so the identify object
        // created next finds it.
        ShadowServiceManager.addBinderService("authentication_service", IAuthenticationService.class, service);
        CtripBaseActivity activity = Robolectric.buildActivity(CtripBaseActivity.class).setup().get();
        identify = new HuaWeiFingerIdentify(activity);
        identify.setListener(new FingerPass.FingerIdentifyListener() {
            @Override public void onIdentifySuccess(int resultCode) { heard.add("success " + resultCode); }
            @Override public void onIdentifyFail(int resultCode) { heard.add("fail " + resultCode); }
            @Override public void onIdentifyCancel(int resultCode) { heard.add("cancel " + resultCode); }
            @Override public void onCallPasswordFromFingerDialog() { heard.add("password"); }
        });
        // Starting must succeed, and open and startIdentify on the fake both store the client that
        // serviceSaysNoMatch calls later.
        assertTrue(identify.startIdentify(true, "Pay by fingerprint", true));
    }

    /**
     * Calls the stored client as the service would, with the reason as arg1 and zero and null for
     * the rest. It then idles the main looper so that a result posted there reaches the listener
     * before the test checks heard.
     */
    private void serviceSaysNoMatch(int reason) throws Exception {
        service.client.onMessage(HwFingerprintAuth.MSG_IDENTIFY_NO_MATCH, reason, 0, null);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aFingerThatDoesNotMatchLetsTheUserTryAgain() throws Exception {
        serviceSaysNoMatch(HwFingerprintAuth.RESULT_NO_MATCH);
        // a mismatch is retried, not reported as a failure
        assertEquals(new ArrayList<String>(), heard);
    }

    @Test
    public void aSensorErrorEndsTheIdentifyWithItsOwnCode() throws Exception {
        serviceSaysNoMatch(HwFingerprintAuth.RESULT_SENSOR_ERROR);
        assertEquals(List.of("fail 1005"), heard);
    }

    /** The device's service: one enrolled finger, identify starts fine. */
    private static class FakeService extends IAuthenticationService.Stub {
        /**
         * Null until the identify calls open or startIdentify on the fake; both assign it.
         */
        IAuthenticationClient client;

        @Override public boolean open(IAuthenticationClient client, int authType) { this.client = client; return true; }
        @Override public void release(IAuthenticationClient client) { }
        /**
         * One enrolled fingerprint id, in both normal and privacy mode.
         */
        @Override public int[] getIds(IAuthenticationClient client) { return new int[]{1}; }
        @Override public int[] getIdsByPrivacyMode(IAuthenticationClient client, int state) { return new int[]{1}; }
        @Override public int getPrivacyMode(IAuthenticationClient client, int reserved) { return 0; }
        /**
         * Returns 0 for the start and keeps the client that later messages go to.
         */
        @Override public int startIdentify(IAuthenticationClient client, int[] reserved, byte[] challenge) { this.client = client; return 0; }
        @Override public int startIdentifyForSign(IAuthenticationClient client, int[] reserved, byte[] challenge, int keyType) { return 0; }
        @Override public void abort(IAuthenticationClient client) { }
        /**
         * Fingerprint is the only supported type offered.
         */
        @Override public int[] getAuthenticateSupportTypes() { return new int[]{HwFingerprintAuth.AU_TYPE_FINGERPRINT}; }
        /**
         * The remaining methods return fixed values: enabled, state 0, no association, and null
         * description and signed data.
         */
        @Override public boolean getEnable(int authType) { return true; }
        @Override public int getAuthenticationState(int reserved) { return 0; }
        @Override public boolean getAssociation(String srcpath) { return false; }
        @Override public String getDescription(IAuthenticationClient client, int mode) { return null; }
        @Override public byte[] getIdentifySignedData(IAuthenticationClient client) { return null; }
    }
}
