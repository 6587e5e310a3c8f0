/*
 * Holds a request URL together with the chosen QRCardInfoModel as one immutable ViewModel.
 */
package ctrip.android.pay.scan.viewmodel

import ctrip.android.pay.foundation.server.model.QRCardInfoModel
import ctrip.business.ViewModel

data class PaywayInfo(
        /**
         * 请求URL
         */
        val requestURL: String,
        /**
         * 支付方式
         */
        val selectCard: QRCardInfoModel) : ViewModel()
