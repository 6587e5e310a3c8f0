/*
 * Checks the SMS-code field state and returns a Boolean. In the cases that return true it clears
 * or flags the field and shows a toast. It also hides the soft keyboard on the attached activity.
 */
package ctrip.android.pay.business.bankcard.presenter

import android.app.Activity
import android.content.Context
import ctrip.android.basebusiness.utils.CommonUtil
import ctrip.android.pay.business.R
import ctrip.android.pay.business.bankcard.utils.BusinessCardUtil
import ctrip.android.pay.business.bankcard.viewholder.SmsCodeViewHolder
import ctrip.android.pay.foundation.util.PayResourcesUtil
import ctrip.foundation.imm.CtripInputMethodManager

class PayCardSmsVerifyPresenter(context: Context?) : PayCommonPresenter<Context>(context), ICardSmsVerifyPresenter {

    override fun smsHandle(smsCodeViewHolder: SmsCodeViewHolder?, referenceID: String?): Boolean {
        return needRequestVerifySMS(smsCodeViewHolder, referenceID)
    }

    /**
     * @return 是否需要请求verifySms接口
     */
    private fun needRequestVerifySMS(codeHolder: SmsCodeViewHolder?, referenceID: String?): Boolean {
        // A detached presenter or a missing holder returns false before any logging or toast.
        if (!isAttached || codeHolder == null) {
            return false
        }

        BusinessCardUtil.logSmsStrategy(codeHolder.getHasClickObtainSmsCode(), codeHolder.getContent().isNotBlank(), !codeHolder.getNeedResendObtainSmsCode(), referenceID)
        // A code was requested, a non-blank reference ID exists and the code need not be resent,
        // so the caller does not need to send a verify-SMS request.
        if (codeHolder.getHasClickObtainSmsCode() && !referenceID.isNullOrBlank() && !codeHolder.getNeedResendObtainSmsCode()) {
            return false
        }
        // A pending resend takes precedence over the error path. For example, with resend=true,
        // the result is true after the code is cleared and a resend toast is shown.
        if (codeHolder.getNeedResendObtainSmsCode()) {
            codeHolder.clearContent()
            CommonUtil.showToast(PayResourcesUtil.getString(R.string.pay_sms_code_invalid_resend))
            return true
        }

        // Reached when no resend is needed but no code was requested or the reference ID is blank.
        // The field is marked in error and the result is true.
        BusinessCardUtil.setEditTextSelectWithError(codeHolder, true, true)
        CommonUtil.showToast(PayResourcesUtil.getString(R.string.pay_request_verify_no))
        return true
    }

    override fun hideSoftInputFromWindow() {
        if (!isAttached) {
            return
        }
        // attached must be an Activity, otherwise the cast throws.
        CtripInputMethodManager.hideSoftInput(attached as Activity)
    }
}
