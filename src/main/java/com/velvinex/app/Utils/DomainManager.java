package com.velvinex.app.Utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the web domain that Remote Config gave, so that the update check and the player, a
 * separate screen, read the same value.
 */
public class DomainManager {
    private static final String PREFS_NAME = "domain_preferences";
    private static final String KEY_BASE_URL = "base_url";

    private final SharedPreferences preferences;

    public DomainManager(Context context) {
        preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public void setBaseUrlManually(String domain) {
        preferences.edit().putString(KEY_BASE_URL, domain).apply();
    }

    public String getBaseUrl() {
        return preferences.getString(KEY_BASE_URL, "");
    }
}
