/*
 * Hands text items to a callback. It uses the locally cached items when there are any; otherwise
 * it fetches all of them from the server while the calling thread waits. The server callback
 * stores the list in textItemModels and then releases the wait, so textsHandle can forward that
 * list afterward.
 */
package ctrip.android.pay.business.increment

import ctrip.android.basebusiness.utils.CommonUtil
import ctrip.android.pay.foundation.util.PayLogUtil
import ctrip.android.pay.foundation.util.ThreadBlockUtil
import ctrip.android.pay.foundation.viewmodel.TextItemModel

/**
 * 数据降级（DB或者服务端）
 */
internal class DBDowngradeHandle constructor(private val dataVersion: String, private val callback: IncrementDataCallback?) {
    private var textItemModels: ArrayList<TextItemModel>? = null

    fun textsHandle() {
        val tempList = TextItemCache.queryTexts("", 1)
        if (CommonUtil.isListEmpty(tempList)) {
            HandleIncrementData.extendDataIncrement(dataVersion, "0", getAllTextsFromServerCallback())
            //线程阻塞逻辑，等待服务端回调解除阻塞
            ThreadBlockUtil.threadLock(16)
            PayLogUtil.payLogDevTrace("o_pay_thread_continue")
            callback?.callback(textItemModels)
        } else {
            // The cached list is delivered before the incremental update starts, so the caller
            // receives the cache as it stood at query time.
            callback?.callback(tempList)
            //增量更新
            HandleIncrementData.handleIncrementData(dataVersion)
        }
    }

    private fun getAllTextsFromServerCallback(): IncrementDataCallback {
        return object : IncrementDataCallback {
            override fun callback(datasList: ArrayList<TextItemModel>?) {
                //datasList为空时埋点
                if (CommonUtil.isListEmpty(datasList)) {
                    PayLogUtil.payLogDevTrace("o_pay_datasList_empty")
                }
                textItemModels = datasList
                ThreadBlockUtil.threadUnlock()
            }
        }
    }
}
