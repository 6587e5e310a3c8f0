/*
 * Half-screen page listing the credit cards that support one installment plan. newInstance fills
 * the fields, and initContentView creates the info view and hands it to a CardInstallmentBinder
 * with the plan's description and bank name. initView titles the sheet after the bank. Picking a
 * card reports it to the bank selector, closes the sheet and then runs the caller's callback.
 */
package ctrip.android.pay.installment.fragment

import android.view.View

import ctrip.android.pay.business.fragment.PayBaseHalfScreenFragment
import ctrip.android.pay.foundation.server.model.CardInstallmentModel
import ctrip.android.pay.foundation.viewmodel.CreditCardViewItemModel
import ctrip.android.pay.installment.binding.CardInstallmentBinder
import ctrip.android.pay.installment.listener.CreditCardListener
import ctrip.android.pay.business.bankcard.listener.TextCallback
import ctrip.android.pay.installment.view.PayCardInstallmentInfoView
import ctrip.android.pay.light.R
import ctrip.android.pay.sender.cache.PaymentState
import ctrip.android.pay.view.BankSelectListener
import ctrip.base.component.dialog.CtripDialogHandleEvent
import ctrip.foundation.util.DeviceUtil

class PayCardInstallmentHalfFragment : PayBaseHalfScreenFragment() {
    private var mCreditCards: List<CreditCardViewItemModel>? = null
    /**
     * Kept only as a reference, since the binder does all its work in its constructor.
     */
    private var binder: CardInstallmentBinder? = null
    private var mCacheBean: PaymentState? = null
    private var mCardInstallmentModel: CardInstallmentModel? = null
    private var cardSelector: BankSelectListener? = null
    private var callBack: CtripDialogHandleEvent? = null
    private var mOnGo2CardBinCallback: TextCallback? = null

    companion object {
        fun newInstance(
            list: List<CreditCardViewItemModel>?,
            bean: PaymentState?,
            model: CardInstallmentModel?,
            cardSelectListener: BankSelectListener?,
            callBack: CtripDialogHandleEvent?,
            go2BindCardCallback: TextCallback?
        ) =
            PayCardInstallmentHalfFragment().apply {
                mCreditCards = list
                this.mCacheBean = bean
                mCardInstallmentModel = model
                cardSelector = cardSelectListener
                this.callBack = callBack
                mOnGo2CardBinCallback = go2BindCardCallback
            }
    }

    override fun initContentView(): View {
        // Must be called while attached, because context!! throws when the fragment has no
        // context.
        val infoView = PayCardInstallmentInfoView(context!!)
        val bankDesc = mCardInstallmentModel?.desc
        val cardListener = object : CreditCardListener {
            override fun onCreditCardSelected(model: CreditCardViewItemModel?) {
                cardSelector?.onBankSelected(model, false, null)
                // Closing comes before the caller's callback, so the sheet is dismissed before the
                // parent reacts.
                clickCloseIcon()
                callBack?.callBack()
            }
        }
        binder = CardInstallmentBinder(infoView, mCreditCards, context!!,
            mCacheBean, bankDesc, cardListener, mOnGo2CardBinCallback, mCardInstallmentModel?.bankName ?: "")

        return infoView
    }

    override fun initView() {
        mRootView?.titleView?.let { titleView ->
            titleView.setTitle(mCardInstallmentModel?.bankName + " " + getString(R.string.guarantee_creditcard)  + " " + "分期")
            titleView.setLineVisibility(View.GONE)
        }
    }

    override fun initParams() {
       mIsHaveBottom = false
    }

    override fun getContentHeight(): Int {
        // Fixed content height of 603 dp, converted to pixels for the current screen density.
        return DeviceUtil.getPixelFromDip(603F)
    }
}
