/*
 * Lists three pay page identifiers, with no data or behavior attached.
 */
package ctrip.android.pay.view.utils

enum class PayPageEnum {
    HOME,
    SELECT_PAY_TYPE,
    DIGITAL_CURRENCY
}
