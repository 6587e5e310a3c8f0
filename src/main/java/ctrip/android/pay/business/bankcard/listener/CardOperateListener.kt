/*
 * Receives a card operation type together with the position it applies to.
 */
package ctrip.android.pay.business.bankcard.listener

import ctrip.android.pay.foundation.viewmodel.PayCardOperateEnum

/**
 *  卡操作相关监听
 */
interface CardOperateListener {

    fun onCardOperate(operateEnum: PayCardOperateEnum, position: Int)

}
