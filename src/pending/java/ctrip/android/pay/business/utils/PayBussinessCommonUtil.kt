/*
 * Resets payment state held outside any screen. clearAllPayStaticData first runs
 * clearPayCacheData, which empties GlobalDataController, PayDataStore and PayOrderCommModel. It
 * then calls b.a.a().e(), and finally clearPayVariables, which detaches the ThirdPay instance.
 */
package ctrip.android.pay.business.utils

import ctrip.android.pay.business.component.keyboard.b
import ctrip.android.pay.business.viewmodel.PayOrderCommModel
import ctrip.android.pay.foundation.data.GlobalDataController
import ctrip.android.pay.foundation.data.PayDataStore
import ctrip.android.pay.foundation.thirdpay.ThirdPay

object PayBussinessCommonUtil {

    fun clearAllPayStaticData() {
        clearPayCacheData()
        b.a.a().e()
        clearPayVariables()
    }

    /**
     * 清除支付全局缓存数据
     */
    fun clearPayCacheData() {
        GlobalDataController.clearAll()
        PayDataStore.cleanAll()
        PayOrderCommModel.clear()
    }

    /**
     * 清除支付相关变量
     *
     */
    fun clearPayVariables() {
        ThirdPay.getInstance().detach()
    }
}
