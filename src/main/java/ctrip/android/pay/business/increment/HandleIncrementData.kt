/*
 * Syncs locally stored payment data with the server. handleIncrementData reads each local table's
 * version from PaymentDBUtil and, for the key-value extend-data table only, passes the server and
 * local versions to extendDataIncrement. That method parses both versions to Int and asks
 * ExtendDataSender for a search. The other members are pure helpers: serviceVersionForBankData
 * reshapes CtripConfig.VERSION into a dotted form, and convertDebitIncrementData maps server bank
 * models, with their sub entries, into PayBaseDataSyncModel records whose operate type comes from
 * getOperateTypeEnumByValue. The object holds no state of its own.
 */
package ctrip.android.pay.business.increment

import android.text.TextUtils
import ctrip.android.basebusiness.utils.CommonUtil
import ctrip.android.pay.business.db.PaymentDBUtil
import ctrip.android.pay.foundation.server.enumModel.BasicOperateTypeEnum
import ctrip.android.pay.foundation.server.model.BaseBankInfoModel
import ctrip.android.pay.foundation.server.model.PayBaseDataSyncModel
import ctrip.android.pay.foundation.server.model.PaySubBaseDataModel
import ctrip.android.pay.foundation.server.model.SubBankInfoModel
import ctrip.android.pay.foundation.util.PayLogUtil
import ctrip.android.pay.foundation.util.payFileWritePaymentLog
import ctrip.business.config.CtripConfig
import ctrip.foundation.util.StringUtil

/**
 * 与服务器文案相关交互
 */
object HandleIncrementData {
    /**
     * 检擦本地数据版本号和服务器是否一致
     *
     * @param dataVersion   服务器的版本号
     */
    fun handleIncrementData(dataVersion: String) {
        var tableVersions: ArrayList<HashMap<*, *>>? = null
        try {
            // If reading the version table throws, the failure is logged to file and to dev trace,
            // dbExceptionHandler runs, and the method returns without sending any request.
            tableVersions = PaymentDBUtil.getAllIncrementTableVersions()
        } catch (e: Exception) {
            payFileWritePaymentLog("PaymentDBUtil.getAllIncrementTableVersions() exception:" + e.message)
            PayLogUtil.logExceptionWithDevTrace(e, "o_pay_db_getAllIncrementTableVersions")

            PaymentDBUtil.dbExceptionHandler()
            return
        }
        // Each row is a map whose "TableName" and "TableVersion" entries are cast to String; a
        // null or empty result skips the loop, so nothing is sent.
        if (!CommonUtil.isListEmpty(tableVersions)) {
            var tableName: String
            var tableVersion: String
            for (item in tableVersions!!) {
                tableName = item["TableName"] as String
                tableVersion = item["TableVersion"] as String
                // Rows for the debit card table are skipped on purpose, and rows with any name
                // other than the extend-data key fall through with no action.
                if (PaymentDBUtil.KEY_DEBITCARD_VERSION_NAME == tableName) {
                    // 储蓄卡表在此不做更新
                } else if (PaymentDBUtil.KEY_EXTEND_DATA_VERSION_NAME == tableName) { // 送键值对
                    // A request is made only when the server version is non-empty, and this path
                    // passes no callback.
                    if (!StringUtil.emptyOrNull(dataVersion)) {
                        extendDataIncrement(dataVersion, tableVersion)
                    }
                }
            }
        }
    }

    // 键值对的下载单独出来
    fun extendDataIncrement(
        serverVersion: String,
        localVersion: String,
        callback: TextItemsCallback? = null
    ) {
        val extendDataSender = ExtendDataSender()
        // Nothing is sent when either version is empty; IncrementLoader calls this with "0" as the
        // local version when it has no texts yet.
        if (!TextUtils.isEmpty(serverVersion) && !TextUtils.isEmpty(localVersion)
        ) {
            try {
                // Both versions must be plain integers: "120" and "118" are sent as 120 and 118,
                // while a value such as "1.2" throws NumberFormatException, which is logged, and
                // no request is made.
                val serviceVersionInt = serverVersion.toInt()
                val versionInt = localVersion.toInt()
                extendDataSender.sendExtendDataSearch(
                    serviceVersionInt,
                    versionInt,
                    callback
                )
            } catch (e: NumberFormatException) {
                e.printStackTrace()
                payFileWritePaymentLog(
                    "31000102下发的dataVersion是" + serverVersion + " " + localVersion
                            + " 解析成int类型异常：" + e.message
                )
            }
        }
    }


    /**
     * 将 CtripConfig.VERSION 的第一段拆成主版本号和末两位次版本号，
     * 举例，第一段为 "814" 时转化为 "8.14"，为 "807" 时转化为 "8.7"
     */
    val serviceVersionForBankData: String?
        get() {
            // Example: VERSION "814.2" has "814" as its first segment, giving "8.14". VERSION
            // "807.1" gives "8.7".
            var clientVersion: String? = CtripConfig.VERSION
            try {
                if (!StringUtil.emptyOrNull(clientVersion)) {
                    val client = clientVersion?.split("\\.".toRegex())
                        ?.dropLastWhile { it.isEmpty() }
                        ?.toTypedArray()
                    // A VERSION without a dot yields one segment and is returned unchanged. If the
                    // first segment has fewer than two characters, substring throws, the exception
                    // is caught and the original VERSION is returned.
                    if (client?.size ?: 0 >= 2) {
                        val firstVersion = client!![0].substring(0, client[0].length - 2)
                        var lastVersion = client[0].substring(
                            client[0].length - 2,
                            client[0].length
                        )
                        // Only one leading zero is removed, so "800" gives "8.0" and "810" stays
                        // "8.10".
                        if (lastVersion[0] == '0') {
                            lastVersion = lastVersion.substring(1)
                        }
                        clientVersion = "$firstVersion.$lastVersion"
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return clientVersion
        }

    /**
     * 将服务器返回的数据转化为通用的数据model
     */
    fun convertDebitIncrementData(
        bankList: ArrayList<BaseBankInfoModel>,
        dataType: Int
    ): ArrayList<PayBaseDataSyncModel> {
        // The output keeps the input order, one record per bank, and every record gets the same
        // dataType in dataFor.
        val sortedDataList = ArrayList<PayBaseDataSyncModel>()
        for (bankInfo: BaseBankInfoModel in bankList) {
            val payBaseDataModel = PayBaseDataSyncModel()
            payBaseDataModel.baseDataActionInfoModel.dataSort =
                bankInfo.dataSort.toString()
            payBaseDataModel.baseDataActionInfoModel.dataFor =
                dataType
            payBaseDataModel.baseDataActionInfoModel.dataVersion =
                bankInfo.dataVersion
            payBaseDataModel.baseDataActionInfoModel.categoryBitMap =
                bankInfo.categoryBitMap
            payBaseDataModel.baseDataActionInfoModel.operateType =
                getOperateTypeEnumByValue(bankInfo.operateType)
            payBaseDataModel.itemKey = bankInfo.bankKey
            payBaseDataModel.itemID =
                bankInfo.bankID
            payBaseDataModel.itemCode =
                bankInfo.bankCode
            payBaseDataModel.itemName =
                bankInfo.bankName
            payBaseDataModel.itemShortName =
                bankInfo.bankShortName
            payBaseDataModel.itemNamePY =
                bankInfo.bankPinyin
            payBaseDataModel.itemFirstLetterPY =
                bankInfo.bankPYInitial
            payBaseDataModel.itemNameJP =
                bankInfo.bankShortPY
            // Null sub entries are skipped; each remaining one supplies its subDataID as a string
            // for the ID, creditCardBankID for the code and channelCode for the name.
            for (subModel: SubBankInfoModel? in bankInfo.subDataList)
            {
                if (null != subModel) {
                    val psm = PaySubBaseDataModel()
                    psm.subItemID = subModel.subDataID.toString()
                    psm.subItemCode = subModel.creditCardBankID
                    psm.subItemName = subModel.channelCode
                    payBaseDataModel.subBaseDataList.add(psm)
                }
            }
            sortedDataList.add(payBaseDataModel)
        }
        return sortedDataList
    }

    /**
     * 根据索引返回出对应的操作类型
     */
    private fun getOperateTypeEnumByValue(paramValue: Int): BasicOperateTypeEnum {
        // Value 3 has no case of its own, so it maps to NULL, just like 0 and any unlisted value.
        return when (paramValue) {
            0 -> BasicOperateTypeEnum.NULL
            1 -> BasicOperateTypeEnum.Add
            2 -> BasicOperateTypeEnum.Delete
            4 -> BasicOperateTypeEnum.Update
            5 -> BasicOperateTypeEnum.Check
            6 -> BasicOperateTypeEnum.ReAdd
            7 -> BasicOperateTypeEnum.ReUpdate
            else -> BasicOperateTypeEnum.NULL
        }
    }
}
