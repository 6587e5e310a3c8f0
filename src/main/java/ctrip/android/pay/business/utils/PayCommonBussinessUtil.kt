/*
 * Opens the bank card help page as a half-screen fragment. It builds PayBankHelpHalfFragment from
 * the tip model and tip view, then passes it to PayHalfFragmentUtil with the given
 * FragmentManager.
 */
package ctrip.android.pay.business.utils

import androidx.fragment.app.FragmentManager
import ctrip.android.pay.business.bankcard.fragment.PayBankHelpHalfFragment
import ctrip.android.pay.business.bankcard.view.PayBankTipBaseView
import ctrip.android.pay.business.bankcard.viewmodel.PayBankCardInfoTipModel
import ctrip.android.pay.business.fragment.PayHalfFragmentUtil

/**
 * 处理半屏fragment跳转的函数封装
 */
object PayCommonBussinessUtil {
    /**
     * 跳转到支付银行卡信息帮助页面
     * @param bankCardInfoTipModel model
     * @param payBankCardInfoTipView view
     * @param fragmentManager
     */
    fun go2PayBankHelpHalfFragment(bankCardInfoTipModel: PayBankCardInfoTipModel?, payBankCardInfoTipView: PayBankTipBaseView?,
                                   fragmentManager: FragmentManager?) {
        // All three arguments are needed to build and show the page. If any is null, nothing is
        // shown and the caller gets no signal.
        if (bankCardInfoTipModel == null || payBankCardInfoTipView == null || fragmentManager == null) {
            return
        }
        val bankHelpFragment = PayBankHelpHalfFragment
                .newInstance(bankCardInfoTipModel, payBankCardInfoTipView)
        PayHalfFragmentUtil.go2HalfFragment(fragmentManager, bankHelpFragment)
    }
}
