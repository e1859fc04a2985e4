/*
 * Receives Firebase Cloud Messaging pushes and turns each one that carries message text into a
 * high-priority notification that opens MainActivity. When the service is created, it registers
 * the notification channel on Android 8.0 and later. onMessageReceived merges the data payload
 * with the notification payload and builds the notification. It posts it directly, or hands the
 * builder to ImageNotificationTask on a new thread when an image URL is present. A separate static
 * helper replaces the process-wide default TLS socket factory used by HttpsURLConnection.
 */
package com.velvinex.app.utils;

import helpers.ImageNotificationTask;
import helpers.NotificationChannelHelper;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.velvinex.app.MainActivity;
import com.velvinex.app.R;

import java.security.SecureRandom;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

public class VelvinexMessaging extends FirebaseMessagingService {
    public static final int DEFAULT_VALUE = 0;

    @Override
    public final void onCreate() {
        super.onCreate();
        // Notification channels exist only from API 26, so older versions skip this step and rely
        // on the builder's priority instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = NotificationChannelHelper.createChannel();
            NotificationChannelHelper.configureChannel(channel);
            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(channel);
            }
        }
    }

    // Installs a default TLS socket factory backed by the platform trust store.
    public static void installDefaultTlsSocketFactory() {
        try {
            SSLContext sc = SSLContext.getInstance("TLS");
            // Null key and trust managers select the default ones, with no client certificate; on
            // any exception the previous default factory stays installed and the error is only
            // logged.
            sc.init(null, null, new SecureRandom());
            HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());
        } catch (Exception e) {
            Log.e("Notification", "SSL setup error: " + e.getMessage());
        }
    }

    @Override
    public final void onMessageReceived(RemoteMessage remoteMessage) {
        Log.d("Notification", "From: " + remoteMessage.getFrom());
        Log.d("Notification", "Full RemoteMessage: " + remoteMessage.toString());

        String messageText = null;
        String pushTitle = null;
        String imageUrl = null;
        String linkUrl = null;
        String textUrl = null;

        // Data fields are read first, so they take precedence over the notification payload below;
        // absent keys stay null.
        if (remoteMessage.getData().size() > 0) {
            messageText = remoteMessage.getData().getOrDefault("message", null);
            pushTitle = remoteMessage.getData().getOrDefault("title", null);
            imageUrl = remoteMessage.getData().getOrDefault("image_url", null);
            linkUrl = remoteMessage.getData().getOrDefault("link_url", null);
            textUrl = remoteMessage.getData().getOrDefault("text_url", null);

            Log.d("Notification", "Data payload: " + remoteMessage.getData().toString());
        }

        // The notification payload only fills gaps left by the data payload; for example, data
        // title "A" plus notification title "B" yields "A".
        if (remoteMessage.getNotification() != null) {
            if (messageText == null) messageText = remoteMessage.getNotification().getBody();
            if (pushTitle == null) pushTitle = remoteMessage.getNotification().getTitle();
        }

        // A push with no text from either payload is dropped with a warning, even if it carries a
        // title or an image.
        if (messageText != null) {
            Intent intent = new Intent(this, MainActivity.class);

            if(linkUrl != null && !linkUrl.isEmpty()) {
                intent.putExtra("url", linkUrl);
            }

            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            int pendingFlags = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
            // Request code 0 with FLAG_UPDATE_CURRENT makes every notification share one
            // PendingIntent, so the newest push's url extra replaces the one in any notification
            // still shown.
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, pendingFlags);

            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, NotificationChannelHelper.CHANNEL_ID);
            notificationBuilder.setSmallIcon(R.drawable.ic_stat_ic_notification);
            notificationBuilder.setContentTitle(pushTitle != null ? pushTitle : getString(R.string.app_name));
            notificationBuilder.setContentText(messageText);
            notificationBuilder.setAutoCancel(true);
            notificationBuilder.setContentIntent(pendingIntent);
            // High priority
            notificationBuilder.setPriority(NotificationCompat.PRIORITY_HIGH);

            if (linkUrl != null && !linkUrl.isEmpty()) {
                // The action reuses the content intent, so the button and a tap on the
                // notification open the same link; the label falls back to a fixed default when
                // text_url is absent or empty.
                String buttonText = (textUrl != null && !textUrl.isEmpty())
                        ? textUrl 
                        : "Подробнее";
                notificationBuilder.addAction(new NotificationCompat.Action(R.drawable.ic_stat_ic_notification, buttonText, pendingIntent));
            }

            NotificationManager notificationManager =
                    (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

            // Notifications with an image are built and posted on a background thread
            if (imageUrl != null && !imageUrl.isEmpty()) {
                new Thread(new ImageNotificationTask(this, imageUrl, notificationBuilder, notificationManager, pushTitle, messageText)).start();
                // Returning here leaves posting to the background task, so the notification is not
                // also posted without its image.
                return;
            }

            // Post the notification without an image
            if (notificationManager != null) {
                // The ID comes from the title's hash, or else the text's hash, so a later push
                // with the same title "Sale" replaces the earlier notification instead of adding
                // another.
                notificationManager.notify(pushTitle != null ? pushTitle.hashCode() : messageText.hashCode(), notificationBuilder.build());
            }
        } else {
            Log.w("Notification", "Received empty push");
        }
    }
}
