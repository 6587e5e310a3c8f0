/*
 * Verification helper holding its context weakly: it hides the soft keyboard and checks the SMS
 * code field before submit. Once the context is gone, both operations do nothing and the check
 * reports no problem.
 */
package ctrip.android.pay.business.bankcard.presenter

import android.app.Activity
import android.content.Context
import ctrip.android.basebusiness.utils.CommonUtil
import ctrip.android.pay.business.R
import ctrip.android.pay.business.bankcard.billaddress.BankCardTextHelper
import ctrip.android.pay.business.bankcard.field.SmsCodeFieldItem
import ctrip.android.pay.foundation.util.getString
import ctrip.foundation.imm.CtripInputMethodManager

/**
 * CardPresenter-卡验证相关
 */
class CardVerifyPresenter(
    context: Context?
) : WeakRefPresenter<Context>(context), CardVerifyValidator {


    override fun clearInput() {
        if (isAttached) {
            // Assumes the attached context is an Activity.
            CtripInputMethodManager.hideSoftInput(getAttached() as Activity)
        }
    }

    override fun validateCode(smsCodeItem: SmsCodeFieldItem?, code: String?):Boolean = validateCodeInput(smsCodeItem, code)

    /**
     * True means a problem was handled (field cleared or reset, toast shown); false means proceed,
     * or the presenter or field is unavailable.
     */
    private fun validateCodeInput(smsCodeItem: SmsCodeFieldItem?, s: String?):Boolean {
        if (isAttached && smsCodeItem != null) {
            val helper = BankCardTextHelper
            helper.logSmsError(
                smsCodeItem.smsRequested,
                smsCodeItem.getEditorText().isNotBlank(),
                !smsCodeItem.verifyReset,
                s
            )
            // Example: smsRequested true with code "123456" returns false; smsRequested true,
            // blank code and verifyReset false resets the view, shows pay_request_verify_no and
            // returns true.
            if (smsCodeItem.smsRequested && !s.isNullOrBlank()) {
                return false
            } else if (smsCodeItem.verifyReset) {
                smsCodeItem.clearEditorText()
                CommonUtil.showToast(getString(R.string.pay_sms_code_invalid_resend))
            } else {
                helper.resetCvvView(smsCodeItem, true, true)
                CommonUtil.showToast(getString(R.string.pay_request_verify_no))
            }
            return true
        }
        return false
    }

}
