/*
 * Keeps bank-card page models in a shared input store under keys built from a saved card id and an
 * operation. It also remembers at most three of its own keys, so saving a fourth drops the oldest
 * stored model. Two boolean flags are only stored and returned.
 */
package ctrip.android.pay.business.bankcard.billaddress

import ctrip.android.pay.business.viewmodel.BankCardPageModel
import ctrip.android.pay.foundation.data.PayInputDataStore
import ctrip.android.pay.foundation.viewmodel.PayCardOperateEnum

import java.util.LinkedList

object CardDataCache {

    // 最近存入的卡数据key，最多保留3个
    private val recentKeys = LinkedList<String>()
    private var isCvvEnabled = false
    fun setCvvEnabled(enabled: Boolean) {
        isCvvEnabled = enabled
    }

    fun isCvvEnabled(): Boolean {
        return isCvvEnabled
    }

    private var isCacheEnabled = true
    fun setCacheEnabled(enabled: Boolean) {
        isCacheEnabled = enabled
    }

    fun isCacheEnabled(): Boolean {
        return isCacheEnabled
    }


    /**
     * 注入缓存数据
     */
    fun saveModel(model: BankCardPageModel?) {
        // 注入卡数据
        if (model == null) return
        // A model without a storage key throws here through !!.
        val key = model.cardDataStorageKey!!
        // 滚动更新
        if (this.recentKeys.size >= 3 && !this.recentKeys.contains(key)) {
            val oldestKey = this.recentKeys.removeFirst()
            PayInputDataStore.removeValue(oldestKey)
        }
        PayInputDataStore.putValue(key, model)
        // 维护key列表（去重并存入尾部）
        if (this.recentKeys.contains(key)) this.recentKeys.remove(
            key
        )
        this.recentKeys.add(key)
    }

    /**
     * 读取缓存数据
     */
    fun getModel(key: String): BankCardPageModel? {

        val data = PayInputDataStore.getValue(key)

        // A stored value of any other type is treated as absent.
        if (data is BankCardPageModel) {
            return data
        }
        return null
    }

    /**
     * Only the store entry is removed; recentKeys keeps the key.
     */
    fun removeModel(key: String) {
        PayInputDataStore.removeValue(key)
    }

    fun clearAll() {
        PayInputDataStore.cleanAll()
        recentKeys?.clear()
    }

    //获取缓存中的对象
    fun getModelByCard(
        savedCardNoInfoID: Long?,
        cvvOper: PayCardOperateEnum?
    ): BankCardPageModel? {
        return this.getModel(buildKey(savedCardNoInfoID, cvvOper))
    }

    //构建缓存key
    fun buildKey(savedCardNoInfoID: Long?, cvvOper: PayCardOperateEnum?): String {
        // A missing or zero card id, or a missing operation, gives an empty key; otherwise id 123
        // becomes "123&&" followed by the operation's string form.
        if (savedCardNoInfoID == null || savedCardNoInfoID == 0L || cvvOper == null) return ""
        return "$savedCardNoInfoID&&$cvvOper"
    }
}
