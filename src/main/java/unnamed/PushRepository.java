// Stands for the app's push repository: the newest token, where it is saved, and its job scope.
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public final class PushRepository {
    public static final String PREFS_NAME = "push_preferences";
    public static final String KEY_TOKEN = "push_token";

    public volatile String token;
    public final Executor scope = Executors.newSingleThreadExecutor();
    final SharedPreferences preferences;

    public PushRepository(Context context) {
        preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
