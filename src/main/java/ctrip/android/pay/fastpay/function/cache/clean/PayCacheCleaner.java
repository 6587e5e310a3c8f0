/*
 * Stateless. clear removes the PayDataStore entry first and then empties the RuleCache object's
 * cache, in that order, on each call.
 */
package ctrip.android.pay.fastpay.function.cache.clean;

import ctrip.android.pay.fastpay.function.agreement.RuleCache;
import ctrip.android.pay.foundation.data.PayDataStore;

/**
 * Clears what a fast pay leaves behind when its activity goes away: the params handed over under
 * "FAST_PAY_MODEL_KEY" and the cached agreement rule texts.
 */
public class PayCacheCleaner {

    public static void clear() {
        PayDataStore.removeValue("FAST_PAY_MODEL_KEY");
        RuleCache.INSTANCE.clear();
    }
}
