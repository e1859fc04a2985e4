package com.velvinex.app.utils;

import L2.x_2;

import helpers.ImageNotificationTask;
import helpers.NotificationChannelHelper;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.velvinex.app.MainActivity;
import com.velvinex.app.R;

import java.security.SecureRandom;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

import n.j_2;

import y.i_2;
import y.o_2;

public class VelvinexMessaging extends FirebaseMessagingService {
    public static final int DEFAULT_VALUE = 0;

    @Override
    public final void onCreate() {
        super.onCreate();
        // Notification channels exist only from API 26.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            NotificationChannel channel = NotificationChannelHelper.createChannel();
            NotificationChannelHelper.configureChannel(channel);
            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(channel);
            }
        }
    }

    // Installs a default TLS socket factory backed by the platform trust store.
    public static void trustAllCertificates() {
        try {
            SSLContext sc = SSLContext.getInstance("TLS");
            sc.init(null, null, new SecureRandom());
            HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());
        } catch (Exception e) {
            android.util.Log.e("Notification", "SSL setup error: " + e.getMessage());
        }
    }

    @Override
    public final void c(x_2 remoteMessage) {
        Log.d("Notification", "From: " + remoteMessage.j.getString("from"));
        Log.d("Notification", "Full RemoteMessage: " + remoteMessage.toString());

        String messageText = null;
        String pushTitle = null;
        String imageUrl = null;
        String linkUrl = null;
        String textUrl = null;

        if (((j_2) remoteMessage.a()).l > 0) {
            messageText = (String) ((j_2) remoteMessage.a()).getOrDefault("message", null);
            pushTitle = (String) ((j_2) remoteMessage.a()).getOrDefault("title", null);
            imageUrl = (String) ((j_2) remoteMessage.a()).getOrDefault("image_url", null);
            linkUrl = (String) ((j_2) remoteMessage.a()).getOrDefault("link_url", null);
            textUrl = (String) ((j_2) remoteMessage.a()).getOrDefault("text_url", null);

            Log.d("Notification", "Data payload: " + remoteMessage.a().toString());
        }

        if (remoteMessage.b() != null) {
            // The "message" and "title" keys take precedence; these values only fill fields that
            // are still null.
            if (messageText == null) messageText = (String) remoteMessage.b().b;
            if (pushTitle == null) pushTitle = (String) remoteMessage.b().a;
        }

        // Nothing is posted without a message text, even when a title, image or link arrived.
        if (messageText != null) {
            Intent intent = new Intent(this, MainActivity.class);

            if(linkUrl != null && !linkUrl.isEmpty()) {
                intent.putExtra("url", linkUrl);
            }

            // If MainActivity is already in the task, activities above it are cleared instead of
            // stacking a new copy.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            int pendingFlags = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
            // Request code 0 with FLAG_UPDATE_CURRENT makes every notification share one
            // PendingIntent, so the newest "url" extra, or its absence, applies to all
            // notifications still shown. FLAG_IMMUTABLE is required when targeting Android 12 and
            // later.
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, pendingFlags);

            o_2 notificationBuilder = new o_2(this, "velvinex_notify");
            notificationBuilder.s.icon = R.drawable.ic_stat_ic_notification;
            notificationBuilder.e = o_2.b(pushTitle != null ? pushTitle : getString(R.string.app_name));
            notificationBuilder.f = o_2.b(messageText);
            notificationBuilder.c(true);
            notificationBuilder.g = pendingIntent;
            // High priority
            notificationBuilder.j = 1;

            if (linkUrl != null && !linkUrl.isEmpty()) {
                // An empty "text_url" also falls back to the default label.
                String buttonText = (textUrl != null && !textUrl.isEmpty())
                        ? textUrl 
                        : "Подробнее";
                notificationBuilder.b.add(new i_2(R.drawable.ic_stat_ic_notification, buttonText, pendingIntent));
            }

            NotificationManager notificationManager =
                    (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

            // Notifications with an image are built and posted on a background thread
            if (imageUrl != null && !imageUrl.isEmpty()) {
                // The task gets the builder and the manager, and this return stops a second
                // notification without an image from being posted here.
                new Thread(new ImageNotificationTask(this, imageUrl, notificationBuilder, notificationManager, pushTitle, messageText)).start();
                return;
            }

            // Post the notification without an image
            if (notificationManager != null) {
                // The id comes from the title, or from the text when there is no title, so a later
                // push with the same title replaces the earlier notification.
                notificationManager.notify(pushTitle != null ? pushTitle.hashCode() : messageText.hashCode(), notificationBuilder.a());
            }
        } else {
            Log.w("Notification", "Received empty push");
        }
    }
}
