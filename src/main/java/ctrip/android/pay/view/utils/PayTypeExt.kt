package ctrip.android.pay.view.utils

/**
 * The selected pay type bitmap is a card pay of a third-party channel (PayTypeUtil.isCardPayType),
 * as PayBundleUtil reads it.
 */
fun Int.isCardPayType(): Boolean = PayTypeUtil.isCardPayType(this)
