/*
 * Classifies coupon discounts by discountType, methodId and availableMinAmount, and styles coupon
 * tags. parseCouponBackExtend turns a JSON string into CouponBackExtendModel and accepts it only
 * when its colors and tags are usable. backgroudColoring then applies the accepted model to up to
 * two tag TextViews, setting each tag through refreshCouponTipTvs and getBackgroundDrawable.
 */
package ctrip.android.pay.business.utils

import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.TextView
import com.alibaba.fastjson.JSON
import ctrip.android.pay.business.R
import ctrip.android.pay.foundation.server.model.CouponBackExtendModel
import ctrip.android.pay.foundation.server.model.CouponbackTagModel
import ctrip.android.pay.foundation.server.model.PDiscountInformationModel
import ctrip.android.pay.foundation.util.PayResourcesUtil
import ctrip.android.pay.foundation.util.ViewUtil

object PayCouponUtil {
    /**
     * 优惠券不需要参与计算的有两种情况，
     * 1.没有优惠券
     * 2.优惠券自然减 discountType==4&&methodId==2
     */
    fun isNotNeedCalculate(discountModel: PDiscountInformationModel?): Boolean {
        // Null counts as needing no calculation, and so does discountType 4 with methodId 2.
        // isCustomerDiscount returns false for null instead.
        return discountModel == null || discountModel.discountType == 4 && discountModel.methodId == 2
    }

    fun isCustomerDiscount(discountModel: PDiscountInformationModel?): Boolean { //是否是自然减
        return discountModel != null && discountModel.discountType == 4 && discountModel.methodId == 2
    }

    /**
     * 优惠券是否能够使用
     */
    fun isCouponCanUsed(discountModel: PDiscountInformationModel?, amount: Long): Boolean {
        // A null model or a null minimum is read as 0, so the coupon passes for any amount of 0 or
        // more. With a minimum of 5000, amount 4999 gives false and 5000 gives true.
        return (discountModel?.availableMinAmount ?: 0L) <= amount
    }

    /**
     * 解析性质券模型
     */
    fun parseCouponBackExtend(
            couponBackExtend: String?,
            action: (Boolean, CouponBackExtendModel?) -> Unit) {
        // The result goes through action, not a return value. Each rejection passes false with a
        // null model; only a fully checked model is passed with true.
        if (couponBackExtend.isNullOrBlank()) {
            action(false, null)
            return
        } else {
            try {
                val couponBackModel = JSON.parseObject(couponBackExtend, CouponBackExtendModel::class.java)
                // If parseObject yields null, apply is skipped and control falls through to the
                // rejection after the try.
                couponBackModel?.apply {
                    // 如果style中不包含样式字段或样式字段格式不正确，则退坑式方案
                    // 对于辅助字段，可以不校验Color是否为空
                    if (ViewUtil.parseColor(icoColor) == null ||
                            ViewUtil.parseColor(backgroundColorStart) == null ||
                            ViewUtil.parseColor(backgroundColorEnd) == null ||
                            backTagList.isNullOrEmpty()) {
                        action(false, null)
                        return
                    }
                    // 如果文字为空或字体颜色不正确，退坑式方案
                    val errTag = backTagList.find {
                        // A null element also fails here, because its content reads as null.
                        it?.content.isNullOrEmpty() ||
                                ViewUtil.parseColor(it?.fontColor) == null
                    }
                    if (errTag != null) {
                        action(false, null)
                        return
                    }
                    action(true, couponBackModel)
                    return
                }
            } catch (e: Exception) {
                action(false, null)
                return
            }
            action(false, null)
            return
        }
    }

    /**
     * 券标签背景着色
     * @param styleModel 样式模型
     * @param mCouponTipParent 提示根布局
     * @param mCouponTipTv  第一个提示文字
     * @param mCouponTipTv2  第二个提示文字
     * @param rightDiscountRoot  第二个提示的背景布局
     * @return 成功或失败
     */
    fun backgroudColoring(
            styleModel: CouponBackExtendModel?,
            mCouponTipParent: View?,
            mCouponTipTv: TextView?,
            mCouponTipTv2: TextView?,
            dividerView: View?,
            rightDiscountRoot: View?): Boolean {
        // With a null model nothing is changed. Otherwise views are only switched to VISIBLE here,
        // never hidden.
        styleModel ?: return false
        mCouponTipParent?.visibility = View.VISIBLE
        if (styleModel.backTagList.size == 2) {
            dividerView?.visibility = View.VISIBLE
        }
        // Only indexes 0 and 1 are handled, so tags past the second are ignored. With one tag, its
        // background goes on mCouponTipParent. With two tags, the first background goes on
        // mCouponTipTv itself and the second on rightDiscountRoot.
        styleModel.backTagList.forEachIndexed { index, it ->
            when (index) {
                0 ->
                    refreshCouponTipTvs(it, mCouponTipTv,
                            if (styleModel.backTagList.size == 1) mCouponTipParent else null)
                1 ->
                    refreshCouponTipTvs(it, mCouponTipTv2, rightDiscountRoot)
            }
        }
        return true
    }

    /**
     *  @param rootView 可选的给背景色的view
     */
    private fun refreshCouponTipTvs(couponbackTagModel: CouponbackTagModel?, textView: TextView?, rootView: View? = null) {
        couponbackTagModel ?: return
        textView ?: return
        textView.apply {
            visibility = View.VISIBLE
            text = couponbackTagModel.content
            // An unparsable font color leaves the current text color in place.
            ViewUtil.parseColor(couponbackTagModel.fontColor)?.let { setTextColor(it) }
            (rootView ?: textView).background = getBackgroundDrawable(
                    couponbackTagModel.tagBorderColor,
                    couponbackTagModel.backgroundColor
            )
        }
    }

    /**
     * 获得标签的背景
     */
    private fun getBackgroundDrawable(tagBorderColor: String?, tagBackColor: String?): Drawable? {
        val tagBackgroudInt = ViewUtil.parseColor(tagBackColor)
        // Without a border color, the background is a flat ColorDrawable. If the background color
        // does not parse, it is null, which clears the view's background.
        if (tagBorderColor.isNullOrBlank()) {
            tagBackgroudInt ?: return null
            return ColorDrawable(tagBackgroudInt)
        } else {
            // mutate gives this drawable its own state, so setColor does not tint other views that
            // share the pay_rule_back_shape resource. An unparsable background color keeps the
            // shape's own fill.
            return (PayResourcesUtil.getDrawable(R.drawable.pay_rule_back_shape)
                    .mutate() as GradientDrawable).apply {
                tagBackgroudInt?.let { this.setColor(tagBackgroudInt) }
            }
        }
    }
}
