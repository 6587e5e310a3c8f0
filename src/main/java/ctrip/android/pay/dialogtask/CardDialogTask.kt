/*
 * Decides whether a chained payment task shows a custom dialog, and which one. The discount-result
 * dialog wins whenever it applies; otherwise the save-new-card dialog is considered. Every
 * decision reads the cacheBean given to the constructor, which is also handed to ChainedTask. When
 * a dialog is shown, shouldSkip returns true and the chain waits for the dialog's result callback.
 * That callback removes the "TAG_DIALOG_PAY_CUSTOM" fragment and then calls runNextOrComplete.
 * When neither dialog applies, nothing is shown and shouldSkip returns false.
 */
package ctrip.android.pay.dialogtask

import android.os.Parcel
import androidx.fragment.app.FragmentActivity
import ctrip.android.basebusiness.fragment.CtripFragmentExchangeController
import ctrip.android.pay.bankcard.helper.BankCardHelper
import ctrip.android.pay.business.amount.AmountTextBuilder
import ctrip.android.pay.business.dialog.helper.PayDialogs
import ctrip.android.pay.business.task.ChainedTask
import ctrip.android.pay.business.task.impl.discount.DiscountCouponChecker
import ctrip.android.pay.business.viewmodel.PaymentType
import ctrip.android.pay.foundation.callback.Result
import ctrip.android.pay.foundation.callback.ResultCallback
import ctrip.android.pay.sender.cache.PaymentState as PaymentCacheBean
import ctrip.android.pay.business.task.impl.savecard.SaveNewCardController as SaveNewCardPresenter
import ctrip.android.pay.business.task.impl.discount.DiscountResultView as ShowDiscountResultPresenter
import ctrip.android.pay.view.utils.buildOrderBundle
import ctrip.android.pay.view.utils.buildSaveCardBundle
import ctrip.android.pay.view.utils.removeAllHomeFragments

class CardDialogTask(activity: FragmentActivity?, private val cacheBean: PaymentCacheBean?) : ChainedTask(activity, null, cacheBean) {

    override fun isBlocked(): Boolean {
        return false
    }

    override fun shouldSkip(): Boolean {
        // Discount is checked first, so when both conditions hold only the discount dialog
        // appears. buildOrderBundle still receives isSaveCardNeeded(), so that dialog's bundle
        // carries the save-card decision.
        if (isDiscountAvailable()) {
            PayDialogs.showCustomDialog(getActivity()!!.supportFragmentManager,
                                buildOrderBundle(cacheBean, isSaveCardNeeded()),
                                ShowDiscountResultPresenter::class.java.name,
                                false,
                                object : ResultCallback<Parcel, Void?>{
                                    override fun onResult(result: Result<Parcel>?): Void? {
                                        // The result payload is ignored. The tagged dialog
                                        // fragment is removed before the chain continues, so the
                                        // next task does not start with it still attached.
                                        CtripFragmentExchangeController.removeFragment((getActivity() as FragmentActivity).supportFragmentManager, "TAG_DIALOG_PAY_CUSTOM")
                                        runNextOrComplete()
                                        return null
                                    }
                                } )
            // Returning true leaves continuation to the callback above.
            return true
        } else if (isSaveCardNeeded()) {
            // Home fragments are cleared only on the save-card path, not before the discount
            // dialog.
            removeAllHomeFragments(getActivity()!!.supportFragmentManager)
            PayDialogs.showCustomDialog(getActivity()!!.supportFragmentManager,
                                buildSaveCardBundle(cacheBean),
                                SaveNewCardPresenter::class.java.name,
                                false,
                                object : ResultCallback<Parcel, Void?>{
                                    override fun onResult(result: Result<Parcel>?): Void? {
                                        CtripFragmentExchangeController.removeFragment((getActivity() as FragmentActivity).supportFragmentManager, "TAG_DIALOG_PAY_CUSTOM")
                                        runNextOrComplete()
                                        return null
                                    }
                                } )
            return true
        }
        return false
    }

    private fun isDiscountAvailable(): Boolean {
        // Either a positive discountTotal or a coupon result accepted by DiscountCouponChecker
        // qualifies. Both also need AmountTextBuilder to report no decreased discount. For
        // example, discountTotal 0 with a null fncCouponResult gives false.
        return cacheBean != null &&
               (cacheBean.discountTotal > 0L || (cacheBean.fncCouponResult != null && DiscountCouponChecker.isCouponApplicable(cacheBean.fncCouponResult.couponType, cacheBean.fncCouponResult.resultText))) &&
               !AmountTextBuilder.getInstance().isDiscountDecreased()
    }

    /**
     * The && chain short-circuits in order, so selectCardModel is only read after the null and
     * pay-type checks pass.
     */
    private fun isSaveCardNeeded(): Boolean {
        // Requires bit 2 in selectPayType, a new card being added and promotion off;
        // payInfo.selectCardModel is read without a null check.
        return cacheBean != null &&
               isSaveCardPayType() &&
               PaymentType.containPayType(cacheBean.selectPayType, 2) &&
               BankCardHelper.isAddingNewCard(cacheBean.getCardOperateType(), cacheBean.payInfo.selectCardModel.verifyModel) &&
               !cacheBean.isPromotionOn
    }

    private fun isSaveCardPayType(): Boolean {
        // True for errorCode 12 with bit 2 or 512 in selectPayType, or whenever selectPayType is exactly
        // 1.
        return cacheBean != null && (cacheBean.errorCode == 12 && (PaymentType.containPayType(cacheBean.selectPayType, 2) || PaymentType.containPayType(cacheBean.selectPayType, 512)) || cacheBean.selectPayType == 1)
    }

}
