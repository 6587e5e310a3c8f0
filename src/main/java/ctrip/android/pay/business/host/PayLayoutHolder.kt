/*
 * Exposes the result content view and the bottom view that a pay layout holds.
 */
package ctrip.android.pay.business.host

import ctrip.android.pay.business.fragment.view.PayBottomView
import ctrip.android.pay.business.view.PayResultView

interface PayLayoutHolder {
    val contentView: PayResultView

    val bottomView: PayBottomView
}
