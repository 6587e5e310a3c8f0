/*
 * Drives the PayUI plugin's overlayPage function through the plugin manager on a live activity. It
 * checks that an installment fragment lands in the fragment tree and that the callback answers
 * exactly once. The Robolectric config swaps React Native's native maps for the Java-backed
 * shadows of ReactNativeMaps, so the map the plugin answers with can be read back through
 * ReactNativeMaps.values. The payment bus object must be registered and its bundle created before
 * callFunction runs. tearDown clears the bus so the next test starts with no registrations.
 */
package ctrip.android.pay.plugin;

import android.os.Looper;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReadableMap;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import ctrip.android.basebusiness.activity.CtripBaseActivity;
import ctrip.android.bus.Bus;
import ctrip.android.pay.front.fragment.PayFrontInstallMentFragment;
import ctrip.android.pay.testing.ReactNativeMaps;
import ctrip.android.pay.view.bus.PaymentBusObject;
import ctrip.android.reactnative.manager.CRNPluginManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ReactNativeMaps.ShadowCountable.class, ReactNativeMaps.ShadowNativeMap.class,
        ReactNativeMaps.ShadowReadableNativeMap.class, ReactNativeMaps.ShadowWritableNativeMap.class},
        instrumentedPackages = {"com.facebook.react.bridge", "com.facebook.jni"})
public class CRNPayUIPluginTest {

    @After
    public void tearDown() {
        // The bus is reached only through static calls, so registrations outlive a test unless
        // cleared here; a later test would otherwise find this test's payment object still
        // registered.
        Bus.unregisterAll();
    }

    @Test
    public void overlayPageShowsTheCrnPageInTheHalfScreenAndReportsItsLoad() {
        PaymentBusObject busObject = new PaymentBusObject("payment");
        Bus.register(busObject);
        // Runs the registered object's bundle-creation step before the plugin call, keeping the
        // order this test relies on.
        busObject.onBundleCreate();
        CtripBaseActivity activity = Robolectric.buildActivity(CtripBaseActivity.class).setup().get();
        final List<Object[]> answers = new ArrayList<>();
        Callback callback = new Callback() {
            @Override
            public void invoke(Object... args) {
                answers.add(args);
            }
        };
        // JavaMap stands for the arguments a page passes, built by chaining put: a title and the
        // page url.
        ReadableMap params = new ReactNativeMaps.JavaMap().put("title", "Instalments").put("url", "/rn_pay/installment");

        // callFunction answers true when the manager found and ran PayUI.overlayPage; any work it
        // posted to the main looper only runs when the looper is idled on the next line.
        assertTrue(CRNPluginManager.get().callFunction(activity, "PayUI", "overlayPage", params, callback));
        shadowOf(Looper.getMainLooper()).idle();

        // The installment fragment may sit at the top level or in the child manager of a top-level
        // fragment, so both levels are searched; a fragment nested any deeper would not be found.
        boolean shown = false;
        for (androidx.fragment.app.Fragment home : activity.getSupportFragmentManager().getFragments()) {
            for (androidx.fragment.app.Fragment f : home.getChildFragmentManager().getFragments()) {
                shown |= f instanceof PayFrontInstallMentFragment;
            }
            shown |= home instanceof PayFrontInstallMentFragment;
        }
        assertTrue(shown);
        // No React Native runtime here: the page reports its load failure as status 0.
        assertEquals(1, answers.size());
        // The callback's second argument is the result map; values reads it whether it is a
        // shadowed native map or a JavaMap.
        Map<String, Object> result = ReactNativeMaps.values((ReadableMap) answers.get(0)[1]);
        assertEquals(0, result.get("status"));
    }
}
