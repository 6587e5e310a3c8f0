/*
 * Handles the extend-data search reply in one of two ways, depending on whether a
 * TextItemsCallback was given. With a callback, the data list is converted to text items and
 * handed back whatever the result code, and a failure hands back null. Without one, only result 0
 * stores the list in the payment database tagged with serverVersion, and failures do nothing.
 */
package ctrip.android.pay.business.server

import ctrip.android.pay.business.db.PaymentDBUtil
import ctrip.android.pay.business.increment.TextItemRepository
import ctrip.android.pay.business.increment.TextItemsCallback
import ctrip.android.pay.foundation.server.service.ExtendDataSearchResponse
import ctrip.android.pay.foundation.server.sotp.PaySOTPCallback
import ctrip.business.comm.SOTPClient

class SendGeExtendDataSearchCallBack(
    callback: TextItemsCallback?,
    serverVersion: Int
) : PaySOTPCallback<ExtendDataSearchResponse> {
    private val serverVersion = serverVersion
    private val callback = callback

    override fun onFailed(error: SOTPClient.SOTPError?) {
        callback?.onResult(null)
    }

    override fun onSucceed(response: ExtendDataSearchResponse) {
        // 有回调时直接返回转换结果，否则成功时写入数据库
        if (callback != null) {
            callback.onResult(TextItemRepository.convertToTextItems(response.datasList))
        } else {
            if (response.result == 0) {
                PaymentDBUtil.updateExtendData(response.datasList, serverVersion)
            }
        }
    }
}
