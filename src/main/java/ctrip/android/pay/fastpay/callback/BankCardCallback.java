/*
 * Adds two outcomes to the bank card event listener: the card flow finished, or it failed with a
 * message.
 */
package ctrip.android.pay.fastpay.callback;

import ctrip.android.pay.fastpay.bankcard.listener.BankCardEventListener;

public interface BankCardCallback extends BankCardEventListener {

  void onCardFinish();

  void onCardError(String message);
}
