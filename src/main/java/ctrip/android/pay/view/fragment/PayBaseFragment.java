/*
 * Base payment fragment that takes its PaymentState from the view data or, after recreation, from
 * PayDataStore, and finishes its activity when no valid state is available. onSaveInstanceState
 * parks the state in the store under a key built from this instance's hash and saves only that
 * key, plus the extra data, in the bundle. onCreate reads the key back and removes the stored
 * entry.
 */
package ctrip.android.pay.view.fragment;

import android.os.Bundle;
import android.text.TextUtils;

import ctrip.android.basebusiness.activity.CtripBaseActivity;
import ctrip.android.pay.foundation.data.PayDataStore;
import ctrip.android.pay.foundation.util.PayLogUtil;
import ctrip.android.pay.sender.cache.PaymentState;
import ctrip.base.component.CtripServiceFragment;

public class PayBaseFragment extends CtripServiceFragment {

    protected PaymentState mCacheBean;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A state already set before onCreate takes priority over mViewData.
        if (mCacheBean == null) {
            mCacheBean = (PaymentState) mViewData;
        }
        if (savedInstanceState != null) {
            String keyBean = savedInstanceState.getString("PAY_FRAGMENT_CACHE_BEAN");
            if (!TextUtils.isEmpty(keyBean)) {
                // The stored entry is removed in both branches so the store does not keep it after
                // a restore; it is used only when no state was found yet.
                if (mCacheBean == null) {
                    mCacheBean = (PaymentState) PayDataStore.removeValue(keyBean);
                } else {
                    PayDataStore.removeValue(keyBean);
                }
            }
            if (mExtraData == null) {
                mExtraData = savedInstanceState.getBundle("PAY_FRAGMENT_EXTRA_DATA");
            }
        }
        // Without usable state the fragment cannot work, so the hosting activity is closed.
        if (mCacheBean == null || mCacheBean.isInvalid()) {
            PayLogUtil.payLogDevTrace("o_pay_mCacheBean_null","pay mCacheBean is null ");
            if(getActivity() != null){
                if (getActivity() instanceof CtripBaseActivity) {
                    ((CtripBaseActivity) getActivity()).finishCurrentActivity();
                } else {
                    getActivity().finish();
                }
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (outState != null) {
            if (mCacheBean != null) {
                // the bean itself is parked in PayDataStore; only its key goes into the bundle
                String key = "PAY_FRAGMENT_CACHE_BEAN" + hashCode();
                outState.putString("PAY_FRAGMENT_CACHE_BEAN", key);
                PayDataStore.putValue(key, mCacheBean);
            }
            if (mExtraData != null) {
                outState.putBundle("PAY_FRAGMENT_EXTRA_DATA", mExtraData);
            }
        }
    }
}
