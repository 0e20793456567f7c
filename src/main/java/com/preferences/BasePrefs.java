package com.preferences;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Key-value store on the SharedPreferences file named by getPrefsName.
 */
public abstract class BasePrefs {

    public abstract Context getContext();

    public abstract String getPrefsName();

    private SharedPreferences getPrefs() {
        // Looked up on every call. MODE_PRIVATE keeps the file to this app.
        return getContext().getSharedPreferences(getPrefsName(), Context.MODE_PRIVATE);
    }

    public void setBooleanKeyValuePrefs(String key, boolean value) {
        // commit writes synchronously on the calling thread, and its result is dropped here.
        getPrefs().edit().putBoolean(key, value).commit();
    }

    /**
     * False when the key is not stored.
     */
    public boolean getBooleanKeyValuePrefs(String key) {
        return getPrefs().getBoolean(key, false);
    }

    /**
     * Returns true when the value was written.
     */
    public boolean setStringKeyValuePrefs(String key, String value) {
        // commit blocks until written, so avoid calling this on the main thread for large values.
        return getPrefs().edit().putString(key, value).commit();
    }

    /**
     * Null when the key is not stored.
     */
    public String getStringKeyValuePrefs(String key) {
        // A key stored with another type throws ClassCastException rather than returning null.
        return getPrefs().getString(key, null);
    }

    /**
     * Checks the string if it has any non-blank data.
     */
    public boolean isValidString(String str) {
        return str != null && !str.trim().isEmpty();
    }
}
