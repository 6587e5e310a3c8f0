/*
 * Keeps three pieces of state for every pay screen that extends it. mResumed is set true after
 * super.onResume and false after super.onPause. The resume callback list runs in insertion order
 * on each resume. One permission listener is kept, and each setPermissionListener call replaces
 * it.
 */
package ctrip.android.pay.foundation.activity

import ctrip.android.basebusiness.activity.CtripBaseActivity
import ctrip.android.view.h5.view.H5Fragment
import ctrip.base.component.dialog.CtripDialogHandleEvent

/**
 * Base of the pay screens: keeps whether the screen is resumed, runs the callbacks registered for
 * the next resume, and hands permission results to the listener set by the page that asked.
 */
open class PayBaseActivity : CtripBaseActivity() {

    /**
     * False until the first onResume, so code that reads it during creation sees the screen as not
     * resumed.
     */
    var mResumed = false

    /**
     * Called on every resume; a callback that wants one call removes itself.
     */
    val mResumeCallbacks: MutableList<CtripDialogHandleEvent> = ArrayList()

    private var permissionListener: H5Fragment.PermissionResultListener? = null

    fun setPermissionListener(listener: H5Fragment.PermissionResultListener?) {
        permissionListener = listener
    }

    override fun onResume() {
        super.onResume()
        mResumed = true
        // A copy, since callbacks remove themselves while the list is walked.
        for (callback in ArrayList(mResumeCallbacks)) {
            callback.callBack()
        }
    }

    override fun onPause() {
        super.onPause()
        mResumed = false
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Runs after the base class has handled the result; with no listener set, nothing more
        // happens.
        permissionListener?.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }
}
