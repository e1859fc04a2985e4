/*
 * Stand-in for Firebase Cloud Messaging's message (see FirebaseMessagingService): read from the
 * extras of the intent that delivered it. Keys starting with "gcm.notification." carry the
 * notification payload; the other String values are the data.
 */
package com.google.firebase.messaging;

import android.os.BaseBundle;
import android.os.Bundle;
import android.util.ArrayMap;

import java.util.Map;

public class RemoteMessage {
    private static final String NOTIFICATION_PREFIX = "gcm.notification.";

    private final Bundle bundle;
    private Map<String, String> data;

    public RemoteMessage(Bundle bundle) {
        this.bundle = bundle;
    }

    public String getFrom() {
        return bundle.getString("from");
    }

    public Map<String, String> getData() {
        // Данные сообщения собираются из bundle один раз и сохраняются в сообщении.
        if (data == null) {
            BaseBundle bundle = this.bundle;
            Map<String, String> dataMap = new ArrayMap<>();
            // Only String values are kept, and keys starting with "google." or "gcm." plus from,
            // message_type and collapse_key are skipped. For example,
            // {"title":"Hi","gcm.n.e":"1","from":"x"} yields {"title":"Hi"}. The map is cached on the
            // message, so this runs once per message.
            for (String key : bundle.keySet()) {
                Object value = bundle.get(key);
                if (value instanceof String) {
                    String str = (String) value;
                    if (!key.startsWith("google.") && !key.startsWith("gcm.") && !key.equals("from")
                            && !key.equals("message_type") && !key.equals("collapse_key")) {
                        dataMap.put(key, str);
                    }
                }
            }
            data = dataMap;
        }
        return data;
    }

    /** The notification payload, or null when the message carries none. */
    public Notification getNotification() {
        for (String key : bundle.keySet()) {
            if (key.startsWith(NOTIFICATION_PREFIX)) {
                return new Notification();
            }
        }
        return null;
    }

    public class Notification {
        public String getTitle() {
            return bundle.getString(NOTIFICATION_PREFIX + "title");
        }

        public String getBody() {
            return bundle.getString(NOTIFICATION_PREFIX + "body");
        }

        public String getChannelId() {
            return bundle.getString(NOTIFICATION_PREFIX + "android_channel_id");
        }

        public String getImageUrl() {
            return bundle.getString(NOTIFICATION_PREFIX + "image");
        }
    }
}
