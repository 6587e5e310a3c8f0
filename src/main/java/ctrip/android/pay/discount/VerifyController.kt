/*
 * Decides whether a password check must run before payment is submitted and drives
 * PayPasswordVerifyManager through it. startVerify picks check type 2 when card verification is
 * required, 0 when only pay type 1 is selected, and otherwise submits at once. The password
 * callback writes the entered password into the shared PaymentState and either hands it to
 * verifyTravelTicketWithLoading or submits directly. mSubmitPayCallback is the single continuation
 * for submit and cancel.
 */
package ctrip.android.pay.discount

import ctrip.android.pay.business.cache.PayPageCache
import ctrip.android.pay.business.image.LogTraceHelper
import ctrip.android.pay.business.risk.verify.pwd.PasswordInputCallback
import ctrip.android.pay.business.viewmodel.PaymentType
import ctrip.android.pay.foundation.ubt.PayLogTraceUtil
import ctrip.android.pay.sender.cache.PaymentState
import ctrip.android.pay.view.PayUtil
import ctrip.base.component.CtripServiceFragment
import ctrip.base.component.dialog.CtripDialogHandleEvent

class VerifyController(private val mCacheBean: PaymentState, private val mSubmitPayCallback: CtripDialogHandleEvent) {

    /**
     * Stays null until startVerify chooses a check type, so the ?. calls elsewhere do nothing
     * before that.
     */
    private var verifyView: PayPasswordVerifyManager? = null
    /**
     * Set on any password input, even an empty one, and not reset in this class.
     */
    private var verified: Boolean = false
    /**
     * Set from outside; when true, the password is routed through verifyTravelTicketWithLoading
     * and the flag is passed to it.
     */
    private var inProgress: Boolean = false

    fun startVerify(fragment: CtripServiceFragment) {
        // A check type of -1 means no verification, which leads straight to submit.
        var checkType = -1
        var fingerPayInfoIndex = -1
        // Card verification takes priority. If pay type 1 is also in selectPayType, fingerprint info
        // index 0 is used; otherwise -1.
        if (isCardVerifyRequired) {
            checkType = 2
            // The cast requires mCacheBean to be a PayPageCache at runtime, or a
            // ClassCastException is thrown.
            PayLogTraceUtil.logTrace(LogTraceHelper.createLogTrace(mCacheBean as PayPageCache), "o_pay_card_verify")
            // Example: pay types 2 and 1 with a card that needs a password give check type 2 and
            // index 0, pay type 1 alone gives 0 and -1, and neither gives submit.
            fingerPayInfoIndex = if (PaymentType.containPayType(mCacheBean.selectPayType, 1)) 0 else -1
        } else if (PaymentType.containPayType(mCacheBean.selectPayType, 1)) {
            PayLogTraceUtil.logTrace(LogTraceHelper.createLogTrace(mCacheBean as PayPageCache), "o_pay_partpay_verify")
            checkType = 0
            fingerPayInfoIndex = -1
        }
        if (checkType != -1) {
            verifyView = PayPasswordVerifyManager(fragment, mCacheBean.userVerifyInfo, createPasswordCallback(), LogTraceHelper.createLogTrace(mCacheBean as PayPageCache), checkType)
            verifyView?.apply {
                setFingerPayInfoIndex(fingerPayInfoIndex)
                showPasswordDialogIfAbsent()
            }
        } else {
            mSubmitPayCallback.callBack()
        }
    }

    fun getVerifyView(): PayPasswordVerifyManager? {
        return verifyView
    }

    fun submitVerify() {
        // The second argument is true exactly when card verification is not required.
        verifyView?.payAfterVerify(mCacheBean.deviceInfo, !isCardVerifyRequired, mCacheBean.orderInfo.payOrderCommModel)
    }

    fun setInProgress(inProgress: Boolean) {
        this.inProgress = inProgress
    }

    fun cancelVerify() {
        // Cancelling still runs the submit continuation after showProgress2.
        verifyView?.showProgress2()
        mSubmitPayCallback.callBack()
    }

    fun confirmPassword() {
        if (hasStoredPassword()) {
            verifyView?.resumeFingerVerify()
        }
    }

    fun hasStoredPassword(): Boolean {
        return !mCacheBean.userVerifyInfo.payUserVerifyModel.passportInformationModel.password.isNullOrEmpty()
    }

    fun isVerified(): Boolean {
        return verified
    }

    fun resetVerify() {
        // The dialog stays open for error codes 22, 23, 16 and 17 and is dismissed for any other
        // code.
        if (mCacheBean.errorCode != 22 && mCacheBean.errorCode != 23 && mCacheBean.errorCode != 16 && mCacheBean.errorCode != 17) {
            verifyView?.dismissDialog()
        }
    }

    private fun createPasswordCallback(): PasswordInputCallback {
        return object : PasswordInputCallback {
            override fun onPasswordInput(password: String?) {
                verified = true
                // A null or empty password skips storing and only clears travelMoneyOfPassword
                // before submitting.
                if (!password.isNullOrEmpty()) {
                    // With pay type 512 selected, the password is also copied into productName.
                    if (PaymentType.containPayType(mCacheBean.selectPayType, 512)) {
                        mCacheBean.productName = password
                    }
                    val pwdSetCallback = CtripDialogHandleEvent {
                        mCacheBean.giftCardPage.travelMoneyOfPassword = password
                        mCacheBean.userVerifyInfo.payUserVerifyModel.passportInformationModel.password = password
                        mSubmitPayCallback.callBack()
                    }
                    val verifyPayload = verifyView
                    // On this path pwdSetCallback stores the password and submits once
                    // verification finishes, and the return skips the clear and submit below.
                    if (inProgress || !isCardVerifyRequired) {
                        verifyPayload?.verifyTravelTicketWithLoading(password, pwdSetCallback, inProgress)
                        return
                    } else {
                        // This branch falls through to the lines below, so travelMoneyOfPassword
                        // is cleared again and only the passport password remains set when submit
                        // runs.
                        mCacheBean.userVerifyInfo.payUserVerifyModel.passportInformationModel.password = password
                        mCacheBean.giftCardPage.travelMoneyOfPassword = password
                    }
                }
                mCacheBean.giftCardPage.travelMoneyOfPassword = ""
                mSubmitPayCallback.callBack()
            }
        }

    }

    /**
     * Requires pay type 2 in selectPayType and a selected credit card that needs a password.
     */
    private val isCardVerifyRequired: Boolean
        get() = PaymentType.containPayType(mCacheBean.selectPayType, 2) && PayUtil.needsPassword(mCacheBean.creditCardPage.selectCreditCard, mCacheBean.creditCardPage.operateEnum)
}
