/*
 * Holds the values used when saving a bound card: business type, order ID, whether to save by
 * default, first-order discount, agreement titles, and request and agreement IDs.
 */
package ctrip.android.pay.business.bankcard.viewmodel

import ctrip.business.ViewModel

/**
 * 保存绑定银行卡供给支付卡model用
 */
class SaveCardViewModel : ViewModel() {
    var bustype = 0
    var orderid : Long = 0L
    var defaultSaveCard: Boolean = false
    var isFirstOrderDiscount: Boolean = false
    var ctripQuickPayAgreementTitle: String = ""
    var bankQuickPayAgreementTitle: String = ""
    var requestid: String = ""
    var bankAgreementID = ""
    /**
     * 实名认证提示文字
     */
    var realNameTips: String = ""
}
