/*
 * Open PermissionListener whose callbacks all do nothing, so subclasses override only the ones
 * they need. It adds two open hooks of its own, one for errors with a message and one for
 * rationale display, both empty by default.
 */
package ctrip.android.pay.foundation.permission

import ctrip.android.basebusiness.permission.PermissionListener

open class PayPermissionAdapter  : PermissionListener {
    override fun onPermissionsGranted(
        requestCode: Int,
        grantResults: IntArray?,
        vararg permissions: String?
    ) {
    }

    override fun onPermissionsDenied(
        requestCode: Int,
        grantResults: IntArray?,
        vararg permissions: String?
    ) {
    }


    open fun onPermissionsError(
        requestCode: Int,
        grantResults: IntArray?,
        errorMsg : String?,
        vararg permissions: String?
    ) {
    }

    open fun onShowRequestPermissionRationale(requestCode: Int, isShowRationale : Boolean, vararg permissions: String?) {

    }
}
