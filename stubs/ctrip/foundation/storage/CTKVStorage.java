/*
 * Stand-in for the host app's key-value store ctrip.foundation.storage.CTKVStorage: one
 * SharedPreferences file per domain.
 */
package ctrip.foundation.storage;

import android.content.Context;
import android.content.SharedPreferences;

import ctrip.foundation.FoundationContextHolder;

public class CTKVStorage {

    private static final CTKVStorage INSTANCE = new CTKVStorage();

    public static CTKVStorage getInstance() {
        return INSTANCE;
    }

    private SharedPreferences prefs(String domain) {
        return FoundationContextHolder.getContext().getSharedPreferences("kv_" + domain, Context.MODE_PRIVATE);
    }

    public void setString(String domain, String key, String value) {
        prefs(domain).edit().putString(key, value).apply();
    }

    public String getString(String domain, String key, String defValue) {
        return prefs(domain).getString(key, defValue);
    }

    public void setInt(String domain, String key, int value) {
        prefs(domain).edit().putInt(key, value).apply();
    }

    public int getInt(String domain, String key, int defValue) {
        return prefs(domain).getInt(key, defValue);
    }

    public void setLong(String domain, String key, long value) {
        prefs(domain).edit().putLong(key, value).apply();
    }

    public long getLong(String domain, String key, long defValue) {
        return prefs(domain).getLong(key, defValue);
    }

    public void setBoolean(String domain, String key, boolean value) {
        prefs(domain).edit().putBoolean(key, value).apply();
    }

    public boolean getBoolean(String domain, String key, boolean defValue) {
        return prefs(domain).getBoolean(key, defValue);
    }

    public void removeAllKeysByDomain(String domain) {
        prefs(domain).edit().clear().apply();
    }
}
