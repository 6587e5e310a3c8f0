/*
 * One instance can serve several views, because it keeps only the fragment reference.
 */
package ctrip.android.pay.view;

import android.view.View;

// Forwards clicks to the owning fragment.
class PayTypeFragmentClickListener implements View.OnClickListener {
    final PayTypeFragment fragment;

    PayTypeFragmentClickListener(PayTypeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // The clicked view is ignored, so every view using this listener makes the same call.
        fragment.I();
    }
}
