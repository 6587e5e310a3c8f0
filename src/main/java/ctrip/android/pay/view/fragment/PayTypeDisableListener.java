/*
 * Click handler that calls setPayTypeEnabled(false) on its PayTypeFragment on every click; nothing
 * here sets it back to true.
 */
package ctrip.android.pay.view.fragment;

import android.view.View;

class PayTypeDisableListener implements View.OnClickListener {
    final PayTypeFragment fragment;

    PayTypeDisableListener(PayTypeFragment payTypeFragment) {
        this.fragment = payTypeFragment;
    }

    @Override
    public void onClick(View view) {
        this.fragment.setPayTypeEnabled(false);
    }
}
