/*
 * Closes the fragment tagged cash_pay_notice in the fragment manager of the PayTypeFragment that
 * owns this listener; nothing else changes.
 */
package ctrip.android.pay.view;

import android.view.View;

import ctrip.android.basebusiness.fragment.CtripFragmentExchangeController;

class PayTypeFragment$81 implements View.OnClickListener {
    final PayTypeFragment this$0;
    
    PayTypeFragment$81(final PayTypeFragment this$0) {
        this.this$0 = this$0;
    }
    
    public void onClick(final View view) {
        CtripFragmentExchangeController.removeFragment(this.this$0.getFragmentManager(), "cash_pay_notice");
    }
}
