package ctrip.android.pay.fastpay.bankcard.viewmodel

import ctrip.android.pay.fastpay.widget.AgreementWidget
import ctrip.business.ViewModel

/**
 * FastPay长协模型
 */
class FastPayAgreementModel : ViewModel() {
    /** 长协的title */
    var agreementTitle = ""

    /** 长协勾选数据 */
    var agreementData: AgreementWidget.AgreementData? = null
}
