/*
 * Process-wide singleton of order-detail flags: whether details exist, are expanded, expanding or
 * collapsing; clear resets all four to false.
 */
package ctrip.android.pay.business.viewmodel

import ctrip.business.ViewModel

object PayOrderDetailStatusModel : ViewModel() {
    // 订单详情是否有数据
    var isHasOrderDetail = false

    // 记录订单详情的展开状态
    var isOrderDetailExpanded = false

    var isOrderDetailExpanding = false

    var isOrderDetailCollapsing = false // 订单详情正在收起

    fun clear() {
        isOrderDetailExpanded = false
        isOrderDetailExpanding = false
        isOrderDetailCollapsing = false
        isHasOrderDetail = false
    }
}
