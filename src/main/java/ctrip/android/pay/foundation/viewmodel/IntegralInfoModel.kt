package ctrip.android.pay.foundation.viewmodel

import ctrip.business.ViewModel

/**
 * 积分详情Model
 */
class IntegralInfoModel : ViewModel() {

    //积分名称
    @JvmField
    var name: String = ""

    // 积分值
    @JvmField
    var amount: Long = 0
}
