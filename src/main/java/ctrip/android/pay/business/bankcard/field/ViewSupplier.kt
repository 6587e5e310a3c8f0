/*
 * The one contract every row here fills: return its view, possibly null.
 */
package ctrip.android.pay.business.bankcard.field

import android.view.View

/**
 * 银行卡页面视图提供接口
 */
interface ViewSupplier {

    fun createView(): View?
}
