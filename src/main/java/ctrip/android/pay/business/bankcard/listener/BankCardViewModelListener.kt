/*
 * A ViewModelCallback fixed to the base ViewModel type, plus a refresh hook.
 */
package ctrip.android.pay.business.bankcard.listener

import ctrip.business.ViewModel

interface BankCardViewModelListener : ViewModelCallback<ViewModel>{
    /**
     * 刷新数据
     */
     fun onRefresh()
}
