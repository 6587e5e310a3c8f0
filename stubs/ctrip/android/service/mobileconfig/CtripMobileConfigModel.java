/*
 * Stand-in for the host app's remote config entry (what ctrip.android.service.mobileconfig.CtripMobileConfigManager gives).
 */
package ctrip.android.service.mobileconfig;

import org.json.JSONException;
import org.json.JSONObject;

public class CtripMobileConfigModel {

    public String category;
    public String configContent;

    public CtripMobileConfigModel(String category, String configContent) {
        this.category = category;
        this.configContent = configContent;
    }

    /** The content as JSON, null when it is none. */
    public JSONObject configJSON() {
        try {
            return configContent == null ? null : new JSONObject(configContent);
        } catch (JSONException e) {
            return null;
        }
    }
}
