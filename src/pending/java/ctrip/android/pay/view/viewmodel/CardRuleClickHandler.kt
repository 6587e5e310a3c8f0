/*
 * Turns a click into a rule callback. On click it hands the discount adapter kept from
 * construction to the card layout's ruleListener, reading that listener at click time and doing
 * nothing when it is null.
 */
package ctrip.android.pay.view.viewmodel

import android.view.View
import kotlin.jvm.internal.Ref

/**
 * 新卡条目规则点击回调
 *
 */
internal class CardRuleClickHandler : View.OnClickListener {
    private var view: PayTypeNewCardItemLayout;
    private var payTypeModelAdapter: PayDiscountItemModelAdapter;
    private var wifiMarketingRef: Ref.ObjectRef<*>
    constructor(modelAdapter: PayDiscountItemModelAdapter, v: PayTypeNewCardItemLayout, ref: Ref.ObjectRef<*>) {
        this.payTypeModelAdapter = modelAdapter
        view = v
        wifiMarketingRef = ref
    }

    override fun onClick(v: View?) {
        view.ruleListener?.onRuleClick(payTypeModelAdapter)
    }
}
