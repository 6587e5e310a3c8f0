/*
 * Mutable holder for an authorization request's identifiers, codes, tokens and error details.
 * Every field starts at an empty string or zero, except the user info object.
 */
package ctrip.android.pay.business.auth.model

import ctrip.business.ViewModel

class AuthViewModel : ViewModel() {
    var requestID = ""
    var orderID: Long = 0
    var busType = 0
    var cardInfoID = ""
    var aliPayUID = ""
    var authCode = ""
    var currentUserInfoSaveFlag = 0
    var errorAuthMessage = ""
    var errorCode = 0
    val payGetShowUserInfo: PayGetShowUserInfo = PayGetShowUserInfo()
    var wechatURL = ""
    var payToken = ""
}
