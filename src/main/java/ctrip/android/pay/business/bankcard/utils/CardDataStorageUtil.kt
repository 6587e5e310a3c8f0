/*
 * Keeps up to three BankCardPageModel snapshots in PayInputDataStore, keyed by card reference id
 * plus operate enum. keyList records save order so that the oldest key is evicted from both the
 * store and the list when a fourth distinct key is saved.
 */
package ctrip.android.pay.business.bankcard.utils

import ctrip.android.pay.business.viewmodel.BankCardPageModel
import ctrip.android.pay.foundation.data.PayInputDataStore
import ctrip.android.pay.foundation.viewmodel.PayCardOperateEnum
import java.util.LinkedList

object CardDataStorageUtil {

    var isNeedStoreData = false

    var isNeedRemoveStoreData = true

    /**
     * 按照key保存，最多保存3组
     *
     * @param cardDataStorageModel
     */
    fun saveCardData(cardDataStorageModel: BankCardPageModel?) {
        cardDataStorageModel?.run {
            // cardDataStorageKey must be non-null here or the `!!` throws.
            this.cardDataStorageKey!!.let {
                // With keys [a, b, c], saving d removes a from the store and the list; saving b
                // again only overwrites b and moves it to the end.
                if (keyList.size >= 3 && !keyList.contains(it)) {
                    PayInputDataStore.removeValue(keyList.removeFirst())
                }
                PayInputDataStore.putValue(it, this)

                if(keyList.contains(it)) {
                    keyList.remove(it)
                }
                keyList.add(it)
            }

        }
    }

    val  keyList = LinkedList<String>()

    fun getCardData(key: String) :BankCardPageModel? {
         return PayInputDataStore.getValue(key) as? BankCardPageModel
    }

    fun removeCardData(key: String) {
        PayInputDataStore.removeValue(key)
    }

    fun clearCardData() {
        PayInputDataStore.cleanAll()
        keyList?.clear()
    }

    fun getCardDataStorageModel(cardNoRefID: Long?,operateEnum: PayCardOperateEnum?) : BankCardPageModel? {
        return getCardData(buildPayDataStoreKey(cardNoRefID,operateEnum))
    }

    fun buildPayDataStoreKey(cardNoRefID: Long?, operateEnum:PayCardOperateEnum?): String {
        // For example, (123, X) gives "123&&X"; a null or zero id, or a null enum, gives an empty
        // string.
        return if((cardNoRefID?:0L) != 0L && operateEnum != null) {
            cardNoRefID.toString()+"&&"+operateEnum.toString()
        }else "";
    }

}
