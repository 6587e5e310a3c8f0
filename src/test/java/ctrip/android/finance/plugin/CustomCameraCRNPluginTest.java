/*
 * Registers the payment bundle's plugins, calls the IDCardCamera plugin's startIDCardCamera
 * through CRNPluginManager with camera params, and cancels the source menu that comes up. It
 * checks that the callback fired once with a status map and a result map, and that the result
 * carries the cancel code. The shadows listed in @Config let ReadableMap work on the JVM.
 */
package ctrip.android.finance.plugin;

import android.os.Looper;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.fragment.app.FragmentActivity;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReadableMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import ctrip.android.pay.testing.ReactNativeMaps;
import ctrip.android.pay.view.bus.PaymentBusObject;
import ctrip.android.reactnative.manager.CRNPluginManager;
import ctrip.android.reactnative.plugins.CRNPlugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * instrumentedPackages lets Robolectric apply those shadows to the React Native bridge and JNI
 * classes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ReactNativeMaps.ShadowCountable.class, ReactNativeMaps.ShadowNativeMap.class,
        ReactNativeMaps.ShadowReadableNativeMap.class, ReactNativeMaps.ShadowWritableNativeMap.class},
        instrumentedPackages = {"com.facebook.react.bridge", "com.facebook.jni"})
public class CustomCameraCRNPluginTest {

    @Test
    public void cancellingTheSourceMenuAnswersTheCancelCode() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The host creates the payment bundle: its BusObject registers the CRN plugins.
        CRNPlugin before = CRNPluginManager.get().getPlugin("IDCardCamera");
        new PaymentBusObject("payment").onBundleCreate();
        CRNPlugin plugin = CRNPluginManager.get().getPlugin("IDCardCamera");
        assertTrue(plugin instanceof CustomCameraCRNPlugin);
        // before is read first so this assertion proves onBundleCreate registered a new plugin
        // instead of finding one already there.
        assertNotSame(before, plugin);
        final List<Object[]> answers = new ArrayList<>();
        // Records each invocation's arguments so the test can count the calls and read both maps.
        Callback callback = new Callback() {
            @Override
            public void invoke(Object... args) {
                answers.add(args);
            }
        };
        ReadableMap camera = new ReactNativeMaps.JavaMap().put("imageType", "env").put("pageType", "back")
                .put("tipMsg", "Put the card in the frame").put("marginScale", "0.2");

        assertTrue(CRNPluginManager.get().callFunction(activity, "IDCardCamera", "startIDCardCamera",
                new ReactNativeMaps.JavaMap().put("camera", camera), callback));
        // Runs the work posted to the main looper so the menu is showing before the test looks for
        // it.
        shadowOf(Looper.getMainLooper()).idle();
        // Camera and album are both on, so the user picks the source from the menu: cancel.
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((ViewGroup) menu.getContentView()).getChildAt(2).performClick();

        // Exactly one answer: the cancel must not also fire a second callback.
        assertEquals(1, answers.size());
        Map<String, Object> status = ReactNativeMaps.values((ReadableMap) answers.get(0)[0]);
        Map<String, Object> result = ReactNativeMaps.values((ReadableMap) answers.get(0)[1]);
        // The first argument holds the status and the second holds the result; the cancel shows as
        // the string "1" in resultCode.
        assertEquals(0, status.get("status"));
        assertEquals("1", result.get("resultCode"));
    }
}
