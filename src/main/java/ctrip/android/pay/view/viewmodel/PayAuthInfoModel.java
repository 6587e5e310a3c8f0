/*
 * Holds a key and value text pair. The getters turn empty text into null, so callers need only a
 * null check.
 */
package ctrip.android.pay.view.viewmodel;

import android.text.TextUtils;

import ctrip.business.ViewModel;

public class PayAuthInfoModel extends ViewModel {
    public String keyName;
    public String valueName;

    /**
     * TextUtils.isEmpty is true for both null and zero-length text, so either one returns null.
     */
    public String getKeyName() {
        return TextUtils.isEmpty(keyName) ? null : keyName;
    }

    public String getValueName() {
        return TextUtils.isEmpty(valueName) ? null : valueName;
    }
}
