/*
 * Result callback that forwards the fragment's cached payResult to its payResultListener, if one
 * is set, and always returns null.
 */
package ctrip.android.pay.view.fragment;

import ctrip.android.pay.foundation.callback.Result;
import ctrip.android.pay.foundation.callback.ResultCallback;

class PayTypeResultCallback implements ResultCallback {
    final PayTypeFragment fragment;

    PayTypeResultCallback(PayTypeFragment payTypeFragment) {
        this.fragment = payTypeFragment;
    }

    @Override
    public Object onResult(Result result) {
        // The raw onResult delegates to the typed handler, passing the untyped Result on as
        // Result<Void>.
        return handleResult(result);
    }

    public Void handleResult(Result<Void> result) {
        // With no listener set the result is dropped; the result argument itself is never read,
        // only mCacheBean.payResult.
        if (this.fragment.payResultListener != null) {
            this.fragment.payResultListener.onPayResult(this.fragment.mCacheBean.payResult);
        }
        return null;
    }
}
