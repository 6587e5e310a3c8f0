/*
 * Narrows a list of discount models to the usable ones, then picks or orders them, and maps a
 * discount key to the payment methods that accept it. An item is usable when bit 1 of
 * discountStatus is set, and it supports the catalog when bit 2 of supportCatalogs is set.
 * filterCatalogDiscounts chains filterEnabledDiscounts and the private level sort, and
 * findDiscountByKey also uses that sort. The sort writes Integer.MAX_VALUE into any model whose
 * discountLevel is 0, so callers see the changed models afterwards. Keys are matched through
 * CharsSplitter.contains, whether the splitter comes from the caller or from each payment method's
 * supportedDiscountKeys.
 */
package ctrip.android.pay.fastpay.utils

import ctrip.android.basebusiness.utils.CommonUtil
import ctrip.android.pay.fastpay.sdk.model.FastPayOrderModel
import ctrip.android.pay.foundation.server.model.BindCardInformationModel
import ctrip.android.pay.foundation.server.model.PDiscountInformationModel
import ctrip.android.pay.foundation.server.model.ThirdPayInformationModel
import ctrip.android.pay.foundation.text.CharsSplitter

/**
 * 优惠筛选逻辑抽离
 * 包含：可用优惠过滤、排除指定Key、Catalog支持过滤、按Key匹配优惠、按Key查找可用支付方式
 */
object DiscountFilterUtil {

    /**
     * 过滤状态可用的优惠项
     */
    @JvmStatic
    fun filterEnabledDiscounts(list: List<PDiscountInformationModel>?): ArrayList<PDiscountInformationModel>? {
        // A null list yields null, and a list with no enabled item yields an empty ArrayList. An
        // item passes only when the lowest bit of discountStatus is set: status 3 passes, status 2
        // does not.
        if (list == null) return null
        return list
            .filter { it.discountStatus and 1 == 1 }
            .toCollection(ArrayList())
    }

    /**
     * 过滤状态可用且排除指定优惠Key的优惠项
     */
    fun filterDiscountsExcludingKey(
        list: List<PDiscountInformationModel>?,
        key: String?
    ): ArrayList<PDiscountInformationModel>? {
        // This is the same bit test as filterEnabledDiscounts plus an inequality on discountKey,
        // so a null key drops only the enabled items whose own discountKey is also null.
        if (list == null) return null
        return list
            .filter { it.discountStatus and 1 == 1 && it.discountKey != key }
            .toCollection(ArrayList())
    }

    /**
     * 按优惠优先级级别排列
     * discountLevel == 0 视为无穷大，再按 discountAmount 降序
     */
    private fun sortDiscountsByLevel(
        list: List<PDiscountInformationModel>
    ): ArrayList<PDiscountInformationModel> {
        // map keeps the same model instances, so the level rewrite changes the caller's objects
        // while only the list is new. The order is level ascending, then amount descending: levels
        // 2, 0, 2 with amounts 5, 9, 10 come out as (2,10), (2,5), then (MAX_VALUE,9).
        val sorted: List<PDiscountInformationModel> = list.map { baseModel ->
            val model = baseModel
            if (model.discountLevel == 0) {
                model.discountLevel = Integer.MAX_VALUE // 确保discountLevel为0成为最大数值
            }
            model
        }.sortedWith(
            compareBy<PDiscountInformationModel>({ it.discountLevel }, { -it.discountAmount })
        )

        return ArrayList(sorted)
    }

    /**
     * 过滤出支持 catalog 目录（支付方式弹窗等）的优惠项并排序
     * 按 discountLevel 升序、discountAmount 降序
     *
     * @param list 原始优惠列表
     * @return 已过滤 + 排序后的 List，若 list 为 null 则返回 null
     */
    @JvmStatic
    fun filterCatalogDiscounts(
        list: List<PDiscountInformationModel>?
    ): List<PDiscountInformationModel>? {
        if (list == null) return null
        // The !! holds because list was checked for null just above, and filterEnabledDiscounts
        // returns null only for a null input.
        val sorted = filterEnabledDiscounts(list)!!
            .let { sortDiscountsByLevel(it) }

        // The catalog filter runs after the sort, so the result keeps the level/amount order. Only
        // items with bit 2 of supportCatalogs set survive: 2 or 6 pass, 1 or 4 do not.
        val retList = sorted.asSequence()
            .filter { (it.supportCatalogs and 2) == 2 }
            .toCollection(ArrayList())

        return ArrayList(retList)
    }

    /**
     * 根据 discountKey 查找优惠项（按 discountLevel 排序优先，再找第一个状态可用的）
     */
    @JvmStatic
    fun findDiscountByKey(
        list: List<PDiscountInformationModel>?,
        splitter: CharsSplitter?
    ): PDiscountInformationModel? {
        // Both guards return before sorting, so a missing splitter or list leaves the models'
        // discountLevel untouched.
        if (splitter == null || splitter.isEmpty()) return null
        if (list == null) return null

        // The whole list is sorted, not only the enabled items, so the first match in each pass is
        // the one with the lowest non-zero level and then the largest amount.
        val sorted = sortDiscountsByLevel(list)

        // 先找 discountStatus 含 1 的
        var target = sorted.firstOrNull {
            (it.discountStatus and 1) == 1 && splitter.contains(it.discountKey)
        }
        if (target != null) return target

        // 再找 discountStatus 含 3 的
        target = sorted.firstOrNull {
            (it.discountStatus and 3) == 3 && splitter.contains(it.discountKey)
        }
        return target
    }

    /**
     * 根据 discountKey 查找可用的支付方式（银行卡、第三方、金融）
     * 将支持 discountKey 的支付方式收集到各自的列表中并放入 SparseArray
     *
     * @param discountKey 优惠 Key
     * @param orderModel 支付订单数据
     * @return SparseArray<Any>: key 为支付类型（1 银行卡、2 第三方、3 金融），value 为对应的支付方式列表/信息；
     * 若 discountKey 为空或 orderModel 为 null 则返回 null
     */
    @JvmStatic
    fun collectPayMethodsByKey(
        discountKey: String?,
        orderModel: FastPayOrderModel?
    ): android.util.SparseArray<Any>? {
        if (discountKey.isNullOrBlank() || orderModel == null) return null
        // An entry is added only when at least one method matched. A key that no method supports
        // therefore returns an empty SparseArray, not null.
        val result = android.util.SparseArray<Any>()
        // 银行卡
        orderModel.bankCardInfo.bindCardList?.let { list ->
            val bankCards = ArrayList<BindCardInformationModel>()
            list.forEach {
                if (CharsSplitter(it.supportedDiscountKeys).contains(discountKey)) {
                    bankCards.add(it)
                }
            }
            if (!CommonUtil.isListEmpty(bankCards)) {
                result.put(1, bankCards)
            }
        }
        // 第三方
        orderModel.thirdPayList?.let { list ->
            val thirds = ArrayList<ThirdPayInformationModel>()
            list.forEach {
                if (CharsSplitter(it.supportedDiscountKeys).contains(discountKey)) {
                    thirds.add(it)
                }
            }
            if (!CommonUtil.isListEmpty(thirds)) {
                result.put(2, thirds)
            }
        }

        // 金融
        val financeModel = orderModel.financeExtendPayWayInfo
        // The finance way is a single model, not a list, so slot 3 holds the model itself when its
        // keys contain discountKey.
        if (financeModel != null && CharsSplitter(financeModel.supportedDiscountKeys).contains(discountKey)) {
            result.put(3, financeModel)
        }
        return result
    }
}
