package ctrip.android.pay.qrcode.scan.viewmodel

import ctrip.android.pay.foundation.server.model.AccountInformationModel
import ctrip.android.pay.foundation.server.model.TouchPayInformationModel
import ctrip.business.ViewModel

/**
 * 核心AuthModel数据
 */
data class AccountInfo(
    val authModel: AccountInformationModel?,
    val touchPayInfoModel: TouchPayInformationModel
) : ViewModel()
