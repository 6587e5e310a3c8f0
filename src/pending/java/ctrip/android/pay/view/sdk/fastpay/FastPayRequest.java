/*
 * Carries the request JSON as the holder value, plus the action code, result callback and flow
 * type that validation checks.
 */
package ctrip.android.pay.view.sdk.fastpay;

import ctrip.android.pay.bus.initpay.IOnPayCallBack;
import ctrip.android.pay.view.sdk.base.StateHolder;

public class FastPayRequest extends StateHolder<String> {
    public int actionCode;
    public IOnPayCallBack callback;
    public int flowType;

    public FastPayRequest(String value) {
        super(value);
    }
}
