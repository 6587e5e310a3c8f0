/*
 * Implements the permission listener interface with bodies that ignore every call.
 */
package ctrip.android.pay.foundation.permission

import ctrip.android.basebusiness.permission.PermissionListener

/**
 * Permission listener with empty callbacks; subclasses override only what they need.
 */
open class PermissionListenerAdapter : PermissionListener {

    override fun onPermissionsGranted(requestCode: Int, grantResults: IntArray?, vararg permissions: String)
    {

    }

    override fun onPermissionsDenied(requestCode: Int, grantResults: IntArray?, vararg permissions: String)
    {

    }
    /**
     * These two are declared open rather than override, so they are new members that only code
     * holding this adapter type can call.
     */
    open fun onShowRequestPermissionRationale(requestCode: Int, isShowRationale: Boolean, vararg permissions: String) {

    }
    open fun onPermissionsError(requestCode: Int, grantResults: IntArray?, errorMsg: String?, vararg permissions: String) {

    }
}
