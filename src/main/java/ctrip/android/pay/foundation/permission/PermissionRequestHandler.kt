/*
 * Handles permission results delivered through H5Fragment's result callback. It forwards a grant
 * or a denial to a PermissionListener and records a per-permission flag in the
 * ctrip_payment_setting preferences. The fragment or activity set by a secondary constructor is
 * used only on denial, to read the rationale flag and to find the activity for the settings page.
 */
package ctrip.android.pay.foundation.permission

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import ctrip.android.basebusiness.permission.PermissionListener
import ctrip.android.pay.foundation.init.CtripPayInit
import ctrip.android.pay.foundation.util.jumpSettingPage
import ctrip.android.view.h5.view.H5Fragment

class PermissionRequestHandler(private val listener: PermissionListener) : H5Fragment.PermissionResultListener {

    /**
     * Stays null when the primary constructor is used; a denial then finds no activity and treats
     * the rationale flag as false.
     */
    private var target: Any? = null

    constructor(fragment: Fragment, listener: PermissionListener) : this(listener) {
        this.target = fragment
    }

    constructor(activity: Activity, listener: PermissionListener) : this(listener) {
        this.target = activity
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>?, grantResults: IntArray?) {
        // Only request code 0 with exactly one permission is handled; any other result is ignored
        // without calling the listener.
        if (requestCode == 0 && permissions != null && permissions.size == 1) {
            val sp = CtripPayInit.application.applicationContext.getSharedPreferences("ctrip_payment_setting", Context.MODE_PRIVATE);
            val permissionKey = permissions[0]
            var shouldShowRequestPermissionRationale = false
            var activity: FragmentActivity? = null
            if (grantResults != null && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Storing true after a grant means a later permanent denial is first recorded
                // rather than sent straight to settings.
                sp.edit().putBoolean(permissionKey, true).apply()
                listener.onPermissionsGranted(requestCode, grantResults, permissionKey)
            } else {
                if (target is Fragment) {

                    activity = (target as Fragment).activity
                    shouldShowRequestPermissionRationale = (target as Fragment).shouldShowRequestPermissionRationale(permissionKey)
                } else if (target is Activity) {
                    activity = target as FragmentActivity
                    shouldShowRequestPermissionRationale = ActivityCompat.shouldShowRequestPermissionRationale(target as Activity, permissionKey);
                }
                listener.onPermissionsDenied(requestCode, grantResults, permissionKey)
                //点击了不再询问，展示跳转设置页面dialog
                if (shouldShowRequestPermissionRationale.not()) {
                    //app第一次请求权限时，不应当展示跳转设置页面dialog
                    // 但系统行为判断是否展示rationale时，第一次请求权限就是返回false会默认为用户选择了不再提示，会导致该情况发生
                    // 因此需要多判断一层

                    if (sp.getBoolean(permissionKey, true)) {
                        // A key that was never stored also reads as true. So a first denial with
                        // no rationale only writes false here, and a second such denial reads
                        // false and opens the settings page.
                        sp.edit().putBoolean(permissions[0], false).apply()
                    } else {
                        jumpSettingPage(activity)
                    }
                }
            }

        }
    }
}
