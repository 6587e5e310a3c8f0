package ctrip.android.pay.business.bankcard.callback

import ctrip.business.ViewModel

/**
 * 用于fragment中对数据进行更新的接口类型
 */
interface IUpdateDataCallback<T: ViewModel> {
    /**
     * 更新selectPayInfo数据
     */
    fun updateSelectPayData(model: T?)
}
