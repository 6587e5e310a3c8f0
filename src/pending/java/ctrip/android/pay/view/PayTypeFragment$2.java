/*
 * Click listener that removes the fragment tagged "integral_guarantee_notice" from the enclosing
 * PayTypeFragment's fragment manager.
 */
package ctrip.android.pay.view;

import android.view.View;

import ctrip.android.basebusiness.fragment.CtripFragmentExchangeController;

class PayTypeFragment$2 implements View.OnClickListener {
    final PayTypeFragment payTypeFragment;

    PayTypeFragment$2(PayTypeFragment payTypeFragment) {
        this.payTypeFragment = payTypeFragment;
    }

    public void onClick(View v) {
        // The tag must match the one used when the notice fragment was added.
        CtripFragmentExchangeController.removeFragment(payTypeFragment.getFragmentManager(), "integral_guarantee_notice");
    }
}
