// Stands for the app's logger: messages and recorded errors go to the system log.
package unnamed;

import android.util.Log;

import java.util.Map;

public final class AppLogger {
    private static final String TAG = "Velvinex";

    public void info(String message) {
        Log.i(TAG, message);
    }

    public void recordError(Throwable error, Map<String, String> attributes) {
        Log.e(TAG, "error " + attributes, error);
    }
}
