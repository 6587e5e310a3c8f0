/*
 * Wraps a single Bundle field that is exposed read-only through getBundle.
 */
package ctrip.android.pay.view.sdk.base;

import android.os.Bundle;

/**
 * 
 *       描述： 大的范围储存值
 *
 */
public class PayBundleHolder {
    
    private Bundle bundle;

    public Bundle getBundle() {
        return bundle;
    }
    
    
}
