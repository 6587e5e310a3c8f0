/*
 * Holds what parsing a fast-pay request yields: action code, caller callback and the order data in
 * the cache bean.
 */
package ctrip.android.pay.view.sdk.fastpay;

import ctrip.android.pay.bus.initpay.IOnPayCallBack;
import ctrip.android.pay.sender.cachebean.FastPayCacheBean;
import ctrip.android.pay.view.sdk.base.EmptyPayConfig;

public class FastPayContext extends EmptyPayConfig {
    public int actionCode;
    public IOnPayCallBack callback;
    public FastPayCacheBean cacheBean;
}
