/*
 * Runs a two-step password setup followed by opening password payment. The first dialog takes a
 * password and accepts it only if PayFragmentHelper.isWeakPassword returns true; a second dialog
 * then asks for it again. A match leads to checkPhoneBeforeSign, which either shows a phone setup
 * fragment or goes straight to verifyPhoneAndSign. sendModifyAccount runs first, and only if it
 * returns resultCode 0 does requestOpenPasswordPay send the sign request and show the result page.
 * The password field is the shared stage flag: empty means first entry, non-empty means
 * confirmation, and several paths reset it to empty.
 */
package ctrip.android.pay.discount

import android.os.Handler
import android.text.TextUtils
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import ctrip.android.basebusiness.utils.CommonUtil
import ctrip.android.pay.business.cache.PayPageCache
import ctrip.android.pay.business.fragment.PayBaseHalfScreenFragment
import ctrip.android.pay.business.fragment.PayForChoiceFragment
import ctrip.android.pay.business.fragment.PayHomeHalfScreenFragment
import ctrip.android.pay.business.fragment.ResultFlowFragment
import ctrip.android.pay.business.image.LogTraceHelper
import ctrip.android.pay.business.risk.verify.pwd.passwordview.PasswordFragmentController
import ctrip.android.pay.foundation.callback2.ProgressDisplay
import ctrip.android.pay.foundation.server.service.ModifyAccountResponse
import ctrip.android.pay.foundation.server.service.SignContractBankPayResponse
import ctrip.android.pay.foundation.server.sotp.PaySOTPCallback
import ctrip.android.pay.foundation.ubt.LogTraceViewModel
import ctrip.android.pay.foundation.ubt.PayLogTraceUtil
import ctrip.android.pay.foundation.util.AlertUtils
import ctrip.android.pay.foundation.util.PayLogUtil
import ctrip.android.pay.foundation.util.getString
import ctrip.android.pay.light.R
import ctrip.android.pay.sender.cache.PaymentState
import ctrip.android.pay.sender.callback.PaymentRequestSender
import ctrip.android.pay.view.PayUtil
import ctrip.android.pay.view.callback.DiscountErrorHandler
import ctrip.android.pay.view.callback.DiscountSubmitCallback
import ctrip.android.pay.view.fragment.IPayPasswordCallback
import ctrip.android.pay.view.fragment.PayPhoneSetAndVerifyFragment
import ctrip.android.pay.view.utils.PayFragmentHelper
import ctrip.android.pay.view.utils.createPasswordView
import ctrip.android.pay.view.utils.findHomeFragment
import ctrip.android.pay.view.utils.showHalfFragment
import ctrip.base.component.dialog.CtripBaseDialogFragmentV2
import ctrip.base.component.dialog.CtripDialogHandleEvent
import ctrip.business.comm.SOTPClient

class PasswordSetupPresenter(val mContext: Fragment, val mCacheBean: PaymentState,
                             val operationCallback: PayForChoiceFragment.OperationCallback)
    : IPayPasswordCallback, DiscountErrorHandler {

    /**
     * Built once in init and used for the first entry; it also shows errors after a failed
     * confirmation sends the user back to it.
     */
    private val firstPasswordDialog: PasswordFragmentController?
    private var secondPasswordDialog: PasswordFragmentController? = null
    /**
     * Empty while waiting for the first entry; afterwards it holds that entry, which the
     * confirmation is compared with and which is sent to the server.
     */
    private var password = ""
    private val logTraceModel: LogTraceViewModel
    private val activity: FragmentActivity

    init {
        val title = mContext.context?.getString(R.string.pay_password_set_title) ?: ""
        firstPasswordDialog = mContext.context.createPasswordView(title, mCacheBean, this, hasChangeEntranceButton = true, from = 1)
        firstPasswordDialog?.setBottomText("")
        firstPasswordDialog?.setDescriptionShow(true)
        firstPasswordDialog?.setOnBackClickListener(object : CtripDialogHandleEvent {
            override fun callBack() {
                PayLogUtil.payLogAction("c_pay_nopwd_guide_skip", LogTraceHelper.createLogTrace(mCacheBean as PayPageCache))
            }
        })
        // Built once here and reused for page and action logs; each back-click listener builds its
        // own trace instead.
        logTraceModel = LogTraceHelper.createLogTrace(mCacheBean as PayPageCache)
        // Construction fails with NullPointerException if the fragment has no activity at that
        // point.
        activity = mContext.activity ?: throw NullPointerException()
    }

    /**
     * The stage flag decides which page name is logged.
     */
    override fun passwordPage() {
        if (TextUtils.isEmpty(password)) {
            PayLogTraceUtil.logPage(logTraceModel, "pay_nopwd_guide")
        } else {
            PayLogTraceUtil.logPage(logTraceModel, "pay_nopwd_guide_second")
        }
    }

    override fun commitPassword(password: String?) {
        if (TextUtils.isEmpty(this.password)) {
            // A null password throws here instead of being treated as empty.
            if (PayFragmentHelper.isWeakPassword(password ?: throw NullPointerException())) {
                this.password = password
                val title = mContext.context?.getString(R.string.pay_password_set_twice_title) ?: ""
                // The confirmation dialog has no change-entrance button, but it is still given the
                // reset text.
                secondPasswordDialog = mContext.context.createPasswordView(title, mCacheBean, this,
                        hasChangeEntranceButton = false, from = 1, changeEntranceButtonText = getString(R.string.pay_password_set_reset))
                secondPasswordDialog?.setBottomText("")
                secondPasswordDialog?.setDescription(getString(R.string.pay_password_input_again))
                secondPasswordDialog?.setDescriptionShow(true)
                secondPasswordDialog?.setOnBackClickListener(object : CtripDialogHandleEvent {
                    override fun callBack() {
                        PayLogUtil.payLogAction("c_pay_nopwd_guide_second_skip", LogTraceHelper.createLogTrace(mCacheBean as PayPageCache))
                    }
                })
            } else {
                val error = mContext.context?.getString(R.string.pay_password_too_simple) ?: ""
                firstPasswordDialog?.showErrorMessage(error)
            }
        } else {
            // Comparing a null input gives false, so a null confirmation counts as a mismatch.
            if (password.equals(this.password)) {
                // The progress display comes from the first dialog and is passed down the whole
                // signing chain.
                checkPhoneBeforeSign(firstPasswordDialog?.getLoadingListener() ?: throw NullPointerException())
            } else {
                val error = mContext.context?.getString(R.string.pay_password_set_error_text) ?: ""
                // Clearing the stage and popping back returns the user to the first entry.
                popBackAndShowError(error)
            }
        }
    }

    override fun cancel() {
        if (TextUtils.isEmpty(password)) {
            firstPasswordDialog?.hideKeyboard()
        }
    }

    /**
     * verifyPhoneAndSign calls this with "" on success, so an empty message also hides the
     * keyboard.
     */
    override fun showErrorMessage(error: String) {
        firstPasswordDialog?.showErrorMessage(error)
        if (TextUtils.isEmpty(error)) {
            firstPasswordDialog?.hideKeyboard()
        }
    }

    /**
     * Both branches remove the first dialog; only the logged action name differs by stage.
     */
    override fun forgetPassword() {
        if (TextUtils.isEmpty(password)) {
            firstPasswordDialog?.removeFragment()
            PayLogUtil.payLogAction("c_pay_nopwd_guide_skip", logTraceModel)
        } else {
            firstPasswordDialog?.removeFragment()
            PayLogUtil.payLogAction("c_pay_nopwd_guide_second_skip", logTraceModel)
        }
    }

    override fun backPressed() {
        // Going back always returns to the first-entry stage.
        password = ""
        PayLogUtil.payLogAction("c_pay_nopwd_guide_skip", logTraceModel)
    }

    /**
     * Resets the stage, pops the top fragment and then shows the message on the first dialog.
     */
    fun popBackAndShowError(errorMessage: String) {
        password = ""
        try {
            mContext.fragmentManager?.popBackStack()
        } catch (e: Exception) {
            // A failing pop is only logged, so the flag reset and the delayed error still happen.
            PayLogUtil.payLogDevTrace("o_pay_set_password_pop_failed_a", e.message)
        }
        // Handler() uses the current thread's looper; the message appears 400 ms later, after the
        // pop has been requested.
        Handler().postDelayed({
            firstPasswordDialog?.showErrorMessage(errorMessage)
        }, 400)
    }

    private fun checkPhoneBeforeSign(loadingListener: ProgressDisplay) {
        // With no phone number on the selected card, the user must set and verify one first.
        if (TextUtils.isEmpty(mCacheBean.submitPaymentModel.cardViewPageModel.selectCreditCard.phoneNO)) {
            showHalfFragment(mContext.fragmentManager, PayPhoneSetAndVerifyFragment.newInstant(
                    PayPhoneSetAndVerifyFragment.SET_PHONE, mCacheBean.getStringFromTextList("31000101-33"), object : DiscountSubmitCallback {

                override fun submitDiscount(verifyCode: String, phoneNumb: String,
                                            errorListener: DiscountErrorHandler, loadingListener: ProgressDisplay) {
                    verifyPhoneAndSign(verifyCode, phoneNumb, errorListener, loadingListener)
                }

                // Resetting from the phone screen pops it and clears the stage, like a mismatched
                // confirmation.
                override fun onReset() {
                    try {
                        mContext.fragmentManager?.popBackStack()
                    } catch (e: Exception) {
                        PayLogUtil.payLogDevTrace("o_pay_set_password_pop_failed_b", e.message)
                    }
                    password = ""
                }
            }) as PayBaseHalfScreenFragment)
        } else {
            // An existing number is signed with an empty verify code, which handleSignError uses
            // to tell this path from the phone-screen path.
            verifyPhoneAndSign("", mCacheBean.submitPaymentModel.cardViewPageModel.selectCreditCard.phoneNO,
                    this, loadingListener)
        }
    }

    fun requestOpenPasswordPay(loadingListener: ProgressDisplay) {
        // The order ID is sent as its string form together with the confirmed password.
        PaymentRequestSender.sendSignContractBankPay(password, mCacheBean.submitPaymentModel.orderInfoModel.orderID.toString(), null, object : PaySOTPCallback<SignContractBankPayResponse> {
            override fun onFailed(error: SOTPClient.SOTPError?) {
                val homeFragment = findHomeFragment(activity.supportFragmentManager)
                // Under the half-screen home fragment, all fragments are removed and the open
                // dialog is offered at once; otherwise an error alert offers the same dialog
                // through its retry button.
                if (homeFragment is PayHomeHalfScreenFragment) {
                    homeFragment.removeAllFragment()
                    showOpenPasswordPayDialog()
                } else {
                    AlertUtils.showErrorInfo(activity, activity.getString(R.string.pay_network_error_msg),
                            activity.getString(R.string.pay_retry), "DIALOG_TAG_PASSWORD_PAY_SET_OPEN_PASSWORD_PAY_ERROR",
                            object : CtripDialogHandleEvent {
                                override fun callBack() {
                                    showOpenPasswordPayDialog()
                                }
                            })
                }
                // The progress display is dismissed after the failure UI is arranged, not before.
                loadingListener.dismissProgress()
            }

            override fun onSucceed(response: SignContractBankPayResponse) {
                loadingListener.dismissProgress()
                // The password is stored only if every link in the chain is non-null.
                mCacheBean.userVerifyInfo?.payUserVerifyModel?.passportInformationModel?.password = password
                val fragment =
                        ResultFlowFragment.create(1, ctrip.android.pay.fastpay.R.drawable.pay_icon_operate_result_oval_ripple,
                                getString(R.string.pay_open_password_pay_success), null, operationCallback)

                fragment.setTraceModel(LogTraceHelper.createLogTrace(mCacheBean as PayPageCache))
                showHalfFragment(activity.supportFragmentManager, fragment as PayBaseHalfScreenFragment)
            }
        })
    }

    /**
     * Confirming starts a new sign request with its own progress dialog; cancelling hands control
     * to operationCallback.onBack with the host fragment.
     */
    fun showOpenPasswordPayDialog() {
        AlertUtils.showExcute(activity, "",
                activity.getString(R.string.pay_password_set_open_password_pay), activity.getString(R.string.pay_go_to_next),
                activity.getString(R.string.pay_cancel), "DIALOG_TAG_PASSWORD_PAY_SET_OPEN_PASSWORD_PAY", false, false, object : CtripDialogHandleEvent {
            override fun callBack() {
                val loadingListener = object : ProgressDisplay {
                    // Kept in the object so dismissProgress closes the same dialog that
                    // showProgress opened.
                    private var progressDialog: CtripBaseDialogFragmentV2? = null
                    override fun showProgress() {
                        progressDialog = PayUtil.showProgressDialogFragment(activity, "SIGN_CONTRACT_LOADING", false, "")
                    }

                    override fun dismissProgress() {
                        progressDialog?.dismissSelf()
                    }
                }
                loadingListener.showProgress()
                requestOpenPasswordPay(loadingListener)
            }
        }, object : CtripDialogHandleEvent {
            override fun callBack() {
                operationCallback.onBack(mContext)
            }
        })
    }

    fun verifyPhoneAndSign(verifyCode: String, phoneNumb: String, errorListener: DiscountErrorHandler,
                           loadingListener: ProgressDisplay) {
        // Shown here and dismissed either by handleSignError or by requestOpenPasswordPay's
        // callbacks.
        loadingListener.showProgress()
        PaymentRequestSender.sendModifyAccount(password, verifyCode, phoneNumb,
                object : PaySOTPCallback<ModifyAccountResponse> {
                    override fun onFailed(error: SOTPClient.SOTPError?) {
                        handleSignError(verifyCode, error?.errorCode, error?.errorInfo, errorListener, loadingListener)
                    }

                    override fun onSucceed(response: ModifyAccountResponse) {
                        // Only resultCode 0 counts as success; any other code goes through the
                        // same error handling as a failed request.
                        if (response.resultCode == 0) {
                            requestOpenPasswordPay(loadingListener)
                            // The empty message clears any earlier error and, when this presenter
                            // is the handler, hides the keyboard.
                            errorListener.showErrorMessage("")
                        } else {
                            handleSignError(verifyCode, response.resultCode, response.resultMessage, errorListener, loadingListener)
                        }
                    }
                })
    }

    /**
     * Example: code -1 with an empty verify code pops back to the first dialog with the server
     * message; code -1 with a verify code shows it on the phone screen; a null code, from a
     * failure with no error object, or any other code shows the network toast.
     */
    private fun handleSignError(verifyCode: String, errorCode: Int?, error: String?, errorListener: DiscountErrorHandler,
                                loadingListener: ProgressDisplay) {
        // Only code -1 carries a message to show; any other code is reported as a network problem
        if (errorCode != null && errorCode == -1) {
            if (verifyCode.isEmpty()) {
                popBackAndShowError(error ?: "")
            } else {
                errorListener.showErrorMessage(error ?: "")
            }
        } else {
            if (verifyCode.isEmpty()) {
                // On the existing-phone path, the confirmation entry is cleared so it can be typed
                // again.
                secondPasswordDialog?.clearPassword()
            }
            CommonUtil.showToast(mContext.getString(R.string.pay_network_not_available))
        }
        // Runs on every branch, so each error path ends the progress started in
        // verifyPhoneAndSign.
        loadingListener.dismissProgress()
    }

}
