/*
 * Stand-in for the host app's remote config (ctrip.android.service.mobileconfig.CtripMobileConfigManager).
 * There is no config server: the entries are the app's "host_mobile_config" preferences, one JSON
 * text per category; a category with no entry gives null.
 */
package ctrip.android.service.mobileconfig;

import android.content.Context;

import ctrip.base.component.CtripBaseApplication;

public class CtripMobileConfigManager {

    public static CtripMobileConfigModel getMobileConfigModelByCategory(String category) {
        String content = CtripBaseApplication.getInstance()
                .getSharedPreferences("host_mobile_config", Context.MODE_PRIVATE).getString(category, null);
        return content == null ? null : new CtripMobileConfigModel(category, content);
    }
}
