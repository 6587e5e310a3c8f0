/*
 * Shows a bank card help tip in a half-screen sheet. newInstance stores a tip model and a
 * ready-made tip view. initView fills the title and the view from the model. initContentView hands
 * that same view to the base class as content, at a fixed 346 dp height with no bottom area.
 */
package ctrip.android.pay.business.bankcard.fragment

import android.view.View
import ctrip.android.pay.business.bankcard.view.PayBankTipBaseView
import ctrip.android.pay.business.bankcard.viewmodel.PayBankCardInfoTipModel
import ctrip.android.pay.business.fragment.PayBaseHalfScreenFragment
import ctrip.foundation.util.DeviceUtil

/**
 * 银行卡帮助页
 */
class PayBankHelpHalfFragment : PayBaseHalfScreenFragment() {

    private var mBankCardInfoTipModel: PayBankCardInfoTipModel? = null
    private var mBankTipView: PayBankTipBaseView? = null

    companion object {
        fun newInstance(
            bankCardTipModel: PayBankCardInfoTipModel?, bankTipView: PayBankTipBaseView
        ): PayBankHelpHalfFragment {
            val tip = PayBankHelpHalfFragment()
            tip.mBankCardInfoTipModel = bankCardTipModel
            tip.mBankTipView = bankTipView
            return tip
        }
    }

    override fun initView() {
        mRootView?.titleView?.setBackSvgShow(0)
        mRootView?.titleView?.setCloseSvgVisibility(View.GONE)
        mRootView?.titleView?.setLineVisibility(View.GONE)
        // The title falls back to empty when the model or its title is null.
        mRootView?.titleView?.setTitle(mBankCardInfoTipModel?.mTitle ?: "")
        mBankTipView?.initializeInfo(mBankCardInfoTipModel)

    }

    override fun initParams() {
        mIsHaveBottom = false
    }

    override fun getContentHeight(): Int {
        return DeviceUtil.getPixelFromDip(346F)
    }

    override fun initContentView(): View {
        // Throws if the fragment was built without newInstance, because the view is only set
        // there.
        return mBankTipView!!
    }
}
