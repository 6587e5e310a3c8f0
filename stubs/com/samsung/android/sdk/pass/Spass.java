/*
 * Stand-in for Samsung Pass (com.samsung.android.sdk.pass.Spass). This is no Samsung device:
 * initialize reports the SDK unsupported and no feature is enabled.
 */
package com.samsung.android.sdk.pass;

import android.content.Context;

import com.samsung.android.sdk.SsdkUnsupportedException;

public class Spass {

    /**
     * Always throws VENDOR_NOT_SUPPORTED, on any device, where the Samsung SDK succeeds on a
     * supported Samsung device.
     */
    public void initialize(Context context) throws SsdkUnsupportedException {
        throw new SsdkUnsupportedException("Samsung Pass is not on this device", SsdkUnsupportedException.VENDOR_NOT_SUPPORTED);
    }

    public boolean isFeatureEnabled(int feature) {
        return false;
    }
}
