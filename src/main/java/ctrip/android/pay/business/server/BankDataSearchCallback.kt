/*
 * Handles a bank data search reply. On success it sorts the bank list with SortByDataVersion,
 * converts it through HandleIncrementData by the request's dataType, and stores the count in
 * LoadCacheBean. It then sends message 16 to the handler. A failure or an empty conversion sends
 * message 1 instead.
 */
package ctrip.android.pay.business.server

import android.os.Handler
import android.os.Message
import ctrip.android.basebusiness.pagedata.LoadCacheBean
import ctrip.android.pay.business.db.SortByDataVersion
import ctrip.android.pay.business.increment.HandleIncrementData
import ctrip.android.pay.foundation.server.service.BankDataSearchRequest
import ctrip.android.pay.foundation.server.service.BankDataSearchResponse
import ctrip.android.pay.foundation.server.sotp.PaySOTPCallback
import ctrip.business.comm.SOTPClient
import java.util.Collections

/**
 * 银行数据查询 sotp 回调函数
 * @className BankDataSearchCallback
 */
class BankDataSearchCallback(private val handler : Handler?, private val request: BankDataSearchRequest): PaySOTPCallback<BankDataSearchResponse>{

    override fun onFailed(error: SOTPClient.SOTPError?) {
        handler?.sendEmptyMessage(1)

    }

    override fun onSucceed(response: BankDataSearchResponse) {
        // The sort runs in place on the response list before conversion, so the converter receives
        // it in data-version order.
        Collections.sort(response.bankList, SortByDataVersion())
        val data = HandleIncrementData.convertDebitIncrementData(response.bankList,request.dataType)
        if (data.size > 0) {
            // Only a non-empty result overwrites depositCardCount; an empty one leaves the earlier
            // count as it was.
            LoadCacheBean.getInstance().depositCardCount = data.size
            handler?.let {
                val message = Message.obtain()
                message.what = 16
                it.sendMessage(message)
            }
        }else{
            handler?.sendEmptyMessage(1)
        }
    }

}
