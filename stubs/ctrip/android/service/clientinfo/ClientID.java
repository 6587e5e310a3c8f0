/*
 * Stand-in for the host app's client id (ctrip.android.service.clientinfo.ClientID):
 * a random id made once per installation and kept in the app's preferences.
 */
package ctrip.android.service.clientinfo;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

import ctrip.base.component.CtripBaseApplication;

public class ClientID {

    public static synchronized String getClientID() {
        SharedPreferences preferences = CtripBaseApplication.getInstance()
                .getSharedPreferences("host_client_info", Context.MODE_PRIVATE);
        String id = preferences.getString("client_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            preferences.edit().putString("client_id", id).apply();
        }
        return id;
    }
}
