/*
 * Stand-in for the host app's runtime-permission helper
 * (ctrip.android.basebusiness.permission.CTPermissionHelper). No system dialog is shown: the
 * callback gets the current grant state of each permission asked for.
 */
package ctrip.android.basebusiness.permission;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

public class CTPermissionHelper {

    public interface CTPermissionCallback {
        void onPermissionCallback(String[] permissions, PermissionResult[] grantResults);

        void onPermissionsError(String errMsg, String[] permissions, PermissionResult[] grantResults);
    }

    public static class PermissionResult {
        public final String permission;
        public final int grantResult;

        public PermissionResult(String permission, int grantResult) {
            this.permission = permission;
            this.grantResult = grantResult;
        }
    }

    public static void requestPermissions(Activity activity, String[] permissions, boolean showGuide, CTPermissionCallback callback) {
        if (callback == null) {
            return;
        }
        PermissionResult[] results = new PermissionResult[permissions == null ? 0 : permissions.length];
        if (activity == null || permissions == null || permissions.length == 0) {
            callback.onPermissionsError("no activity or no permission to request", permissions == null ? new String[0] : permissions, results);
            return;
        }
        for (int i = 0; i < permissions.length; i++) {
            int state = ContextCompat.checkSelfPermission(activity, permissions[i]) == PackageManager.PERMISSION_GRANTED
                    ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
            results[i] = new PermissionResult(permissions[i], state);
        }
        callback.onPermissionCallback(permissions, results);
    }
}
