/*
 * Confirm action of the foreign card fee notice: sets the real pay amount to amountWithForeignFee,
 * starts payment and closes the notice.
 */
package ctrip.android.pay.view;

import android.view.View;

import ctrip.android.basebusiness.fragment.CtripFragmentExchangeController;

class PayTypeFragment$6 implements View.OnClickListener {
    final PayTypeFragment this$0;
    
    PayTypeFragment$6(final PayTypeFragment this$0) {
        this.this$0 = this$0;
    }
    
    public void onClick(final View view) {
        // Unlike the currency confirm action, there is no check for a value above 0 here, so a 0
        // is written as it is.
        this.this$0.mCacheBean.realPayAmount.priceValue = this.this$0.amountWithForeignFee;
        this.this$0.startPay();
        CtripFragmentExchangeController.removeFragment(this.this$0.getFragmentManager(), "foreign_card_fee_notice");
    }
}
