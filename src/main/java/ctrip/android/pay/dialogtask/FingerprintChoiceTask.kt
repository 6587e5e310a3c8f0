/*
 * Shows a choice fragment through showPassportFragment as one step in a task chain. It runs only
 * when the payment state shows a password was entered, account info was fetched, and the device
 * supports fingerprint pay that is neither opened nor already used. Confirming continues the chain
 * with runNextOrComplete; backing out ends it with runNextOrFail. All checks read the
 * constructor's cacheBean, while the fragment receives the context model.
 */
package ctrip.android.pay.dialogtask

import android.text.TextUtils
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import ctrip.android.basebusiness.pagedata.CacheBean
import ctrip.android.pay.business.fragment.PayForChoiceFragment
import ctrip.android.pay.business.task.ChainedTask
import ctrip.android.pay.sender.cache.PaymentState as PaymentCacheBean
import ctrip.android.pay.view.utils.showPassportFragment

class FingerprintChoiceTask(activity: FragmentActivity?, private val cacheBean: PaymentCacheBean?) : ChainedTask(activity, null, cacheBean) {
   
    override fun isBlocked(): Boolean {
        return false
    }

    override fun shouldSkip(): Boolean {
        // shouldSkip returns whatever showPassportFragment returns. The context model must be a
        // PaymentCacheBean because its isSplitPay is passed to the fragment.
        return if (getContextModel() is PaymentCacheBean && isFingerprintEligible()) {
            showPassportFragment(getActivity()?.supportFragmentManager,
                    getContextModel() as CacheBean,
                    object : PayForChoiceFragment.OperationCallback {
                        override fun onConfirm(f: Fragment) {
                            runNextOrComplete()
                        }

                        override fun onBack(f: Fragment) {
                            // Backing out of the choice fails the chain rather than skipping
                            // ahead.
                            runNextOrFail()
                        }
                    },
                    (getContextModel() as PaymentCacheBean).isSplitPay)
        } else false
    }

    /**
     * A password from either source is needed, and bit 4 of streamControlBitmap must be clear.
     */
    private fun isFingerprintEligible(): Boolean {
        // A password may come from the passport model or the gift-card page. For example,
        // streamControlBitmap 5 has bit 4 set and gives false, while 3 passes.
        return (cacheBean != null && isSpecialPayType() &&
                (cacheBean.streamControlBitmap and 4) != 4 &&
                (!TextUtils.isEmpty(cacheBean.userVerifyInfo.payUserVerifyModel.passportInformationModel.password) || !TextUtils.isEmpty(cacheBean.giftCardPage.travelMoneyOfPassword))) &&
                // 未进行取账户信息逻辑，不使用指纹支付选项 // 已使用指纹token支付，不使用指纹支付选项
                cacheBean.userVerifyInfo.payAccountInfoModel.isHasRequestSucceed &&
                !cacheBean.userVerifyInfo.payUserVerifyModel.isUseFingerPay &&
                cacheBean.userVerifyInfo.payAccountInfoModel.isNativeSupportFinger &&
                !cacheBean.userVerifyInfo.payAccountInfoModel.hasOpenFingerPay
    }

    private fun isSpecialPayType(): Boolean {
        // errorCode 12 or selectPayType exactly 1 qualifies.
        return cacheBean != null && (cacheBean.errorCode == 12 || cacheBean.selectPayType == 1)
    }

}
