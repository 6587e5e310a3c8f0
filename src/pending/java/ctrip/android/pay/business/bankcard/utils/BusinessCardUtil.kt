/*
 * Helpers for the bank-card payment form. They build the tappable agreement sentence as a
 * SpannableString and reformat card-number input into space-separated groups of four while the
 * user types. They also flag input rows in an error state, clear the CVV field of a showing
 * half-screen card fragment, log SMS-verification state, and validate card input.
 * verifyCardInputItems runs CardInforUtil checks, highlights each failure through
 * IPayCreditCardView, toasts only the first, and calls clearCvv when that first error has code 11.
 */
package ctrip.android.pay.business.bankcard.utils

import android.app.Activity
import android.text.Editable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.TextWatcher
import android.text.style.TextAppearanceSpan
import android.view.View
import android.widget.EditText
import androidx.fragment.app.FragmentManager
import ctrip.android.basebusiness.utils.CommonUtil
import ctrip.android.pay.business.R
import ctrip.android.pay.business.bankcard.ivew.IPayCreditCardView
import ctrip.android.pay.business.bankcard.viewholder.CardBaseViewHolder
import ctrip.android.pay.business.cachebean.PayBaseCacheBean
import ctrip.android.pay.business.fragment.PayHalfFragmentUtil
import ctrip.android.pay.business.h5.PayJumpUtil
import ctrip.android.pay.business.utils.CardInforUtil
import ctrip.android.pay.business.viewmodel.BankCardPageModel
import ctrip.android.pay.foundation.init.CtripPayInit
import ctrip.android.pay.foundation.util.CodeBasedThemeHelper
import ctrip.android.pay.foundation.util.PayResourcesUtil
import ctrip.android.pay.foundation.util.PayUbtLogUtil
import ctrip.android.pay.foundation.view.component.NoLineClickSpan
import ctrip.android.pay.foundation.viewmodel.CreditCardVerifyModel
import ctrip.android.pay.foundation.viewmodel.PayCardOperateEnum
import ctrip.foundation.FoundationContextHolder
import ctrip.foundation.crouter.CTRouter

object BusinessCardUtil {
    
    /**
     * A group of four digits plus its trailing space takes five characters, so a position divided
     * by this gives how many spaces come before it.
     */
    const val COUNT_SPACE = 5 //让bankNum间断
    const val FORMAT_NUM = 4 //间隔数字

    const val FIRST_ORDER_BTNSTYLE = 1

    const val COMMON_BTNSTYLE = 2

    /**
     * When CtripPayInit.isSupportSMSVerifyWithTakeSpend() is true, fastText, bankText, agid and
     * both log codes are ignored and the fixed default wording is used.
     */
    fun buildAgreement(activity: Activity, fastText: String?, bankText: String?, bustype: Int, requestid: String,
                       orderid: Long, agid: String, fastTextLogCode: String, bankTextLogCode: String): SpannableString {
        return if (CtripPayInit.isSupportSMSVerifyWithTakeSpend())
            buildAgreement(activity, bustype, requestid, orderid)
        else buildAgreement2(activity, fastText, bankText, bustype, requestid, orderid, agid, fastTextLogCode, bankTextLogCode)
    }
    /**
     * The whole sentence gets the grey 14 style first, then the bracketed title alone gets the
     * click span and the themed style on top.
     */
    fun buildAgreement(activity: Activity, bustype: Int, requestid: String, orderid: Long): SpannableString {
        val xieyi = "快捷支付协议"
        var sb = "已阅读并同意《%1\$s》"
        sb = String.format(sb, xieyi)
        val stext = SpannableString(sb)
        stext.setSpan(TextAppearanceSpan(FoundationContextHolder.context, R.style.pay_text_14_666666), 0, sb.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        val clickAgg = NoLineClickSpan(View.OnClickListener {
            PayUbtLogUtil.payLogAction("c_pay_payway_agreement", orderid.toString() + "", requestid, "" + bustype, null)
            PayJumpUtil.jumpCardAgreementPage(activity)
        })
        val index1 = sb.indexOf("《" + xieyi)
        // The range covers both brackets plus the title, hence the +2; here index1 is 6 (the
        // six-character prefix) and index2 is 14, the full length.
        val index2 = index1 + 2 + xieyi.length
        stext.setSpan(clickAgg, index1, index2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        stext.setSpan(TextAppearanceSpan(FoundationContextHolder.context, CodeBasedThemeHelper.getStyleId(5)), index1, index2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return stext
    }

    // 快捷支付协议及银行协议
    fun buildAgreement2(activity: Activity, fastText: String?, bankText: String?,
                        bustype: Int, requestid: String, orderid: Long,
                        agid: String?, fastTextLogCode: String, bankTextLogCode: String): SpannableString {
        // With no fastText the default title is shown, and the click handler then opens the
        // built-in agreement page instead of a routed URL.
        val xieyi = if (!fastText.isNullOrEmpty()) fastText else "快捷支付协议"
        var sb = "已阅读并同意《%1\$s》"
        sb = String.format(sb, xieyi)
        // The second title is appended as "和《bankText》" only when bankText is non-empty, and its
        // span is added under the same condition further down.
        if (!bankText.isNullOrEmpty()) {
            var adb = "和《%1\$s》"
            adb = String.format(adb, bankText)
            sb += adb
        }
        val stext = SpannableString(sb)
        stext.setSpan(TextAppearanceSpan(FoundationContextHolder.context, R.style.pay_text_14_666666), 0, sb.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        // Each branch logs the caller's fastTextLogCode when it is non-empty, otherwise a fixed
        // default action code that differs between the two branches.
        val appleClickAgg = NoLineClickSpan(View.OnClickListener {
            if (!fastText.isNullOrEmpty()) {
                CTRouter.openUri(activity, PayJumpUtil.buildAgreementUrl(bustype, orderid, fastText, 1, ""), "")
                if (TextUtils.isEmpty(fastTextLogCode)) {
                    PayUbtLogUtil.payLogAction("c_pay_payway_agreement_2", "" + orderid, requestid, "" + bustype, null)
                } else {
                    PayUbtLogUtil.payLogAction(fastTextLogCode, "" + orderid, requestid, "" + bustype, null)
                }
            } else {
                PayJumpUtil.jumpCardAgreementPage(activity)
                if (TextUtils.isEmpty(fastTextLogCode)) {
                    PayUbtLogUtil.payLogAction("c_pay_payway_agreement", "" + orderid, requestid, "" + bustype, null)
                } else {
                    PayUbtLogUtil.payLogAction(fastTextLogCode, "" + orderid, requestid, "" + bustype, null)
                }
            }
        })
        // The search includes the opening bracket, so it matches the bracketed title and not any
        // text in the fixed prefix.
        val index1 = sb.indexOf("《" + xieyi)
        stext.setSpan(appleClickAgg, index1, index1 + xieyi.length + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        stext.setSpan(TextAppearanceSpan(FoundationContextHolder.context, CodeBasedThemeHelper.getStyleId(5)),
                index1, index1 + xieyi.length + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        if (!bankText.isNullOrEmpty()) {
            val specialAgreeClickAgg = NoLineClickSpan(View.OnClickListener {
                if (TextUtils.isEmpty(bankTextLogCode)) {
                    PayUbtLogUtil.payLogAction("c_pay_payway_special_agreement", orderid.toString() + "", requestid + "", bustype.toString() + "", null)
                } else {
                    PayUbtLogUtil.payLogAction(bankTextLogCode, orderid.toString() + "", requestid + "", bustype.toString() + "", null)
                }
                // The bank agreement URL is built with type 3 and agid, whereas the fast agreement
                // uses type 1 and an empty string.
                CTRouter.openUri(activity, PayJumpUtil.buildAgreementUrl(bustype, orderid, bankText, 3, agid), "")
            })
            val specialStartIndex = sb.indexOf("《" + bankText)
            stext.setSpan(specialAgreeClickAgg, specialStartIndex, specialStartIndex + bankText.length + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            stext.setSpan(TextAppearanceSpan(FoundationContextHolder.context, CodeBasedThemeHelper.getStyleId(5)), specialStartIndex,
                    specialStartIndex + bankText.length + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        return stext
    }
    /**
     * Installs a TextWatcher. beforeTextChanged records whether the edit touches a space and the
     * old length. onTextChanged then strips spaces, rebuilds the text in groups of four, writes it
     * back and recomputes the cursor.
     */
    fun fillBankNumSpace(etBankNum: EditText, maxLength: Int,
                         isInCardBin: Boolean) {
        etBankNum.addTextChangedListener(object : TextWatcher {
            // Filled by beforeTextChanged and read by onTextChanged for the same edit.
            internal var before2HasSpace = false
            internal var beforeLengthWithouSpace: Int = 0
            internal var beforeLength: Int = 0
            override fun onTextChanged(s: CharSequence, start: Int, before: Int,
                                       count: Int) {
                val temp = s.toString()
                // Number of complete five-character groups before the edit point, i.e. spaces
                // already preceding it; start 7 gives 1.
                val space = temp.substring(0, start).length / COUNT_SPACE
                var tempEditText = s.toString()
                // delete a character
                if (before2HasSpace && beforeLength - s.length == 1) {
                    // Deleting a single character next to a space also removes the character
                    // before the edit point, so a digit goes instead of just a space that
                    // reformatting would restore. Deleting the space in "1234 5678" leaves
                    // "12345678", which becomes "1235678". before2HasSpace guarantees start is at
                    // least 1 here.
                    val startDelete = start - 1
                    tempEditText = (tempEditText.substring(0, startDelete)
                            + tempEditText.substring(start, s.length))
                }
                //格式化 begin
                val editTextStr = tempEditText.replace(" ", "")
                val editTextLength = editTextStr.length
                var formatedText = ""
                var spaceIndex = 0
                var i = FORMAT_NUM
                // Inserts a space after every four digits except at the end: "1234567890" becomes
                // "1234 5678 90".
                while (i < editTextLength) {
                    formatedText += editTextStr.substring(spaceIndex, i) + " "
                    spaceIndex = i
                    i += FORMAT_NUM
                }
                formatedText += editTextStr.substring(spaceIndex, editTextLength)
                // Typing one character at the end so that the digit count reaches 4, 8 or 12 adds
                // a trailing space, so the cursor lands after it; count > 0 excludes deletions.
                if ((editTextLength == 4 || editTextLength == 8 || editTextLength == 12) && count > 0 && start + 1 == s.length) {
                    formatedText += " "
                }
                //格式化 end
                etBankNum.removeTextChangedListener(this)
                etBankNum.setText(formatedText)
                // Offset of the edit point within its current group plus inserted characters;
                // dividing by five estimates spaces added inside the insertion. Typing "6" at the
                // end of "1234 5" gives space 1, selection 2, extra 0, cursor 7.
                val selection = start - (space * FORMAT_NUM + space) + count
                val nextCurrentSpaceCountWithoutManageSpace = selection / COUNT_SPACE
                // When the formatted text is longer than maxLength the cursor is pinned at
                // maxLength rather than computed.
                if (formatedText.length <= maxLength) {
                    if (start + count + nextCurrentSpaceCountWithoutManageSpace > formatedText.length)
                        etBankNum.setSelection(formatedText.length)
                    else {
                        val newSelect = start + count + nextCurrentSpaceCountWithoutManageSpace
                        etBankNum.setSelection(newSelect)
                        // After an edit beside a space, a cursor that would sit just after a space
                        // (and not at the end) is stepped back before it.
                        if (before2HasSpace && newSelect != formatedText.length && newSelect > 1 && formatedText[newSelect - 1] == ' ') {
                            etBankNum.setSelection(newSelect - 1)
                        }
                    }
                } else {
                    etBankNum.setSelection(maxLength)
                }
                etBankNum.addTextChangedListener(this)
            }

            override fun beforeTextChanged(s: CharSequence, start: Int,
                                           count: Int, after: Int) {
                // && binds tighter than ||: true when the character at start is a space (start
                // inside the text and above 0), or the one before start is a space (start above
                // 1).
                before2HasSpace = (start != s.length && start > 0 && s[start] == ' ' || start > 1 && s[start - 1] == ' ')
                beforeLength = s.length
                var beforeTemp = s.toString()
                beforeTemp = beforeTemp.replace(" ", "")
                beforeLengthWithouSpace = beforeTemp.length
            }

            override fun afterTextChanged(s: Editable) {}
        })
    }

    /**
     * Marks the row's view selected as its error state, optionally empties the field, then gives
     * it or removes its focus; a null holder does nothing and a null EditText leaves only the
     * selection.
     */
    fun setEditTextSelectWithError(viewHolder: CardBaseViewHolder?, shouldBeRequestFocus: Boolean,
                                   shouldCleanEditText: Boolean) {
        if (viewHolder != null) {
            viewHolder.getView()?.isSelected = true
            val editText = viewHolder.getEditText()
            if (editText != null) {
                if (shouldCleanEditText) {
                    editText.setText("")
                }
                if (shouldBeRequestFocus) {
                    editText.requestFocus()
                } else {
                    editText.clearFocus()
                }
            }
        }
    }

    /**
     * Returns true only when a card half fragment is showing and its view has a CVV holder that
     * was cleared; a null manager returns false.
     */
    fun clearCvv(fragmentManager: FragmentManager?): Boolean {
        fragmentManager ?: return false
        val cardHalfFragment = PayHalfFragmentUtil.getPayCardHalfFragmentShowing(fragmentManager)
        // 清除CVV输入框
        cardHalfFragment?.payCreditCardView?.mCvvViewHolder?.let {
            it.clearContent()
            return true
        }
        return false
    }

    /**
     * Five of the eight flag combinations each log their own action code; (!fetched, !typed,
     * hasRfId) and any typed with hasRfId log none. The trace with referenceID is logged in every
     * case.
     */
    fun logSmsStrategy(fetched: Boolean, typed: Boolean,
                       hasRfId: Boolean, referenceID: String?) {
        if (!fetched && !typed && !hasRfId) {
            //1.没有rfid
            PayUbtLogUtil.payLogAction("c_pay_smserror_1")
        } else if (fetched && !typed && hasRfId) {
            //2.有rfid
            PayUbtLogUtil.payLogAction("c_pay_smserror_2")
        } else if (fetched && !typed && !hasRfId) {
            PayUbtLogUtil.payLogAction("c_pay_smserror_3")
        } else if (!fetched && typed && !hasRfId) {
            PayUbtLogUtil.payLogAction("c_pay_smserror_4")
        } else if (fetched && typed && !hasRfId) {
            PayUbtLogUtil.payLogAction("c_pay_smserror_5")
        }
        PayUbtLogUtil.payLogTrace("o_pay_sms_verify", null, null, null,
                null, null, "referenceID:$referenceID")
    }

    // 判断是否为新卡
    fun isNewCard(operateEnum: PayCardOperateEnum?, verifyModel: CreditCardVerifyModel? = null): Boolean {
        // Elvis binds tighter than &&, so only ADD or HAS_REALNAME can yield true, and a null
        // verifyModel or null isNewCard() then counts as new.
        return (operateEnum == PayCardOperateEnum.ADD ||
                 operateEnum == PayCardOperateEnum.HAS_REALNAME) &&
                verifyModel?.isNewCard()?:true
    }

    /**
     * 校验输入内容
     */
    fun verifyCardInputItems(fragmentManager: FragmentManager?, isFromSms: Boolean,
                             payCreditCardView: IPayCreditCardView?, bankCardPageModel: BankCardPageModel?,
                             cacheBean: PayBaseCacheBean?,
                             isHasInputItems: Boolean = true): BankCardPageModel? {
        // Without input items validation is skipped and the given model, or a fresh one, is
        // returned.
        if (!isHasInputItems) {
            return bankCardPageModel ?: BankCardPageModel()
        }
        // If any of the view, model or cache is null, nothing is checked and the result is null.
        if (payCreditCardView != null && bankCardPageModel != null && cacheBean != null) {
            // Clears highlights from an earlier run before the new results are applied.
            payCreditCardView.resetHighLightView()
            val checkResultsList = CardInforUtil.checkCreditCardValue(CardInforUtil.getPayOrderModel(cacheBean),
                    payCreditCardView.cardInputItemModel, bankCardPageModel, isFromSms)
            var isFirstError = true
            if (checkResultsList != null && checkResultsList.size > 0) {
                for (billCheckResult in checkResultsList) {
                    // Every failing item is highlighted; the flag tells the view which one is
                    // first.
                    payCreditCardView.hightLightView(billCheckResult, isFirstError)
                    //先定位到最前的一个错误
                    if (isFirstError) {
                        CommonUtil.showToast(PayResourcesUtil.getString(billCheckResult.messageResId))
                        // CVV校验失败时清空CVV
                        if (billCheckResult.errorCode == 11) {
                            clearCvv(fragmentManager)
                        }
                        isFirstError = false
                    }
                }
            } else {
                // A null or empty result list means the input passed and the same model is
                // returned; any error falls through to null.
                return bankCardPageModel
            }
        }
        return null
    }
}
