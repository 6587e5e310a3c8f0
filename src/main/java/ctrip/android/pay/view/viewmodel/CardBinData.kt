/*
 * Carries a card number together with its bin-query results, each null until assigned, plus
 * display text.
 */
package ctrip.android.pay.view.viewmodel

import ctrip.android.pay.foundation.server.model.PDiscountInformationModel
import ctrip.android.pay.foundation.server.model.PointQueryInformationModel
import ctrip.android.pay.foundation.server.model.SDiscountSubInformationModel

import java.util.ArrayList

/**
 * bin查询数据。
 */
data class CardBinData constructor(val cardNum: String?) {
        var cardBin: String? = null
        // 优惠信息
        var discountInfoList: ArrayList<PDiscountInformationModel>? = null
        var discountSubInfo: SDiscountSubInformationModel? = null
        // 积分查询信息
        var pointQueryInfo: PointQueryInformationModel? = null
        /**
         * Empty, not null, by default, so it can be shown directly.
         */
        var cardBinText: String = ""
}
