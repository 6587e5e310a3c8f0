package ctrip.android.pay.scan.viewmodel

import ctrip.business.ViewModel

// 风控验证数据
data class RiskVerifyData(
        var referenceID: String,
        var verifyCode: String
) : ViewModel()
