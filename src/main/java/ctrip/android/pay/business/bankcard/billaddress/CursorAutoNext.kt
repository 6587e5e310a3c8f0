/*
 * Connects a list of form fields so that typing moves the cursor on through them and a callback
 * fires once every field that counts is filled. The constructor registers a text watcher, an
 * editor action and, for itemType 15, a delete-key rule on each field that has an EditText. Every
 * length change goes through onTextLengthChanged. That method either fires the callback or hands
 * focus to the next empty field. setCallback must be called before typing starts, or completion is
 * not reported.
 */
package ctrip.android.pay.business.bankcard.billaddress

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
import ctrip.android.pay.business.callback.StringPairCallback
import ctrip.android.pay.business.component.ExpiryDateTextWatcher
import ctrip.android.pay.business.component.PayEditText
import ctrip.android.pay.business.component.keyboard.PayNumberKeyboardEditText
import ctrip.base.component.dialog.CtripDialogHandleEvent
import ctrip.foundation.imm.CtripInputMethodManager

class CursorAutoNext(list: List<CursorAutoNextModel>?) {
    /**
     * Stays null when the constructor gets a null or empty list; allFilled then returns false and
     * submitIfFilled does nothing.
     */
    private var models: List<CursorAutoNextModel>? = null
    private var callback: CtripDialogHandleEvent? = null

    init {
        if (!CommonUtil.isListEmpty(list)) {
            models = list
            setupListeners()
        }
    }

    fun setCallback(callback: CtripDialogHandleEvent?) {
        this.callback = callback
    }

    /**
     * Lets a caller fire the completion callback on demand, for example after filling fields in
     * code; the callback runs only when allFilled is true.
     */
    fun submitIfFilled() {
        if (allFilled()) callback?.callBack()
    }

    private fun setupListeners() {
        models!!.forEachIndexed { i, model ->
            if (models!![i].editText == null) return@forEachIndexed
            // The position is stored on the model so focusNextEmpty can start searching right
            // after it. Models without an EditText are skipped and never get an index.
            model.index = i
            // Fields of itemType 15 get the expiry watcher plus the delete-key rule; all other
            // fields use the plain length watcher.
            if (model.itemType == 15) {
                setupDeleteKey(model.editText!!)
                model.editText?.addTextChangedListener(ExpiryDateTextWatcher(model.editText, BoundTextChangeCallback(model)))
            } else addTextWatcher(model)
            bindNextAction(model)
        }
    }

    private fun setupDeleteKey(text: EditText) {
        text.setOnKeyListener(DeleteKeyListener(text))
    }

    private class DeleteKeyListener(val text: EditText) : View.OnKeyListener {
        override fun onKey(v: View?, keyCode: Int, event: KeyEvent): Boolean {
            if (keyCode == KeyEvent.KEYCODE_DEL && event.action == KeyEvent.ACTION_DOWN) {
                // Deleting at a length of three keeps only the first character
                if (text.text.length == 3) {
                    text.setText(text.text.subSequence(0, 1))
                    text.setSelection(1)
                    // Returning true consumes the key, so the default delete does not also remove
                    // a character after the text was cut.
                    return true
                }
            }
            return false
        }
    }

    /**
     * Sets the Next action so it moves focus to nextEdit. A field using the custom keyboard also
     * jumps when that keyboard reports input finished. Nothing is bound if either field is null.
     */
    private fun bindEditorAction(text: EditText?, nextEdit: EditText?) {
        if (text == null || nextEdit == null) return
        text.imeOptions = EditorInfo.IME_ACTION_NEXT
        if (isCtripKeyboard(text)) {
            (text as PayNumberKeyboardEditText).setOnInputFinishListener(object : CtripKeyboardEditText.OnInputFinishListener {
                override fun onInputFinish() {
                    moveFocus(text, nextEdit)
                }
            })
        }
        // Returns true for every action id, so the editor action is always consumed, even for ids
        // other than Next.
        text.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_NEXT) {
                moveFocusAndShowKeyboard(text, nextEdit)
            }
            true
        }
    }

    /**
     * Used when the current field types on the custom keyboard: it hides that field's clear
     * button, focuses nextEdit and always opens the system soft input there.
     */
    private fun moveFocus(text: EditText?, nextEdit: EditText?) {
        text?.clearFocus()
        val parent = text?.parent
        if (parent is PayEditText) {
            parent.showClearButton(false)
        }
        nextEdit?.requestFocus()
        nextEdit?.let { CtripInputMethodManager.showSoftInput(it) }
    }

    private fun moveFocusAndShowKeyboard(text: EditText?, nextEdit: EditText?) {
        text?.clearFocus()
        val parent = text?.parent
        if (parent is PayEditText) {
            parent.showClearButton(false)
        }
        nextEdit?.requestFocus()
        // The system input is hidden and the custom keyboard shown only when the next field uses
        // it. Otherwise only focus moves here.
        if (nextEdit is PayNumberKeyboardEditText && nextEdit.isUseCtripKeyBoard) {
            CtripInputMethodManager.hideSoftInput(text)
            (nextEdit as PayNumberKeyboardEditText).showCtripKeyboard()
        }
    }

    private fun isCtripKeyboard(view: EditText?) = view is PayNumberKeyboardEditText && view.isUseCtripKeyBoard

    private fun bindNextAction(thisModel: CursorAutoNextModel?) {
        if (CommonUtil.isListEmpty(models) || thisModel == null || thisModel.editText == null) return
        val thisText = thisModel.editText!!
        if (isLastModel(thisModel)) {
            thisText.imeOptions = EditorInfo.IME_ACTION_DONE
            thisText.setOnEditorActionListener(ImeHideListener(thisText))
        } else {
            // Relies on indexOf, so the next model is the one after the first equal entry in the
            // list.
            val nextModel = models!![models!!.indexOf(thisModel) + 1]
            bindNextModel(thisModel.editText, nextModel)
        }
    }

    private class ImeHideListener(val text: EditText) : TextView.OnEditorActionListener {
        override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
            if (actionId == EditorInfo.IME_ACTION_DONE) CtripInputMethodManager.hideSoftInput(text)
            return true
        }
    }

    /**
     * Skips disabled fields by recursing forward. With A, B (disabled), C, field A's Next jumps to
     * C. If every field after A is disabled up to the last one, A instead gets Done, which hides
     * the keyboard.
     */
    private fun bindNextModel(text: EditText?, nextModel: CursorAutoNextModel?) {
        if (CommonUtil.isListEmpty(models) || nextModel == null) return
        if (nextModel.editText?.isEnabled == false) {
            if (isLastModel(nextModel)) {
                text?.imeOptions = EditorInfo.IME_ACTION_DONE
                text?.setOnEditorActionListener(ImeDoneListener(text))
            } else {
                bindNextModel(text, models!![models!!.indexOf(nextModel) + 1])
            }
        } else bindEditorAction(text, nextModel.editText)
    }

    private fun isLastModel(model: CursorAutoNextModel) = models?.indexOf(model) == models?.size?.minus(1)

    private class ImeDoneListener(val text: EditText) : TextView.OnEditorActionListener {
        override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
            if (actionId == EditorInfo.IME_ACTION_DONE) CtripInputMethodManager.hideSoftInput(text)
            return true
        }
    }

    /**
     * Blank or whitespace-only text counts as empty. Models without an EditText and those of
     * itemType 16 are ignored, so they never block completion.
     */
    private fun allFilled(): Boolean {
        (models ?: return false).forEach {
            val editText: EditText? = it.editText
            if (editText != null && it.itemType != 16 && editText.text.toString().isBlank()) return false
        }
        return true
    }

    private fun addTextWatcher(thisModel: CursorAutoNextModel?) {
        thisModel?.editText?.addTextChangedListener(object : TextWatcher {
            var beforeText = ""
            var lastText = ""
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                beforeText = s.toString()
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable) {
                // Compares with the last text seen by this watcher, so repeated notifications
                // carrying the same content trigger no focus change or callback.
                if (lastText != s.toString()) {
                    lastText = s.toString()
                    onTextLengthChanged(thisModel, lastText.length)
                }
            }
        })
    }

    /**
     * Despite its name, oldLength is the model's configured length, not the previous text length.
     * For example, with length 4 and other fields still empty, typing the fourth character jumps
     * to the next empty field. If all fields are filled, the callback fires instead, and a field
     * that reached its length also closes the keyboard and loses focus.
     */
    private fun onTextLengthChanged(thisModel: CursorAutoNextModel?, newLength: Int) {
        val oldLength: Int = thisModel?.length ?: 0
        if (allFilled()) {
            callback?.callBack()
            if (isLengthReached(thisModel, newLength)) {
                CtripInputMethodManager.hideSoftInput(thisModel?.editText)
                thisModel?.editText?.clearFocus()
            }
        } else if (newLength == oldLength) {
            focusNextEmpty(thisModel)
        }
    }

    fun focusNextEmpty(thisModel: CursorAutoNextModel?) {
        // Needs thisModel and models to be non-null, since both are force-unwrapped.
        for (i in thisModel!!.index + 1 until models!!.size) {
            val nextModel = models!![i]
            val view = nextModel.editText?.text.toString()
            if (view.trim().isNotBlank()) continue
            if (isCtripKeyboard(thisModel.editText)) {
                moveFocus(thisModel.editText, nextModel.editText)
            } else {
                if (nextModel.editText?.isEnabled == true) {
                    moveFocusAndShowKeyboard(thisModel.editText, nextModel.editText)
                } else if (isLastModel(nextModel)) {
                    CtripInputMethodManager.hideSoftInput(thisModel.editText)
                }
            }
            // Only the first empty field after this one is handled; already filled fields are
            // passed over.
            break
        }
    }

    fun isLengthReached(thisModel: CursorAutoNextModel?, newLength: Int) = newLength == (thisModel?.length ?: 0)

    /**
     * Feeds the expiry watcher's resulting text into the same length handling the plain watcher
     * uses.
     */
    private inner class BoundTextChangeCallback(val model: CursorAutoNextModel) : StringPairCallback {
        override fun onPair(before: String, after: String) {
            onTextLengthChanged(model, after.length)
        }
    }
}
