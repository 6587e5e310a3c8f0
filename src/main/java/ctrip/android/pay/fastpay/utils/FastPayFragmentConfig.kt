package ctrip.android.pay.fastpay.utils

object FastPayFragmentConfig {
    /**
     * 有关缓存数据字段
     */
    val cacheBeanKey = "FAST_PAY_BASE_FRAGMENT_CACHE_BEAN"
    /**
     * Key for extra data passed to fast pay fragments.
     */
    val extraDataKey = "FAST_PAY_BASE_FRAGMENT_EXTRA_DATA"
    /**
     * Type values used to choose how the change-card fragment is shown.
     */
    val firstType = 1
    val secondType = 2
    val thirdType = 3

    /**
     * The change-card fragment's display types and their fragment tags: change pay type (first),
     * pay with a new card and its discounts (second), the pay ways of one discount (third).
     */
    object PayDisplayType {
        fun deductionType() = firstType
        fun cardType() = secondType
        fun typePayTypeList() = firstType
        fun typeDiscountList() = secondType
        fun typeDiscountPayWay() = thirdType
        fun deductionTag() = "FastPayChangeCardHalfFragment_deduction"
        fun cardTag() = "FastPayChangeCardHalfFragment_card"
        fun discountTag() = "FastPayChangeCardHalfFragment_discount"
    }
    /**
     * Fully qualified fragment class names; they must change if those classes are renamed or
     * moved.
     */
    val discountListFragmentName = "ctrip.android.pay.fastpay.fragment.FastPayDiscountListHalfFragment"
    val changeCardFragmentName = "ctrip.android.pay.fastpay.fragment.FastPayChangeCardHalfFragment"
    val discountTypeListFragmentName = "ctrip.android.pay.fastpay.fragment.FastPayTypeOfDiscountListFragment"
}
