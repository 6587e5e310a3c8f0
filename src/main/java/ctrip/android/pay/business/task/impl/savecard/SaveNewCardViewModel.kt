/*
 * Carries the card data handed to the save-card dialog through a Bundle and then into the save
 * request; strings default to empty, tips to none, and the background id to 0.
 */
package ctrip.android.pay.business.task.impl.savecard

import ctrip.android.pay.foundation.ubt.LogTraceViewModel
import ctrip.business.ViewModel

class SaveNewCardViewModel : ViewModel() {
    var brandID = ""
    var cardNumber = ""
    var bankCardName = ""
    var holderName = ""
    var saveCardTips: List<String?> = emptyList()
    var channelID = ""
    var cardInfoID = ""
    var cardViewBackgroundID = 0
    var bankIconUrl = ""
    var logTraceViewModel: LogTraceViewModel = LogTraceViewModel()
    var payToken: String = ""
    var requestId: String = ""
    var sCardInfoID: String = ""
}
