/*
 * Mutable data holder with no behaviour of its own; every field except logTraceViewModel starts at
 * zero, an empty string or an empty list.
 */
package ctrip.android.pay.view.viewmodel

import ctrip.android.pay.foundation.ubt.LogTraceViewModel
import ctrip.business.ViewModel

class SaveNewCardViewModel : ViewModel() {
    var cardInfoID = 0
    var cardViewBackgroundID = 0
    var brandID = ""
    var cardNumber = ""
    var bankCardName = ""
    var holderName = ""
    var saveCardTips: List<String> = emptyList()
    var channelID = ""
    var bankIconUrl = ""
    /**
     * Each instance builds its own trace model, so instances never share one.
     */
    var logTraceViewModel = LogTraceViewModel()
    var payToken= ""
}
