/*
 * Click handler that records a user-click event and then removes the fragment tagged
 * "foreign_card_fee_notice" from the owning PayTypeFragment's manager.
 */
package ctrip.android.pay.view.fragment;

import android.view.View;

import ctrip.android.basebusiness.fragment.CtripFragmentExchangeController;

class ForeignCardFeeCancelListener implements View.OnClickListener {
    final PayTypeFragment fragment;

    ForeignCardFeeCancelListener(PayTypeFragment payTypeFragment) {
        this.fragment = payTypeFragment;
    }

    @Override
    public void onClick(View view) {
        // The event key c_pay_foreign_cancel is logged before the removal runs.
        PayTypeFragment.logUserClick(this.fragment, "c_pay_foreign_cancel");
        CtripFragmentExchangeController.removeFragment(this.fragment.getFragmentManager(), "foreign_card_fee_notice");
    }
}
