/*
 * Drives the bank phone number input of a secondary verify screen. onAttach sets the title and
 * listens to the input. Once the input is filled, the text is checked against phoneRegex: a
 * failure shows the matching message as a toast, and a pass goes to the host callback, whose true
 * reply removes the screen. The pattern is read at each check, so setPhoneRegex only has to run
 * before the input completes.
 */
package ctrip.android.pay.discount

import ctrip.android.basebusiness.utils.CommonUtil
import ctrip.android.pay.business.common.CommonPresenter
import ctrip.android.pay.business.image.CardInputValidator
import ctrip.android.pay.business.risk.verify.sms.SecondaryVerifyHost
import ctrip.android.pay.business.risk.verify.sms.SecondaryVerifyInputView
import ctrip.android.pay.foundation.util.getString
import ctrip.android.pay.light.R

class BankPhoneVerifyPresenter : CommonPresenter<SecondaryVerifyHost>() {
    private var bankPhone: String? = null
    private var phoneRegex = "\\d{11}"

    override fun onAttach() {
        super.onAttach()
        view?.rootView?.titleView?.setTitle(getString(R.string.pay_modify_bank_phone_number))
        view?.contentView?.apply {
            setOnInputChangedListener(object : SecondaryVerifyInputView.OnInputChangedListener {
                override fun onInputChanged(isFillCompleted: Boolean, result: String?) {
                    if (isFillCompleted) {
                        // -1 means the phone number is valid, otherwise it is the error message resource
                        CardInputValidator.validatePhoneNumber(result, phoneRegex).messageResId.also {
                            if (it != -1) {
                                CommonUtil.showToast(getString(it))
                            } else {
                                // A false or null reply keeps the screen open for another try.
                                if (view?.callback()?.onResult(result) == true) {
                                    view?.remove(true)
                                }
                            }
                        }
                    }
                }
            })
        }
    }

    /**
     * Null or blank input keeps the current pattern, which starts as the eleven-digit default.
     */
    fun setPhoneRegex(regex: String?) {
        if (!regex.isNullOrBlank()) {
            phoneRegex = regex
        }
    }

    fun setBankPhone(bankPhone: String?) {
        this.bankPhone = bankPhone
    }
}
