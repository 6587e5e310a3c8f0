/*
 * Stand-in for the Baidu wallet SDK's entry (com.baidu.wallet.api.BaiduWallet). The wallet is
 * another program and is not on this device: a payment ends as cancelled (state 2) on the main
 * thread, unless a test's own call to setNextResult gives the state of the next payment.
 */
package com.baidu.wallet.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.android.pay.PayCallBack;

public class BaiduWallet {

    public static final int STATE_CANCEL = 2;

    private static Integer nextState;

    public static synchronized void setNextResult(int stateCode) {
        nextState = stateCode;
    }

    /**
     * Unlike the Baidu wallet SDK, this stub opens no wallet screen and ignores context and
     * orderInfo; the callback only gets the queued state, or STATE_CANCEL, on the main thread.
     */
    public static void doPay(Context context, String orderInfo, final PayCallBack callBack) {
        final int state;
        synchronized (BaiduWallet.class) {
            state = nextState == null ? STATE_CANCEL : nextState;
            nextState = null;
        }
        if (callBack == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callBack.onPayResult(state, state == STATE_CANCEL ? "cancelled" : "");
            }
        });
    }
}
