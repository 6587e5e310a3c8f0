/*
 * Confirm action of the currency selection notice: stores the chosen currency, may raise the real
 * pay amount, starts payment and then closes the notice.
 */
package ctrip.android.pay.view;

import android.view.View;

import ctrip.android.basebusiness.fragment.CtripFragmentExchangeController;

class PayTypeFragment$4 implements View.OnClickListener {
    final PayTypeFragment this$0;
    final PayCurrencySelectDialog val$dialog;
    
    PayTypeFragment$4(final PayTypeFragment this$0, final PayCurrencySelectDialog val$dialog) {
        this.this$0 = this$0;
        this.val$dialog = val$dialog;
    }
    
    public void onClick(final View view) {
        this.this$0.mCacheBean.currencyInfoModel.currencySelect = this.val$dialog.getSelectCurrency();
        // The amount is overwritten only when amountWithForeignFee is above 0; a value of 0 leaves
        // realPayAmount unchanged.
        if (this.this$0.amountWithForeignFee > 0) {
            this.this$0.mCacheBean.realPayAmount.priceValue = this.this$0.amountWithForeignFee;
        }
        this.this$0.startPay();
        CtripFragmentExchangeController.removeFragment(this.this$0.getFragmentManager(), "currency_select_notice");
    }
}
