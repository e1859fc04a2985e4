// Stands for the app's notification channels: one for each kind of push.
package unnamed;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

public final class NotificationChannels {
    private NotificationChannels() {
    }

    public static void ensureChannels(Context context) {
        // Notification channels exist only from API 26 on, so older versions create nothing here.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return;
        // The platform keeps one channel per id, so calling this on every start adds no
        // duplicates.
        NotificationManager manager = context.getSystemService(NotificationManager.class);
        create(manager, "velvinex_movies", "Фильмы");
        create(manager, "velvinex_updates", "Обновления");
        create(manager, "velvinex_personal", "Личное");
        create(manager, "velvinex_news", "Новости");
    }

    private static void create(NotificationManager manager, String id, String name) {
        // Every channel gets high importance, so its notifications may show as heads-up.
        manager.createNotificationChannel(new NotificationChannel(id, name, NotificationManager.IMPORTANCE_HIGH));
    }
}
