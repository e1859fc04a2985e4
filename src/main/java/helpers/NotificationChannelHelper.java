/*
 * Builds the high-importance channel under the fixed id and sets its description, lights and
 * vibration. Neither method registers it, so the caller still has to pass it to
 * NotificationManager.createNotificationChannel.
 */
package helpers;

import android.app.NotificationChannel;
import android.app.NotificationManager;

/**
 * The "velvinex_notify" channel that VelvinexMessaging posts its notifications to.
 */
public final class NotificationChannelHelper {
    public static final String CHANNEL_ID = "velvinex_notify";

    private NotificationChannelHelper() {
    }

    public static NotificationChannel createChannel() {
        return new NotificationChannel(CHANNEL_ID, "Velvinex", NotificationManager.IMPORTANCE_HIGH);
    }

    public static void configureChannel(NotificationChannel channel) {
        channel.setDescription("Уведомления Velvinex");
        channel.enableLights(true);
        channel.enableVibration(true);
    }
}
