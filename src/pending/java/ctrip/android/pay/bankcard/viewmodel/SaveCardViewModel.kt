/*
 * Read-only values for saving a card: two agreement titles, the bustype, request, order and bank
 * agreement ids, and defaultSaveCard, which is false unless it is given.
 */
package ctrip.android.pay.bankcard.viewmodel

import ctrip.business.ViewModel

class SaveCardViewModel(val ctripQuickPayAgreementTitle:String?,
                        val bankQuickPayAgreementTitle : String?,
                        val bustype: Int?, val requestid : String?, val orderid: Long?, val bankAgreementID: String?,
                        val defaultSaveCard: Boolean = false) : ViewModel()
