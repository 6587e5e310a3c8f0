/*
 * Builds the tappable agreement line on the bank-card binding page and formats card-number input
 * into groups of four. It also resets or clears CVV fields, logs SMS-verification outcomes and
 * validates the page's inputs. The agreement builders style the whole sentence as grey text, then
 * find each bracketed name by indexOf and lay a click span and a highlight style over it, from the
 * opening 《 to the closing 》. Each click span wraps one of three private listeners that log the
 * tap and open an agreement page. The object keeps no state of its own; only the card-number
 * watcher holds values between its callbacks, and it detaches itself while it rewrites the field.
 */
package ctrip.android.pay.business.bankcard.billaddress

import android.app.Activity
import android.text.SpannableString
import android.text.Spannable
import android.text.TextUtils
import android.text.TextWatcher
import android.text.Editable
import android.text.style.TextAppearanceSpan
import android.view.View
import android.widget.EditText

import androidx.fragment.app.FragmentManager

import ctrip.android.basebusiness.utils.CommonUtil
import ctrip.android.pay.business.R
import ctrip.android.pay.business.bankcard.callback.CardInputView
import ctrip.android.pay.business.bankcard.field.EditableInfoBarController
import ctrip.android.pay.business.cache.PayPageCache
import ctrip.android.pay.business.fragment.findCardHalfFragment
import ctrip.android.pay.business.h5.PayH5Navigator
import ctrip.android.pay.business.image.CardInputValidator
import ctrip.android.pay.business.viewmodel.BankCardPageModel
import ctrip.android.pay.foundation.init.CtripPayInit
import ctrip.android.pay.foundation.util.CodeBasedThemeHelper
import ctrip.android.pay.foundation.util.getString
import ctrip.android.pay.foundation.util.payLogAction
import ctrip.android.pay.foundation.util.payLogTrace
import ctrip.android.pay.foundation.view.component.NoLineClickSpan
import ctrip.android.pay.foundation.viewmodel.CreditCardVerifyModel
import ctrip.android.pay.foundation.viewmodel.PayCardOperateEnum
import ctrip.android.view.h5.CtripH5Manager
import ctrip.foundation.FoundationContextHolder

/**
 * 绑卡页面文本辅助工具类
 *
 * - 协议文本构建（快捷支付 / 双协议两种模式）
 * - 卡号格式化（每4位一个空格）
 * - CVV 输入框状态重置
 * - CVV 输入清除
 * - SMS 校验失败日志上报
 * - 新增卡片判定
 * - 绑卡页面输入校验
 */
object BankCardTextHelper {

    // ==================== 协议文本构建 ====================

    /**
     * 构建协议文本（根据开关选择快捷协议或双协议）
     */
    fun buildAgreementText(
        activity: Activity,
        agreementName: String?,
        secondAgreementName: String?,
        payType: Int,
        requestid: String,
        orderId: Long,
        agid: String,
        fastTextLogCode: String,
        bankTextLogCode: String
    ): SpannableString {
        // The switch picks the layout: when on, one fixed quick-pay agreement is shown and the
        // names, agid and log codes are ignored; otherwise up to two named agreements are built.
        return if (CtripPayInit.isSupportSMSVerifyWithTakeSpend()) {
            buildQuickPayAgreementText(activity, payType, requestid, orderId)
        } else {
            buildDualAgreementText(
                activity, agreementName, secondAgreementName,
                payType, requestid, orderId, agid, fastTextLogCode, bankTextLogCode
            )
        }
    }

    /**
     * 构建快捷支付协议文本（单协议："《快捷支付协议》"）
     */
    fun buildQuickPayAgreementText(
        activity: Activity,
        payType: Int,
        requestid: String,
        orderId: Long
    ): SpannableString {
        // The name here is a constant, so the bounds are fixed: the prefix is six characters, so
        // the link runs from index 6 to 6 + 6 + 2 = 14, which is the full text length.
        val agreementText = String.format(
            "已阅读并同意《%1\$s》",
            "快捷支付协议"
        )
        val cvvAgreeSpanTA = SpannableString(agreementText)
        cvvAgreeSpanTA.setSpan(
            TextAppearanceSpan(FoundationContextHolder.context, R.style.pay_text_14_666666),
            0, agreementText.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        val agreementClickSpan = NoLineClickSpan(
            AgreementClickListener(orderId, requestid, payType, activity)
        )
        val key = "《" + "快捷支付协议"
        val linkStart = agreementText.indexOf(key, 0)
        // Adding 2 stretches the span over both brackets, since the key starts at 《 and the name
        // is followed by 》.
        val linkEnd = linkStart + "快捷支付协议".length + 2
        cvvAgreeSpanTA.setSpan(agreementClickSpan, linkStart, linkEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        // The highlight style covers exactly the clickable range, over the grey base style set on
        // the whole sentence.
        cvvAgreeSpanTA.setSpan(
            TextAppearanceSpan(
                FoundationContextHolder.context,
                CodeBasedThemeHelper.getStyleId(5)
            ),
            linkStart, linkEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        return cvvAgreeSpanTA
    }

    /**
     * 构建双协议文本（"《协议1》和《协议2》"）
     */
    fun buildDualAgreementText(
        activity: Activity,
        agreementName: String?,
        secondAgreementName: String?,
        payType: Int,
        requestid: String,
        orderId: Long,
        agid: String?,
        fastTextLogCode: String,
        bankTextLogCode: String
    ): SpannableString {
        // An empty or null first name falls back to the default label for display only; the
        // listener below still gets the original agreementName, so a tap then opens the used-card
        // agreement page instead of a built URL.
        val tempN = if (!TextUtils.isEmpty(agreementName)) agreementName!! else
            "快捷支付协议"
        val firstAgreementText = String.format("已阅读并同意《%1\$s》", tempN)
        // With no second name the suffix is empty and the sentence ends after the first 》, so only
        // one link is made.
        val secondAgreementText = if (TextUtils.isEmpty(secondAgreementName)) "" else
            String.format("和《%1\$s》", secondAgreementName)
        val agreementText = firstAgreementText + secondAgreementText
        val cvvAgreeSpanTA = SpannableString(agreementText)
        cvvAgreeSpanTA.setSpan(
            TextAppearanceSpan(FoundationContextHolder.context, R.style.pay_text_14_666666),
            0, agreementText.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        // 第一个协议点击链接
        val agreementClickSpan = NoLineClickSpan(
            AgreementLinkClickListener(
                agreementName, activity,
                payType, orderId, fastTextLogCode, requestid
            )
        )
        val key = "《$tempN"
        val firstSt = agreementText.indexOf(key, 0)
        // Example: with tempN "ABC" the text starts "已阅读并同意《ABC》", so firstSt is 6 and firstEn is
        // 6 + 3 + 2 = 11, covering 《ABC》.
        val firstEn = firstSt + tempN.length + 2
        cvvAgreeSpanTA.setSpan(agreementClickSpan, firstSt, firstEn, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        cvvAgreeSpanTA.setSpan(
            TextAppearanceSpan(
                FoundationContextHolder.context,
                CodeBasedThemeHelper.getStyleId(5)
            ),
            firstSt, firstEn, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        // 第二个协议点击链接（如果有）
        if (!TextUtils.isEmpty(secondAgreementName)) {
            // Only this second link's listener gets the bank log code and agid, which it uses to
            // build its agreement URL.
            val secondClickSpan = NoLineClickSpan(
                SpecialAgreementClickListener(
                    bankTextLogCode, orderId, requestid,
                    payType, activity, secondAgreementName, agid
                )
            )
            val secondKey = "《$secondAgreementName"
            val secondSt = agreementText.indexOf(secondKey, 0)
            // The range is worked out as for the first link: name length plus the two brackets.
            val secondEn = secondSt + secondAgreementName!!.length + 2
            cvvAgreeSpanTA.setSpan(secondClickSpan, secondSt, secondEn, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            cvvAgreeSpanTA.setSpan(
                TextAppearanceSpan(
                    FoundationContextHolder.context,
                    CodeBasedThemeHelper.getStyleId(5)
                ),
                secondSt, secondEn, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        return cvvAgreeSpanTA
    }

    // ==================== 卡号格式化 ====================

    /**
     * 给EditText添加卡号格式化监听（每4位空格）
     */
    fun addCardNumberFormatter(
        etBankNum: EditText,
        cardLen: Int,
        isBuildVersionLarge22: Boolean
    ) {
        // The watcher stays attached for the field's lifetime; cardLen caps where the cursor may
        // be placed, not how long the text may grow.
        etBankNum.addTextChangedListener(
            CardNumberTextWatcher(etBankNum, cardLen)
        )
    }

    // ==================== CVV 输入管理 ====================

    /**
     * 重置CVV输入框状态（选中、按需清空文本、设置焦点）
     */
    fun resetCvvView(etCVV: EditableInfoBarController?, requestFocus: Boolean, isClearText: Boolean) {
        etCVV?.let {
            // A null controller skips everything; a null EditText still leaves the view marked
            // selected.
            it.getView()?.isSelected = true
            it.getEditText()?.let { et ->
                if (isClearText) {
                    et.setText("")
                }
                // Focus is either requested or cleared, so the caller always leaves the CVV field
                // in a known focus state.
                if (requestFocus) {
                    et.requestFocus()
                } else {
                    et.clearFocus()
                }
            }
        }
    }

    /**
     * 清除页面中CVV输入框的值
     */
    fun clearCvvInput(manager: FragmentManager?): Boolean {
        // Returns true only when the manager, the half-screen card fragment, its credit-card view
        // and the CVV holder are all present and the holder was cleared; any missing link gives
        // false.
        manager?.let { fm ->
            val halfFragment = findCardHalfFragment(fm)
            halfFragment?.getPayCreditCardView()?.let { view ->
                view.mCvvViewHolder?.let { holder ->
                    holder.clearEditorText()
                    return true
                }
            }
        }
        return false
    }

    // ==================== SMS 校验失败 ====================

    /**
     * 收到/未收到验证码的日志上报
     *
     * @param referenceID            短信RefID
     */
    fun logSmsError(
        isReceivedSMS: Boolean,
        isFirst: Boolean,
        isCountDown: Boolean,
        referenceID: String?
    ) {
        // Only five of the eight flag combinations log an action; any call with both isFirst and
        // isCountDown true, or with a countdown running and no SMS received, logs nothing here.
        when {
            !isReceivedSMS && !isFirst && !isCountDown -> {
                payLogAction("c_pay_smserror_1")
            }
            isReceivedSMS && !isFirst && isCountDown -> {
                payLogAction("c_pay_smserror_2")
            }
            isReceivedSMS && !isFirst && !isCountDown -> {
                payLogAction("c_pay_smserror_3")
            }
            !isReceivedSMS && isFirst && !isCountDown -> {
                payLogAction("c_pay_smserror_4")
            }
            isReceivedSMS && isFirst && !isCountDown -> {
                payLogAction("c_pay_smserror_5")
            }
        }
        // The trace is sent on every call whichever branch matched; a null referenceID is written
        // as the text "null" by the string template.
        payLogTrace("o_pay_sms_verify", null, null, null, null, null, "referenceID:$referenceID")
    }

    // ==================== 新增卡片判定 ====================

    /**
     * 判断是添加新卡还是编辑已有卡片
     */
    fun isAddingNewCard(cvvEnum: PayCardOperateEnum?, creditCardModel: CreditCardVerifyModel?): Boolean {
        // Both parts must hold, and a missing model counts as new: ADD with a null model gives
        // true, while ADD with isNewCard false gives false.
        return (cvvEnum == PayCardOperateEnum.ADD || cvvEnum == PayCardOperateEnum.HAS_REALNAME) &&
                (creditCardModel?.isNewCard ?: true)
    }

    // ==================== 绑卡页面输入校验 ====================

    /**
     * 验证绑卡页面所有输入项
     *
     * @return 校验通过的model，null表示校验失败
     */
    fun validateBankCardPage(
        manager: FragmentManager?,
        isShowErrorInfo: Boolean,
        addCardView: CardInputView?,
        cardModel: BankCardPageModel?,
        payPageCache: PayPageCache?,
        isHasCvv: Boolean = true
    ): BankCardPageModel? {
        // Without a CVV step no validation runs and a model is always returned, a fresh one when
        // cardModel is null.
        if (!isHasCvv) {
            return cardModel ?: BankCardPageModel()
        }
        // The view, model and cache are all needed; if any is null the page counts as invalid and
        // null is returned.
        if (addCardView != null && cardModel != null && payPageCache != null) {
            // Highlights from an earlier attempt are cleared first, so only the current errors
            // stay marked.
            addCardView.resetHighLightView()
            val payOrderModel = CardInputValidator.createPayOrderModel(payPageCache)
            val itemModel = addCardView.getCardInputItemModel()
            val errorList = CardInputValidator.validateInputs(
                payOrderModel, itemModel, cardModel, isShowErrorInfo
            )
            if (errorList?.size ?: 0 > 0) {
                // Every error is highlighted, but only the first gets the true flag, a toast and,
                // when its type is 11, a CVV clear, so the user sees one message per attempt.
                for ((index, errorInfo) in errorList!!.withIndex()) {
                    addCardView.hightLightView(errorInfo, index == 0)
                    if (index == 0) {
                        CommonUtil.showToast(getString(errorInfo.messageResId))
                        if (errorInfo.type == 11) {
                            clearCvvInput(manager)
                        }
                    }
                }
                return null
            }
        } else {
            return null
        }
        // Reached only when the validator returned null or an empty list; the same model instance
        // passed in is returned.
        return cardModel
    }

    // ==================== 内部点击监听 ====================

    /**
     * 底部协议点击事件
     */
    private class AgreementClickListener(
        private val orderId: Long,
        private val requestId: String?,
        private val payType: Int,
        private val activity: Activity
    ) : View.OnClickListener {
        /**
         * Logs the order id, request id and pay type as strings before opening the used-card
         * agreement page.
         */
        override fun onClick(widget: View) {
            payLogAction(
                "c_pay_payway_agreement",
                orderId.toString() + "", requestId, "" + payType
            )
            PayH5Navigator.openUsedCardAgreement(activity)
        }
    }

    /**
     * 底部第二个协议点击
     */
    private class SpecialAgreementClickListener(
        private val logCode: String?,
        private val orderId: Long,
        private val requestId: String?,
        private val payType: Int,
        private val activity: Activity,
        private val bankName: String?,
        private val agid: String?
    ) : View.OnClickListener {
        /**
         * A blank log code falls back to the default special-agreement action name; the page URL
         * is then built from the pay type, order id, second agreement name, the value 3 and agid.
         */
        override fun onClick(view: View) {
            if (TextUtils.isEmpty(logCode)) {
                payLogAction(
                    "c_pay_payway_special_agreement",
                    "" + orderId, "" + requestId, "" + payType
                )
            } else {
                payLogAction(logCode!!, "" + orderId, "" + requestId, "" + payType)
            }
            CtripH5Manager.goToH5Container(
                activity,
                PayH5Navigator.buildAgreementUrl(payType, orderId, bankName, 3, agid), ""
            )
        }
    }

    /**
     * 底部第一个协议点击
     */
    private class AgreementLinkClickListener(
        private val url: String?,
        private val activity: Activity,
        private val payType: Int,
        private val orderId: Long,
        private val logCode: String?,
        private val requestId: String?
    ) : View.OnClickListener {
        /**
         * Unlike the other listeners, this one opens the page before logging. A non-empty url
         * builds an H5 URL with the value 1 and an empty agid, otherwise the used-card agreement
         * opens; in both branches a blank log code falls back to a default action name that
         * differs by branch.
         */
        override fun onClick(view: View) {
            if (!TextUtils.isEmpty(url)) {
                CtripH5Manager.goToH5Container(
                    activity,
                    PayH5Navigator.buildAgreementUrl(payType, orderId, url, 1, ""), ""
                )
                if (TextUtils.isEmpty(logCode)) {
                    payLogAction(
                        "c_pay_payway_agreement_2",
                        "" + orderId, requestId, "" + payType
                    )
                } else {
                    payLogAction(logCode!!, "" + orderId, requestId, "" + payType)
                }
            } else {
                PayH5Navigator.openUsedCardAgreement(activity)
                if (TextUtils.isEmpty(logCode)) {
                    payLogAction(
                        "c_pay_payway_agreement",
                        "" + orderId, requestId, "" + payType
                    )
                } else {
                    payLogAction(logCode!!, "" + orderId, requestId, "" + payType)
                }
            }
        }
    }

    // ==================== 内部 TextWatcher ====================

    /**
     * 卡号格式化 TextWatcher
     */
    private class CardNumberTextWatcher(
        private val editText: EditText,
        private val maxLength: Int
    ) : TextWatcher {
        /**
         * Set in beforeTextChanged and read in onTextChanged of the same edit, so these fields
         * describe only the latest change.
         */
        private var previousLength = 0
        private var cursorOnSpace = false
        private var previousDigitCount = 0

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            // True when the edit starts on a space or just after one; onTextChanged uses it to
            // tell a deleted separator from a deleted digit.
            cursorOnSpace = (start != s.length && start > 0 && s[start] == ' ') ||
                    (start > 1 && s[start - 1] == ' ')
            previousLength = s.length
            previousDigitCount = s.toString().replace(" ", "").length
        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            // Each full group plus its separator is five characters, so this counts the separators
            // before the edit point; start 10 gives 2.
            val spacesAtStart = s.toString().substring(0, start).length / 5
            var insertSpace = s.toString()
            // A one-character shrink with cursorOnSpace means backspace hit a separator, so the
            // digit before it goes too: deleting the space in "1234 5" leaves "12345" with start
            // 4, which becomes "1235".
            if (cursorOnSpace && previousLength - s.length == 1) {
                // 删除的是空格时，同时删除空格前的字符
                insertSpace = insertSpace.substring(0, start - 1) + insertSpace.substring(start, s.length)
            }

            val remove = insertSpace.replace(" ", "")
            val cardLen = remove.length
            var formatted = ""
            var partStart = 0
            val finalEnd = 4
            val eachPartStr = 4
            var i = finalEnd
            // Groups digits by four from the left; nine digits "123456789" become "1234 5678 9".
            while (cardLen > i) {
                formatted = formatted + remove.substring(partStart, i) + " "
                partStart = i
                i += eachPartStr
            }
            formatted = formatted + remove.substring(partStart, cardLen)
            // A trailing space is added right after the 4th, 8th or 12th digit when a character
            // was typed at the end, so the next digit opens a new group; typing "4" after "123"
            // gives "1234 ".
            if ((cardLen == 4 || cardLen == 8 || cardLen == 12) && count > 0 && start + 1 == s.length) {
                formatted += " "
            }

            // Detaching before setText keeps this watcher from firing on its own rewrite and
            // recursing.
            editText.removeTextChangedListener(this)
            editText.setText(formatted)
            // Example: typing "5" after "1234 " gives start 5, count 1 and one separator before
            // it, so space is (5 - 5 + 1) / 5 = 0 and location is 6, the end of "1234 5".
            val space = (start - (spacesAtStart * 4 + spacesAtStart) + count) / 5
            val location = start + count + space
            // maxLength bounds only the cursor; longer text is still set, and the cursor is then
            // pinned at maxLength.
            if (formatted.length <= maxLength) {
                if (location > formatted.length) {
                    editText.setSelection(formatted.length)
                } else {
                    val sel = space + (start + count)
                    editText.setSelection(sel)
                    // After an edit next to a separator, the cursor steps back so it does not rest
                    // just after a space.
                    if (cursorOnSpace && sel != formatted.length && sel > 1 && formatted[sel - 1] == ' ') {
                        editText.setSelection(sel - 1)
                    }
                }
            } else {
                editText.setSelection(maxLength)
            }
            // Reattached last so the next user edit is formatted again.
            editText.addTextChangedListener(this)
        }

        override fun afterTextChanged(s: Editable) {
            // no-op, formatting done in onTextChanged
        }
    }
}
