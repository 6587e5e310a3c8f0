/*
 * Converts money between yuan (as String or BigDecimal) and fen (as Long, multiplying or dividing
 * by 100) and formats fen as two-decimal text, optionally prefixed by the currency string
 * resource. Null, blank or negative inputs fall back to 0 or an empty string instead of being
 * converted.
 */
package ctrip.android.pay.foundation.util

import android.text.TextUtils
import ctrip.android.pay.foundation.R
import java.math.BigDecimal

/**
 * 类Y2F：金额转化y=》f
 */
fun formatY2F(amount: String?): Long {
    if (TextUtils.isEmpty(amount)) {
        return 0
    }
    // toLong drops any fraction, so "12.345" gives 1234; a non-numeric string makes the BigDecimal
    // constructor throw NumberFormatException.
    val amountBd = BigDecimal(amount)
    return amountBd.multiply(BigDecimal(100)).toLong()
}

/**数字转化为人民币数字串
 *fen为单位
 */
fun toDecimalString(fen: Long): String = if (fen < 0) "" else "${String.format("%1\$.2f", fen / 100.0)}"

/** Callers that call it on the amount (`fen.toDecimalString()`) or on the file as an object (`PayAmountUtils.toDecimalString`). */
@JvmName("toDecimalStringOf") fun Long.toDecimalString(): String = toDecimalString(this)

object PayAmountUtils {
    // Fully qualified so the call reaches the top-level function instead of resolving to this
    // member and recursing.
    fun toDecimalString(fen: Long): String = ctrip.android.pay.foundation.util.toDecimalString(fen)
}

fun toDecimalStringWithRMB(pay: Long): String = "${getString(R.string.pay_rmb)}${toDecimalString(pay)}"

fun toDecimalStringWithRMBInGiftCrad(pay: Long): String = "使用 ${getString(R.string.pay_rmb)}${toDecimalString(pay)}"

/**高精度乘法
 *
 */
fun multiplyDeep(num1: String?, num2: String?) : BigDecimal  {
    if(num1.isNullOrBlank() || num2.isNullOrBlank()) {
        return BigDecimal(0)
    } else {
        return BigDecimal(num1).multiply(BigDecimal(num2))
    }
}

/**
 * 类F2Y：金额转化f=》y
 */
fun formatF2Y(amount: Long?): BigDecimal {
    if (amount != null && amount >= 0) {
        return BigDecimal.valueOf(amount).divide(BigDecimal(100))
    } else {
        return BigDecimal(0)
    }
}

/**
 * 类Y2F：金额转化y=》f
 */
fun formatY2F(amount: BigDecimal?): Long {
    if (amount == null) {
        return 0
    }
    return amount.multiply(BigDecimal(100)).toLong()
}
