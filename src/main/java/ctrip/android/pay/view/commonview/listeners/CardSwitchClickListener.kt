/*
 * Shows a toast when a card item is clicked: the model's switch text if it has any, otherwise a
 * fixed bank-maintenance message.
 */
package ctrip.android.pay.view.commonview.listeners

import android.text.TextUtils
import android.view.View
import ctrip.android.basebusiness.utils.CommonUtil
import ctrip.android.pay.foundation.util.getString
import ctrip.android.pay.foundation.viewmodel.CreditCardViewItemModel
import ctrip.android.pay.light.R

/**
 * describe : 卡片点击时提示切换文案，无文案时提示银行维护中
 */
class CardSwitchClickListener(private val model: CreditCardViewItemModel) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Null and empty text both take the maintenance-message branch.
        if (TextUtils.isEmpty(model.cardSwitchTxt)) {
            CommonUtil.showToast(getString(R.string.pay_bank_is_maintaining))
        } else {
            CommonUtil.showToast(model.cardSwitchTxt)
        }
    }
}
