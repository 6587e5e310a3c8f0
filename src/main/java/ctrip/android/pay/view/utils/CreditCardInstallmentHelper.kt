/*
 * Matches a credit card against server installment entries and derives installment text,
 * eligibility and display models from them. New cards are matched by equal brandId and
 * collectionId, saved cards by finding their cardInfoId in supportCardInfoIds, and the first
 * matching entry wins. The functions keep no state; callers pass in the card, the entry list and,
 * where needed, the amount in the same units as the entries' priceValue.
 */
package ctrip.android.pay.view.utils

import android.text.TextUtils
import ctrip.android.basebusiness.utils.CommonUtil
import ctrip.android.pay.business.viewmodel.StageInfoWarpModel
import ctrip.android.pay.foundation.R
import ctrip.android.pay.foundation.server.model.CardInstallmentDetailModel
import ctrip.android.pay.foundation.server.model.CardInstallmentModel
import ctrip.android.pay.foundation.util.CharsHelper
import ctrip.android.pay.foundation.viewmodel.CreditCardViewItemModel
import ctrip.android.pay.view.sdk.ordinarypay.PayCacheHelper

object CreditCardInstallmentHelper {
    /**
    找出卡分期的description
     */
    fun findInstallmentDesc(creditCardModel: CreditCardViewItemModel, list: List<CardInstallmentModel>?): String? {
        // New cards have no usable cardInfoId yet, so they match on brand plus collection. A saved
        // card with an empty cardInfoId falls through and yields null.
        if (creditCardModel.isNewCard) {
            list?.firstOrNull { it.brandId == creditCardModel.brandId && it.collectionId == creditCardModel.collectionId }?.let {
                return it.desc
            }
        } else if (!TextUtils.isEmpty(creditCardModel.cardInfoId)) {
            list?.firstOrNull { it.supportCardInfoIds.contains(creditCardModel.cardInfoId) }?.let {
                return it.desc
            }
        }
        return null
    }

    /**
     * The test is String.contains, so it is a substring check: an id that appears anywhere inside
     * supportCardInfoIds keeps the card. A null list returns null, not an empty list.
     */
    fun filterCardsBySupportIds(supportCardInfoIds: String, list: List<CreditCardViewItemModel>?): List<CreditCardViewItemModel>? {
        return list?.filter { supportCardInfoIds.contains(it.cardInfoId) }
    }

    fun findInstallmentTitle(model: CreditCardViewItemModel?, list: ArrayList<CardInstallmentModel>?): String? {
        model ?: return null
        val cardInfoId = model.cardInfoId
        if (TextUtils.isEmpty(cardInfoId)) return null
        return list?.firstOrNull { it.supportCardInfoIds.contains(cardInfoId) }?.title
    }

    fun hasInstallment(model: CreditCardViewItemModel?, list: ArrayList<CardInstallmentModel>?): Boolean {
        // Both parts must hold. The card needs isUnBindCardInstallment or bit 0x10000 set in
        // cardStatusBitMap, and it must also match an entry by the same new-card or saved-card
        // rule as findInstallmentDesc.
        return model != null && (model.isUnBindCardInstallment || model.cardStatusBitMap and 0x10000 == 0x10000) && if (model.isNewCard) {
            containsBrandAndCollection(model.brandId, model.collectionId, list)
        } else {
            containsSupportCardInfoId(model.cardInfoId, list)
        }
    }
    /**
     * 分期详情用到ViewModel
     */
    fun toStageInfoWarpModels(list: List<CardInstallmentDetailModel>?): List<StageInfoWarpModel>? {
        // When CommonUtil.isListEmpty reports the list empty, an empty list is returned instead of
        // null. Otherwise each detail is wrapped one-to-one in order.
        return if (CommonUtil.isListEmpty(list)) {
            emptyList<StageInfoWarpModel>()
        } else {
            list?.map {
                StageInfoWarpModel(it)
            }
        }
    }

    fun findInstallmentDetailByNum(num: Int, list: ArrayList<CardInstallmentDetailModel>?): CardInstallmentDetailModel? {
        return list?.firstOrNull { it.insNum == num }
    }

    fun buildMultiSpanText(s: String): CharSequence {
        val msBuilder = CharsHelper.MultiSpanBuilder()
        // Splits on the literal "**" and drops trailing empty pieces. For "pay **3** periods" the
        // pieces are "pay ", "3" and " periods", and the odd-indexed "3" is bold. An empty input
        // leaves zero pieces, so the builder produces empty text.
        val ss = s.split("\\*\\*".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        val length = ss.size

        if (length == 1) {
            msBuilder.appendAppearance(ss[0], R.style.pay_text_14_666666)
        } else {
            for (i in 0 until length) {
                if (i % 2 == 0) {
                    msBuilder.appendAppearance(ss[i], R.style.pay_text_14_666666)
                } else {
                    msBuilder.appendAppearance(ss[i], ctrip.android.pay.fastpay.R.style.pay_text_14_666666_bold)
                }
            }
        }

        return msBuilder.build()
    }

    /**
     * Finds the entry the same way findInstallmentDesc does, then checks the amount bounds and
     * status.
     */
    fun isInstallmentAllowed(creditCardModel: CreditCardViewItemModel, list: ArrayList<CardInstallmentModel>?, amount: Long): Boolean {
        val model = if (creditCardModel.isNewCard) {
            list?.firstOrNull { it.brandId == creditCardModel.brandId && it.collectionId == creditCardModel.collectionId }
        } else if (!TextUtils.isEmpty(creditCardModel.cardInfoId)) {
            list?.firstOrNull { it.supportCardInfoIds.contains(creditCardModel.cardInfoId) }
        } else {
            null
        }
        // A missing bound imposes no limit, and a maxAmount of 0 also means no upper limit. With
        // min 1000, max 0 and amount 5000, installments are allowed unless status is "1".
        if (model != null
                && (model.minAmount == null || model.minAmount.priceValue <= amount)
                && (model.maxAmount == null || model.maxAmount.priceValue >= amount || model.maxAmount.priceValue == 0L)
                && model.status != "1") {
            return true
        }
        return false
    }

    fun findInstallmentByBrandId(brandId: String, list: ArrayList<CardInstallmentModel>?): CardInstallmentModel? {
        // Unlike the other lookups, this is a substring test on the entry's brandId, not equality.
        return list?.firstOrNull { it.brandId.contains(brandId) }
    }

    fun isCardSelectable(creditCardModel: CreditCardViewItemModel, amount: Long): Boolean {
        // A card is selectable only when PayCacheHelper finds the amount within its pay limit and
        // isCardSwitch is false.
        return !PayCacheHelper.isOverPayLimit(creditCardModel, amount) && !creditCardModel.isCardSwitch
    }

    private fun containsBrandAndCollection(brandId: String, collectionId: String, list: ArrayList<CardInstallmentModel>?): Boolean {
        return list?.any { it.brandId == brandId && it.collectionId == collectionId } ?: false
    }

    private fun containsSupportCardInfoId(cardInfoId: String, list: ArrayList<CardInstallmentModel>?): Boolean {
        // An empty cardInfoId short-circuits to false before the list is scanned.
        return !TextUtils.isEmpty(cardInfoId) && list?.any { it.supportCardInfoIds.contains(cardInfoId) } ?: false
    }
}
