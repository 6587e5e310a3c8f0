package ctrip.android.pay.business.bankcard.viewmodel

import ctrip.business.ViewModel

/**
 * 账单地址：邮编、邮箱、国家、省份城市、街道地址
 */
class BillAddressInputItemModel : ViewModel() {
    /**
     * 是否需要邮编
     */
    var isNeedZipCode: Boolean = false
    /**
     * 邮箱
     */
    var isNeedEmail: Boolean = false
    /**
     * 国家
     */
    var isNeedCountry: Boolean = false
    /**
     * 省份
     */
    var isNeedProvince: Boolean = false
    /**
     * 城市
     */
    var isNeedCity: Boolean = false
    /**
     * 具体地址
     */
    var isNeedAddress: Boolean = false
}
