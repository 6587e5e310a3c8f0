/*
 * Reads text items from the payment database and builds them from server dictionary models.
 * queryTexts tries PaymentDBUtil.getAllTexts up to three times, running textsExceptionHandler
 * after each of the first two failures, and logs to dev trace and to file when the result is null.
 * convertToTextItems keeps only entries whose dataType and language are both 1, copying relationID
 * as Key and content as Value.
 */
package ctrip.android.pay.business.increment

import ctrip.android.pay.business.db.PaymentDBUtil
import ctrip.android.pay.foundation.server.model.DataInformationModel
import ctrip.android.pay.foundation.util.PayLogUtil
import ctrip.android.pay.foundation.util.payFileWritePaymentLog
import ctrip.android.pay.foundation.viewmodel.TextItemModel

object TextItemRepository {
    fun queryTexts(prefixCode: String, type: Int): ArrayList<TextItemModel>? {
        var items: ArrayList<TextItemModel>? = null

        try {
            items = PaymentDBUtil.getAllTexts(prefixCode,type)
        } catch (e: Exception) {
            // The handler runs before each retry, so the next attempt sees whatever state it
            // leaves; a third failure is only traced, and items stays null.
            PaymentDBUtil.textsExceptionHandler(e, "o_pay_db_getAllTexts")
            try {
                items = PaymentDBUtil.getAllTexts(prefixCode,type)
            } catch (e2: Exception) {
                PaymentDBUtil.textsExceptionHandler(e2, "o_pay_db_getAllTexts2")
                try {
                    items = PaymentDBUtil.getAllTexts(prefixCode,type)
                } catch (e3: Exception) {
                    PayLogUtil.payLogDevTrace("o_pay_db_getAllTexts3", "Exception " + e3.message)
                }
            }
        }
        // Null means every attempt failed or getAllTexts returned null itself; an empty list is
        // returned without this log.
        if (null == items) {
            PayLogUtil.payLogDevTrace("o_pay_db_getAllTexts_failed")
            payFileWritePaymentLog("o_pay_db_getAllTexts_failed")
        }
        return items
    }

    fun convertToTextItems(dictionaryInformationModels: ArrayList<DataInformationModel?>?): ArrayList<TextItemModel> {
        val tempList = ArrayList<TextItemModel>()

        if (null != dictionaryInformationModels) {
            for (everyModel in dictionaryInformationModels) {
                // For example, a model with dataType 1 and language 2 is dropped; a null input
                // list gives an empty result.
                if (everyModel!!.dataType == 1 && everyModel!!.language == 1) {
                    val textItemModel = TextItemModel()
                    textItemModel.Key = everyModel!!.relationID
                    textItemModel.Value = everyModel!!.content
                    tempList.add(textItemModel)
                }
            }
        }

        return tempList
    }
}
