/*
 * Stand-in for the host app's ctrip.foundation.util.CTBrightnessUtil: raises a page's window to
 * full brightness (for showing a code to be scanned) and gives it back to the system setting.
 */
package ctrip.foundation.util;

import android.app.Activity;
import android.view.Window;
import android.view.WindowManager;

public class CTBrightnessUtil {

    private static void setBrightness(Activity activity, float brightness) {
        Window window = activity == null ? null : activity.getWindow();
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams params = window.getAttributes();
        params.screenBrightness = brightness;
        window.setAttributes(params);
    }

    public static void setScreenBrightnessForCRN(Activity activity) {
        setBrightness(activity, WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_FULL);
    }

    public static void resetScreenBrightness(Activity activity) {
        setBrightness(activity, WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE);
    }
}
