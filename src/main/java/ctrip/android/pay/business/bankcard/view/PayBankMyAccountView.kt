/*
 * Shows account holder details in a half-screen tip by reusing the card tip model: the ID type
 * comes from mExample and the ID number from mDesc.
 */
package ctrip.android.pay.business.bankcard.view

import android.content.Context
import android.widget.TextView

import ctrip.android.pay.business.R
import ctrip.android.pay.business.bankcard.viewmodel.PayBankCardInfoTipModel

class PayBankMyAccountView(context: Context): PayBankTipBaseView(context, R.layout.pay_halfscreen_account_info) {
    private var mAccountName: TextView? = findViewById(R.id.pay_account_name)
    private var mAccountIdType: TextView? = findViewById(R.id.pay_account_idtype)
    private var mAccountIdNumber: TextView? = findViewById(R.id.pay_account_id_number)

    /**
     * Unlike the card tip view, nothing is hidden here; a null model or field just leaves that
     * text empty.
     */
    override fun initializeInfo(model: PayBankCardInfoTipModel?) {
        mAccountName?.text = model?.mAccountName
        mAccountIdType?.text = model?.mExample
        mAccountIdNumber?.text = model?.mDesc
    }
}
