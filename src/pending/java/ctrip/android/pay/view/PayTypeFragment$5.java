/*
 * Cancel action of the currency selection notice: passes "c_pay_foreign_dcccancel" to access$5500
 * and closes currency_select_notice without starting payment.
 */
package ctrip.android.pay.view;

import android.view.View;

import ctrip.android.basebusiness.fragment.CtripFragmentExchangeController;

class PayTypeFragment$5 implements View.OnClickListener {
    final PayTypeFragment this$0;
    
    PayTypeFragment$5(final PayTypeFragment this$0) {
        this.this$0 = this$0;
    }
    
    public void onClick(final View view) {
        PayTypeFragment.access$5500(this.this$0, "c_pay_foreign_dcccancel");
        CtripFragmentExchangeController.removeFragment(this.this$0.getFragmentManager(), "currency_select_notice");
    }
}
