/*
 * Stand-in for the host app's permission request helper (ctrip.android.basebusiness.permission.PermissionsDispatcher):
 * asks the platform for the permissions that are not granted yet.
 */
package ctrip.android.basebusiness.permission;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import java.util.List;

public class PermissionsDispatcher {

    public static void requestPermissions(Activity activity, int requestCode, String[] permissions) {
        if (activity == null || permissions == null) {
            return;
        }
        PermissionUtils.sortGrantedAndDeniedPermissions(activity, permissions);
        List<String> denied = PermissionUtils.getDeniedPermissions();
        if (!denied.isEmpty()) {
            activity.requestPermissions(denied.toArray(new String[0]), requestCode);
        }
    }

    public static void requestPermissionsByFragment(Fragment fragment, int requestCode, String[] permissions) {
        if (fragment == null || fragment.getContext() == null || permissions == null) {
            return;
        }
        PermissionUtils.sortGrantedAndDeniedPermissions(fragment.getContext(), permissions);
        List<String> denied = PermissionUtils.getDeniedPermissions();
        if (!denied.isEmpty()) {
            fragment.requestPermissions(denied.toArray(new String[0]), requestCode);
        }
    }
}
