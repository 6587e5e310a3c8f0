/*
 * Validates a bill-address form, where the model's isNeed flags choose which view-model fields get
 * checked. Each failing check yields a BillCheckResult with an error type code and a string
 * resource. checkValueAndSubmit delegates to checkBillAddressValue, which runs the field checks in
 * a fixed order and collects the failures. A result counts as a failure only when its
 * errorMessageRes differs from -1.
 */
package ctrip.android.pay.business.bankcard.utils

import android.text.TextUtils
import ctrip.android.pay.business.R
import ctrip.android.pay.business.bankcard.viewmodel.BillAddressModel
import ctrip.android.pay.business.constant.BillCheckResult
import ctrip.android.pay.business.utils.CardInforUtil
import ctrip.android.pay.business.viewmodel.BillAddressViewModel

object BillAddressUtil {

    /**
     * Returns null when no view model is given, and otherwise a list that is empty when every
     * required field passes.
     */
    fun checkValueAndSubmit(
        billAddressViewModel: BillAddressViewModel?,
        billAddressModel: BillAddressModel
    ): List<BillCheckResult>? {
        var listErr: MutableList<BillCheckResult>? = null
        if (billAddressViewModel != null) {
            listErr = checkBillAddressValue(billAddressViewModel, billAddressModel)
        }

        return listErr;
    }


    private fun checkBillAddressValue(
        billAddressViewModel: BillAddressViewModel?,
        billAddressModel: BillAddressModel
    ): MutableList<BillCheckResult> {
        // Errors are appended in the order of the checks below, so the card holder comes first and
        // the detail address last.
        val listErr: MutableList<BillCheckResult> = ArrayList()
        if (billAddressViewModel != null) {
            if (billAddressModel.isNeedCardHolder) {
                val checkResult = checkBillInputIsEmpty(
                    billAddressViewModel.cardHolder,
                    14,
                    R.string.pay_bill_error_card_holder
                )
                // -1 is the value treated as no error; checkBillInputIsEmpty leaves the message
                // resource at its default when the input is not empty.
                if (checkResult.errorMessageRes != -1) {
                    listErr.add(checkResult)
                }
            }

            if (billAddressModel.isNeedIdCardType) {
                // The ID card model is handed to CardInforUtil without a null check, unlike the
                // number check below.
                val checkResult = CardInforUtil.checkIDCardType(
                    billAddressViewModel.idCardModel
                )
                if (checkResult.errorMessageRes != -1) {
                    listErr.add(checkResult)
                }
            }

            // The number check is skipped entirely when idCardModel is null, so no number error
            // can be reported in that case; the final false argument is passed through to
            // CardInforUtil.
            if (billAddressModel.isNeedIdCardNumber && billAddressViewModel.idCardModel != null) {
                val checkResult = CardInforUtil.checkIdCardNo(
                    billAddressViewModel.idCardModel.iDCardType,
                    billAddressViewModel.idCardModel.iDCardNo,
                    false
                )
                if (checkResult.errorMessageRes != -1) {
                    listErr.add(checkResult)
                }
            }

            if (billAddressModel.isNeedPhone) {
                val checkResult = checkBillInputIsEmpty(
                    billAddressViewModel.contractPhoneNum,
                    24,
                    R.string.pay_bill_error_phone
                )
                if (checkResult.errorMessageRes != -1) {
                    listErr.add(checkResult)
                }
            }

            if (billAddressModel.isNeedPostCode) {
                val checkResult = checkBillInputIsEmpty(
                    billAddressViewModel.postNo,
                    25,
                    R.string.pay_bill_error_postcode
                )
                if (checkResult.errorMessageRes != -1) {
                    listErr.add(checkResult)
                }
            }

            // Email has its own checker because it tests format as well as presence, using a regex
            // supplied by the model.
            if (billAddressModel.isNeedEmail) {
                val checkResult = checkIsValidEmailAddress(
                    billAddressViewModel.email,
                    billAddressModel.emailRegex
                )
                if (checkResult.errorMessageRes != -1) {
                    listErr.add(checkResult)
                }
            }

            if (billAddressModel.isNeedCountry) {
                val checkResult = checkBillInputIsEmpty(
                    billAddressViewModel.country,
                    27,
                    R.string.pay_bill_error_country
                )
                if (checkResult.errorMessageRes != -1) {
                    listErr.add(checkResult)
                }
            }

            if (billAddressModel.isNeedProvince) {
                val checkResult = checkBillInputIsEmpty(
                    billAddressViewModel.province,
                    28,
                    R.string.pay_bill_error_province
                )
                if (checkResult.errorMessageRes != -1) {
                    listErr.add(checkResult)
                }
            }

            if (billAddressModel.isNeedCity) {
                val checkResult = checkBillInputIsEmpty(
                    billAddressViewModel.city,
                    29,
                    R.string.pay_bill_error_city
                )
                if (checkResult.errorMessageRes != -1) {
                    listErr.add(checkResult)
                }
            }

            if (billAddressModel.isNeedDetailAddress) {
                val checkResult = checkBillInputIsEmpty(
                    billAddressViewModel.address,
                    30,
                    R.string.pay_bill_error_address
                )
                if (checkResult.errorMessageRes != -1) {
                    listErr.add(checkResult)
                }
            }
        }

        return listErr;
    }

    /**
     * 检测输入 电子邮箱
     */
    fun checkIsValidEmailAddress(emailAddress: String, regexStr: String): BillCheckResult {
        // Type 26 is set up front even on success, so callers must read errorMessageRes, not
        // errorType, to tell a pass from a failure.
        val billCheckResult = BillCheckResult()
        billCheckResult.errorType = 26

        // An empty or null address fails with the empty-email message before any pattern is tried.
        if (TextUtils.isEmpty(emailAddress)) {
            billCheckResult.errorMessageRes = R.string.pay_bill_error_empty_email
            return billCheckResult;
        }
        var regex = regexStr
        if (TextUtils.isEmpty(regexStr)) {
            regex = "^\\S+@(\\S+\\.)+[\\S]{1,6}$"
        }

        val isMatch = CardInforUtil.isMatchPhoneExpression(emailAddress, regex)

        if (!isMatch) {
            billCheckResult.errorMessageRes = R.string.pay_bill_error_email
        }
        return billCheckResult;
    }

    /**
     * 输入框是否为空
     */
    private fun checkBillInputIsEmpty(
        value: String,
        code: Int, messageRes: Int
    ): BillCheckResult {
        val billCheckResult = BillCheckResult()
        // Only an empty value fills in the type code and message; a non-empty value returns a
        // result with both left at their defaults.
        if (TextUtils.isEmpty(value)) {
            billCheckResult.errorType = code
            billCheckResult.errorMessageRes = messageRes
        }

        return billCheckResult
    }
}
