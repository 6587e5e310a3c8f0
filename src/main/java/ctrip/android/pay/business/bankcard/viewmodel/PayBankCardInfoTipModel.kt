package ctrip.android.pay.business.bankcard.viewmodel

import ctrip.business.ViewModel

/**
 * 银行卡提示信息
 */
data class PayBankCardInfoTipModel(
    var mTitle:String?=null,
    var mImgRes:Int?=null,
    var mExample:String?=null,
    var mDesc:String?=null,
    var mAccountName:String?=null):ViewModel()
