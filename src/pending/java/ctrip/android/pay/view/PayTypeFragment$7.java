/*
 * Cancel action of the foreign card fee notice: passes "c_pay_foreign_cancel" to access$5500 and
 * closes foreign_card_fee_notice without starting payment.
 */
package ctrip.android.pay.view;

import android.view.View;

import ctrip.android.basebusiness.fragment.CtripFragmentExchangeController;

class PayTypeFragment$7 implements View.OnClickListener {
    final PayTypeFragment this$0;
    
    PayTypeFragment$7(final PayTypeFragment this$0) {
        this.this$0 = this$0;
    }
    
    public void onClick(final View view) {
        PayTypeFragment.access$5500(this.this$0, "c_pay_foreign_cancel");
        CtripFragmentExchangeController.removeFragment(this.this$0.getFragmentManager(), "foreign_card_fee_notice");
    }
}
