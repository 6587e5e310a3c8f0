/*
 * Click handler that calls setPayOptionEnabled(false) on its PayTypeFragment on every click;
 * nothing in this class turns the option back on.
 */
package ctrip.android.pay.view.fragment;

import android.view.View;

class PayOptionDisableListener implements View.OnClickListener {
    final PayTypeFragment fragment;

    PayOptionDisableListener(PayTypeFragment payTypeFragment) {
        this.fragment = payTypeFragment;
    }

    @Override
    public void onClick(View view) {
        this.fragment.setPayOptionEnabled(false);
    }
}
