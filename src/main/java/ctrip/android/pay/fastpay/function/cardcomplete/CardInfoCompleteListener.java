/*
 * Callback for when card completion ends; the back handler also calls it.
 */
package ctrip.android.pay.fastpay.function.cardcomplete;

import ctrip.android.pay.fastpay.callback.FastPayListener;

public interface CardInfoCompleteListener extends FastPayListener {

    void onCardInfoCompleted();
}
