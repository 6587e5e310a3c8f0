/*
 * Carries account data to the scan-pay view layer as an immutable ViewModel.
 */
package ctrip.android.pay.scan.viewmodel

import ctrip.android.pay.foundation.server.model.AccountInformationModel
import ctrip.android.pay.foundation.server.model.TouchPayInformationModel
import ctrip.business.ViewModel

/**
 * authModel may be null, but touchPayInfoModel never is.
 */
data class AccountInfo (
        val authModel: AccountInformationModel?,
        val touchPayInfoModel : TouchPayInformationModel) : ViewModel()
