/*
 * Opens an HttpURLConnection to imageUrl and decodes the stream with BitmapFactory. When that
 * yields a bitmap, it is set on the caller's builder as both the large icon and a big-picture
 * style, and the notification is then built and posted through the given manager. The connection
 * is disconnected whatever the outcome, and any exception is only logged. run() does blocking
 * network I/O, so it has to be executed off the main thread.
 */
package helpers;

import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Loads a push's image off the main thread, then posts the notification itself: with the picture
 * when it loaded, without it otherwise.
 */
public final class ImageNotificationTask implements Runnable {
    private final String imageUrl;
    private final NotificationCompat.Builder builder;
    private final NotificationManager notificationManager;
    private final String title;
    private final String text;

    public ImageNotificationTask(Context context, String imageUrl, NotificationCompat.Builder builder,
                                 NotificationManager notificationManager, String title, String text) {
        this.imageUrl = imageUrl;
        this.builder = builder;
        this.notificationManager = notificationManager;
        this.title = title;
        this.text = text;
    }

    @Override
    public void run() {
        // This stays null when the request throws or the bytes cannot be decoded.
        Bitmap bitmap = null;
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(imageUrl).openConnection();
            try (InputStream in = connection.getInputStream()) {
                bitmap = BitmapFactory.decodeStream(in);
            } finally {
                connection.disconnect();
            }
        } catch (Exception e) {
            Log.e("Notification", "Image load error: " + e.getMessage());
        }
        if (bitmap != null) {
            builder.setLargeIcon(bitmap);
            builder.setStyle(new NotificationCompat.BigPictureStyle().bigPicture(bitmap));
        }
        if (notificationManager != null) {
            // The id is the title's hash, or the text's when title is null, so a push with an
            // equal title replaces the earlier notification.
            notificationManager.notify(title != null ? title.hashCode() : text.hashCode(), builder.build());
        }
    }
}
