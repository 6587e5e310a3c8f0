/*
 * Click listener that passes every click to the enclosing PayTypeFragment's handleConfirmClick and
 * ignores which view was clicked.
 */
package ctrip.android.pay.view;

import android.view.View;

class PayTypeFragment$77 implements View.OnClickListener {
    final PayTypeFragment payTypeFragment;

    PayTypeFragment$77(PayTypeFragment payTypeFragment) {
        this.payTypeFragment = payTypeFragment;
    }


    @Override
    public void onClick(View v) {
        payTypeFragment.handleConfirmClick();
    }
}
