/*
 * Click handler that removes the fragment tagged "cash_pay_notice" through the fragment manager of
 * the PayTypeFragment it was built with.
 */
package ctrip.android.pay.view.fragment;

import android.view.View;

import ctrip.android.basebusiness.fragment.CtripFragmentExchangeController;

class CashPayNoticeCloseListener implements View.OnClickListener {
    final PayTypeFragment fragment;

    CashPayNoticeCloseListener(PayTypeFragment payTypeFragment) {
        this.fragment = payTypeFragment;
    }

    @Override
    public void onClick(View view) {
        // The manager is looked up on each click rather than stored, so the listener keeps only
        // the fragment reference.
        CtripFragmentExchangeController.removeFragment(this.fragment.getFragmentManager(), "cash_pay_notice");
    }
}
