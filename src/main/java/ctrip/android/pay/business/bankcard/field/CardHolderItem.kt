/*
 * Builds the cardholder-name row of a bank card form on top of EditableInfoBarController.
 * createView makes a CardHolderView, decides from the model whether to show the modify text and
 * lock the field to the authenticated name, and caps input at 40 units. It then stores the view in
 * infoBar and, when an account name exists, locks the field to that name too. Both locks render
 * the name through PaySpanFormatter in black at DP_16 and pass it to disableEditText.
 * refreshModifyState re-runs the modify decision later and depends on createView having set
 * infoBar.
 */
package ctrip.android.pay.business.bankcard.field

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.widget.EditText
import ctrip.android.pay.business.R
import ctrip.android.pay.business.bankcard.view.CardHolderView
import ctrip.android.pay.business.bankcard.viewmodel.CardholderModel
import ctrip.android.pay.business.bankcard.viewmodel.PayEditableInfoModel
import ctrip.android.pay.foundation.ubt.LogTraceViewModel
import ctrip.android.pay.foundation.util.PaySpanFormatter
import ctrip.base.component.dialog.CtripDialogHandleEvent
import ctrip.foundation.util.StringUtil

class CardHolderItem(context: Context?, logTraceViewModel: LogTraceViewModel?, cardHolderModel: CardholderModel?, isUpdate: Boolean?) : EditableInfoBarController(context, logTraceViewModel) {

    private val mCardholderModel: CardholderModel? = cardHolderModel
    /**
     * Unwrapped with !! whenever authenticationName is non-blank, so it must be non-null in that
     * case.
     */
    var updateCardHolder: Boolean? = isUpdate

    /**
     * Fired by the question icon, which bindMyAccountName only wires when myAccountName is
     * non-blank; modifyCallback is fired by the modify text.
     */
    private var questCallback: CtripDialogHandleEvent? = null
    private var modifyCallback: CtripDialogHandleEvent? = null

    fun setQuestCallback(questCallback: CtripDialogHandleEvent?) {
        this.questCallback = questCallback
    }

    fun setModifyCallback(modifyCallback: CtripDialogHandleEvent?) {
        this.modifyCallback = modifyCallback
    }

    override fun createView() : View? {
        val cardHolderView = CardHolderView(context!!)

        // Only one case shows the modify text and locks the field: a non-blank authenticationName,
        // updateCardHolder false and isFirstDiscount true. For example, with updateCardHolder true
        // the text stays hidden whatever the name.
        if (mCardholderModel?.authenticationName.isNullOrBlank().not()) {
            if (!updateCardHolder!!) {
                if(mCardholderModel!!.isFirstDiscount){
                    cardHolderView.setModifyText(true, R.string.pay_cardholder_update)
                    bindAuthName(cardHolderView)
                } else {
                    cardHolderView.setModifyText(false)
                }
            } else {
                cardHolderView.setModifyText(false)
            }
        } else {
            cardHolderView.setModifyText(false)
        }

        // Length is measured with StringUtil.getSBCCaseLength in TextLimitWatcher, not by counting
        // characters.
        limitLength(cardHolderView.getmEditText(), 40)
        applyModelStyle(cardHolderView)
        cardHolderView.getmEditText()
        // Must be assigned before bindMyAccountName, which reads infoBar.
        infoBar = cardHolderView
        // Runs after bindAuthName, so when both names are present the account name is the one
        // applied last.
        bindMyAccountName()
        cardHolderView.setEditTextClickListener(View.OnClickListener {
            logAction("c_pay_show_fill_in_bankcard_cardholder")
        })
        cardHolderView.setModifyTextClickListener(View.OnClickListener {
            modifyCallback?.callBack()
        })
        return cardHolderView
    }
    /**
     * Does nothing when myAccountName is null or blank. Otherwise it shows the question icon and
     * locks the field to that name. An icon click logs, fires questCallback and hides the
     * keyboard.
     */
    fun bindMyAccountName() {
        if (!mCardholderModel?.myAccountName.isNullOrBlank()) {
            infoBar!!.setQuestImgVisibility(true)
            val spanBuilder = PaySpanFormatter.getBuilder(PaySpanFormatter.PaySpanFormatStyles())
            val printSpanFormat = spanBuilder.setNormalColor(context!!, R.color.color_000000).setNormalSize(context, R.dimen.DP_16)
            infoBar!!.disableEditText(
                    printSpanFormat.format(
                            mCardholderModel!!.myAccountName!!, null
                    )
            )
            infoBar!!.setValueGravity(Gravity.CENTER_VERTICAL)

            infoBar!!.setOnQuestImgClickListener(View.OnClickListener {
                logAction("c_pay_show_fill_in_bankcard_name_about")
                questCallback?.callBack()
                hideKeyboard()
            })
        }
    }

    /**
     * Unwraps authenticationName with !!, so callers must first check that it is non-blank, as
     * createView and refreshModifyState do.
     */
    fun bindAuthName(cardholder:CardHolderView) {
            val spanBuilder = PaySpanFormatter.getBuilder(PaySpanFormatter.PaySpanFormatStyles())
            val printSpanFormat = spanBuilder.setNormalColor(context!!, R.color.color_000000).setNormalSize(context, R.dimen.DP_16)
            cardholder.disableEditText(
                    printSpanFormat.format(
                            mCardholderModel?.authenticationName!!, null
                    )
            )
            cardholder.setValueGravity(Gravity.CENTER_VERTICAL)
    }

    /**
     * Reapplies the modify state after updateCardHolder changes; every branch other than the
     * first-discount one hides the text view and clears the entered name. Requires createView to
     * have run, since infoBar is cast to CardHolderView.
     */
    fun refreshModifyState() {
        if(!mCardholderModel?.authenticationName.isNullOrBlank()) {
            if (!updateCardHolder!!) {
                if (mCardholderModel!!.isFirstDiscount) {
                    var cardHolderView = infoBar as CardHolderView;
                    cardHolderView.setModifyText(true, R.string.pay_cardholder_update)
                    bindAuthName(infoBar as CardHolderView)
                } else {
                    var cardHolderView = infoBar as CardHolderView;
                    cardHolderView.setModifyText(false, R.string.pay_cardholder_update)
                    (infoBar as CardHolderView).setTextViewVisible(false)
                    (infoBar as CardHolderView).cleanEditorText()
                }
            } else {
                var cardHolderView = infoBar as CardHolderView;
                cardHolderView.setModifyText(false, R.string.pay_cardholder_update)
                (infoBar as CardHolderView).setTextViewVisible(false)
                (infoBar as CardHolderView).cleanEditorText()
            }
        }else {
            var cardHolderView = infoBar as CardHolderView;
            cardHolderView.setModifyText(false, R.string.pay_cardholder_update)
            (infoBar as CardHolderView).setTextViewVisible(false)
            (infoBar as CardHolderView).cleanEditorText()
        }
    }

    /**
     * No arguments are used; the model comes through the constructor.
     */
    override fun setArguments(vararg args: Any?) {

    }

    private fun limitLength(editText: EditText?, maxLength: Int) {
        editText?.addTextChangedListener(TextLimitWatcher(editText, maxLength))
    }
     /**
      * A nested class rather than an inner one, so it holds only the EditText it trims and no
      * reference to the item.
      */
     class TextLimitWatcher(private val editText: EditText, private val maxLength: Int) : TextWatcher {

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

        }

        override  fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

        }

        override  fun afterTextChanged(s: Editable) {

            try {
                val selectionStart = editText.selectionStart
                val selectionEnd = editText.selectionEnd
                // Drop the last typed input once the full-width-aware length exceeds the limit
                if (StringUtil.getSBCCaseLength(s.toString())> maxLength) {
                    // With a limit of 40 and the caret at 41 after one typed character, this
                    // deletes the range 40 to 41, which is the character before the caret.
                    // Changing s here calls afterTextChanged again, so the length is checked once
                    // more on the shorter text. Any exception is printed and the text is left as
                    // it is.
                    s.delete(selectionStart - 1, selectionEnd)
                    editText.setTextKeepState(s)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
    }
    override fun createEditModel(): PayEditableInfoModel? {
        // A null isOverSea counts as false and picks the single-name hint.
        val hintId = if (mCardholderModel?.isOverSea ?: false) R.string.pay_input_creditcard_name else R.string.pay_input_creditcard_name_single
        val orderPayWay = PayEditableInfoModel()
        orderPayWay.editHintStringResId = hintId
        orderPayWay.titleStringResId = R.string.pay_creditcard_hoder_name
        return orderPayWay
    }

    private companion object
}
