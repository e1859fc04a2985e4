/*
 * Stand-in for Firebase Remote Config, whose servers (Google's, through Google Play services)
 * can't be had here. fetchAndActivate reads the values, one JSON object, from the location that
 * the system property "firebase.remoteconfig.url" names, and activates them.
 */
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.json.JSONObject;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ForkJoinPool;

public class FirebaseRemoteConfig {
    public static final String LOCATION_PROPERTY = "firebase.remoteconfig.url";

    private static FirebaseRemoteConfig instance;

    private volatile JSONObject activeValues = new JSONObject();

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) {
            instance = new FirebaseRemoteConfig();
        }
        return instance;
    }

    /** Each fetch reads the values anew, so the fetch interval has nothing to limit here. */
    public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        return Tasks.forResult(null);
    }

    public Task<Boolean> fetchAndActivate() {
        return Tasks.call(ForkJoinPool.commonPool(), () -> {
            String location = System.getProperty(LOCATION_PROPERTY);
            if (location == null) {
                throw new IllegalStateException("No Remote Config location: set " + LOCATION_PROPERTY);
            }
            try (InputStream in = new URL(location).openStream()) {
                activeValues = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            }
            return true;
        });
    }

    public String getString(String key) {
        return activeValues.optString(key, "");
    }
}
