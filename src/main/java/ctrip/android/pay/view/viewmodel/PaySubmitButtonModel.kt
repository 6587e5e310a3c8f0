/*
 * Holds ten fixed values describing the selected payment for the submit button: amount, currency,
 * pay type, a stage count, and six flags for new card, flash pay, installments, activation, the
 * nemo path and guarantee. It mirrors a data class by hand, with getters, component1 to
 * component10 for destructuring, copy, equals, hashCode and toString. Every member first looks up
 * an object by the class key string and its own index (getters 1 to 10, components 11 to 20, copy
 * 21, toString 22, hashCode 23, equals 24) and, when one exists, returns what accessFunc gives.
 * Otherwise the constructor values are used, and these cannot change after construction.
 */
package ctrip.android.pay.view.viewmodel

import com.hotfix.patchdispatcher.ASMUtils

import ctrip.business.ViewModel

/**
 * All ten are private vals, so the only way to get a changed model is copy, which builds a new
 * instance.
 */
class PaySubmitButtonModel(
    //当前选中支付方式金额
    private val amount: Long,
    //货币信息
    private val currency: String,
    //当前选中支付方式
    private val selectPayType: Int,
    //是否新增信用卡
    private val isNewCard: Boolean,
    //是否使用闪付
    private val isFlashCard: Boolean,
    //是否有分期付聚合卡
    private val isCardInstallment: Boolean,
    //当前选中信用卡支持花呗分期激活
    private val canActivateWithTakeSpend: Boolean,
    //如果选中的是花呗是 nemo 逻辑还是本端分期逻辑
    private val isTakeSpendNemo: Boolean,
    //花呗随心花分期期数
    private val takeSpendStageCount: Int,
    //是否凭证担保
    private val isGurantee: Boolean,
) : ViewModel() {

    /**
     * Getter indexes follow constructor order, not file order: amount 1, currency 2, pay type 3,
     * new card 4, flash 5, installment 6, activation 7, nemo 8, stage count 9, guarantee 10.
     */
    fun getAmount(): Long {
        val patchManager = ASMUtils.getInterface("60a54a8a541e389a858431aee9d8c1f3", 1)
        if (patchManager != null) {
            return patchManager.accessFunc(1, arrayOfNulls<Any>(0), this) as Long
        }
        return amount
    }

    fun getCanActivateWithTakeSpend(): Boolean {
        val patchManager = ASMUtils.getInterface("60a54a8a541e389a858431aee9d8c1f3", 7)
        if (patchManager != null) {
            return patchManager.accessFunc(7, arrayOfNulls<Any>(0), this) as Boolean
        }
        return canActivateWithTakeSpend
    }

    fun getCurrency(): String {
        val patchManager = ASMUtils.getInterface("60a54a8a541e389a858431aee9d8c1f3", 2)
        if (patchManager != null) {
            return patchManager.accessFunc(2, arrayOfNulls<Any>(0), this) as String
        }
        return currency
    }

    fun getSelectPayType(): Int {
        val patchManager = ASMUtils.getInterface("60a54a8a541e389a858431aee9d8c1f3", 3)
        if (patchManager != null) {
            return patchManager.accessFunc(3, arrayOfNulls<Any>(0), this) as Int
        }
        return selectPayType
    }

    /**
     * The stage count is stored as given; no range check is made, so 0 or a negative value passes
     * through.
     */
    fun getTakeSpendStageCount(): Int {
        val patchManager = ASMUtils.getInterface("60a54a8a541e389a858431aee9d8c1f3", 9)
        if (patchManager != null) {
            return patchManager.accessFunc(9, arrayOfNulls<Any>(0), this) as Int
        }
        return takeSpendStageCount
    }

    fun isCardInstallment(): Boolean {
        val patchManager = ASMUtils.getInterface("60a54a8a541e389a858431aee9d8c1f3", 6)
        if (patchManager != null) {
            return patchManager.accessFunc(6, arrayOfNulls<Any>(0), this) as Boolean
        }
        return isCardInstallment
    }

    fun isFlashCard(): Boolean {
        val patchManager = ASMUtils.getInterface("60a54a8a541e389a858431aee9d8c1f3", 5)
        if (patchManager != null) {
            return patchManager.accessFunc(5, arrayOfNulls<Any>(0), this) as Boolean
        }
        return isFlashCard
    }

    fun isGurantee(): Boolean {
        val patchManager = ASMUtils.getInterface("60a54a8a541e389a858431aee9d8c1f3", 10)
        if (patchManager != null) {
            return patchManager.accessFunc(10, arrayOfNulls<Any>(0), this) as Boolean
        }
        return isGurantee
    }

    fun isNewCard(): Boolean {
        val patchManager = ASMUtils.getInterface("60a54a8a541e389a858431aee9d8c1f3", 4)
        if (patchManager != null) {
            return patchManager.accessFunc(4, arrayOfNulls<Any>(0), this) as Boolean
        }
        return isNewCard
    }

    fun isTakeSpendNemo(): Boolean {
        val patchManager = ASMUtils.getInterface("60a54a8a541e389a858431aee9d8c1f3", 8)
        if (patchManager != null) {
            return patchManager.accessFunc(8, arrayOfNulls<Any>(0), this) as Boolean
        }
        return isTakeSpendNemo
    }

    /**
     * component1 to component10 follow constructor order, so val (amount, currency, payType) =
     * model takes the first three values; reordering the constructor without reordering these
     * would break such destructuring.
     */
    operator fun component1(): Long {
        val patchManager = ASMUtils.getInterface("60a54a8a541e389a858431aee9d8c1f3", 11)
        if (patchManager != null) {
            return patchManager.accessFunc(11, arrayOfNulls<Any>(0), this) as Long
        }
        return amount
    }

    operator fun component2(): String {
        val patchManager = ASMUtils.getInterface("60a54a8a541e389a858431aee9d8c1f3", 12)
        if (patchManager != null) {
            return patchManager.accessFunc(12, arrayOfNulls<Any>(0), this) as String
        }
        return currency
    }

    operator fun component3(): Int {
        val patchManager = ASMUtils.getInterface("60a54a8a541e389a858431aee9d8c1f3", 13)
        if (patchManager != null) {
            return patchManager.accessFunc(13, arrayOfNulls<Any>(0), this) as Int
        }
        return selectPayType
    }

    /**
     * Returns the same field as isNewCard but under index 14, so the two calls can be forwarded
     * separately.
     */
    operator fun component4(): Boolean {
        val patchManager = ASMUtils.getInterface("60a54a8a541e389a858431aee9d8c1f3", 14)
        if (patchManager != null) {
            return patchManager.accessFunc(14, arrayOfNulls<Any>(0), this) as Boolean
        }
        return isNewCard
    }

    operator fun component5(): Boolean {
        val patchManager = ASMUtils.getInterface("60a54a8a541e389a858431aee9d8c1f3", 15)
        if (patchManager != null) {
            return patchManager.accessFunc(15, arrayOfNulls<Any>(0), this) as Boolean
        }
        return isFlashCard
    }

    operator fun component6(): Boolean {
        val patchManager = ASMUtils.getInterface("60a54a8a541e389a858431aee9d8c1f3", 16)
        if (patchManager != null) {
            return patchManager.accessFunc(16, arrayOfNulls<Any>(0), this) as Boolean
        }
        return isCardInstallment
    }

    operator fun component7(): Boolean {
        val patchManager = ASMUtils.getInterface("60a54a8a541e389a858431aee9d8c1f3", 17)
        if (patchManager != null) {
            return patchManager.accessFunc(17, arrayOfNulls<Any>(0), this) as Boolean
        }
        return canActivateWithTakeSpend
    }

    operator fun component8(): Boolean {
        val patchManager = ASMUtils.getInterface("60a54a8a541e389a858431aee9d8c1f3", 18)
        if (patchManager != null) {
            return patchManager.accessFunc(18, arrayOfNulls<Any>(0), this) as Boolean
        }
        return isTakeSpendNemo
    }

    operator fun component9(): Int {
        val patchManager = ASMUtils.getInterface("60a54a8a541e389a858431aee9d8c1f3", 19)
        if (patchManager != null) {
            return patchManager.accessFunc(19, arrayOfNulls<Any>(0), this) as Int
        }
        return takeSpendStageCount
    }

    operator fun component10(): Boolean {
        val patchManager = ASMUtils.getInterface("60a54a8a541e389a858431aee9d8c1f3", 20)
        if (patchManager != null) {
            return patchManager.accessFunc(20, arrayOfNulls<Any>(0), this) as Boolean
        }
        return isGurantee
    }

    /**
     * Each default is this model's current value, so copy(amount = 500) keeps the other nine
     * values and changes only the amount; this model itself is left as it is.
     */
    fun copy(
        amount: Long = this.amount,
        currency: String = this.currency,
        selectPayType: Int = this.selectPayType,
        isNewCard: Boolean = this.isNewCard,
        isFlashCard: Boolean = this.isFlashCard,
        isCardInstallment: Boolean = this.isCardInstallment,
        canActivateWithTakeSpend: Boolean = this.canActivateWithTakeSpend,
        isTakeSpendNemo: Boolean = this.isTakeSpendNemo,
        takeSpendStageCount: Int = this.takeSpendStageCount,
        isGurantee: Boolean = this.isGurantee,
    ): PaySubmitButtonModel {
        val patchManager = ASMUtils.getInterface("60a54a8a541e389a858431aee9d8c1f3", 21)
        if (patchManager != null) {
            // boolean arguments are handed to the patch as bytes
            return patchManager.accessFunc(
                21,
                arrayOf<Any?>(
                    amount, currency, selectPayType,
                    (if (isNewCard) 1 else 0).toByte(), (if (isFlashCard) 1 else 0).toByte(),
                    (if (isCardInstallment) 1 else 0).toByte(),
                    (if (canActivateWithTakeSpend) 1 else 0).toByte(),
                    (if (isTakeSpendNemo) 1 else 0).toByte(), takeSpendStageCount,
                    (if (isGurantee) 1 else 0).toByte()
                ),
                this
            ) as PaySubmitButtonModel
        }
        // With no forwarded result, the new model is built from the arguments in constructor
        // order, which must match the ten parameters above.
        return PaySubmitButtonModel(
            amount, currency, selectPayType, isNewCard, isFlashCard, isCardInstallment,
            canActivateWithTakeSpend, isTakeSpendNemo, takeSpendStageCount, isGurantee
        )
    }

    /**
     * The argument is passed as the only entry of the accessFunc array, unlike the getters, which
     * pass an empty array.
     */
    override fun equals(other: Any?): Boolean {
        val patchManager = ASMUtils.getInterface("60a54a8a541e389a858431aee9d8c1f3", 24)
        if (patchManager != null) {
            return patchManager.accessFunc(24, arrayOf<Any?>(other), this) as Boolean
        }
        // The same reference counts as equal without comparing fields.
        if (this === other) {
            return true
        }
        // Anything that is not a PaySubmitButtonModel, including null, is unequal.
        if (other !is PaySubmitButtonModel) {
            return false
        }
        // Compares all ten backing fields, not the getters; currency uses ==, so two distinct
        // String objects with the same text count as equal.
        return amount == other.amount && currency == other.currency && selectPayType == other.selectPayType
                && isNewCard == other.isNewCard && isFlashCard == other.isFlashCard
                && isCardInstallment == other.isCardInstallment
                && canActivateWithTakeSpend == other.canActivateWithTakeSpend
                && isTakeSpendNemo == other.isTakeSpendNemo && takeSpendStageCount == other.takeSpendStageCount
                && isGurantee == other.isGurantee
    }

    /**
     * Uses the same ten fields as equals, so equal models give equal hashes when neither call is
     * forwarded.
     */
    override fun hashCode(): Int {
        val patchManager = ASMUtils.getInterface("60a54a8a541e389a858431aee9d8c1f3", 23)
        if (patchManager != null) {
            return patchManager.accessFunc(23, arrayOfNulls<Any>(0), this) as Int
        }
        // Long.hashCode folds the two 32-bit halves with xor: amount 100 gives 100, and amount
        // 4294967296 gives 1.
        var result = amount.hashCode()
        // Each step multiplies the running value by 31 and adds the next field; Int overflow wraps
        // silently, so results may be negative.
        result = result * 31 + currency.hashCode()
        result = result * 31 + selectPayType
        // A true flag adds 1 and a false one adds 0.
        result = result * 31 + (if (isNewCard) 1 else 0)
        result = result * 31 + (if (isFlashCard) 1 else 0)
        result = result * 31 + (if (isCardInstallment) 1 else 0)
        result = result * 31 + (if (canActivateWithTakeSpend) 1 else 0)
        result = result * 31 + (if (isTakeSpendNemo) 1 else 0)
        // The stage count is added as is, so 3 stages adds 3 after the multiply.
        result = result * 31 + takeSpendStageCount
        result = result * 31 + (if (isGurantee) 1 else 0)
        return result
    }

    /**
     * Lists all ten fields in constructor order as name=value pairs, in the same form a data class
     * would print.
     */
    override fun toString(): String {
        val patchManager = ASMUtils.getInterface("60a54a8a541e389a858431aee9d8c1f3", 22)
        if (patchManager != null) {
            return patchManager.accessFunc(22, arrayOfNulls<Any>(0), this) as String
        }
        return "PaySubmitButtonModel(amount=" + amount + ", currency=" + currency + ", selectPayType=" + selectPayType +
                ", isNewCard=" + isNewCard + ", isFlashCard=" + isFlashCard + ", isCardInstallment=" + isCardInstallment +
                ", canActivateWithTakeSpend=" + canActivateWithTakeSpend + ", isTakeSpendNemo=" + isTakeSpendNemo +
                ", takeSpendStageCount=" + takeSpendStageCount + ", isGurantee=" + isGurantee + ")"
    }
}
