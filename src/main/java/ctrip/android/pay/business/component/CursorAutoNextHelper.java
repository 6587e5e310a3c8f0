/*
 * Chains a list of input fields so that focus moves to the next one when a field is filled, when
 * the custom keyboard finishes input, or when the keyboard's next action is pressed. The
 * constructor binds every model at once. Each field gets a text watcher that feeds a
 * ModelChangeListener: the MM/YY watcher for itemType 15, and a change tracker for all other
 * types. Each field also gets an editor action: non-last fields link to the following field, and
 * the last one hides the keyboard. When a field reaches its model length, checkInput asks the
 * validator, then focuses the first later field that is empty or flagged with a format error, or
 * else fires the finish callback. Both callbacks are read only at check time, so they can be set
 * after construction.
 */
package ctrip.android.pay.business.component;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import ctrip.android.basebusiness.ui.keyboard.CtripKeyboardEditText;
import ctrip.android.basebusiness.utils.CommonUtil;
import ctrip.android.pay.business.callback.ResultCallback2;
import ctrip.android.pay.business.callback.StringPairCallback;
import ctrip.android.pay.business.viewmodel.CursorAutoNextModel;
import ctrip.base.component.dialog.CtripDialogHandleEvent;
import ctrip.foundation.imm.CtripInputMethodManager;

import java.util.ArrayList;

/**
 * 光标自动后移处理
 */

public class CursorAutoNextHelper {

    /**
     * Ordered field models. Each model's list position is written into its index, and the model at
     * the last position gets the done action instead of next.
     */
    private ArrayList<CursorAutoNextModel> models = null;

    /**
     * Null means completion is not reported to anyone.
     */
    private CtripDialogHandleEvent finishCallback = null;

    /**
     * While this is null, checkInput on a non-last field returns false without moving focus or
     * firing the finish callback.
     */
    private ResultCallback2 validator = null;

    public CursorAutoNextHelper(ArrayList<CursorAutoNextModel> models) {
        this.models = models;
        bindModels();
    }

    /**
     * Runs once every field holds a full-length input that passed the validator.
     */
    public void setShowBottomViewListener(CtripDialogHandleEvent finishCallback) {
        this.finishCallback = finishCallback;
    }

    /**
     * onValidate answers true when a full-length input has an error: focus then stays on the field
     * and its next edit is reported through onStatus.
     */
    public void setErrorViewHandler(ResultCallback2 validator) {
        this.validator = validator;
    }

    /**
     * 为各输入框绑定输入监听及光标后移处理
     */
    private void bindModels() {
        // A null or empty list binds nothing, and later checks on such a helper find no fields.
        if (CommonUtil.isListEmpty(models)) {
            return;
        }
        for (int i = 0; i < models.size(); i++) {
            CursorAutoNextModel model = models.get(i);
            // A field with a null EditText is skipped; later fields are still bound.
            if (models.get(i).editText == null) {
                continue;
            }
            // The index must be set before setupEditorAction, because isLastModel and the
            // next-field lookup both read it.
            model.index = i;
            // itemType 15 marks the expiry-date field, which gets the MM/YY watcher instead of the
            // generic change tracker.
            if (model.itemType == 15) { // 有效期字段
                model.editText.addTextChangedListener(new ExpiryDateTextWatcher(model.editText, new ModelChangeListener(model)));
            } else {
                addFormatWatcher(model);
            }
            setupEditorAction(model);
        }
    }

    /**
     * Bridges a field's watcher to checkInput. pendingChange becomes true only when checkInput
     * returns true, which happens when the validator reports an error. Example: on a 16-character
     * field, the user types the 16th character and the validator flags it, so focus stays.
     * Deleting one character then calls notifyCardItem, which reports onStatus for the item type
     * and clears the flag.
     */
    private class ModelChangeListener implements StringPairCallback {
        private boolean pendingChange = false;
        private CursorAutoNextModel model = null;

        public ModelChangeListener(CursorAutoNextModel model) {
            this.model = model;
        }

        /**
         * Once a full-length input has passed checkInput, the next distinct edit reports the
         * field's status. before != after compares references, not content.
         */
        @Override
        public void onPair(String before, String after) {
            if (pendingChange && before != after) {
                pendingChange = false;
                notifyCardItem(model.itemType);
            } else if (after.length() == model.length) {
                pendingChange = checkInput(model, after);
            }
        }
    }

    /**
     * Reports a change only when the text differs from the last text it reported, so setting the
     * same content again does not re-run checkInput. The text before the edit is captured in
     * beforeTextChanged.
     */
    private class ChangeTrackingWatcher implements TextWatcher {
        private String previousText = "";
        private ModelChangeListener listener = null;
        private String lastText = "";

        public ChangeTrackingWatcher(ModelChangeListener listener) {
            this.listener = listener;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int before, int count) {
            previousText = s.toString();
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // lastText starts empty, so the first edit that produces non-empty text is always
            // reported.
            if (!lastText.equals(s.toString())) {
                if (listener != null) {
                    listener.onPair(previousText, s.toString());
                }
                lastText = s.toString();
            }
        }
    }

    /**
     * 光标下移
     *
     * @param view 当前view
     * @return none
     */
    private void linkFocus(final EditText view, final EditText finalView) {

        // When the field uses the custom keyboard, finishing input there moves focus on and opens
        // the system soft input on the next field.
        if (isCtripKeyboard(view)) {
            ((CtripKeyboardEditText) view).setOnInputFinishListener(new CtripKeyboardEditText.OnInputFinishListener() {
                @Override
                public void onInputFinish() {
                    moveFocusForward(view, finalView);
                }
            });
        }

        // Always returns true, so every editor action is consumed, including actions other than
        // next.
        view.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    moveFocusWithKeyboard(view, finalView);
                }
                return true;
            }
        });
    }

    private void moveFocusForward(EditText currentView, final EditText nextView) {
        currentView.clearFocus();
        nextView.requestFocus();
        CtripInputMethodManager.showSoftInput(nextView);
    }

    /**
     * Keyboard switching happens only when the next field uses the custom keyboard: the system
     * input is hidden and the custom keyboard is shown. Otherwise only focus moves.
     */
    private void moveFocusWithKeyboard(EditText currentView, final EditText nextView) {
        currentView.clearFocus();
        nextView.requestFocus();
        if (nextView instanceof CtripKeyboardEditText && ((CtripKeyboardEditText) nextView).isUseCtripKeyBoard()) {
            CtripInputMethodManager.hideSoftInput(currentView);
            ((CtripKeyboardEditText) nextView).showCtripKeyboard();
        }
    }

    private boolean isCtripKeyboard(EditText view) {
        return view instanceof CtripKeyboardEditText && ((CtripKeyboardEditText) view).isUseCtripKeyBoard();
    }

    /**
     * 光标位置处理
     *
     * @param model 字段模型
     * @return none
     */
    private void setupEditorAction(final CursorAutoNextModel model) {
        // Guards against an unbound list and against a null model.
        if (CommonUtil.isListEmpty(models) || model == null) {
            return;
        }
        final EditText view = model.editText;
        // The last field gets a done action that only hides the soft input. It does not call
        // checkInput or the finish callback.
        if (isLastModel(model)) {
            view.setImeOptions(EditorInfo.IME_ACTION_DONE);
            view.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    if (actionId == EditorInfo.IME_ACTION_DONE) {
                        CtripInputMethodManager.hideSoftInput(view);
                    }
                    return true;
                }
            });
        } else {
            // Relies on index having been set by bindModels. The next field must exist; if its
            // EditText is null, no focus link is made.
            EditText finalView = models.get(model.index + 1).editText;
            if (finalView == null) {
                return;
            }
            view.setImeOptions(EditorInfo.IME_ACTION_NEXT);
            linkFocus(view, finalView);
        }
    }

    /**
     * 是否最后字段
     *
     * @param model 字段模型
     * @return 是否为最后一个字段
     */
    private boolean isLastModel(CursorAutoNextModel model) {
        // Compares the index stored by bindModels with the current list size. With 3 models, only
        // index 2 counts as last.
        return model != null && model.index == models.size() - 1;
    }

    /**
     * 添加监听
     *
     * @param model 字段模型
     * @return none
     */
    private void addFormatWatcher(final CursorAutoNextModel model) {
        if (model == null) {
            return;
        }

        model.editText.addTextChangedListener(new ChangeTrackingWatcher(new ModelChangeListener(model)));
    }

    /**
     * 输入校验
     *
     * @param model  字典渲染模型
     * @param result 输入数据
     * @return 校验结果
     */
    public boolean checkInput(CursorAutoNextModel model, String result) {
        // Returns true only when the validator flags the full-length input. Example with field
        // lengths [16, 4, 3]: field 0 reaches 16 characters and passes, so its error flag is
        // cleared. Field 1 is skipped if it is non-empty and unflagged; the first empty or flagged
        // later field receives focus. If no later field qualifies, the loop ends and the finish
        // callback runs. The last field skips the validator and goes straight to the finish
        // callback.
        if (model != null && !TextUtils.isEmpty(result) && model.length == result.length()) {
            if (!isLastModel(model)) {
                if (validator == null) {
                    return false;
                }

                if (validator.onValidate(model.itemType, result)) {
                    return true;
                }

                // The field has just passed validation, so its own format-error flag is cleared
                // before the later fields are scanned.
                model.payFormatErrorModel.isFormatError = false;

                for (int i = model.index + 1; i < models.size(); i++) {
                    CursorAutoNextModel next = models.get(i);
                    if (!next.payFormatErrorModel.isFormatError && !TextUtils.isEmpty(next.editText.getText().toString().trim())) {
                        continue;
                    } else {
                        // Which focus routine runs depends on the current field's keyboard. A
                        // custom-keyboard field opens the system soft input on the next field; any
                        // other field switches to the custom keyboard only if the next field uses
                        // it.
                        if (isCtripKeyboard(model.editText)) {
                            moveFocusForward(model.editText, next.editText);
                            return false;
                        }
                        moveFocusWithKeyboard(model.editText, next.editText);
                        return false;
                    }
                }
            }

            if (finishCallback != null) {
                finishCallback.callBack();
            }
        }
        // Also reached for null models, empty input, and input shorter or longer than the model
        // length.
        return false;
    }

    /**
     * Does nothing when no validator is set.
     */
    private void notifyCardItem(int cardItem) {
        if (validator != null) {
            validator.onStatus(cardItem);
        }
    }
}
