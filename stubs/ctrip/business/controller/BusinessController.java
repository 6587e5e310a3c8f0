/*
 * Stand-in for the host app's ctrip.business.controller.BusinessController: the application, and
 * its attributes. The client id is made once per install (a random UUID) and kept in the app's
 * preferences.
 */
package ctrip.business.controller;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

import ctrip.foundation.FoundationContextHolder;

public class BusinessController {

    public static Application getApplication() {
        return FoundationContextHolder.getApplication();
    }

    public static synchronized String getAttribute(CacheKeyEnum key) {
        SharedPreferences prefs = FoundationContextHolder.getContext().getSharedPreferences("host_attributes",
                Context.MODE_PRIVATE);
        String value = prefs.getString(key.name(), null);
        if (value == null && key == CacheKeyEnum.client_id) {
            value = UUID.randomUUID().toString();
            prefs.edit().putString(key.name(), value).apply();
        }
        return value == null ? "" : value;
    }
}
