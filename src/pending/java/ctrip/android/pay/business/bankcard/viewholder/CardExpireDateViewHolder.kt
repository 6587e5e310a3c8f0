/*
 * Builds the input row for a card's expiry date, with a help icon that opens an explanatory
 * half-screen tip. getDefaultPayEditableInfoModel sets up the field as a numeric input of at most
 * five characters with a double help icon. initView creates the PayEditableInfoBar and stores it
 * in both payEditableInfoBar and mPayEditableInfoBar. Tapping the help icon logs an action, hides
 * the keyboard and calls showBankHelpTip. That method packs a title, image, example and
 * description into PayBankCardInfoTipModel and hands it to the shared half-screen helper. Tapping
 * the text field logs a separate action.
 */
package ctrip.android.pay.business.bankcard.viewholder

import android.content.Context
import android.text.InputType
import android.view.KeyEvent
import android.view.View
import android.widget.EditText

import androidx.fragment.app.FragmentActivity

import ctrip.android.pay.business.R
import ctrip.android.pay.business.bankcard.view.PayBankCardInfoTipView
import ctrip.android.pay.business.bankcard.view.PayBankTipBaseView
import ctrip.android.pay.business.bankcard.viewmodel.PayBankCardInfoTipModel
import ctrip.android.pay.business.bankcard.viewmodel.PayEditableInfoModel
import ctrip.android.pay.business.component.PayEditableInfoBar
import ctrip.android.pay.business.utils.PayCommonBussinessUtil
import ctrip.android.pay.foundation.ubt.LogTraceViewModel
import ctrip.android.pay.foundation.util.PayResourcesUtil

class CardExpireDateViewHolder(context: Context, logTraceViewModel: LogTraceViewModel?) : CardBaseViewHolder(context, logTraceViewModel) {

    override fun getDefaultPayEditableInfoModel(): PayEditableInfoModel? {
      val model = PayEditableInfoModel()
        model.editMaxLength = 5
        model.editHintStringResId = R.string.pay_creditcard_expire_date_hint_edit
        model.inputType = InputType.TYPE_CLASS_NUMBER
        model.titleStringResId = R.string.pay_creditcard_expire_date
        // Asks for two help icons; the question image itself is made visible in initExpireDate.
        model.iconHelpViewModel.setDoubleIcon(true)
        return model
    }

    override fun setDatas(vararg args: Any) {
    }

    override fun initView(): View? {
        return initExpireDate()
    }

    private fun initExpireDate(): View {
        val expireDate = PayEditableInfoBar(context)
        expireDate.setQuestImgVisibility(true)
        expireDate.setOnQuestImgClickListener { view ->
            logAction("c_pay_show_fill_in_bankcard_expire_about")
            // The keyboard is hidden before the tip opens, so it does not cover the half-screen
            // view.
            hideSoftInput()
            showBankHelpTip()
        }
        payEditableInfoBar = expireDate
        expireDate.setEditTextClickListener { view -> logAction("c_pay_show_fill_in_bankcard_expire") }
        mPayEditableInfoBar = expireDate
        return expireDate
    }

    private fun showBankHelpTip() {
        // The manager is null unless the context is a FragmentActivity, and that null is passed on
        // to the helper as it is.
        val activity:FragmentActivity? = if (context is FragmentActivity) context as FragmentActivity else null
        val manager = activity?.supportFragmentManager
        // Without a context the tip is not built or shown.
        if (context == null)return
        val tipModel = PayBankCardInfoTipModel(
                PayResourcesUtil.getString(R.string.pay_bank_card_date),
                R.drawable.pay_card_date,
                PayResourcesUtil.getString(R.string.pay_bank_card_date_example),
                PayResourcesUtil.getString(R.string.pay_bank_card_date_desc))
        val tipView = PayBankCardInfoTipView(context)
        // The tip view is passed as the PayBankTipBaseView base type that the helper's signature
        // takes.
        PayCommonBussinessUtil.go2PayBankHelpHalfFragment(tipModel,tipView as PayBankTipBaseView?,manager)
    }

    /**
     * 输入内容长度为3时按退格键，直接删到只剩第一位
     */
    private fun setOnKeyListenerWithDateType(editText: EditText) {
        editText.setOnKeyListener { v, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_DEL) {
                if (event.action == KeyEvent.ACTION_DOWN) {
                    if (editText.text.length == 3) {
                        editText.setText(editText.text.subSequence(0, 1))
                        editText.setSelection(1)
                        return@setOnKeyListener true
                    }
                }
            }
            false
        }
    }
}
