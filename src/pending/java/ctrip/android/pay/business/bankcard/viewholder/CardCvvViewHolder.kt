/*
 * Builds the card security code row with password-style input and a help icon that opens an
 * illustration in a half-screen fragment. The bank code stored by setDatas picks the tip image.
 * Through getDefaultPayEditableInfoModel it also picks the allowed length and hint: an AMEX code
 * gives 4 digits, any other code gives 3. The base class caches the model on first read, so
 * setDatas must run before initView for the length to match the card. A code set later changes
 * only the help image.
 */
package ctrip.android.pay.business.bankcard.viewholder

import android.content.Context
import android.text.InputType
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import ctrip.android.pay.business.R
import ctrip.android.pay.business.bankcard.view.PayBankCardInfoTipView
import ctrip.android.pay.business.bankcard.view.PayBankTipBaseView
import ctrip.android.pay.business.bankcard.viewmodel.PayBankCardInfoTipModel
import ctrip.android.pay.business.bankcard.viewmodel.PayEditableInfoModel
import ctrip.android.pay.business.component.PayEditableInfoBar
import ctrip.android.pay.business.utils.CardInforUtil
import ctrip.android.pay.business.utils.PayCommonBussinessUtil
import ctrip.android.pay.foundation.ubt.LogTraceViewModel
import ctrip.android.pay.foundation.util.PayResourcesUtil
import ctrip.android.pay.foundation.view.component.EditablePasswordTransformationMethod

class CardCvvViewHolder(context: Context?, logTraceViewModel: LogTraceViewModel?) : CardBaseViewHolder(context, logTraceViewModel) {
    /**
     * Starts empty; setDatas replaces it, and a missing String argument turns it back into an
     * empty string.
     */
    private var bankcode = ""
    private fun initCvv(): View {
        val bar = PayEditableInfoBar(context)
        bar.setQuestImgVisibility(true)
        bar.getmEditText().transformationMethod = EditablePasswordTransformationMethod()
        bar.setOnQuestImgClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                logAction("c_pay_show_fill_in_bankcard_cvv_about")
                hideSoftInput()
                go2BankHelpFragment()
            }
        })
        // Styled before mPayEditableInfoBar is assigned, so the base view property returns null
        // until initView finishes.
        setPayEditableInfoBar(bar)
        bar.setEditTextClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                logAction("c_pay_show_fill_in_bankcard_cvv")
            }
        })
        mPayEditableInfoBar = bar
        return bar
    }

    /**
     *根据卡种展示不同的CVV示意图
     */
    private fun go2BankHelpFragment() {
        // 创建模型
        val model: PayBankCardInfoTipModel
        // The AMEX branch differs only in its four-digit image; title, empty third argument and
        // description are the same in both branches.
        model = if (CardInforUtil.isAMEXCard(bankcode)) {
            PayBankCardInfoTipModel(
                PayResourcesUtil.getString(R.string.pay_bank_card_cvv),
                R.drawable.pay_card_cvv_four,
                "",
                PayResourcesUtil.getString(R.string.pay_bank_card_cvv_desc)
            )
        } else {
            PayBankCardInfoTipModel(
                PayResourcesUtil.getString(R.string.pay_bank_card_cvv),
                R.drawable.pay_card_cvv_three, "",
                PayResourcesUtil.getString(R.string.pay_bank_card_cvv_desc)
            )
        }

        // 获取 FragmentManager
        var mFragmentManager: FragmentManager? = null
        // Stays null when the context is not a FragmentActivity and is passed on as null.
        if (context is FragmentActivity) {
            mFragmentManager = (context as FragmentActivity).supportFragmentManager
        }
        // 跳转
        if (context != null) {
            // Skipped without a context, so a tap then only logs and hides the keyboard.
            val mTipView = PayBankCardInfoTipView(context!!)
            PayCommonBussinessUtil.go2PayBankHelpHalfFragment(model, mTipView as PayBankTipBaseView, mFragmentManager)
        }
    }

    override fun getDefaultPayEditableInfoModel(): PayEditableInfoModel? {
        val payEditableInfoModel = PayEditableInfoModel()
        // Worked case: an AMEX code gives maxLength 4, so editMaxLength is 4 and the AMEX hint is
        // chosen; any other code gives 3 and the general hint.
        var maxLength = 3
        if (CardInforUtil.isAMEXCard(bankcode)) {
            maxLength = 4
        }
        payEditableInfoModel.editMaxLength = maxLength
        payEditableInfoModel.editHintStringResId = if (maxLength == 4) R.string.creditcard_cvv_hint_amex else R.string.pay_creditcard_cvv_hint
        payEditableInfoModel.inputType = InputType.TYPE_CLASS_NUMBER
        payEditableInfoModel.titleStringResId = R.string.pay_creditcard_cvv
        payEditableInfoModel.iconHelpViewModel.setDoubleIcon(true)
        return payEditableInfoModel
    }

    override fun initView(): View? {
        return initCvv()
    }

    override fun setDatas(vararg args: Any) {
        // Throws when called with no arguments, since args[0] is read directly.
        bankcode = (args[0] as? String) ?: ""
    }
}
