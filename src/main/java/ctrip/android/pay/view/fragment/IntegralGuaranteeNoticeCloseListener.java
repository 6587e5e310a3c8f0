/*
 * Click handler that removes the fragment tagged "integral_guarantee_notice" through the owning
 * PayTypeFragment's fragment manager.
 */
package ctrip.android.pay.view.fragment;

import android.view.View;

import ctrip.android.basebusiness.fragment.CtripFragmentExchangeController;

class IntegralGuaranteeNoticeCloseListener implements View.OnClickListener {
    final PayTypeFragment fragment;

    IntegralGuaranteeNoticeCloseListener(PayTypeFragment payTypeFragment) {
        this.fragment = payTypeFragment;
    }

    @Override
    public void onClick(View view) {
        // The manager is fetched at click time from the fragment rather than cached in the
        // listener.
        CtripFragmentExchangeController.removeFragment(this.fragment.getFragmentManager(), "integral_guarantee_notice");
    }
}
