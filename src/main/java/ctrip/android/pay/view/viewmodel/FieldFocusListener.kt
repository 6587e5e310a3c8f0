/*
 * The display state of one list item: title is read-only, while the texts, the nullable raise flag
 * and the enabled and loading flags can be changed by whoever holds the item.
 */
package ctrip.android.pay.view.viewmodel

import ctrip.android.pay.business.viewmodel.PayLogo

/**
 * What a discount or recommendation item shows in the discount list: its title and logos, its
 * texts, and whether it can be chosen or is loading.
 */
interface FieldFocusListener {

    val title: CharSequence?

    var enabled: Boolean

    var subTitle: CharSequence

    var rule: CharSequence?

    var temporaryRaiseTip: CharSequence?

    var isNeedTemporayRaise: Boolean?

    var payDiscountNotice: String?

    var loading: Boolean

    fun getPayTypeLogo(): PayLogo?

    fun getTitleRightLogo(): PayLogo?
}
