/*
 * Shared base for single-field card form rows. Each subclass describes length, hint, input type
 * and titles in a PayEditableInfoModel, builds a PayEditableInfoBar in createView and stores it in
 * infoBar. The base creates the model lazily on first access and copies its non-zero settings onto
 * the bar in applyModelStyle. Its text accessors return defaults while no bar exists. Listeners
 * get view-model updates and refresh signals through notifyViewModelChanged, and logAction sends
 * trace events tagged with the given trace model.
 */
package ctrip.android.pay.business.bankcard.field

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.EditText
import ctrip.android.pay.business.R
import ctrip.android.pay.business.bankcard.callback.CardInputView
import ctrip.android.pay.business.bankcard.listener.BankCardViewModelListener
import ctrip.android.pay.business.bankcard.viewmodel.PayEditableInfoModel
import ctrip.android.pay.business.component.PayEditableInfoBar
import ctrip.android.pay.foundation.ubt.LogTraceViewModel
import ctrip.android.pay.foundation.util.PayLogUtil
import ctrip.android.pay.foundation.util.getColor
import ctrip.business.ViewModel
import ctrip.business.util.DeviceInfoUtil
import ctrip.foundation.imm.CtripInputMethodManager

abstract class EditableInfoBarController(val context: Context?, val traceModel: LogTraceViewModel?) : ViewSupplier {
    var infoHolder: CardInputView? = null

    /**
     * Created on first read and then cached. If createEditModel returns null the field stays null,
     * so the next read calls it again.
     */
    protected var editModel: PayEditableInfoModel? = null
        get() {
            if (field == null) {
                field = createEditModel()
            }
            return field
        }
        private set
    protected var infoBar: PayEditableInfoBar? = null
    var barListener: BankCardViewModelListener? = null
    /**
     * Read with !! by PayBillAddressBar when it opens its address fragment, so it must be set
     * before that row is tapped.
     */
    var fromHeight: Int? = null
    abstract fun createEditModel(): PayEditableInfoModel?

    open fun getEditorText(): String {
        // Returns an empty string until a subclass has stored its bar.
        return infoBar?.getEditorText() ?: ""
    }

    open fun clearEditorText() {
        infoBar?.cleanEditorText()
    }

    open fun getEditText(): EditText? {
        return infoBar?.getmEditText()
    }

    open fun getEditMaxLength(): Int {
        // Because the getter always tries createEditModel, 0 results only when that method returns
        // null or sets no limit.
        return editModel?.editMaxLength ?: 0
    }

    open fun getView(): View? {
        return infoBar
    }

    /**
     * 通知监听者数据已更新
     */
    protected fun notifyViewModelChanged(model: ViewModel?) {
        // A null model skips onViewModel, but onRefresh still fires.
        if (model != null) {
            barListener?.onViewModel(model)
        }
        barListener?.onRefresh()
    }

    protected fun applyModelStyle(bar: PayEditableInfoBar?) {

        bar?.let {
            editModel?.let { model ->
                if (model.backgroundResId != 0)
                    bar.setBackgroundResource(model.backgroundResId)
                bar.setLinearItemBottomMarginB()
                bar.setIconStyle(model.iconHelpViewModel)
                bar.setEditTextStyle(model.editTextStyle)
                if (model.editMaxLength != 0) {
                    bar.setEditMaxLength(model.editMaxLength)
                }
                if (0 != model.editHintStringResId) {
                    bar.setEditorHintStyle(
                            model.editHintStringResId,
                            model.editorHintStyle
                    )
                }
                if (0 != model.inputType) {
                    bar.setInputType(model.inputType)
                }
                bar.setTitleStyle(model.titleStyle)
                if (model.titleStringResId != 0)
                    bar.setTitleText(model.titleStringResId)
                if (model.labelWidth > 0)
                    bar.setLabelWidth(model.labelWidth)
            }
            // These three steps run even when there is no model. They add 15dp of horizontal
            // padding, and the white color is set after any backgroundResId above, so white ends
            // up as the background.
            bar.addDivideLine()
            bar.setPadding(DeviceInfoUtil.getPixelFromDip(15.0f), 0, DeviceInfoUtil.getPixelFromDip(15.0f), 0)
            bar.setBackgroundColor(getColor(R.color.white))
        }
    }

    /**
     * [String] KEY值
     * [LogTraceViewModel] 用于记录埋点信息
     */
    protected fun logAction(code: String) {
        PayLogUtil.payLogAction(code, traceModel)
    }


    open fun isEditorDisabled(): Boolean {
        // Reports false while no bar exists, and it checks the bar itself rather than its inner
        // EditText.
        return infoBar != null && !infoBar!!.isEnabled
    }

    open fun setEditorText(s: String?) {
        // A null value is ignored and the current text is kept.
        if(s != null) {
            infoBar?.setEditorText(s)
        }
    }

    /**
     * 隐藏键盘
     */
    protected fun hideKeyboard() {
        CtripInputMethodManager.hideSoftInput(context as? Activity)
    }

    /**
     * Each subclass reads positional arguments in its own way, and some ignore them.
     */
    abstract fun setArguments(vararg arguments: Any?)


}
