/*
 * Click handler that removes the fragment tagged "TAG_MY_ACCOUNT_TIP" via the owning
 * PayTypeFragment's manager.
 */
package ctrip.android.pay.view.fragment;

import android.view.View;

import ctrip.android.basebusiness.fragment.CtripFragmentExchangeController;

class TagMyAccountTipCloseListener implements View.OnClickListener {
    final PayTypeFragment fragment;

    TagMyAccountTipCloseListener(PayTypeFragment payTypeFragment) {
        this.fragment = payTypeFragment;
    }

    @Override
    public void onClick(View view) {
        // The tag is passed exactly as written, in upper case, unlike the lower-case tags used by
        // the other close listeners.
        CtripFragmentExchangeController.removeFragment(this.fragment.getFragmentManager(), "TAG_MY_ACCOUNT_TIP");
    }
}
