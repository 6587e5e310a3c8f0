/*
 * Shows a pay-choice fragment in the task chain when PayUtil.shouldShowFingerGuide approves the
 * current payment state. Unlike the other dialog tasks here, isBlocked returns true. Confirming
 * calls runNextOrComplete and backing out calls runNextOrFail. If the context model is not a
 * PaymentCacheBean or the guide check fails, shouldSkip returns false.
 */
package ctrip.android.pay.dialogtask

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import ctrip.android.basebusiness.pagedata.CacheBean
import ctrip.android.pay.business.cache.PayPageCache
import ctrip.android.pay.business.fragment.PayForChoiceFragment
import ctrip.android.pay.business.task.ChainedTask
import ctrip.android.pay.sender.cache.PaymentState as PaymentCacheBean
import ctrip.android.pay.view.PayUtil
import ctrip.android.pay.view.utils.showPayChoiceFragment

class PayChoiceTask(activity: FragmentActivity?, cacheBean: PayPageCache?) : ChainedTask(activity, null, cacheBean) {

    override fun isBlocked(): Boolean {
        return true
    }

    override fun shouldSkip(): Boolean {
        return  if (checkFingerprintAvailable() && getContextModel() is PaymentCacheBean) {
                    val cacheBean = getContextModel() as PaymentCacheBean
                    // The result of showPayChoiceFragment becomes shouldSkip's result. It receives
                    // the inverse of isSplitPay, whereas FingerprintChoiceTask passes isSplitPay
                    // unchanged.
                    showPayChoiceFragment(getActivity()?.supportFragmentManager,
                            cacheBean as CacheBean,
                            object : PayForChoiceFragment.OperationCallback {
                                override fun onConfirm(f: Fragment) {
                                    runNextOrComplete()
                                }

                                override fun onBack(f: Fragment) {
                                    runNextOrFail()
                                }
                            },
                            !cacheBean.isSplitPay)
                } else false
    }

    /**
     * 获取指纹能力
     */
    private fun checkFingerprintAvailable(): Boolean {
        if (getContextModel() != null && getContextModel() is PaymentCacheBean) {
            val paymentModel = getContextModel() as PaymentCacheBean
            // A non-numeric passWordPayGuideInterval is treated as 0 instead of failing.
            val authTypeInt = try {
                // For example, "30" yields 30, while "abc" throws and falls back to 0.
                paymentModel.passWordPayGuideInterval.toInt()
            } catch (e: Exception) {
                e.printStackTrace()
                0
            }
            // The parsed interval, streamControlBitmap and whether the account-info request
            // succeeded are all that decide the guide.
            return PayUtil.shouldShowFingerGuide(getActivity(), authTypeInt, paymentModel.streamControlBitmap, paymentModel.userVerifyInfo.payAccountInfoModel.isHasRequestSucceed)
        }
        // A missing or non-PaymentCacheBean context model means no choice fragment is shown.
        return false
    }

}
