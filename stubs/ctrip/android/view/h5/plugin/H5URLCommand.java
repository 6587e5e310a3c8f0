/*
 * Stand-in for the host app's hybrid call parser (ctrip.android.view.h5.plugin.H5URLCommand).
 * A page calls a plugin method with one JSON string; its "callback_tagname" names the reply.
 */
package ctrip.android.view.h5.plugin;

import org.json.JSONException;
import org.json.JSONObject;

public class H5URLCommand {

    private final JSONObject argumentsDict;

    public H5URLCommand(String arguments) {
        JSONObject json;
        try {
            json = arguments == null ? new JSONObject() : new JSONObject(arguments);
        } catch (JSONException e) {
            json = new JSONObject();
        }
        argumentsDict = json;
    }

    public JSONObject getArgumentsDict() {
        return argumentsDict;
    }

    public String getCallbackTagName() {
        return argumentsDict.optString("callback_tagname");
    }
}
