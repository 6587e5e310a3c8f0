/*
 * Click listener that removes the fragment tagged "cash_pay_notice" through the enclosing
 * PayTypeFragment's fragment manager, closing that notice.
 */
package ctrip.android.pay.view;

import android.view.View;

import ctrip.android.basebusiness.fragment.CtripFragmentExchangeController;

class PayTypeFragment$76 implements View.OnClickListener {
    final PayTypeFragment payTypeFragment;

    PayTypeFragment$76(PayTypeFragment payTypeFragment) {
        this.payTypeFragment = payTypeFragment;
    }


    @Override
    public void onClick(View v) {
        CtripFragmentExchangeController.removeFragment(payTypeFragment.getFragmentManager(), "cash_pay_notice");
    }
}
