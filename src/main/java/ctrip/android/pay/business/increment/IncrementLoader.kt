/*
 * Loads the type 1 text items and hands them to the caller's callback once per load call. When the
 * local table is empty, it requests the texts from the server and blocks the current thread
 * through ThreadBlockUtil until the request's callback unlocks it or the 16L wait ends. It then
 * forwards whatever createCallback stored in loadedTexts, which may be null. When local texts
 * exist, they are delivered at once and a version check starts afterwards.
 */
package ctrip.android.pay.business.increment

import ctrip.android.basebusiness.utils.CommonUtil
import ctrip.android.pay.foundation.util.PayLogUtil
import ctrip.android.pay.foundation.util.ThreadBlockUtil
import ctrip.android.pay.foundation.viewmodel.TextItemModel

class IncrementLoader(
    private val dataVersion: String,
    private val callback: TextItemsCallback?
) {
    private var loadedTexts: ArrayList<TextItemModel>? = null

    private fun createCallback(): TextItemsCallback {
        return object : TextItemsCallback {
            override fun onResult(items: ArrayList<TextItemModel>?) {
                if (CommonUtil.isListEmpty(items)) {
                    PayLogUtil.payLogDevTrace("o_pay_datasList_empty")
                }
                setLoadedTexts(items)
                // Unlocking releases the thread that load parked in threadLock, so loadedTexts
                // must be set before this call for load to see it.
                ThreadBlockUtil.threadUnlock()
            }
        }
    }

    private fun setLoadedTexts(texts: ArrayList<TextItemModel>?) {
        loadedTexts = texts
    }

    fun load() {
        val allTexts = TextItemRepository.queryTexts("",1)
        if (CommonUtil.isListEmpty(allTexts)) {
            HandleIncrementData.extendDataIncrement(dataVersion, 0.toString(), createCallback())
            ThreadBlockUtil.threadLock(16L)
            PayLogUtil.payLogDevTrace("o_pay_thread_continue")

            callback?.onResult(loadedTexts)
        } else {
            // Local texts go to the caller before the version check, so the caller never waits on
            // handleIncrementData.
            callback?.onResult(allTexts)
            HandleIncrementData.handleIncrementData(dataVersion)
        }

    }
}
