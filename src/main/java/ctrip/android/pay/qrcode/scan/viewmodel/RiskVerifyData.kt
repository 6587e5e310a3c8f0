/*
 * Holds a reference ID and verify code; both are mutable vars.
 */
package ctrip.android.pay.qrcode.scan.viewmodel

import ctrip.business.ViewModel

data class RiskVerifyData(var referenceID: String, var verifyCode: String) : ViewModel()
