/*
 * Links a list of input fields so that filling one moves focus to the next blank field, wires the
 * IME Next and Done actions in list order, and reports when every required field has text. Binding
 * happens once, in the constructor, and only for a non-empty list. Fields with cardItem 15 use
 * AfterTextWatcher plus a delete-key handler, and the rest use CursorTextWatcher. Both paths feed
 * afterTextChanged, which either fires the completion callback or calls autoNext when a field
 * reaches its model length. The callback is read at event time, so it must be set before typing
 * for it to fire.
 */
package ctrip.android.pay.business.bankcard.utils

import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import ctrip.android.basebusiness.ui.keyboard.CtripKeyboardEditText
import ctrip.android.basebusiness.utils.CommonUtil
import ctrip.android.pay.business.viewmodel.CursorAutoNextModel
import ctrip.android.pay.business.component.AfterTextWatcher
import ctrip.android.pay.business.component.PayEditText
import ctrip.android.pay.business.component.keyboard.PayNumberKeyboardEditText
import ctrip.android.pay.business.listener.AfterTextChangedCallback
import ctrip.base.component.dialog.CtripDialogHandleEvent
import ctrip.foundation.imm.CtripInputMethodManager

class CursorAutoNext(list: List<CursorAutoNextModel>?) {


    /**
     * Stays null when the constructor gets an empty list; then nothing is bound and isAllInputDone
     * returns false.
     */
    private var mList: List<CursorAutoNextModel>? = null
    private var mLastItemCompleteListener: CtripDialogHandleEvent? = null

    init {
        if (!CommonUtil.isListEmpty(list)) {
            mList = list
            addListener()
        }
    }

    fun setLastItemCompleteListener(lastItemCompleteListener: CtripDialogHandleEvent?) {
        this.mLastItemCompleteListener = lastItemCompleteListener
    }

    /**
     * Fires the completion callback without any text change, and does nothing while a required
     * field is blank.
     */
    fun isAllInputItemCompleted() {
        if (isAllInputDone()) {
            mLastItemCompleteListener?.callBack()
        }
    }

    private fun addListener() {
        // Items without an EditText are skipped and get no index or listeners; later items are
        // still bound.
        for (i in mList!!.indices) {
            val model = mList!![i]
            if (mList!![i].editText == null) {
                continue
            }
            // autoNext starts scanning after this index; skipped items keep whatever index they
            // already had.
            model.index = i
            if (model.cardItem == 15) {
                setOnKeyListenerWithDateType(model.editText!!)
                model.editText?.addTextChangedListener(AfterTextWatcher(model.editText, AfterTextChangedListener(model)))
            } else {
                addTextChangedListener(model)
            }
            addOnNextCursor(model)
        }
    }

    private fun setOnKeyListenerWithDateType(editText: EditText) {
        editText.setOnKeyListener(object : View.OnKeyListener {
            override fun onKey(v: View?, keyCode: Int, event: KeyEvent): Boolean {
                if (keyCode == KeyEvent.KEYCODE_DEL) {
                    if (event.action == KeyEvent.ACTION_DOWN) {
                        // A delete on a 3-character text keeps only the first character, for
                        // example "abc" becomes "a" with the cursor at 1. Returning true stops the
                        // default delete from also running.
                        if (editText.getText().length == 3) {
                            editText.setText(editText.getText().subSequence(0, 1))
                            editText.setSelection(1)
                            return true
                        }
                    }
                }
                return false
            }
        })
    }

    private fun setNextCursor(currentEt: EditText?, nextEt: EditText?) {
        if (currentEt == null || nextEt == null) {
            return
        }
        // Fields using the custom keyboard also advance through OnInputFinishListener, because
        // that keyboard finishes input there rather than through an editor action.
        currentEt.imeOptions = EditorInfo.IME_ACTION_NEXT
        if (isCtripKeyboard(currentEt)) {
            (currentEt as PayNumberKeyboardEditText).setOnInputFinishListener(object : CtripKeyboardEditText.OnInputFinishListener {
                override fun onInputFinish() {
                    showCtripKeyboard(currentEt, nextEt)
                }
            })
        }
        currentEt.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    showSystemKeyboard(currentEt, nextEt)
                }
                // Returning true consumes every editor action, not just Next.
                return true
            }
        })
    }

    private fun showCtripKeyboard(currentEt: EditText?, nextEt: EditText?) {
        currentEt?.clearFocus()
        (currentEt?.parent as? PayEditText)?.showClearButton(false)
        nextEt?.requestFocus()
        nextEt?.let { CtripInputMethodManager.showSoftInput(nextEt) }
    }


    private fun showSystemKeyboard(currentEt: EditText?, nextEt: EditText?) {
        currentEt?.clearFocus()
        (currentEt?.parent as? PayEditText)?.showClearButton(false)
        nextEt?.requestFocus()
        // For a system-keyboard target, only the focus moves; the custom keyboard is opened
        // explicitly after hiding the soft input.
        if (nextEt is PayNumberKeyboardEditText && nextEt.isUseCtripKeyBoard) {
            CtripInputMethodManager.hideSoftInput(currentEt)
            nextEt.showCtripKeyboard()
        }
    }

    private fun isCtripKeyboard(currentEt: EditText?): Boolean {
        return currentEt is PayNumberKeyboardEditText && currentEt.isUseCtripKeyBoard
    }


    /**
     * 添加回车符前后转换效果
     *
     * @param model
     */
    private fun addOnNextCursor(model: CursorAutoNextModel?) {
        if (CommonUtil.isListEmpty(mList) || model == null) {
            return
        }
        model.editText?.run {
            // The final field gets Done, which only hides the soft input.
            if (isLast(model)) {
                this.imeOptions = EditorInfo.IME_ACTION_DONE
                this.setOnEditorActionListener(object : TextView.OnEditorActionListener {
                    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                        if (actionId == EditorInfo.IME_ACTION_DONE) {
                            CtripInputMethodManager.hideSoftInput(this@run)
                        }
                        return true
                    }

                })
                return
            }
            val nextModel = mList!![mList!!.indexOf(model) + 1]
            setNextModelCursor(this, nextModel)
        }
    }

    private fun setNextModelCursor(lastEt: EditText?, currentModel: CursorAutoNextModel?) {
        if (CommonUtil.isListEmpty(mList) || currentModel == null) {
            return
        }
        // Disabled fields are skipped recursively; with [A, B disabled, C], A's Next goes to C,
        // and with [A, B disabled], A gets Done. A next item with no EditText leaves lastEt
        // unbound, since setNextCursor returns on null.
        if (currentModel.editText?.isEnabled == false) {
            if (isLast(currentModel)) {
                lastEt?.imeOptions = EditorInfo.IME_ACTION_DONE
                lastEt?.setOnEditorActionListener(object : TextView.OnEditorActionListener {
                    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                        if (actionId == EditorInfo.IME_ACTION_DONE) {
                            CtripInputMethodManager.hideSoftInput(lastEt)
                        }
                        return true
                    }

                })
                return
            }
            setNextModelCursor(lastEt, mList!![mList!!.indexOf(currentModel) + 1])
        } else {
            setNextCursor(lastEt, currentModel?.editText)
        }
    }

    private fun isLast(model: CursorAutoNextModel?): Boolean {
        // When mList is null both sides are null, so any model counts as last.
        return mList?.indexOf(model) == mList?.size?.minus(1)
    }

    private fun isAllInputDone(): Boolean {
        var isAllInput = true
        for (i in (mList ?: return false).indices) {
             val model = mList!![i]
            var editText = model.editText

            // Items with cardItem 16 or no EditText are exempt; whitespace-only text counts as
            // blank.
            if(editText != null && model.cardItem != 16 && editText.text.toString().isBlank()) {
                isAllInput = false
                break
            }
        }
        return isAllInput
    }

    private fun addTextChangedListener(model: CursorAutoNextModel?) {
        model?.let {
            model.editText?.addTextChangedListener(CursorTextWatcher(model))
        }
    }

    /**
     * With model length 16, typing the 16th character hides the keyboard if all fields are filled,
     * or otherwise jumps to the next blank field. While all fields are filled, the callback fires
     * on every change, including deletions, but the keyboard is hidden only at full length.
     */
    private fun afterTextChanged(model: CursorAutoNextModel?, afterTextLength: Int) {
        val fullLength = model?.length ?: 0
        if (isAllInputDone()) {

            mLastItemCompleteListener?.callBack()

            if (isLastInputDone(model, afterTextLength)) {
                CtripInputMethodManager.hideSoftInput(model?.editText)
                model?.editText?.clearFocus()
            }
        } else if (afterTextLength == fullLength) {
            autoNext(model)
        }
    }

    fun autoNext(model: CursorAutoNextModel?) {
        // model and mList must be non-null. The scan stops at the first blank field after this
        // one, whether or not it acted. The custom-keyboard branch moves on without the isEnabled
        // check used by the system branch. A disabled blank field that is not last ends the scan
        // with no action.
        for (i in model!!.index + 1 until mList!!.size) {
            val nextModel = mList!![i]
            if (nextModel.editText?.text.toString().trim().isBlank()) {
                if (isCtripKeyboard(model.editText)) {
                    showCtripKeyboard(model.editText, nextModel.editText)
                } else if (nextModel.editText?.isEnabled == true) {
                    showSystemKeyboard(model.editText, nextModel.editText)
                } else if (isLast(nextModel)) {
                    CtripInputMethodManager.hideSoftInput(model.editText)
                }
                break
            }
        }
    }

    /**
     * Elvis binds tighter than ==, so this compares against the model's length, or 0 for a null
     * model.
     */
    fun isLastInputDone(model: CursorAutoNextModel?, afterTextLength: Int) = afterTextLength == model?.length ?: 0

    private inner class CursorTextWatcher(private var mModel: CursorAutoNextModel?) : TextWatcher {

        private var mBeforeText: String? = ""
        private var mAfterText: String? = ""

        override fun afterTextChanged(s: Editable) {
            // Repeated events with unchanged text are ignored. Since mAfterText starts as "", a
            // first event that leaves the field empty is ignored too.
            if (mAfterText == s.toString()) {
                return
            }
            mAfterText = s.toString()
            this@CursorAutoNext.afterTextChanged(mModel, mAfterText?.length ?: 0)
        }

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            mBeforeText = s.toString()
        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

        }
    }

    /**
     * Used for cardItem 15 fields; it forwards the new text length without any dedupe of its own.
     */
    private inner class AfterTextChangedListener(private val mCursorAutoNextModel: CursorAutoNextModel) : AfterTextChangedCallback {

        override fun afterTextChanged(beforeText: String, afterText: String) {
            this@CursorAutoNext.afterTextChanged(mCursorAutoNextModel, afterText.length)
        }

    }

}
