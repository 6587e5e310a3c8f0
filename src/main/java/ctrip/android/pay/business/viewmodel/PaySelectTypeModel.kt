/*
 * Holds the display state of one payment-method item, and its companion getters expose two
 * separate integer code sets: one for limitType and one for itemType. The two sets overlap, so 1
 * is both TYPE_CARDSWITCH and TYPE_ITEM_LIMIT, and a code is read only against the field it is
 * stored in.
 */
package ctrip.android.pay.business.viewmodel

import ctrip.android.pay.foundation.viewmodel.CreditCardViewItemModel
import ctrip.business.ViewModel

/**
 * 支付方式item ViewModel
 */
class PaySelectTypeModel : ViewModel() {
    //region viewType
    companion object {
        private val TYPE_COMMON = 0
        private val TYPE_CARDSWITCH = 1
        private val TYPE_CARDAMOUNTLIMITED = 2
        private val TYPE_FLASHCARDBALANCENOTENOUGH = 3


        public fun getTYPE_COMMON() = TYPE_COMMON
        public fun getTYPE_CARDSWITCH() = TYPE_CARDSWITCH
        public fun getTYPE_CARDAMOUNTLIMITED() = TYPE_CARDAMOUNTLIMITED
        public fun getTYPE_FLASHCARDBALANCENOTENOUGH(): Int {
            return TYPE_FLASHCARDBALANCENOTENOUGH
        }

        private val TYPE_ITEM_COMMON = 0
        private val TYPE_ITEM_LIMIT = 1
        public fun getTYPE_ITEM_COMMON() = TYPE_ITEM_COMMON
        public fun getTYPE_ITEM_LIMIT() = TYPE_ITEM_LIMIT
    }

    var creditCard: CreditCardViewItemModel? = null
    var supportPayType: Int? = null
    var isItemEnabled: Boolean? = false
    var isShowCardTag: Boolean? = true
    var limitText: CharSequence? = ""
    /**
     * Starts at 0, the common limit type, and is nullable, so readers handle null as well as the
     * four codes.
     */
    var limitType: Int? = TYPE_COMMON
    var itemType: Int? = TYPE_ITEM_COMMON
}
