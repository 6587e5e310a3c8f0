/*
 * Checks PayFlutterPlugin's setStatusBarColor method. It is called through callMethod with a real
 * activity, a new FlutterEngine, no arguments and a result that ignores every reply. On a live
 * activity it sets a white status bar with the light-status-bar flag; on a finishing activity it
 * leaves the status bar alone.
 */
package ctrip.android.pay.foundation.flutter;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.MethodChannel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PayFlutterPluginTest {

    /**
     * Replies are not checked, because these tests look only at the window.
     */
    private final MethodChannel.Result result = new MethodChannel.Result() {
        @Override
        public void success(Object o) {
        }

        @Override
        public void error(String code, String message, Object details) {
        }

        @Override
        public void notImplemented() {
        }
    };

    @Test
    public void setStatusBarColorMakesAWhiteLightStatusBar() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PayFlutterPlugin plugin = new PayFlutterPlugin();

        plugin.callMethod("setStatusBarColor", activity, new FlutterEngine(activity), null, result);

        assertEquals("PayFlutter", plugin.getPluginName());
        assertEquals(Color.WHITE, activity.getWindow().getStatusBarColor());
        // The light flag makes the system draw dark status-bar icons, readable on white.
        assertTrue((activity.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR) != 0);
    }

    @Test
    public void aFinishingActivityKeepsItsStatusBar() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Finishing before the call puts the activity in the state the plugin skips.
        activity.finish();

        new PayFlutterPlugin().callMethod("setStatusBarColor", activity, new FlutterEngine(activity), null, result);

        assertNotEquals(Color.WHITE, activity.getWindow().getStatusBarColor());
    }
}
