package ctrip.android.pay.view.fragment

import android.os.Bundle
import ctrip.android.pay.business.bankcard.callback.InitializableView
import ctrip.android.pay.business.fragment.PayBaseHalfScreenFragment
import ctrip.android.pay.foundation.data.PayDataStore
import ctrip.android.pay.sender.cache.PaymentState

/**
 * Base for payment half-screen fragments; keeps the PaymentState across state saves via
 * PayDataStore.
 */
abstract class PaymentBaseFragment: PayBaseHalfScreenFragment(), InitializableView {
    protected var mPaymentCacheBean: PaymentState? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        retainInstance = true
        restoreState(savedInstanceState)
    }

    private fun restoreState(bundle: Bundle?) {
        // Live view data wins over a saved copy; the bundle is consulted only while the bean is
        // still null.
        if (mPaymentCacheBean == null && mViewData is PaymentState) {
            mPaymentCacheBean = mViewData as PaymentState
        }
        bundle?.run {
            // Bundle 中只保存 key，缓存对象本身放在 PayDataStore
            getString("PAY_BASE_FRAGMENT_CACHE_BEAN")?.let {
                if (it.isNotEmpty() && mPaymentCacheBean == null) {
                    // removeValue consumes the entry so the store does not keep it; the bean
                    // stays null if the stored value is missing or of another type.
                    mPaymentCacheBean = PayDataStore.removeValue(it) as? PaymentState
                }
            }
            if (mExtraData == null) {
                mExtraData = getBundle("PAY_BASE_FRAGMENT_EXTRA_DATA")
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        mPaymentCacheBean?.run {
            // hashCode in the key separates entries from several fragments saved at once.
            val key = "PAY_BASE_FRAGMENT_CACHE_BEAN" + this@PaymentBaseFragment.hashCode()
            outState.putString("PAY_BASE_FRAGMENT_CACHE_BEAN", key)
            PayDataStore.putValue(key, mPaymentCacheBean)
        }
        (mExtraData)?.let {
            outState.putBundle("PAY_BASE_FRAGMENT_EXTRA_DATA", mExtraData)
        }
    }
}
