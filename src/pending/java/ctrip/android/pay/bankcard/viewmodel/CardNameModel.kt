/*
 * Data class holding a card's name and number. Both default to an empty string.
 */
package ctrip.android.pay.bankcard.viewmodel

import ctrip.business.ViewModel

data class CardNameModel(var cardName: String? = "",var cardNumber: String? = "") : ViewModel()
