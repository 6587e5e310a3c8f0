/*
 * Confirms the foreign-card fee: it writes the fragment's convertedPrice into the cached order
 * price, resumes payment with continuePay, and then removes the fragment tagged
 * "foreign_card_fee_notice".
 */
package ctrip.android.pay.view.fragment;

import android.view.View;

import ctrip.android.basebusiness.fragment.CtripFragmentExchangeController;

class ForeignCardFeeConfirmListener implements View.OnClickListener {
    final PayTypeFragment fragment;

    ForeignCardFeeConfirmListener(PayTypeFragment payTypeFragment) {
        this.fragment = payTypeFragment;
    }

    @Override
    public void onClick(View view) {
        // Unlike the currency confirm listener, there is no positive check here, so a
        // convertedPrice of 0 is written as the price.
        this.fragment.mCacheBean.orderPriceInfo.priceValue = this.fragment.convertedPrice;
        this.fragment.continuePay();
        CtripFragmentExchangeController.removeFragment(this.fragment.getFragmentManager(), "foreign_card_fee_notice");
    }
}
