/*
 * Derives bit-flag integers from installed payment apps and from the payment state, saves
 * per-route settings to SharedPreferences, and copies white/black pay-way lists and card number
 * segments into the bean's restriction model. Both apply methods create and attach restrictInfo
 * when it is missing, so the data always lands on the bean itself.
 */
package ctrip.android.pay.view.sdk.ordinarypay

import android.text.TextUtils
import ctrip.android.pay.foundation.init.CtripPayInit
import ctrip.android.pay.foundation.server.model.BlackPaymentWayEntityModel
import ctrip.android.pay.foundation.server.model.CardNumSegmentEntityModel
import ctrip.android.pay.foundation.server.model.PayRestrictEntityModel
import ctrip.android.pay.foundation.server.model.WhitePaymentWayEntityModel
import ctrip.android.pay.foundation.util.PackageUtils
import ctrip.android.pay.foundation.util.isWXpayInstalled
import ctrip.android.pay.foundation.viewmodel.CreditCardViewItemModel
import ctrip.android.pay.sender.cache.PaymentState as PaymentCacheBean
import ctrip.android.pay.view.tracking.channel.UnionPayManager
import ctrip.android.pay.view.utils.QQWalletPayHelper

/**
 * 支付相关缓存/配置辅助类。
 */
object PayCacheHelper {

    /**
     * 根据各支付方式的支持与安装情况构建支付标志位。
     */
    fun buildPayFlags(selectedPayType: Int): Long {
        // Each check ORs in one bit; for example, QQ wallet supported, selectedPayType 0 and
        // WeChat installed give 4 or 0x400 or 0x8000 = 0x8404.
        var tag: Long = 0
        if (QQWalletPayHelper.isQQPaySupported()) {
            // This is an assignment, not an OR, so it is only correct while it stays the first
            // check and tag is still 0.
            tag = 4L
        }
        if (selectedPayType >= 0) {
            tag = tag or 0x400L
        }
        if (UnionPayManager.getInstance().isWalletInstalled(CtripPayInit.getApplication())) {
            tag = tag or 0x80L
        }
        if (isWXpayInstalled()) {
            tag = tag or 0x8000L
        }
        // This bit is set when Alipay is not installed, the inverse of the other app checks.
        if (!PackageUtils.isAlipayLocalInstalled()) {
            tag = tag or 0x40000L
        }
        if (PackageUtils.getBaiduWalletInstalled()) {
            tag = tag or 0x800000L
        }
        return tag
    }

    /**
     * 根据 [paymentCacheBean] 构建缓存标志位。
     */
    fun buildCacheFlags(paymentCacheBean: PaymentCacheBean): Int {
        // Exactly one of 2 or 1 is set and 8 always is, so the result is never 0. For example,
        // real time with payStep 3 and no integral guarantee gives 2 or 4 or 8 = 14, because any
        // odd payStep sets 4.
        var flag = 0
        if (paymentCacheBean.isRealTime) {
            flag = flag or 2
        } else {
            flag = flag or 1
        }
        if ((paymentCacheBean.payStep and 1) == 1) {
            flag = flag or 4
        }
        if (paymentCacheBean.isIntegralGuarantee) {
            flag = flag or 0x20
        }
        flag = flag or 8
        return flag
    }

    /**
     * 将路由设置写入 SharedPreferences。
     */
    fun saveRouteSetting(payRouteType: Int, result: Int) {
        // Mode 0 is Context.MODE_PRIVATE, and a later call for the same route type overwrites the
        // earlier result.
        val preferences = CtripPayInit.getApplication()
            .getSharedPreferences("ctrip_payment_setting", 0)
        val editor = preferences.edit()
        editor.putInt("key_route_$payRouteType", result)
        editor.apply()
    }

    /**
     * 将白名单/黑名单支付方式应用到 PaymentCacheBean 的 PayRestrictEntityModel 中。
     */
    fun applyPayRestrict(
        paymentCacheBean: PaymentCacheBean?,
        whitePayWays: String?,
        blackPayWays: String?
    ) {
        if (paymentCacheBean == null) {
            return
        }
        val payRestrictEntityModel = paymentCacheBean.restrictInfo
            ?: PayRestrictEntityModel().also { paymentCacheBean.restrictInfo = it }

        // Null, empty or whitespace-only input keeps the existing list; otherwise the list is
        // replaced, not appended to. The black list below follows the same rule.
        if (whitePayWays != null && !whitePayWays.trim().isEmpty()) {
            payRestrictEntityModel.whitePaymentWayIDList = ArrayList()
            // Only trailing empty pieces are dropped and none are trimmed, so "1,,2," yields "1",
            // "" and "2".
            whitePayWays.split(",".toRegex()).dropLastWhile { value -> value.isEmpty() }.toTypedArray().let { ws ->
                for (payTag in ws) {
                    val whitePaymentWayEntityModel = WhitePaymentWayEntityModel()
                    whitePaymentWayEntityModel.whitePaymentWayID = payTag
                    payRestrictEntityModel.whitePaymentWayIDList.add(whitePaymentWayEntityModel)
                }
            }
        }

        if (blackPayWays != null && !blackPayWays.trim().isEmpty()) {
            payRestrictEntityModel.blackPaymentWayIDList = ArrayList()
            blackPayWays.split(",".toRegex()).dropLastWhile { value -> value.isEmpty() }.toTypedArray().let { bs ->
                for (payTag in bs) {
                    val blackPaymentWayEntityModel = BlackPaymentWayEntityModel()
                    blackPaymentWayEntityModel.blackPaymentWayID = payTag
                    payRestrictEntityModel.blackPaymentWayIDList.add(blackPaymentWayEntityModel)
                }
            }
        }
    }

    /**
     * 将卡号段列表应用到 PaymentCacheBean 的 PayRestrictEntityModel 中。
     */
    fun applyCardSegments(paymentCacheBean: PaymentCacheBean?, segments: List<String>?) {
        if (paymentCacheBean == null || segments == null || segments.isEmpty()) {
            return
        }
        for (segment in segments) {
            if (TextUtils.isEmpty(segment)) {
                continue
            }
            // Segments have the form id-start-end: "7-100-199" gives ID 7, start 100 and end 199.
            // Extra tokens are ignored and shorter segments are skipped. Valid segments are
            // appended, so repeated calls accumulate entries.
            val tokens = segment.split("-".toRegex()).dropLastWhile { value -> value.isEmpty() }.toTypedArray()
            if (tokens.isEmpty() || tokens.size < 3) {
                continue
            }
            val cardNumSegmentEntityModel = CardNumSegmentEntityModel()
            cardNumSegmentEntityModel.cNPayMentWayID = tokens[0]
            cardNumSegmentEntityModel.startNumber = tokens[1]
            cardNumSegmentEntityModel.endNumber = tokens[2]
            // Like applyPayRestrict, a missing restrictInfo is created and attached to the bean.
            val payRestrictEntityModel = paymentCacheBean.restrictInfo
                ?: PayRestrictEntityModel().also { paymentCacheBean.restrictInfo = it }
            payRestrictEntityModel.cardNumSegmentList.add(cardNumSegmentEntityModel)
        }
    }

    /**
     * 检测银行卡是否超过单笔限额。
     */
    @JvmStatic
    fun isOverPayLimit(creditCardModel: CreditCardViewItemModel?, orderAmount: Long): Boolean {
        // A limit of 0 means no limit, and the check is strict: with a limit of 5000, an amount of
        // 5000 is allowed and 5001 is over. A null card is never over the limit.
        return creditCardModel != null && creditCardModel.maxPayLimitAmount.priceValue != 0L &&
                orderAmount > creditCardModel.maxPayLimitAmount.priceValue
    }
}
