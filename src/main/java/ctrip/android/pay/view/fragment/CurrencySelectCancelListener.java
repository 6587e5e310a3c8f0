/*
 * Click handler that records a user-click event and then removes the fragment tagged
 * "currency_select_notice" from the owning PayTypeFragment's manager.
 */
package ctrip.android.pay.view.fragment;

import android.view.View;

import ctrip.android.basebusiness.fragment.CtripFragmentExchangeController;

class CurrencySelectCancelListener implements View.OnClickListener {
    final PayTypeFragment fragment;

    CurrencySelectCancelListener(PayTypeFragment payTypeFragment) {
        this.fragment = payTypeFragment;
    }

    @Override
    public void onClick(View view) {
        // Logging comes first, under the event key c_pay_foreign_dcccancel, ahead of the removal.
        PayTypeFragment.logUserClick(this.fragment, "c_pay_foreign_dcccancel");
        CtripFragmentExchangeController.removeFragment(this.fragment.getFragmentManager(), "currency_select_notice");
    }
}
