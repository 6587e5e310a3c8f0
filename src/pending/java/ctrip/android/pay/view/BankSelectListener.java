/*
 * Receives the chosen card item and whether an ID card check applies.
 */
package ctrip.android.pay.view;

import ctrip.android.pay.view.viewmodel.CreditCardViewItemModel;

/**
 * 用来选中银行卡
 */
public interface BankSelectListener {
    public void onBankSelected(CreditCardViewItemModel model, boolean isCheckIDCard);
}
