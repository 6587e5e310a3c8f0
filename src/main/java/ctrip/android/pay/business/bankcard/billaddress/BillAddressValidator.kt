/*
 * Checks a card's bill address against a configuration that turns each field check on or off, and
 * returns the failed checks as a list of PayOptionState. validateBillAddress is the entry point.
 * It hands the work to collectErrors, which runs the enabled checks in a fixed order: holder, ID
 * type, ID number, phone, postcode, email, country, province and city, then detail address. Plain
 * required fields go through checkRequired, the email through validateEmail, and the ID fields
 * through CardInputValidator. Only states whose messageResId is not -1 are kept, so the result
 * holds only failures, in check order.
 */
package ctrip.android.pay.business.bankcard.billaddress

import android.text.TextUtils
import ctrip.android.pay.business.R
import ctrip.android.pay.business.bankcard.viewmodel.BillAddressModel
import ctrip.android.pay.business.constant.PayOptionState
import ctrip.android.pay.business.image.CardInputValidator
import ctrip.android.pay.business.viewmodel.BillAddressViewModel

/**
 * Declares no fields, so every call depends only on its arguments.
 */
object BillAddressValidator {

    /**
     * 对账单地址进行校验
     *
     * @param billAddressViewModel  用户输入的账单地址数据
     * @param billAddressModel      账单地址校验配置
     * @return 校验结果，billAddressViewModel 为空时返回 null
     */
    fun validateBillAddress(
        billAddressViewModel: BillAddressViewModel?,
        billAddressModel: BillAddressModel
    ): List<PayOptionState>? {
        // A null input yields null rather than an empty list, so callers can tell "nothing to
        // check" apart from "all checks passed".
        if (billAddressViewModel == null) return null
        return collectErrors(billAddressViewModel, billAddressModel)
    }

    private fun collectErrors(
        vm: BillAddressViewModel?,
        model: BillAddressModel
    ): MutableList<PayOptionState> {
        // An empty result means every enabled check passed, which is also the outcome when the
        // model enables no checks.
        val errors = mutableListOf<PayOptionState>()
        if (vm == null) return errors

        // 校验持卡人
        if (model.isNeedCardHolder) {
            val holderError = checkRequired(
                vm.cardHolder,
                14,
                R.string.pay_bill_error_card_holder
            )
            // Each check returns a state whether or not it failed. A messageResId of -1 is
            // treated as "no error", so only failed checks are added to the list.
            if (holderError.messageResId != -1) errors.add(holderError)
        }

        // 校验证件类型
        if (model.isNeedIdCardType) {
            val typeError = CardInputValidator.validateIdCardType(vm.idCardModel)
            if (typeError.messageResId != -1) errors.add(typeError)
        }

        // 校验证件号
        if (model.isNeedIdCardNumber && vm.idCardModel != null) {
            val numberError = CardInputValidator.validateIdCardNumber(
                vm.idCardModel.iDCardType,
                vm.idCardModel.iDCardNo
            )
            if (numberError.messageResId != -1) errors.add(numberError)
        }

        // 校验手机号
        if (model.isNeedPhone) {
            val phoneError = checkRequired(
                vm.contractPhoneNum,
                24,
                R.string.pay_bill_error_phone
            )
            if (phoneError.messageResId != -1) errors.add(phoneError)
        }

        // 校验邮编
        if (model.isNeedPostCode) {
            val postError = checkRequired(
                vm.postNo,
                25,
                R.string.pay_bill_error_postcode
            )
            if (postError.messageResId != -1) errors.add(postError)
        }

        // 校验电子邮箱
        if (model.isNeedEmail) {
            // The model's regex is passed through as is; when it is empty, validateEmail uses its
            // own default pattern.
            val emailError = validateEmail(vm.email, model.emailRegex)
            if (emailError.messageResId != -1) errors.add(emailError)
        }

        // 校验国家
        if (model.isNeedCountry) {
            val countryError = checkRequired(
                vm.country,
                27,
                R.string.pay_bill_error_country
            )
            if (countryError.messageResId != -1) errors.add(countryError)
        }

        // 校验省份
        if (model.isNeedProvince) {
            val provinceError = checkRequired(
                vm.province,
                28,
                R.string.pay_bill_error_province
            )
            if (provinceError.messageResId != -1) errors.add(provinceError)
        }

        // 校验城市
        if (model.isNeedCity) {
            val cityError = checkRequired(
                vm.city,
                29,
                R.string.pay_bill_error_city
            )
            if (cityError.messageResId != -1) errors.add(cityError)
        }

        // 校验详细地址
        if (model.isNeedDetailAddress) {
            val detailError = checkRequired(
                vm.address,
                30,
                R.string.pay_bill_error_address
            )
            if (detailError.messageResId != -1) errors.add(detailError)
        }

        return errors
    }

    /**
     * 校验邮箱
     *
     * @param emailAddress 邮箱地址
     * @param regexStr 正则表达式，为空时使用默认规则
     * @return 错误结果
     */
    fun validateEmail(emailAddress: String, regexStr: String): PayOptionState {
        val optionState = PayOptionState()
        // The type is set even when the email passes, unlike checkRequired. Callers still filter
        // on messageResId alone.
        optionState.type = 26

        // An empty address gets its own message, separate from the format error, and the regex
        // never runs on it.
        if (TextUtils.isEmpty(emailAddress)) {
            optionState.messageResId = R.string.pay_bill_error_empty_email
        } else {
            val emailRegex = if (TextUtils.isEmpty(regexStr)) {
                "^\\S+@(\\S+\\.)+[\\S]{1,6}\$"
            } else {
                regexStr
            }

            // The default pattern is anchored with ^ and $, so the whole address must fit it.
            if (!CardInputValidator.matchesRegex(emailAddress, emailRegex)) {
                optionState.messageResId = R.string.pay_bill_error_email
            }
        }

        return optionState
    }

    /**
     * 通用必填检查：值为空时记录类型和错误文案
     */
    private fun checkRequired(
        value: String,
        type: Int,
        errorResId: Int
    ): PayOptionState {
        // On success, this returns a new state whose type and messageResId are left at their
        // defaults.
        val optionState = PayOptionState()
        // isEmpty is true only for null or zero length, so a whitespace-only value such as "  "
        // passes this check.
        if (TextUtils.isEmpty(value)) {
            optionState.type = type
            // messageResId holds the error string resource id.
            optionState.messageResId = errorResId
        }
        return optionState
    }
}
