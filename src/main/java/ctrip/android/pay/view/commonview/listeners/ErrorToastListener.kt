/*
 * Shows the given message as a toast on click, or a generic system-error string when there is no
 * message.
 */
package ctrip.android.pay.view.commonview.listeners

import android.text.TextUtils
import android.view.View
import ctrip.android.basebusiness.utils.CommonUtil
import ctrip.android.pay.foundation.util.getString
import ctrip.android.pay.light.R

class ErrorToastListener(private val message: String?) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Null and empty messages both take the fallback branch.
        if (TextUtils.isEmpty(message)) {
            CommonUtil.showToast(getString(R.string.pay_system_error_with_third))
        } else {
            CommonUtil.showToast(message)
        }
    }
}
