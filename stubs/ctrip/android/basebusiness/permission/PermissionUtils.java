/*
 * Stand-in for the host app's permission checks (ctrip.android.basebusiness.permission.PermissionUtils).
 * sortGrantedAndDeniedPermissions splits the asked permissions into the granted and the denied ones,
 * which the getters then give.
 */
package ctrip.android.basebusiness.permission;

import android.content.Context;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

public class PermissionUtils {

    private static final List<String> granted = new ArrayList<>();
    private static final List<String> denied = new ArrayList<>();

    public static synchronized void sortGrantedAndDeniedPermissions(Context context, String... permissions) {
        granted.clear();
        denied.clear();
        if (context == null || permissions == null) {
            return;
        }
        for (String permission : permissions) {
            if (context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
                granted.add(permission);
            } else {
                denied.add(permission);
            }
        }
    }

    public static synchronized List<String> getGrantedPermissions() {
        return new ArrayList<>(granted);
    }

    public static synchronized List<String> getDeniedPermissions() {
        return new ArrayList<>(denied);
    }

    public static boolean hasSelfPermissions(Context context, String[] permissions) {
        if (context == null || permissions == null) {
            return false;
        }
        for (String permission : permissions) {
            if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
