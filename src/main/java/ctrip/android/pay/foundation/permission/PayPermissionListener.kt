/*
 * Turns a permission result into PermissionListener calls and keeps a flag for each permission in
 * key-value storage under "ctrip_payment_setting". Only results with request code 0 and exactly
 * one permission are handled, and anything else is ignored. A grant stores true and reports
 * granted. A denial reports denied. If no rationale can be shown, a stored flag of true becomes
 * false, and an already false flag sends the user to the settings page.
 */
package ctrip.android.pay.foundation.permission

import android.app.Activity
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import ctrip.android.basebusiness.permission.PermissionListener
import ctrip.android.pay.foundation.util.PayKVStorageUtil
import ctrip.android.pay.foundation.util.jumpSettingPage
import ctrip.android.view.h5.view.H5Fragment

class PayPermissionListener(val listener: PermissionListener) : H5Fragment.PermissionResultListener {

    /**
     * Set to a Fragment or Activity by the secondary constructors; with the primary constructor it
     * stays null, so needShowSetting stays false and context stays null.
     */
    var targetView: Any? = null

    constructor(fragment: Fragment, listener: PermissionListener) : this(listener) {
        targetView = fragment
    }

    constructor(activity: Activity, listener: PermissionListener) : this(listener) {
        targetView = activity
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>?,
        grantResults: IntArray?
    ) {
        if (requestCode == 0
            && permissions != null && permissions.size == 1) {
            val permission = permissions[0]
            // Only the first result is read, which matches the single-permission check above.
            if (grantResults != null && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                PayKVStorageUtil.setBoolean("ctrip_payment_setting", permission, true)
                listener.onPermissionsGranted(requestCode, grantResults, permission)
            } else {
                var needShowSetting = false
                var context: FragmentActivity? = null
                targetView?.apply {
                    if (this is Fragment) {
                        context = this.activity
                        needShowSetting = this.shouldShowRequestPermissionRationale(permission)
                    } else if (this is Activity) {
                        // An Activity target has to be a FragmentActivity for this cast to
                        // succeed.
                        context = this as FragmentActivity
                        needShowSetting = ActivityCompat.shouldShowRequestPermissionRationale(this, permission)
                    }
                }

                listener.onPermissionsDenied(requestCode, grantResults, permission)
                if (!needShowSetting) {
                    // 不再弹出授权框时：首次仅记录状态，之后再被拒绝则跳转设置页
                    val isFirstDenial = PayKVStorageUtil.getBoolean("ctrip_payment_setting", permission, true)
                    // The default true covers a permission never stored. The first denial with no
                    // rationale writes false and stops, and the next one reads false and opens
                    // settings with context, which is null when no target was given.
                    if (isFirstDenial) {
                        PayKVStorageUtil.setBoolean("ctrip_payment_setting", permissions[0], false)
                    } else {
                        jumpSettingPage(context)
                    }
                }
            }
        }
    }

}
