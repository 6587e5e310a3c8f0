/*
 * Parses a JSON list of discount key statuses, checks whether one discount key is usable, and maps
 * invalid status codes to display text. parseKeyStatus builds the list that matchKeyAvailable
 * scans. Both matchKeyAvailable and matchStatusDesc compare status strings against the
 * DiscountConstants codes.
 */
package ctrip.android.pay.foundation.util

import android.text.TextUtils

import com.alibaba.fastjson.JSON
import com.google.gson.reflect.TypeToken

import ctrip.android.pay.foundation.R
import ctrip.android.pay.foundation.viewmodel.DiscountKeysStatusInfo

class CardDiscountUtil {

    companion object {
        /**
         * A null or empty string returns an empty list without reaching the parser. Otherwise
         * fastjson reads the text with the generic type captured by the anonymous TypeToken
         * subclass, so the elements are built as DiscountKeysStatusInfo.
         */
        fun parseKeyStatus(json: String?): ArrayList<DiscountKeysStatusInfo>? {
            return if (TextUtils.isEmpty(json)) ArrayList<DiscountKeysStatusInfo>() else JSON.parseObject<ArrayList<DiscountKeysStatusInfo>>(
                json,
                object : TypeToken<ArrayList<DiscountKeysStatusInfo>>() {}.type
                )
        }

        fun matchKeyAvailable(
            discountKeysStatusList: ArrayList<DiscountKeysStatusInfo>?,
            discountKey: String?
            ): Boolean {
            // Stays false when the list is null, is empty or has no entry with this key. For
            // entries with key "A" and statuses "100001" then "000000", asking for "A" returns
            // true. Keys compare with ==, so a null discountKey matches entries whose key is null.
            var available: Boolean = false

            // the last entry with a matching key decides
            discountKeysStatusList?.let {
                for( discountKeysStatusInfo in it) {
                    if (discountKeysStatusInfo.key == discountKey) {
                        available = (discountKeysStatusInfo.status == DiscountConstants.DISCOUNT_AVAILABLE_000000)
                    }
                }
            }
            return available
        }

        fun matchStatusDesc(
            status: String?
            ): String {
            // Null, unlisted or available codes, such as "000000" and "111111", reach else and
            // give an empty string.
            return when (status) {
                DiscountConstants.DISCOUNT_INVALID_100001 -> {
                    PayResourcesUtil.getString(R.string.pay_discount_invalid_100001)
                }
                DiscountConstants.DISCOUNT_INVALID_100002 -> {
                    PayResourcesUtil.getString(R.string.pay_discount_invalid_100002)
                }
                DiscountConstants.DISCOUNT_INVALID_100003 -> {
                    PayResourcesUtil.getString(R.string.pay_discount_invalid_100003)
                }
                DiscountConstants.DISCOUNT_INVALID_100004 -> {
                    PayResourcesUtil.getString(R.string.pay_discount_invalid_100004)
                }
                DiscountConstants.DISCOUNT_INVALID_100005 -> {
                    PayResourcesUtil.getString(R.string.pay_discount_invalid_100001)
                }
                DiscountConstants.DISCOUNT_INVALID_100007 -> {
                    PayResourcesUtil.getString(R.string.pay_discount_invalid_100007)
                }
                DiscountConstants.DISCOUNT_INVALID_100008 -> {
                    PayResourcesUtil.getString(R.string.pay_discount_invalid_100008)
                }
                DiscountConstants.DISCOUNT_INVALID_100010 -> {
                    PayResourcesUtil.getString(R.string.pay_discount_invalid_100010)
                }
                else -> ""
            }
        }

    }
}
