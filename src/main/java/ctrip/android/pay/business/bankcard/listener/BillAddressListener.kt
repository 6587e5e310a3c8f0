package ctrip.android.pay.business.bankcard.listener

import ctrip.android.pay.business.viewmodel.BillAddressViewModel

/**
 *  添加账单地址回调
 */
interface BillAddressListener {
    //账单地址修改回调
    fun onBillAddressChanged(address: BillAddressViewModel,result:Boolean)

}
