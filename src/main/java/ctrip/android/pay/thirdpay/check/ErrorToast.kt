/*
 * Shows a toast whose text is formatted with the given error code.
 */
package ctrip.android.pay.thirdpay.check

import ctrip.android.basebusiness.utils.CommonUtil

object ErrorToast {
    fun show(errorCode: String) {
        CommonUtil.showToast(String.format(""
            , errorCode))
    }
}
