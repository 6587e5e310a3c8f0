package ctrip.android.pay.business.bankcard.callback

import ctrip.android.pay.business.viewmodel.BillAddressViewModel

/**
 * Called with a non-null model, and isSaveData is passed through as given.
 */
interface BillAddressWriteDoneListener {
    /**
     * 点击完成后回调
     *
     * @param [model] 账单地址model
     * @param isSaveData
     */
    fun writeDone(model: BillAddressViewModel, isSaveData: Boolean)
}
