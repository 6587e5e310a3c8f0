/*
 * Builds and filters the discount and recommendation rows for the payment page, working on the
 * PaymentState cache. initDiscountCache creates a DiscountCacheModel and stores it on the state.
 * It expands each server discount into one DiscountSupportBrand row per supported brand and turns
 * recommendation models into RecommendViewModel rows. It then picks the current discount. Later
 * calls such as refreshDiscountStates, filterEnabledAdapters and mergeDiscountLists re-evaluate
 * those rows against a budget, and sortByLevel orders merged lists by level. Point-card lookups
 * run on a background thread, and the caller waits for them on a semaphore.
 */
package ctrip.android.pay.view.utils

import android.graphics.Typeface
import android.text.TextUtils
import android.text.style.StyleSpan
import android.util.SparseArray
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.core.content.ContextCompat

import ctrip.android.basebusiness.utils.CommonUtil
import ctrip.android.pay.business.image.TakeSpendInfoUtil
import ctrip.android.pay.business.viewmodel.PayInfoModel
import ctrip.android.pay.business.viewmodel.PayLogo
import ctrip.android.pay.business.viewmodel.PaymentType
import ctrip.android.pay.foundation.server.model.FinanceExtendPayWayInformationModel
import ctrip.android.pay.foundation.server.model.PDiscountInformationModel
import ctrip.android.pay.foundation.server.model.PointRuleModel
import ctrip.android.pay.foundation.server.model.PointZoneModel
import ctrip.android.pay.foundation.server.model.RecommendModel
import ctrip.android.pay.foundation.text.CharsSplitter
import ctrip.android.pay.foundation.util.CharsHelper
import ctrip.android.pay.foundation.util.CreditCardUtil
import ctrip.android.pay.foundation.util.PayLogUtil
import ctrip.android.pay.foundation.util.getString
import ctrip.android.pay.foundation.util.toDecimalString
import ctrip.android.pay.foundation.viewmodel.CreditCardViewItemModel
import ctrip.android.pay.light.R
import ctrip.android.pay.sender.cache.PaymentState
import ctrip.android.pay.view.viewmodel.DiscountCacheModel
import ctrip.android.pay.view.viewmodel.DiscountSupportBrand
import ctrip.android.pay.view.viewmodel.PayDiscountItemModelAdapter
import ctrip.android.pay.view.viewmodel.PayPointCardItemModel
import ctrip.android.pay.view.viewmodel.RecommendViewModel
import ctrip.business.util.DeviceInfoUtil
import ctrip.foundation.FoundationContextHolder
import ctrip.foundation.util.LogUtil
import ctrip.foundation.util.threadUtils.ThreadUtils

import java.text.DecimalFormat
import java.util.concurrent.Semaphore
import java.util.concurrent.TimeUnit

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

object PayDiscountViewUtil {
    /**
     * Returns true when value equals the whole string or any of its "|"-separated segments. For
     * example, "A|B" with "B" is true and "AB" with "A" is false. A null str always gives false.
     */
    fun containsDelimitedValue(str: String?, value: String?): Boolean {
        return if (str == null) {
            false
        } else {
            if (str == value) {
                true
            } else str.split("|").contains(value)
        }
    }

    /**
     * Linear search that returns the first adapter whose non-null brandId equals brand. A null
     * list or no match gives null.
     */
    private fun findAdapterByBrand(
        list: List<PayDiscountItemModelAdapter>?,
        brand: String?
    ): PayDiscountItemModelAdapter? {
        if (list != null) {
            for (model in list) {
                if (model.brandId != null && model.brandId == brand) {
                    return model
                }
            }
        }
        return null
    }

    /**
     * Splits sCardInfoIds with CharsSplitter. For each id it looks for a cached credit card equal
     * to a probe model that carries only that id, so the match depends on how
     * CreditCardViewItemModel defines equality. Ids with no cached card are skipped, so the result
     * can be empty but is never null once the guard passes.
     */
    private fun findCardsForPointRule(
        model: PointRuleModel?,
        paymentCacheBean: PaymentState?
    ): List<CreditCardViewItemModel>? {
        // A missing rule, a missing state or a blank id string returns null instead of an empty
        // list.
        if (model == null || paymentCacheBean == null || model.sCardInfoIds == null || model.sCardInfoIds.isBlank()) {
            return null
        }
        val list: MutableList<CreditCardViewItemModel> = ArrayList()
        val charsSplitter = CharsSplitter(model.sCardInfoIds)
        for (str in charsSplitter) {
            val idOnlyCard = CreditCardViewItemModel()
            idOnlyCard.cardInfoId = str
            var cachedCard: CreditCardViewItemModel? = null
            if (paymentCacheBean.creditCardItems != null) {
                cachedCard = paymentCacheBean.creditCardItems.firstOrNull { idOnlyCard == it }
            }
            if (cachedCard != null) {
                list.add(cachedCard)
            }
        }
        return list
    }

    /**
     * Picks the discount to apply for a budget and a string of supported discount keys. A null or
     * empty list, or null or blank keys, gives null. A discount qualifies only when the budget
     * reaches its availableMinAmount; for example, budget 5000 skips a discount with a minimum of
     * 6000. It must also satisfy String.contains of its discountKey within supportedKeys.
     */
    fun findMatchingDiscount(
        allDiscounts: ArrayList<PDiscountInformationModel>?,
        budget: Long,
        supportedKeys: String?
    ): PDiscountInformationModel? {
        if (allDiscounts == null
            || CommonUtil.isListEmpty(allDiscounts)
            || supportedKeys == null
            || supportedKeys.isBlank()
        ) {
            return null
        }
        val list: List<PDiscountInformationModel> = DiscountUtil.sortDiscounts(allDiscounts)
        // The first pass takes discounts with bit 0x1 set and bit 0x2 clear. The second pass runs only when the
        // first finds nothing, and it requires bits 0x1 and 0x2 together. Both passes keep the
        // order from DiscountUtil.sortDiscounts, so the first match in sorted order wins.
        val filter = list.filter { model ->
            ((model.discountStatus and 0x1) == 1
                    && (model.discountStatus and 0x2) != 0x2
                    && (budget >= model.availableMinAmount) && supportedKeys.contains(model.discountKey))
        }
        return if (filter.firstOrNull() != null) {
            filter.firstOrNull()
        } else list.filter { model ->
            ((model.discountStatus and 0x3) == 3
                    && (budget >= model.availableMinAmount) && supportedKeys.contains(model.discountKey))
        }.firstOrNull()
    }

    /**
     * Returns an empty string when b is false or the balance is null or zero. Otherwise it joins
     * the balance label, the currency label and canUseBalance as formatted by toDecimalString.
     * Callers pass the negation of canActivate as b.
     */
    fun getBalanceText(b: Boolean, canUseBalance: Long?): String {
        return if (!b) {
            ""
        } else if (canUseBalance == null || canUseBalance == 0L) {
            ""
        } else getString(R.string.pay_take_spend_balance) +
                getString(R.string.pay_rmb) +
                toDecimalString(canUseBalance)
    }

    /**
     * Counts the rows to show: the discount rows plus either the new-user recommendations or the
     * full recommendation list. A null list counts as zero.
     */
    fun getShowItemCount(useNewUserRecommendations: Boolean, discountCacheModel: DiscountCacheModel): Int {
        return if (useNewUserRecommendations) {
            (discountCacheModel.showDiscountList?.size ?: 0) +
                    (discountCacheModel.newUserRecommendations?.size ?: 0)
        } else {
            (discountCacheModel.showDiscountList?.size ?: 0) +
                    (discountCacheModel.showRecommendList?.size ?: 0)
        }
    }

    /**
     * Only rows whose brandId is exactly "LoanPay" change. They get the overdraft text and the
     * isStatusBit32 flag from the state's finance pay-way model, and with a null state both take
     * the values that null inputs produce.
     */
    fun applyLoanPayTips(list: List<PayDiscountItemModelAdapter>?, bean: PaymentState?) {
        if (list != null) for (model in list) {
            if (model.brandId == "LoanPay") {
                model.temporaryRaiseTip = bean?.takeSpendViewModel?.financeExtendPayWayInformationModel?.overDraftText
                model.isNeedTemporayRaise =
                    TakeSpendInfoUtil.isStatusBit32(bean?.takeSpendViewModel?.financeExtendPayWayInformationModel)
            }
        }
    }

    //将商户信息更新的部分和普通的discount部分拼在一起
    fun mergeDiscountLists(
        discountList: List<PayDiscountItemModelAdapter>?,
        merchantList: List<PayDiscountItemModelAdapter>?,
        b: Boolean,
        budget: Long,
        bean: PaymentState?
    ): List<PayDiscountItemModelAdapter>? {
        // Returns null only when both lists are empty. When b is false and merchant rows exist,
        // discount rows are refreshed and merged with the merchant rows. In every other case
        // merchant rows are left out, and the refreshed discount rows are joined with the cache's
        // new-user recommendations.
        if (CommonUtil.isListEmpty(discountList) && CommonUtil.isListEmpty(merchantList)) return null
        return if (!b && !CommonUtil.isListEmpty(merchantList)) {
            applyLoanPayTips(merchantList, bean)
            // With no discount rows, the merchant list itself is returned, unsorted. Otherwise a
            // new list is built and sorted by level.
            if (discountList == null || discountList.isEmpty()) {
                merchantList
            } else {
                val list: MutableList<PayDiscountItemModelAdapter> = ArrayList()
                // refreshDiscountStates changes the discount rows in place against the budget
                // before they are copied.
                val refreshed = refreshDiscountStates(discountList, budget, bean)
                if (refreshed != null) list.addAll(refreshed)
                list.addAll(merchantList!!)
                sortByLevel(list)
                list
            }
        } else {
            val list: MutableList<PayDiscountItemModelAdapter> = ArrayList()
            val refreshed = refreshDiscountStates(discountList, budget, bean)
            if (refreshed != null) list.addAll(refreshed)
            // Reads the recommendations that initDiscountCache stored through
            // getRecommendAdapters, so with a null state or cache nothing is added.
            val newUserRecommendations = bean?.discountCache?.newUserRecommendations
            if (newUserRecommendations != null) {
                list.addAll(newUserRecommendations)
            }
            // 在优惠卡数量一致的情况下则不排序
            if (refreshed == null || refreshed.size != list.size) {
                sortByLevel(list)
            }
            list
        }
    }

    // 根据level进行排序
    fun sortByLevel(list: MutableList<PayDiscountItemModelAdapter>?) {
        // Bubble sort by ascending level, done in place. It swaps only when the left level is
        // strictly greater, so rows with equal levels keep their order. For example, levels
        // [3,1,2] become [1,3,2] and then [1,2,3] in the first pass. Null lists and lists of one
        // row are left alone.
        if (list != null && list.size > 1) {
            val len = list.size - 1
            var flag = false
            for (i in 0 until len) {
                for (j in 0 until len - i) {
                    if (list[j].level > list[j + 1].level) {
                        swapItems(list, j, j + 1)
                        flag = true
                    }
                }
                if (!flag) break
            }
        }
    }

    /**
     * Both indices are checked before any write, so an index outside 0..size-1 throws
     * IndexOutOfBoundsException and leaves the list unchanged.
     */
    fun swapItems(list: MutableList<PayDiscountItemModelAdapter>, i: Int, j: Int) {
        val size = list.size - 1
        if (i < 0 || i > size) {
            throw IndexOutOfBoundsException()
        }
        if (j < 0 || j > size) {
            throw IndexOutOfBoundsException()
        }
        val temp = list[i]
        list[i] = list[j]
        list[j] = temp
    }

    /**
     * Collects at most two rows. The first is the cache's specified recommendation when it is a
     * RecommendViewModel. The second is the first recommend row of category -199, the points-zone
     * row that createPointZoneRecommend builds. The result may be empty but is never null.
     */
    private fun getRecommendAdapters(
        list: List<PayDiscountItemModelAdapter>?,
        bean: PaymentState?
    ): List<PayDiscountItemModelAdapter> {
        val newUsers: MutableList<PayDiscountItemModelAdapter> = ArrayList()
        val specifyRecommend = bean?.discountCache?.specifyRecommendModel
        if (specifyRecommend is RecommendViewModel) {
            newUsers.add(specifyRecommend)
        }
        if (list != null) {
            val firstPoint =
                list.firstOrNull { item -> item is RecommendViewModel && item.recommendCategory == -199 }
            firstPoint?.let { newUsers.add(firstPoint) }
        }
        return newUsers
    }

    //将两个adapter列表归并 并根据level进行排序
    fun mergeAdapterLists(
        staticList: List<PayDiscountItemModelAdapter>?,
        merchantList: List<PayDiscountItemModelAdapter>?
    ): List<PayDiscountItemModelAdapter>? {
        // Returns null when both lists are empty. If static rows exist, it returns a new list of
        // static rows then merchant rows, sorted by level. If only merchant rows exist, it returns
        // merchantList itself without sorting.
        if (CommonUtil.isListEmpty(staticList) && CommonUtil.isListEmpty(merchantList)) {
            return null
        }
        if (!CommonUtil.isListEmpty(staticList)) {
            val result = mutableListOf<PayDiscountItemModelAdapter>()
            result.addAll(staticList!!)
            if (merchantList != null) {
                result.addAll(merchantList)
            }
            sortByLevel(result)
            return result
        }
        return merchantList
    }

    /**
     * Changes each row in place and returns the same list, so a null list returns null. Every
     * element is cast to DiscountSupportBrand, so any other adapter type throws
     * ClassCastException.
     */
    fun refreshDiscountStates(
        list: List<PayDiscountItemModelAdapter>?,
        budget: Long,
        bean: PaymentState?
    ): List<PayDiscountItemModelAdapter>? {
        list?.forEach { model ->
            val discountModel: DiscountSupportBrand = model as DiscountSupportBrand
            // A row is enabled when the budget reaches the discount's availableMinAmount, and a
            // missing discount model counts as 0. For example, budget 4999 against a minimum of
            // 5000 disables the row, and its rule becomes the unavailable tip showing 50.00.
            discountModel.enabled = (budget >=
                    (discountModel.pDiscountInformationModel?.availableMinAmount ?: 0))
            if (discountModel.enabled) {
                if (discountModel.brandId == "LoanPay") {
                    discountModel.temporaryRaiseTip =
                        bean?.takeSpendViewModel?.financeExtendPayWayInformationModel?.overDraftText
                    discountModel.isNeedTemporayRaise =
                        TakeSpendInfoUtil.isStatusBit32(bean?.takeSpendViewModel?.financeExtendPayWayInformationModel)
                }
                // Enabled rows show the discount title with "**" segments in bold. LoanPay rows
                // also refresh their overdraft tip, but only while enabled.
                discountModel.rule = parseBoldMarkup(discountModel.pDiscountInformationModel?.discountTitle)
            } else {
                discountModel.rule = formatUnavailableTip(discountModel.pDiscountInformationModel?.availableMinAmount)
            }
            discountModel.payDiscountNotice = discountModel.pDiscountInformationModel?.notice
        }
        return list
    }

    /**
     * 获取指定数量的数据
     */
    fun limitAdapters(
        list: List<PayDiscountItemModelAdapter>?,
        allowDiscountNumber: Int
    ): List<PayDiscountItemModelAdapter>? {
        // Returns the first allowDiscountNumber rows as a subList view backed by the input list,
        // or the whole list when it is not longer. An empty input or a count of 0 or less gives
        // null.
        return if (list == null || CommonUtil.isListEmpty(list) || allowDiscountNumber <= 0) {
            null
        } else {
            if (allowDiscountNumber < list.size) {
                list.subList(0, allowDiscountNumber)
            } else {
                list
            }
        }
    }

    /**
     * 过滤掉不可用的优惠
     */
    fun filterEnabledAdapters(
        list: List<PayDiscountItemModelAdapter>?,
        discountNumber: Int,
        budget: Long
    ): List<PayDiscountItemModelAdapter>? {
        // Returns null for a count of 0 or an empty list. Rows that are not DiscountSupportBrand
        // are skipped entirely, and disabled rows are skipped after their state is refreshed.
        if (discountNumber == 0 || CommonUtil.isListEmpty(list)) {
            return null
        }
        val len = discountNumber
        var count = 0
        val resultAdapters: MutableList<PayDiscountItemModelAdapter> = ArrayList()
        list?.let {
            for (model in list) {
                if (model is DiscountSupportBrand) {
                    model.enabled = (model.pDiscountInformationModel?.availableMinAmount ?: 0) <= budget
                    model.rule = if (model.enabled) parseBoldMarkup(model.pDiscountInformationModel?.discountTitle) else formatUnavailableTip(model.pDiscountInformationModel?.availableMinAmount)
                    model.payDiscountNotice = model.pDiscountInformationModel?.notice
                    if (model.enabled) {
                        // count goes up only when an enabled row's discount model differs from the
                        // last row added, so rows sharing one discount form one group. With
                        // discountNumber 1 and rows A1, A2 (discount A) and B1 (discount B), A1
                        // and A2 are kept and B1 stops the loop.
                        if (resultAdapters.size >= 1 && resultAdapters[resultAdapters.size - 1] is DiscountSupportBrand) {
                            val adapterThis = resultAdapters[resultAdapters.size - 1] as? DiscountSupportBrand
                            if (adapterThis?.pDiscountInformationModel != model.pDiscountInformationModel) {
                                count++
                            }
                        }
                        // The loop stops as soon as the number of discount changes reaches the
                        // limit, so the result holds that many discount groups and no more.
                        if (count != len) {
                            resultAdapters.add(model)
                        } else {
                            break
                        }
                    } else {
                        continue
                    }
                }
            }
        }
        return resultAdapters
    }

    /**
     * 识别是否全部金额都不足
     */
    fun hasNoAmountReached(adapters: List<PayDiscountItemModelAdapter>?, budget: Long): Boolean {
        // A null list gives false, and an empty list gives true because no row reaches its
        // minimum. Each row must be a DiscountSupportBrand with a non-null discount model, or the
        // cast or the !! throws.
        if (adapters == null) {
            return false
        }
        return adapters.filter { adapter ->
            budget >= (adapter as DiscountSupportBrand).pDiscountInformationModel!!.availableMinAmount
        }.isEmpty()
    }

    /**
     * 识别是否存在金额不足的优惠
     */
    fun hasAmountBelowMin(adapters: List<PayDiscountItemModelAdapter>?, budget: Long): Boolean {
        // True when at least one row's minimum is above the budget. Null and empty lists give
        // false. Rows are cast and dereferenced the same way as in hasNoAmountReached.
        if (adapters == null) {
            return false
        }
        return adapters.filter { adapter ->
            budget < (adapter as DiscountSupportBrand).pDiscountInformationModel!!.availableMinAmount
        }.isNotEmpty()
    }

    fun hasMoreThan(adapters: List<PayDiscountItemModelAdapter>?, discountNumber: Int): Boolean {
        return adapters != null && adapters.size > discountNumber
    }

    @JvmStatic
    fun removeDiscountByKey(discountCache: DiscountCacheModel?, discountKey: String?) {
        if (discountKey != null && discountCache != null) {
            discountCache.showDiscountList = discountCache.showDiscountList?.filter { adapter ->
                (adapter as DiscountSupportBrand).pDiscountInformationModel?.discountKey != discountKey
            } as? MutableList<PayDiscountItemModelAdapter>
        }
        if (discountCache != null && discountCache.specifyRecommendModel is DiscountSupportBrand) {
            val specifyRecommend = discountCache.specifyRecommendModel as DiscountSupportBrand
            if (specifyRecommend.pDiscountInformationModel?.discountKey == discountKey) {
                discountCache.specifyRecommendModel = null
            }
        }
    }

    /**
     * Returns the expanded brand rows paired with a count. The second value is result.size at the
     * moment the limit of discountNumber expanded discounts is reached, or 0 if it is never
     * reached. Discounts without brand JSON or a key do not count toward the limit. For example,
     * discountNumber 2 with qualifying discounts expanding to 2, 3 and 1 rows gives 6 rows and a
     * count of 5.
     */
    fun buildDiscountPair(
        discountNumber: Int,
        financeUsableBalanceTip: String?,
        discountList: ArrayList<PDiscountInformationModel>?,
        budget: Long,
        bankUrl: String?,
        extendPayWay: FinanceExtendPayWayInformationModel?
    ): Pair<MutableList<PayDiscountItemModelAdapter>, Int>? {
        if (discountList == null) {
            return null
        }
        var len = discountNumber
        var moreNum = 0
        val result: MutableList<PayDiscountItemModelAdapter> = ArrayList()
        // Keeps discounts with bit 0x1 set, bit 0x2 clear and a minimum the budget reaches. This
        // matches the first pass in findMatchingDiscount but ignores supported keys.
        val list = discountList.filter { model: PDiscountInformationModel ->
            (model.discountStatus and 0x1) == 1
                    && (model.discountStatus and 0x2) != 0x2
                    && budget >= model.availableMinAmount
        }
        val discountFilterList: List<PDiscountInformationModel> = DiscountUtil.sortDiscounts(ArrayList(list))
        // len is capped at the number of qualifying discounts so it can reach 0 on the last one.
        if (len >= discountFilterList.size) {
            len = discountFilterList.size
        }
        for (model in discountFilterList) {
            if (!model.supportBrands.isNullOrBlank() && !model.discountKey.isNullOrBlank()) {
                val jsonArray: JSONArray
                try {
                    // Each element of the supportBrands JSON array becomes one
                    // DiscountSupportBrand row. Any JSONException makes the whole call return
                    // null, dropping rows already built.
                    jsonArray = JSONArray(model.supportBrands)
                    for (i in 0 until jsonArray.length()) {
                        val jsonObject = jsonArray.optJSONObject(i)
                        val brandId = jsonObject.optString("brandId")
                        val bankCode = jsonObject.optString("bankcode")
                        val brandCode = jsonObject.optInt("brandCatalogCode")
                        val titleName = jsonObject.optString("bankName")
                        val status = jsonObject.optInt("status")
                        val pointModel =
                            DiscountSupportBrand(brandCode, titleName, model, status)
                        pointModel.brandId = brandId
                        pointModel.bankCode = bankCode
                        bankUrl?.let { pointModel.bankUrl = bankUrl }
                        pointModel.rule = model.discountTitle
                        pointModel.payDiscountNotice = model.notice
                        // Only LoanPay rows carry the balance subtitle and the overdraft tip. A
                        // null tip or null overdraft text becomes an empty string.
                        if (pointModel.brandId == "LoanPay") {
                            pointModel.subTitle =
                                if (financeUsableBalanceTip == null) "" else financeUsableBalanceTip
                            pointModel.temporaryRaiseTip =
                                if (extendPayWay?.overDraftText == null) "" else extendPayWay.overDraftText
                            pointModel.isNeedTemporayRaise = TakeSpendInfoUtil.isStatusBit32(extendPayWay)
                        }
                        // Rows failing isValidate are dropped but still counted as expanded within
                        // this discount. Kept rows take the discount's discountLevel for later
                        // sorting.
                        if (pointModel.isValidate) {
                            pointModel.level = model.discountLevel
                            result.add(pointModel)
                        }
                    }
                    if (len > 0) {
                        len--
                    }
                    if (len == 0 && moreNum == 0) {
                        moreNum = result.size
                    }
                } catch (e: JSONException) {
                    return null
                }
            }
        }
        return Pair(result, moreNum)
    }

    /**
     * 调整list的items
     */
    fun filterAdaptersByPayType(
        payInfo: PayInfoModel?,
        list: List<PayDiscountItemModelAdapter>?,
        pointZoneModel: PointZoneModel?,
    ): List<PayDiscountItemModelAdapter>? {
        // 没有选中payType 或者list为空 直接返回
        if (payInfo == null || CommonUtil.isListEmpty(list)) {
            return null
        }
        // Card payment means selectPayType 2 with a selected card. In that case rows are kept when
        // their category is 1 for a discount credit card or 2 otherwise, and their brand matches
        // the card or is empty. Points-zone rows (-199) are kept when the card's brand has a point
        // rule. All matches are returned.
        if (payInfo.selectPayType == 2
            && payInfo.selectCardModel != null
        ) {
            val cardModel = payInfo.selectCardModel
            val category = if (cardModel.isDiscountCreditCard) 1 else 2
            // Every element is cast to RecommendViewModel. The condition groups as (category and
            // brand) or (points row and point card), because && binds tighter than ||.
            val result = list?.filter{ adapter ->
                val item = adapter as RecommendViewModel
                (item.recommendCategory == category) &&
                        (item.brandId == cardModel.brandId || TextUtils.isEmpty(item.brandId))
                        || (item.recommendCategory == -199 && hasPointCardForBrand(payInfo, pointZoneModel))

            }
            if (result == null || result.isEmpty()) {
                return null
            }
            return result
        }
        // For other pay types, the category comes from StatusFlagMap, with 0 when unmapped, and
        // only the first matching row is returned. No match gives null.
        val category: Int = StatusFlagMap.flagMap.get(payInfo.selectPayType) ?: 0
        val result = list?.filter {
            category == (it as RecommendViewModel).recommendCategory
        }
        if (result == null || result.isEmpty()) {
            return null
        }
        return listOf(result[0])
    }

    /**
     * True only when paying by card, the card's pointInfo supports points, and the points zone has
     * a rule whose brandId equals the card's brandId.
     */
    private fun hasPointCardForBrand(payInfo: PayInfoModel?, pointZoneModel: PointZoneModel?): Boolean {
        if (payInfo != null && payInfo.selectPayType == 2) {
            val cardItemViewModel = payInfo.selectCardModel ?: return false
            val pointInfo = cardItemViewModel.pointInfo
            if (pointInfo != null && pointInfo.pointSupported && pointZoneModel != null) {
                val list = pointZoneModel.pointRulesList
                return list?.find { it?.brandId == cardItemViewModel.brandId } != null
            }
        }
        return false
    }

    /**
     * Maps the item's brandCatalogCode to matching payment sources. Codes 1, 2 and 3 store the
     * matching cards under key 3, code 4 stores the first matching third-party pay under key 4,
     * and code 128 stores the takeSpend model under 128. Other codes or no match give an empty
     * map, and null inputs give null.
     */
    fun buildBrandCardMap(item: DiscountSupportBrand?, bean: PaymentState?): SparseArray<Any>? {
        if (item == null || bean == null) {
            return null
        }
        val result = SparseArray<Any>()
        val category = item.brandCatalogCode
        if (category == 3) {
            val creditCards = bean.creditCardItems
            if (creditCards != null) {
                val selectCards: MutableList<CreditCardViewItemModel> = ArrayList()
                val brandIds = item.brandId
                if (brandIds != null) {
                    // brandId is split on "," without trimming. Cards are collected per brand in
                    // that order, and each card must also list the discount's key in its
                    // supportedDiscountKeys.
                    for (i in brandIds.split(",")) {
                        val cards =
                            creditCards.filter { card ->
                                card.brandId == i &&
                                        containsDelimitedValue(
                                            card.supportedDiscountKeys,
                                            item.pDiscountInformationModel?.discountKey
                                        )
                            }
                        if (!CommonUtil.isListEmpty(cards)) {
                            selectCards.addAll(cards)
                        }
                    }
                }
                if (!CommonUtil.isListEmpty(selectCards)) {
                    result.put(3, selectCards)
                }
            }
        } else if (category == 1 || category == 2) {
            // Code 2 selects cards where isDiscountCreditCard is true, and code 1 selects those
            // where it is false.
            val openedCardBrand = category == 2
            val cardItemViewModels = bean.creditCardItems
            if (cardItemViewModels != null) {
                // When the item has a brand id, cards must also match brandId and bank code.
                // Without one, only the card kind and the supported discount key are checked.
                val cards = if (item.isHasBrandId) {
                    cardItemViewModels.filter { card ->
                        card.isDiscountCreditCard() == openedCardBrand &&
                                card.brandId == item.brandId &&
                                CreditCardUtil.isSameBankCode(item.bankCode, card.getOriginalBankCode()) &&
                                containsDelimitedValue(
                                    card.supportedDiscountKeys,
                                    item.pDiscountInformationModel?.discountKey
                                )
                    }
                } else {
                    cardItemViewModels.filter { card ->
                        card.isDiscountCreditCard() == openedCardBrand &&
                                containsDelimitedValue(
                                    card.supportedDiscountKeys,
                                    item.pDiscountInformationModel?.discountKey
                                )
                    }
                }
                if (!CommonUtil.isListEmpty(cards)) {
                    result.put(3, cards)
                }
            }
        } else if (category == 4) {
            val thirdPayViewModels = bean.thirdPayList
            if (thirdPayViewModels != null && thirdPayViewModels.isNotEmpty()) {
                val thirdPayViewModel = thirdPayViewModels.filter { card ->
                    card.infoModel?.let { it.brandId == item.brandId } ?: false
                }
                if (!CommonUtil.isListEmpty(thirdPayViewModel)) {
                    result.put(4, thirdPayViewModel[0])
                }
            }
        } else if (category == 128) {
            val balancePayModel = bean.takeSpendViewModel
            val cardItemViewModel = bean.takeSpendViewModel?.financeExtendPayWayInformationModel
            // Only the takeSpend entry whose finance pay-way brandId equals the item's brandId is
            // stored.
            if (balancePayModel != null && cardItemViewModel != null && cardItemViewModel.brandId ==item.brandId) {
                result.put(128, balancePayModel)
            }
        }
        return result
    }

    /**
     * Treats the amount as fen and shows it in yuan with two decimals inside the unavailable-tip
     * template. For example, 12345 becomes "123.45", and null becomes "0.00".
     */
    private fun formatUnavailableTip(availableAmount: Long?): CharSequence {
        val template = getString(R.string.pay_discount_unavailable_tip)
        val price = availableAmount ?: 0L
        val formatted = DecimalFormat("0.00").format(price / 100.0) // fen to yuan
        return String.format(template, formatted)
    }


    @JvmStatic
    fun parseBoldMarkup(raw: String?): CharSequence {
        if (TextUtils.isEmpty(raw)) return ""
        val replaced = CreditCardUtil.replaceString(raw, "\\n", "\n")
        val charsSplitter = CharsSplitter(replaced, "**")
        val spanBuild = CharsHelper.MultiSpanBuilder()
        var index = 0
        for (str in charsSplitter) {
            val curIndex = index++
            if (curIndex % 2 == 0) {
                spanBuild.append(str)
            } else {
                spanBuild.append(str, StyleSpan(Typeface.BOLD))
            }
        }
        return spanBuild.build()
    }

    /**
     * Expands one discount's supportBrands JSON into DiscountSupportBrand rows without budget
     * checks or LoanPay fields. A missing item, blank brands or a blank key gives an empty list,
     * and a JSONException gives null.
     */
    fun parseSupportBrands(
        item: PDiscountInformationModel?,
        bankUrl: String?
    ): List<PayDiscountItemModelAdapter>? {
        val result = mutableListOf<PayDiscountItemModelAdapter>()
        if (item != null && !item.supportBrands.isNullOrBlank() && !item.discountKey.isNullOrBlank()) {
            val jsonArray: JSONArray
            try {
                jsonArray = JSONArray(item.supportBrands)
                val n = jsonArray.length()
                for (i in 0..<n) {
                    val jsonObject = jsonArray.optJSONObject(i)
                    val status = jsonObject?.optInt("status")
                    val pointModel =
                        DiscountSupportBrand(
                            jsonObject?.optInt("brandCatalogCode"),
                            jsonObject?.optString("bankName"),
                            item,
                            status!!
                        )
                    pointModel.brandId = jsonObject?.optString("brandId") ?: ""
                    pointModel.bankCode = jsonObject?.optString("bankcode") ?: ""
                    bankUrl?.let { pointModel.bankUrl = bankUrl }
                    pointModel.rule = item.discountTitle
                    if (pointModel.isValidate) {
                        pointModel.level = item.discountLevel
                        result.add(pointModel)
                    }

                    // Returning on the last element gives the same result as leaving the loop
                    // normally.
                    if (i == n - 1) {
                        return result
                    }
                }
            } catch (e: JSONException) {
                return null
            }
        }
        return result
    }


    fun postOnUiThread(stringResId: Int?) {
        // A null or 0 resource id shows nothing. Otherwise the toast text is resolved when the
        // task runs on the UI thread.
        if (stringResId != null && stringResId != 0) {
            ThreadUtils.runOnUiThread(ShowToastTask(stringResId))
        }
    }

    fun addDivider(parentView: ViewGroup) {
        // Adds a 0.5dp divider spanning the parent's width, inset 54dp on the left and 15dp on the
        // right. It uses the application context from FoundationContextHolder.
        val dividerView = View(FoundationContextHolder.context)
        dividerView.setBackgroundColor(
            ContextCompat.getColor(
                FoundationContextHolder.context,
                ctrip.android.pay.fastpay.R.color.pay_color_eeeeee
            )
        )
        val dividerLp = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            DeviceInfoUtil.getPixelFromDip(0.5f)
        )
        dividerLp.leftMargin = DeviceInfoUtil.getPixelFromDip(54f)
        dividerLp.rightMargin = DeviceInfoUtil.getPixelFromDip(15f)
        parentView.addView(dividerView, dividerLp)
    }

    fun buildPayLogo(): PayLogo {
        val ret = PayLogo()
        ret.pngResId = ctrip.android.pay.fastpay.R.drawable.pay_qrcode_bank_card_icon_flash_travel
        return ret
    }

    /**
     * Builds a synthetic recommendation of category -199 with brand "points", levelled by
     * zoneSortNo, only when the zone has point rules. Otherwise it returns null.
     * getRecommendAdapters, filterAdaptersByPayType and convertToRecommendViewModels all recognise
     * the row by the -199 category.
     */
    private fun createPointZoneRecommend(pointZoneModel: PointZoneModel?): RecommendModel? {
        var model: RecommendModel? = null
        if (!CommonUtil.isListEmpty(pointZoneModel?.pointRulesList)) {
            model = RecommendModel()
            model.category = -199
            model.level = pointZoneModel?.zoneSortNo ?: 0
            model.recommendStatus = 1
            model.itemname = pointZoneModel?.zoneName
            model.recommendText = pointZoneModel?.zoneDesc
            model.brandID = "points"
        }
        return model
    }

    /**
     * Combines the server recommendations with the points-zone row, converts them, and sorts the
     * survivors by level. It returns null when nothing survives. It reads bean.discountCache, so
     * initDiscountCache assigns the cache before calling it.
     */
    private fun buildShowRecommendList(bean: PaymentState?): MutableList<PayDiscountItemModelAdapter>? {
        if (bean != null) {
            val list = ArrayList<RecommendModel>()
            val recommendList = bean.discountCache.recommendList
            if (recommendList != null && recommendList.isNotEmpty()) {
                list.addAll(recommendList)
            }
            // 积分专区作为一条推荐数据
            val pointRecommend = createPointZoneRecommend(bean.discountCache.pointZoneModel)
            if (pointRecommend != null) {
                list.add(pointRecommend)
            }
            if (list.isNotEmpty()) {
                val result = convertToRecommendViewModels(bean, list)
                if (result != null && result.isNotEmpty()) {
                    sortByLevel(result)
                    return result
                }
            }
        }
        return null
    }

    /**
     * Sets hasRecommend by category. Category -199 needs point rules. Categories 1, 2, 5 and 6
     * need that value in selectedStages. Category 12 needs stage 12 and an unchanged state. Any
     * other category needs a matching third-party pay that is not under maintenance. Rows with
     * hasRecommend false are logged and left out.
     */
    private fun convertToRecommendViewModels(
        bean: PaymentState?,
        recommendList: ArrayList<RecommendModel>?
    ): ArrayList<PayDiscountItemModelAdapter>? {
        if (bean == null || CommonUtil.isListEmpty(recommendList)) {
            return null
        }
        val list: ArrayList<PayDiscountItemModelAdapter> = ArrayList<PayDiscountItemModelAdapter>()
        for (item in recommendList!!) {
            val vm = RecommendViewModel()
            vm.recommendText = item.recommendText
            vm.itemName = item.itemname
            vm.remark = item.remark
            vm.recommendStatus = item.recommendStatus
            vm.recommendCategory = item.category
            vm.brandId = item.brandID
            vm.bankCode = item.bankcode
            vm.cardInfoID = item.sCardInfoId
            vm.level = item.level
            val bankUrl = bean.discountCache?.bankUrl
            if (bankUrl != null) vm.bankUrl = bankUrl
            val extendPayWay = bean.takeSpendViewModel?.financeExtendPayWayInformationModel
            if (vm.brandId == "LoanPay") {
                vm.temporaryRaiseTip =
                    if (extendPayWay?.overDraftText == null) "" else extendPayWay.overDraftText
                vm.isNeedTemporayRaise = TakeSpendInfoUtil.isStatusBit32(extendPayWay)
            }
            // 生成预展示数据
            when (vm.recommendCategory) {
                -199 -> {
                    val pointZoneModel = bean.discountCache?.pointZoneModel
                    vm.hasRecommend =
                        !CommonUtil.isListEmpty(pointZoneModel?.pointRulesList)
                }

                1 -> {
                    vm.hasRecommend = bean.selectedStages.contains(1)
                }

                2 -> vm.hasRecommend = bean.selectedStages.contains(2)
                5 -> vm.hasRecommend = bean.selectedStages.contains(5)
                6 -> vm.hasRecommend =
                    bean.selectedStages.contains(6)

                12 -> {
                    vm.hasRecommend = bean.selectedStages.contains(12)
                    if (vm.hasRecommend) {
                        vm.hasRecommend = !bean.hasChanged
                    }
                    // Category 12 also gets the balance subtitle. This dereferences
                    // takeSpendViewModel and its finance model directly, so both must be present
                    // for this category.
                    val balancePayModel = bean.takeSpendViewModel
                    val cardItemViewModel =
                        bean.takeSpendViewModel.financeExtendPayWayInformationModel
                    vm.subTitle = getBalanceText(
                        !balancePayModel.canActivate,
                        cardItemViewModel.canUsedBalance.priceValue
                    )
                }

                else -> {
                    val thirdPayViewModel = bean.findThirdPayByTag(vm.recommendCategory)
                    vm.hasRecommend = thirdPayViewModel != null && !thirdPayViewModel.isMaintain
                }
            }
            if (!vm.hasRecommend) {
                LogUtil.d(
                    "PayRecommend",
                    "No recommend pay type, cuz recommend payType but category is " + vm.recommendCategory
                )
                continue
            }
            list.add(vm)
        }
        return list
    }

    /**
     * 初始化推荐优惠Cache
     */
    fun initDiscountCache(
        bean: PaymentState?,
        recommendList: ArrayList<RecommendModel>?,
        specifyRecommend: String?,
        pointZoneModel: PointZoneModel?
    ) {
        // StatusFlagMap is filled only when recommendations exist, and filterAdaptersByPayType
        // reads it later.
        if (!CommonUtil.isListEmpty(recommendList)) {
            StatusFlagMap.initFlagMap()
        }
        if (bean != null) {
            var allowDiscount: Int
            var allowRecommend = 0
            // If the first parse fails, allowRecommend stays 0. If only the second fails, the
            // first value is kept and allowDiscount becomes 0. Both failures are logged with the
            // order id.
            try {
                allowRecommend = Integer.parseInt(bean.findItemValue(68))
                allowDiscount = Integer.parseInt(bean.findItemValue(67))
            } catch (e: NumberFormatException) {
                PayViewUtil.logOrdinaryPayTrace(
                    "recommendOrDiscountNumError",
                    bean.orderInfo?.orderID.toString(),
                    bean.extraInfo.toString()
                )
                LogUtil.d("recommendOrDiscountNumError")
                allowDiscount = 0
            }
            val discountCache = DiscountCacheModel()
            // The cache is attached to the state before buildShowRecommendList, which reads
            // bean.discountCache.
            bean.discountCache = discountCache
            discountCache.showRecommendNum = allowRecommend
            discountCache.cbuDiscountNum = allowDiscount
            discountCache.discountModelList = bean.discountList
            discountCache.recommendList = recommendList
            val bankUrl = bean.getStringFromTextList("31000101-34")
            discountCache.bankUrl = bankUrl
            discountCache.orderAmount = bean.orderInfo.mainOrderAmount.priceValue
            discountCache.pointZoneModel = pointZoneModel

            //下发指定推荐信息
            try {
                if (!specifyRecommend.isNullOrBlank()) {
                    val json = JSONObject(specifyRecommend)
                    discountCache.specifyRecommendBrand = json.optString("brandId")
                    discountCache.specifyRecommendText = json.optString("recommendTxt")
                }
            } catch (e: Exception) {
                PayLogUtil.logExceptionWithDevTrace(e, "pay_specifyRecommendInfo_parse_error")
            }
            //构造全部的推荐数据
            discountCache.showRecommendList = buildShowRecommendList(bean)
            if (!CommonUtil.isListEmpty(discountCache.discountModelList)) {
                var financeUsableBalanceTip = ""
                // The balance tip is built only when the usable balance is non-zero; otherwise
                // LoanPay rows get an empty subtitle.
                if (bean.takeSpendViewModel.financeExtendPayWayInformationModel.canUsedBalance.priceValue != 0L) {
                    financeUsableBalanceTip =
                        getBalanceText(
                            !bean.takeSpendViewModel.canActivate,
                            bean.takeSpendViewModel.financeExtendPayWayInformationModel.canUsedBalance.priceValue
                        )
                }
                val extendPayWay = bean.takeSpendViewModel?.financeExtendPayWayInformationModel
                // The order amount serves as the budget. If buildDiscountPair returns null, for
                // example on bad JSON, showDiscountList and showDiscountNum keep their defaults.
                val pair = buildDiscountPair(allowDiscount, financeUsableBalanceTip, discountCache.discountModelList, bean.orderInfo.mainOrderAmount.priceValue, discountCache.bankUrl, extendPayWay)
                pair?.let {
                    discountCache.showDiscountList = pair.first
                    discountCache.showDiscountNum = pair.second
                }
            }
            if (bean.isFirstPay) {
                // 用于cbu的优惠信息
                discountCache.buSelectedDiscountModel = findBuSelectedDiscount(discountCache.discountModelList, bean)
                discountCache.buSelectedDiscountShowList = parseSupportBrands(discountCache.buSelectedDiscountModel, discountCache.bankUrl)?.toMutableList()
            }

            // When the bank is shown and a BU discount exists, a clone of it becomes the current
            // discount. Otherwise, if the cache isValidate, findDiscountForCache picks one by
            // order amount and supported keys.
            if (bean.isShowBank && discountCache.buSelectedDiscountModel != null) {
                discountCache.currentDiscountModel = discountCache.buSelectedDiscountModel?.clone()
            } else {
                if (discountCache.isValidate) {
                    discountCache.currentDiscountModel = findDiscountForCache(discountCache.discountModelList, bean.orderInfo.mainOrderAmount.priceValue, bean)
                }
            }

            // Resolved after showDiscountList and showRecommendList exist. getRecommendAdapters
            // then reads the result, so these two lines must stay in this order.
            discountCache.specifyRecommendModel = findSpecifyRecommendAdapter(discountCache)
            discountCache.newUserRecommendations = getRecommendAdapters(discountCache.showRecommendList, bean)
        }
        if (bean != null) {
            // clickSource becomes 4 when a BU discount exists and the bank is shown, and 1 for any
            // other existing cache.
            if (bean.discountCache != null && bean.discountCache.buSelectedDiscountModel != null && bean.isShowBank
            ) { // cbu优惠
                bean.discountCache.clickSource = 4
            } else if (bean.discountCache != null) { // 普通优惠
                bean.discountCache.clickSource = 1
            }

            // For an authed state with exactly one BU discount row, a fresh prePayInfo with
            // selectPayType 262144 replaces any earlier one.
            if (bean.isAuthed) {
                val cbuShowList = bean.discountCache.buSelectedDiscountShowList
                if (cbuShowList != null && cbuShowList.size == 1) {
                    bean.prePayInfo = PayInfoModel()
                    bean.prePayInfo.selectPayType = 262144
                }
            }
        }
    }

    private fun findBuSelectedDiscount(
        discountList: ArrayList<PDiscountInformationModel>?, bean: PaymentState?
    ): PDiscountInformationModel? {
        // Only on first pay, it returns the first discount in list order with bit 0x20 set, or
        // null.
        if (bean != null && bean.isFirstPay && discountList != null) {
            val list = discountList.filter { model ->
                (model.discountStatus and 0x20) == 0x20
            }
            if (list.isNotEmpty()) {
                return list[0]
            }
        }
        return null
    }

    fun findSpecifyRecommendAdapter(discountCache: DiscountCacheModel?): PayDiscountItemModelAdapter? {
        // The specified brand is looked up in the discount rows first, then in the recommend rows.
        // A blank brand gives null.
        if (discountCache != null && !discountCache.specifyRecommendBrand.isNullOrBlank()) {
            var adapter = findAdapterByBrand(discountCache.showDiscountList, discountCache.specifyRecommendBrand)
            if (adapter == null) {
                adapter = findAdapterByBrand(discountCache.showRecommendList, discountCache.specifyRecommendBrand)
            }
            return adapter
        }
        return null
    }

    @JvmStatic
    fun findDiscountForCache(
        discountList: ArrayList<PDiscountInformationModel>?,
        orderAmount: Long, bean: PaymentState?
    ): PDiscountInformationModel? {
        return findMatchingDiscount(discountList, orderAmount, getSupportedDiscountKeys(bean))
    }

    /**
     * Returns the supportedDiscountKeys string of the selected payment. That is the card's when
     * the pay type contains 2, the third-party model's for a third-party type with a model, or the
     * finance pay way's when it contains 512. Anything else, including a null state, gives "".
     */
    fun getSupportedDiscountKeys(bean: PaymentState?): String {
        if (bean == null) {
            return ""
        }
        val selectedPayType = bean.selectPayInfo.selectPayType
        val thirdPayViewModel = bean.thirdPayViewModel
        val balancePayModel = bean.takeSpendViewModel
        return if (PaymentType.containPayType(selectedPayType, 2)) {
            bean.selectPayInfo.selectCardModel.supportedDiscountKeys
        } else if (PayTypeUtil.isThirdPartyPayType(selectedPayType) && thirdPayViewModel != null) {
            thirdPayViewModel.infoModel.supportedDiscountKeys
        } else if (PaymentType.containPayType(selectedPayType, 512)) {
            balancePayModel.financeExtendPayWayInformationModel.supportedDiscountKeys
        } else ""
    }

    fun loadPointCards(discountList: ArrayList<PointRuleModel>?, bean: PaymentState?): List<PayPointCardItemModel>? {
        // A null or empty rule list or a null state returns null. Otherwise findCardsForPointRule
        // runs for every rule on a background thread while the caller waits up to three seconds
        // for the semaphore.
        if (discountList.isNullOrEmpty() || bean == null) return null
        val latch = Semaphore(0)
        val pointAdapters = mutableListOf<PayPointCardItemModel>()
        val totalTimeoutTime: Long = 3
        try {
            ThreadUtils.runOnBackgroundThread(Runnable {
                discountList.forEach { item ->
                    findCardsForPointRule(item, bean)?.forEach { card ->
                        if (card != null) {
                            // Each found card becomes one row paired with its rule, and rules with
                            // no cards add nothing.
                            pointAdapters.add(PayPointCardItemModel().apply { pointRule = item; cardData = card })
                        }
                    }
                }
                latch.release()
            })
            latch.tryAcquire(totalTimeoutTime, TimeUnit.SECONDS)
        } catch (e: Exception) {
            latch.release()
        }
        return pointAdapters
    }

    /**
     * 为积分规则查找匹配的银行卡
     *
     * @param pointRule 积分规则
     * @param cacheBean 支付状态缓存，包含用户的银行卡列表
     * @return 匹配的卡列表，可能为空
     */
    private fun findCardsForPointRuleByAmount(pointRule: PointRuleModel, cacheBean: PaymentState): List<CreditCardViewItemModel>? {
        // A card matches when the rule's use amount equals the card's computed amount. The use
        // amount must be non-null or the !! throws. The result is never null but may be empty.
        val cardList: List<CreditCardViewItemModel> = cacheBean.creditCardViewItemModelList
        val usedAmount: Long = pointRule.getUseAmountLong()!!
        val needAmount: Long = pointRule.consumePoint.toLong()
        val matchedCards: MutableList<CreditCardViewItemModel> = ArrayList()

        for (card in cardList) {
            var minAvailableAmount: Long = card.availableAmount
            // For dAmountTipType 0 or 5, the lesser of the points needed and
            // regularAvailableAmount is subtracted. For example, available 10000, regular 3000 and
            // need 500 gives 9500.
            if (card.dAmountTipType == 0 || card.dAmountTipType == 5) {
                minAvailableAmount -= Math.min(
                    needAmount, card.regularAvailableAmount
                )
            }
            // isAddPointsForCredit replaces the computed value with bigAvailableAmount, overriding
            // the subtraction above.
            if (card.isAddPointsForCredit) {
                minAvailableAmount = card.bigAvailableAmount
            }
            if (usedAmount == minAvailableAmount) {
                matchedCards.add(card)
            }
        }

        return matchedCards
    }

    /**
     * Appends rows to the cardList passed in and then sorts them, signalling completion through
     * the shared semaphore.
     */
    class LoadPointCardsTask(
        private val pointRules: ArrayList<PointRuleModel>,
        private val cacheBean: PaymentState,
        private val cardList: MutableList<PayPointCardItemModel>,
        private val semaphore: Semaphore
    ) : Runnable {

        override fun run() {
            for (pointRule in pointRules) {
                val cards: List<CreditCardViewItemModel>? =
                    PayDiscountViewUtil.findCardsForPointRuleByAmount(pointRule, cacheBean)
                // A rule with no matching card still gets one row without card data, so every rule
                // appears at least once.
                if (cards.isNullOrEmpty()) {
                    val payPointCardItemModel = PayPointCardItemModel()
                    payPointCardItemModel.pointRule = pointRule
                    cardList.add(payPointCardItemModel)
                } else {
                    for (cardItem in cards) {
                        val payPointCardItemModel = PayPointCardItemModel()
                        payPointCardItemModel.cardData = cardItem
                        payPointCardItemModel.pointRule = pointRule
                        cardList.add(payPointCardItemModel)
                    }
                }
            }
            // 按 cardData 是否为 null 分组，有数据的在前，null 在后
            // 同组内按 pointRule.sortNo 排序（无规则时为 0），数字越小越靠前
            cardList.sortWith(compareBy<PayPointCardItemModel>(
                { it.cardData == null },
                { it.pointRule?.sortNo ?: 0 }
            ))
            // Released only after the list is complete and sorted, so a caller that acquires the
            // semaphore sees the final order.
            semaphore.release()
        }
    }

    class ShowToastTask(private val stringResId: Int) : Runnable {
        override fun run() {
            // The string is resolved when the task runs; postOnUiThread schedules it on the UI
            // thread.
            CommonUtil.showToast(getString(stringResId))
        }
    }
}
