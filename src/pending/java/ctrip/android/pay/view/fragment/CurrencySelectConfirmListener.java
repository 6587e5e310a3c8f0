/*
 * Confirms a currency choice: it copies the dialog's selected currency into the fragment's shared
 * cache bean, and it may also replace the order price with the converted price. Then it resumes
 * payment with continuePay and removes the fragment tagged "currency_select_notice".
 */
package ctrip.android.pay.view.fragment;

import android.view.View;

import ctrip.android.basebusiness.fragment.CtripFragmentExchangeController;
import ctrip.android.pay.view.PayCurrencySelectDialog;

class CurrencySelectConfirmListener implements View.OnClickListener {
    final PayTypeFragment fragment;
    final PayCurrencySelectDialog dialog;

    CurrencySelectConfirmListener(PayTypeFragment payTypeFragment, PayCurrencySelectDialog payCurrencySelectDialog) {
        this.fragment = payTypeFragment;
        this.dialog = payCurrencySelectDialog;
    }

    @Override
    public void onClick(View view) {
        // The selection is written into the cache before continuePay runs, so it is already set
        // when payment resumes.
        this.fragment.mCacheBean.currencyInfo.currencySelect = this.dialog.getSelectCurrency();
        // Only a positive convertedPrice replaces priceValue; 0 or a negative value leaves the
        // existing order price unchanged.
        if (this.fragment.convertedPrice > 0) {
            this.fragment.mCacheBean.orderPriceInfo.priceValue = this.fragment.convertedPrice;
        }
        this.fragment.continuePay();
        // Removal happens only after continuePay returns.
        CtripFragmentExchangeController.removeFragment(this.fragment.getFragmentManager(), "currency_select_notice");
    }
}
