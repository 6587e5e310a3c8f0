/*
 * Shows the billing address as a read-only row whose tap opens a half-screen
 * PayBillAddressFragment. setArguments supplies the BillAddressTransModel, and fromHeight must be
 * set before a tap because it is read with !!. Two view models are kept: addressViewModel holds
 * the last confirmed address shown in the row, and draftViewModel carries unconfirmed input from
 * one opening of the fragment to the next. The fragment reports back through BillAddressListener,
 * and only non-draft results change the displayed text.
 */
package ctrip.android.pay.business.bankcard.field

import android.content.Context
import android.text.InputType
import android.view.Gravity
import android.view.View
import ctrip.android.basebusiness.activity.CtripBaseActivity
import ctrip.android.pay.business.R
import ctrip.android.pay.business.bankcard.fragment.PayBillAddressFragment
import ctrip.android.pay.business.bankcard.listener.BillAddressListener
import ctrip.android.pay.business.bankcard.callback.EditTextMoreLineTextWatcher
import ctrip.android.pay.business.bankcard.viewmodel.BillAddressTransModel
import ctrip.android.pay.business.bankcard.viewmodel.PayEditableInfoModel
import ctrip.android.pay.business.component.PayEditableInfoBar
import ctrip.android.pay.business.fragment.gotoHalfFragmentWithBackground
import ctrip.android.pay.business.viewmodel.BillAddressViewModel
import ctrip.android.pay.foundation.ubt.LogTraceViewModel
import ctrip.android.pay.foundation.util.getDimensionPixelOffset
import ctrip.business.util.CheckDoubleClick

/**
 * 账单地址信息条
 */
class PayBillAddressBar(context: Context, logTraceViewModel: LogTraceViewModel?) : EditableInfoBarController(context, logTraceViewModel) {

    /**
     * The confirmed address; it is created empty on the first tap if still null.
     */
    var addressViewModel: BillAddressViewModel? = null
    /**
     * Handed to the fragment on each opening, so unfinished input reappears there.
     */
    private var draftViewModel: BillAddressViewModel? = null
    private var transModel: BillAddressTransModel? = null

    override fun createView(): View? {

        // Despite its name, this holds the whole info bar.
        var editText = PayEditableInfoBar(context)
        editText.setTextViewVisible(false)
        editText.clearEditFource()
        editText.setIsNeedIntercept(true)
        editText.setValueGravity(Gravity.CENTER_VERTICAL or Gravity.LEFT)
        // Together with the disabled EditText below, this click handler means the row can only be
        // edited through the fragment.
        editText.setOnClickListener { showAddressFragment() }
        editText.setMaxLength(-1)
        editText.setHasArrow(true)
        applyModelStyle(editText)

        editText.setLabelWidthByLine(getDimensionPixelOffset(R.dimen.DP_100))
        editText.setMoreLine()
        // Typing is turned off on the inner EditText only, so isEditorDisabled, which checks the
        // bar, still returns false.
        editText.getmEditText()?.isEnabled = false
        infoBar = editText

        // The multi-line watcher is attached as in PayAddressInputBar, with the bar's title view
        // and edit field.
        val textView = infoBar?.titleTextView
        val inputText = infoBar?.getmEditText()
        inputText?.addTextChangedListener(EditTextMoreLineTextWatcher(inputText, textView))

        return editText
    }

    override fun setArguments(vararg arguments: Any?) {
        // Only the first argument is read. A wrong type leaves transModel null, and taps then do
        // nothing.
        transModel = arguments[0] as? BillAddressTransModel
    }

    /**
     * 弹出账单收货地址填写页
     */
    private fun showAddressFragment() {
        // Ignores rapid repeat taps and taps made before setArguments has supplied a model.
        if (CheckDoubleClick.isFastDoubleClick() || transModel == null) {
            return
        }
        if (addressViewModel == null) {
            addressViewModel = BillAddressViewModel()
        }
        if (draftViewModel == null) {
            draftViewModel = BillAddressViewModel()
        }
        // The fragment receives the draft, not the confirmed address, so it reopens showing the
        // last input.
        transModel!!.billAddressViewModel = draftViewModel
        val fragment = PayBillAddressFragment.newInstance(transModel)
        fragment.setWriteDoneListener(object : BillAddressListener{
            override fun onBillAddressChanged(addressViewModel: BillAddressViewModel, isDraft: Boolean) {
                // Only a confirmed result updates addressViewModel and the row text through
                // getBillAddress. Every result, draft or not, becomes the new draft.
                if (!isDraft) {
                    this@PayBillAddressBar.addressViewModel = addressViewModel
                    infoBar?.setEditorText(this@PayBillAddressBar.addressViewModel?.getBillAddress())
                }
                draftViewModel = addressViewModel
            }
        })
        // Throws if fromHeight was never set.
        fragment.setFromHeight(fromHeight!!)
        // The cast throws unless the context is a CtripBaseActivity.
        val fragmentManager = (context as CtripBaseActivity).supportFragmentManager
        gotoHalfFragmentWithBackground(fragmentManager, fragment, null)

    }

    override fun createEditModel(): PayEditableInfoModel? {
        return PayEditableInfoModel().apply {
            editHintStringResId = R.string.pay_bill_address_hint
            titleStringResId = R.string.pay_bill_address_title
            inputType = InputType.TYPE_TEXT_FLAG_IME_MULTI_LINE
        }
    }

}
