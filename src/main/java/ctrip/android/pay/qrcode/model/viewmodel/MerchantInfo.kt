/*
 * View model of five merchant string fields, each empty by default.
 */
package ctrip.android.pay.qrcode.model.viewmodel

import ctrip.business.ViewModel

class MerchantInfo : ViewModel() {
     var openId = ""
     var source = ""
     var requestId = ""
     var timeStamp = ""
     var sign = ""
}
