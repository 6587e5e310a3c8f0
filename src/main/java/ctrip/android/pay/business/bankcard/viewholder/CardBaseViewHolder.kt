/*
 * Base for single-row card form fields, each wrapping one PayEditableInfoBar that the view
 * property exposes. A subclass builds the bar in initView and passes it to setPayEditableInfoBar.
 * That method styles the bar from a PayEditableInfoModel: the one given to setPayEditableInfoModel
 * if that call came first, otherwise the subclass default, cached on first read. The remaining
 * members read, fill or clear the bar's text, report changes through the update callback, hide the
 * keyboard and open fragments. The text accessors tolerate a bar that has not been created yet.
 */
package ctrip.android.pay.business.bankcard.viewholder

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.EditText
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import ctrip.android.basebusiness.fragment.CtripFragmentExchangeController
import ctrip.android.pay.business.R
import ctrip.android.pay.business.bankcard.callback.IUpdateCardViewCallback
import ctrip.android.pay.business.bankcard.ivew.IPayCreditCardView
import ctrip.android.pay.business.bankcard.viewmodel.PayEditableInfoModel
import ctrip.android.pay.business.component.PayEditableInfoBar
import ctrip.android.pay.foundation.ubt.LogTraceViewModel
import ctrip.android.pay.foundation.util.PayLogUtil
import ctrip.android.pay.foundation.util.PayResourcesUtil
import ctrip.business.ViewModel
import ctrip.foundation.imm.CtripInputMethodManager
import ctrip.foundation.util.DeviceUtil

abstract class CardBaseViewHolder(val context: Context?, val logTraceViewModel: LogTraceViewModel?) : IPayBaseViewHolder {
    protected var mPayEditableInfoBar: PayEditableInfoBar? = null
    var mIUpdateCardViewCallback: IUpdateCardViewCallback? = null
    var mIPayCreditCardView: IPayCreditCardView? = null
    /**
     * Stays null until setCurrentHeight is called; subclasses that unwrap it depend on that call.
     */
    protected var mCurrrentHeight: Int? = null
    override val view: View?
        get() = mPayEditableInfoBar

    override fun refreshView() {}
    /**
     * Pushes data only when it is non-null, but requests a view update whenever a callback is set,
     * so updateCardView(null) just refreshes.
     */
    protected fun updateCardView(data: ViewModel?) {
        if (data != null
            && mIUpdateCardViewCallback != null) {
            mIUpdateCardViewCallback!!.updateSelectPayData(data)
        }
        if (mIUpdateCardViewCallback != null) {
            mIUpdateCardViewCallback!!.updateView()
        }
    }

    protected fun setPayEditableInfoBar(payEditableInfoBar: PayEditableInfoBar?) {
        if (payEditableInfoBar == null) {
            return
        }
        // Read here once, so a model passed to setPayEditableInfoModel after this call does not
        // restyle this bar.
        val payEditableInfoModel = getPayEditableInfoModel()
        if (payEditableInfoModel != null) {
            // Zero means unset for resource ids, max length and input type, so those steps keep
            // the bar's own defaults; label width applies only when positive.
            if (payEditableInfoModel.backgroundResId != 0) {
                payEditableInfoBar.setBackgroundResource(payEditableInfoModel.backgroundResId)
            }
            payEditableInfoBar.setLinearItemBottomMarginB()
            payEditableInfoBar.setIconStyle(payEditableInfoModel.iconHelpViewModel)
            payEditableInfoBar.setEditTextStyle(payEditableInfoModel.editTextStyle)
            if (payEditableInfoModel.editMaxLength != 0) {
                payEditableInfoBar.setEditMaxLength(payEditableInfoModel.editMaxLength)
            }
            if (payEditableInfoModel.editHintStringResId != 0) {
                payEditableInfoBar.setEditorHintStyle(payEditableInfoModel.editHintStringResId, payEditableInfoModel.editorHintStyle)
            }
            if (payEditableInfoModel.inputType != 0) {
                payEditableInfoBar.setInputType(payEditableInfoModel.inputType)
            }
            payEditableInfoBar.setTitleStyle(payEditableInfoModel.titleStyle)
            if (payEditableInfoModel.titleStringResId != 0) {
                payEditableInfoBar.setTitleText(payEditableInfoModel.titleStringResId)
            }
            if (payEditableInfoModel.labelWidth > 0) {
                payEditableInfoBar.setLabelWidth(payEditableInfoModel.labelWidth)
            }
        }
        // The divider, padding and white background are applied whether or not a model exists; the
        // white color, set last, replaces any background resource applied above.
        payEditableInfoBar.addDivideLine()
        payEditableInfoBar.setPadding(
            DeviceUtil.getPixelFromDip(15f),
            0,
            DeviceUtil.getPixelFromDip(15f),
            0
        )
        payEditableInfoBar.setBackgroundColor(PayResourcesUtil.getColor(R.color.white))
    }

    abstract fun getDefaultPayEditableInfoModel(): PayEditableInfoModel?
    protected fun logAction(code: String) {
        PayLogUtil.payLogAction(code, logTraceViewModel)
    }

    private var mPayEditableInfoModel: PayEditableInfoModel? = null

    fun setPayEditableInfoModel(payEditableInfoModel: PayEditableInfoModel) {
        mPayEditableInfoModel = payEditableInfoModel
    }

    // Falls back to the subclass default model on first access
    protected fun getPayEditableInfoModel(): PayEditableInfoModel? {
        if (mPayEditableInfoModel == null) {
            mPayEditableInfoModel = getDefaultPayEditableInfoModel()
        }
        return mPayEditableInfoModel
    }

    open fun getContent(): String {
        // Returns an empty string, never null, when the bar or its text is missing.
        var cvvString = ""
        val editorText = mPayEditableInfoBar?.editorText
        if (editorText != null) {
            cvvString = editorText
        }
        return cvvString
    }

    open fun clearContent() {
        mPayEditableInfoBar?.cleanEditorText()
    }

    open val editText: EditText?
        get() = mPayEditableInfoBar?.getmEditText()
    open val editMaxLength: Int
        get() {
            val payEditableInfoModel = getPayEditableInfoModel()
            // 0 when no model is available, the same value setPayEditableInfoBar treats as no
            // limit to apply.
            return payEditableInfoModel?.editMaxLength ?: 0
        }

    protected fun hideSoftInput() {
        // Passes null when the context is not an Activity.
        CtripInputMethodManager.hideSoftInput(if(context is Activity) context else null)
    }

    protected fun goToFragment(baseDialogFragment: Fragment?, tag: String) {
        if (baseDialogFragment != null) {
            // Uses the fragment's own manager, or the hosting activity's when the fragment is not attached yet.
            val fragmentManager = baseDialogFragment.getFragmentManager() ?: (context as? FragmentActivity)?.supportFragmentManager
            CtripFragmentExchangeController.addFragment(fragmentManager, baseDialogFragment, tag)
        }
    }

    fun setCurrentHeight(currrentHeight: Int?) {
        mCurrrentHeight = currrentHeight
    }

    open fun setPayEditableInfoText(text: String?) {
        // A null text leaves the current text as it is; clearContent is the way to empty it.
        if(text != null){
            mPayEditableInfoBar?.editorText = text
        }
    }

    open fun isNotEditable(): Boolean {
        // A missing bar counts as editable, so this returns false before initView.
        return !(mPayEditableInfoBar?.isEnabled ?: true)
    }

    abstract fun setDatas(vararg args: Any)
}
