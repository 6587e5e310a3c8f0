/*
 * Enumerates four icon variants, ROUND, ADD, TICK and ARROW, with no extra data.
 */
package ctrip.android.pay.view.utils

enum class PayTypeIconEnum{
    ROUND, ADD, TICK, ARROW
}
