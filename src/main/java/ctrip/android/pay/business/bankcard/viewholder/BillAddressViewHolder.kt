/*
 * Shows the billing address as a read-only, multi-line row that opens an address form in a
 * half-screen fragment when tapped. setDatas must first store a BillAddressTransModel, or taps do
 * nothing. setCurrentHeight must also have been called, because onClick unwraps mCurrrentHeight.
 * Each opening hands the form a working BillAddressViewModel through the trans model and listens
 * for the result. A result not flagged for saving becomes billAddressViewModel and its address is
 * shown in the bar. Every result replaces the working copy given to the next opening.
 */
package ctrip.android.pay.business.bankcard.viewholder

import android.content.Context
import android.text.InputType
import android.view.Gravity
import android.view.View
import android.widget.TextView
import ctrip.android.basebusiness.activity.CtripBaseActivity
import ctrip.android.pay.business.R
import ctrip.android.pay.business.bankcard.listener.BillAddressListener
import ctrip.android.pay.business.bankcard.callback.EditTextMoreLineTextWatcher
import ctrip.android.pay.business.bankcard.fragment.PayBillAddressFragment
import ctrip.android.pay.business.bankcard.viewmodel.BillAddressTransModel
import ctrip.android.pay.business.bankcard.viewmodel.PayEditableInfoModel
import ctrip.android.pay.business.component.PayEditableInfoBar
import ctrip.android.pay.business.fragment.PayHalfFragmentUtil
import ctrip.android.pay.business.viewmodel.BillAddressViewModel
import ctrip.android.pay.foundation.ubt.LogTraceViewModel
import ctrip.business.util.CheckDoubleClick
import ctrip.android.pay.foundation.util.PayResourcesUtil

class BillAddressViewHolder(context: Context, logTraceViewModel: LogTraceViewModel?) : CardBaseViewHolder(context, logTraceViewModel) {
    /**
     * Address last applied to the row; created empty on the first tap, before any form result
     * arrives.
     */
    var billAddressViewModel: BillAddressViewModel? = null
    /**
     * Working copy handed to the form on each opening, so edits carry over between openings even
     * when they are not applied to the row.
     */
    private var mTempBillAddressViewModel: BillAddressViewModel? = null
    private var mBillAddressTransModel: BillAddressTransModel? = null
    override fun initView(): View? {
        val payEditableInfoBar = PayEditableInfoBar(context)
        payEditableInfoBar.setTextViewVisible(false)
        payEditableInfoBar.clearEditFource()
        payEditableInfoBar.setIsNeedIntercept(true)
        payEditableInfoBar.setValueGravity(Gravity.CENTER_VERTICAL or Gravity.LEFT)
        payEditableInfoBar.setOnClickListener { onClick() }
        payEditableInfoBar.setMaxLength(-1)
        payEditableInfoBar.setHasArrow(true)
        setPayEditableInfoBar(payEditableInfoBar)
        // 使用更大的label宽度
        payEditableInfoBar.setLabelWidthByLine(PayResourcesUtil.getDimensionPixelOffset(R.dimen.DP_100))
        payEditableInfoBar.setMoreLine()
        // With the edit text disabled, the address can change only through the form opened by
        // onClick.
        payEditableInfoBar.getmEditText()?.isEnabled = false
        mPayEditableInfoBar = payEditableInfoBar
        val mTitleTextView = mPayEditableInfoBar?.titleTextView
        val mEditText = mPayEditableInfoBar?.getmEditText()
        mEditText?.addTextChangedListener(EditTextMoreLineTextWatcher(mEditText, mTitleTextView as TextView?))
        return payEditableInfoBar
    }

    override fun setDatas(vararg args: Any) {
        // Keeps the first argument only if it is a BillAddressTransModel, otherwise null, which
        // makes later taps return early; calling with no arguments throws because args[0] is read
        // unchecked.
        mBillAddressTransModel = args[0] as? BillAddressTransModel
    }

    private fun onClick() {
        if (CheckDoubleClick.isFastDoubleClick()) {
            return
        }
        if (mBillAddressTransModel == null) {
            return
        }
        if (billAddressViewModel == null) {
            billAddressViewModel = BillAddressViewModel()
        }
        if (mTempBillAddressViewModel == null) {
            mTempBillAddressViewModel = BillAddressViewModel()
        }
        // Bound before newInstance so the form opens with the previous working values.
        mBillAddressTransModel!!.billAddressViewModel = mTempBillAddressViewModel
        val payBillAddressFragment = PayBillAddressFragment.newInstance(mBillAddressTransModel)
        payBillAddressFragment.setWriteDoneListener(object : BillAddressListener {
            override fun onBillAddressChanged(model: BillAddressViewModel, isSaveData: Boolean) {
                // When isSaveData is true the row and billAddressViewModel stay unchanged and only
                // the working copy is replaced.
                if (!isSaveData) {
                    billAddressViewModel = model
                    if (mPayEditableInfoBar != null) {
                        mPayEditableInfoBar!!.setEditorText(billAddressViewModel!!.billAddress)
                    }
                }
                mTempBillAddressViewModel = model
            }
        })
        // Throws if setCurrentHeight was never given a non-null value.
        payBillAddressFragment.setFromHeight(mCurrrentHeight!!)
        // Requires the context to be a CtripBaseActivity; any other context fails the cast.
        PayHalfFragmentUtil.go2HalfFragment((context as CtripBaseActivity).supportFragmentManager, payBillAddressFragment, null)
    }

    override fun getDefaultPayEditableInfoModel(): PayEditableInfoModel? {
        val payEditableInfoModel = PayEditableInfoModel()
        payEditableInfoModel.editHintStringResId = R.string.pay_bill_address_hint
        payEditableInfoModel.titleStringResId = R.string.pay_bill_address_title
        payEditableInfoModel.inputType = InputType.TYPE_TEXT_FLAG_IME_MULTI_LINE
        return payEditableInfoModel
    }
}
