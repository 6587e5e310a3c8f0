/*
 * Resolves the half-screen pay activity's CacheBean when it is created. It reads the bean from the
 * page exchange model in the intent extras, falls back to the "View_Data" extra, and then may swap
 * it for a bean held in PayCacheHelper. onSaveInstanceState writes the key under which it caches a
 * value, and restoreCacheBean reads that key back.
 */
package ctrip.android.pay.view.activity

import android.os.Bundle
import android.os.Parcelable
import ctrip.android.basebusiness.pagedata.CacheBean
import ctrip.android.basebusiness.pagedata.CtripPageExchangeModel
import ctrip.android.pay.view.utils.PayCacheHelper

class PayHalfScreenActivity : CtripPayBaseActivity2() {
    private var cacheBean: CacheBean? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        cacheBean = readViewData(intent.extras)
        if (cacheBean == null) {
            // Fallback used when the exchange model is absent or carries no view data.
            cacheBean = intent.getSerializableExtra("View_Data") as CacheBean
        }
        restoreCacheBean()
    }

    private fun readViewData(bundle: Bundle?): CacheBean? {
        var viewData: CacheBean? = null
        if (bundle != null) {
            // The safe cast gives null when the parcelable is missing or another type, so viewData
            // stays null.
            val pageExchangeModel = bundle.getParcelable<Parcelable>("CtripBaseExchangeModel") as? CtripPageExchangeModel
            viewData = pageExchangeModel?.viewData
        }
        return viewData
    }

    // Restores the bean cached under the key written by onSaveInstanceState
    private fun restoreCacheBean() {
        if (savedInstanceState != null && cacheBean != null) {
            val key = savedInstanceState!!.getString("PAY_ACTIVITY_HALFSCREEN_CACHE_BEAN")
            // A missing or empty key leaves the bean taken from the intent in place.
            if (key != null && !key.isEmpty()) {
                cacheBean = PayCacheHelper.getInstance().getCache(key) as CacheBean
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle?) {
        if (outState != null && cacheBean != null) {
            // Appending hashCode gives each activity instance its own cache key.
            val key = "PAY_ACTIVITY_HALFSCREEN_CACHE_BEAN" + hashCode()
            outState.putString("PAY_ACTIVITY_HALFSCREEN_CACHE_BEAN", key)
            PayCacheHelper.getInstance().putCache(key, mViewData)
        }
        super.onSaveInstanceState(outState)
    }
}
