/*
 * A click listener that closes the fragment tagged integral_guarantee_notice in the fragment
 * manager of the PayTypeFragment that owns it.
 */
package ctrip.android.pay.view;

import android.view.View;

import ctrip.android.basebusiness.fragment.CtripFragmentExchangeController;

class PayTypeFragment$3 implements View.OnClickListener {
    final PayTypeFragment this$0;
    
    PayTypeFragment$3(final PayTypeFragment this$0) {
        this.this$0 = this$0;
    }
    
    public void onClick(final View view) {
        CtripFragmentExchangeController.removeFragment(this.this$0.getFragmentManager(), "integral_guarantee_notice");
    }
}
