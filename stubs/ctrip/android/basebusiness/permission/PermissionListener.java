/*
 * Stand-in for the host app's permission result listener (ctrip.android.basebusiness.permission.PermissionListener).
 */
package ctrip.android.basebusiness.permission;

public interface PermissionListener {
    void onPermissionsGranted(int requestCode, int[] grantResults, String... permissions);

    void onPermissionsDenied(int requestCode, int[] grantResults, String... permissions);
}
