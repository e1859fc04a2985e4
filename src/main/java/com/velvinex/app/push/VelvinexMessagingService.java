/*
 * Handles Firebase Cloud Messaging callbacks: a new token is stored on the push repository and
 * then saved by a launched job, and each incoming message becomes a system notification. onCreate
 * pulls the repository, logger and HTTP client from the lazily built component, and both callbacks
 * use those fields without null checks. Message handling takes title, body, link, channel, movie
 * id and image from the notification payload first and the data map second. It then builds a
 * PendingIntent into MainActivity, optionally downloads an https image for a big-picture style,
 * and posts the result, logging any failure to post.
 */
package com.velvinex.app.push;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.velvinex.app.MainActivity;
import com.velvinex.app.R;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import unnamed.AppComponent;
import unnamed.AppLogger;
import unnamed.CloseUtils;
import unnamed.ComponentManager;
import unnamed.Failure;
import unnamed.GeneratedComponentOwner;
import unnamed.KotlinUtils;
import unnamed.NotificationChannels;
import unnamed.PushRepository;
import unnamed.ResultUtils;
import unnamed.SavePushTokenJob;
import unnamed.ServiceComponent;
import unnamed.StringChecks;
import unnamed.StringUtils;
import unnamed.TextNormalizer;
import unnamed.UnitValue;

/**
 * FCM-сервис. При новом токене сохраняет его в {@link PushRepository}; при входящем
 * сообщении собирает системное уведомление.
 */
public final class VelvinexMessagingService extends FirebaseMessagingService implements GeneratedComponentOwner {

  public PushRepository pushRepository;
  public AppLogger logger;
  public OkHttpClient httpClient;
  /**
   * Read without the lock on the fast path, so it is volatile to make a reference set by another
   * thread visible; the lock only guards creation.
   */
  public volatile ComponentManager componentManager;
  public final Object lock = new Object();
  /**
   * Guards injection so the fields are resolved once even if onCreate is entered again.
   */
  public boolean injected = false;

  // Компонент создаётся лениво, с двойной проверкой под блокировкой.
  @Override
  public final Object generatedComponent() {
    if (componentManager == null) {
      synchronized (lock) {
        if (componentManager == null) {
          componentManager = new ComponentManager(this);
        }
      }
    }
    return componentManager.generatedComponent();
  }

  @Override
  public final void onCreate() {
    if (!injected) {
      injected = true;
      // Dependencies are resolved before super.onCreate, so they are already set by the time the
      // messaging callbacks can run.
      AppComponent appComponent = ((ServiceComponent) generatedComponent()).appComponent;
      pushRepository = appComponent.pushRepositoryProvider.get();
      logger = appComponent.loggerProvider.get();
      httpClient = appComponent.httpClientProvider.get();
    }
    super.onCreate();
  }

  @Override
  public final void onNewToken(String token) {
    // The token is stored synchronously, so the repository holds the newest value even before the
    // launched save job finishes.
    pushRepository.token = token;
    KotlinUtils.launch(pushRepository.scope, null, new SavePushTokenJob(pushRepository, token, null, 24), 3);
  }

  @Override
  public final void onMessageReceived(RemoteMessage message) {
    Map<String, String> safe = new HashMap<>(message.getData());
    RemoteMessage.Notification notification = message.getNotification();
    String title;
    // Title falls back from the notification title to data "title" to the app name, so it is never
    // null after this block.
    if (notification == null || (title = notification.getTitle()) == null) {
      title = safe.get("title");
      if (title == null) {
        title = getString(R.string.app_name);
      }
    }
    title = TextNormalizer.normalize(title);
    String body;
    // Body falls back from the notification body to data "message" to data "body"; if all are
    // absent the method returns before anything is shown.
    if (notification == null || (body = notification.getBody()) == null) {
      body = safe.get("message");
      if (body == null) {
        body = safe.get("body");
      }
    }
    if (body == null) return; // нечего показать
    body = TextNormalizer.normalize(body);
    String linkUrl = safe.get("url");
    if (linkUrl == null || StringUtils.isBlank(linkUrl)) {
      linkUrl = safe.get("link_url");
      if (linkUrl != null && StringUtils.isBlank(linkUrl)) linkUrl = null;
    }
    String type = safe.get("type");
    logger.info("push received: type=" + type + " event=" + safe.get("event") + " link=" + linkUrl);

    String channelId = null;
    if (notification != null) channelId = notification.getChannelId();
    // An explicit channel id in the notification payload wins. Otherwise "movie", "app_update" and
    // "personal" map to their own channels and any other type goes to velvinex_news; a missing type
    // also ends at velvinex_news below.
    if (channelId == null && type != null) {
      switch (type) {
        case "movie": channelId = "velvinex_movies"; break;
        case "app_update": channelId = "velvinex_updates"; break;
        case "personal": channelId = "velvinex_personal"; break;
        default: channelId = "velvinex_news"; break;
      }
    }
    if (channelId == null) channelId = "velvinex_news";

    String movieId = safe.get("movie_id");
    if (movieId != null && StringUtils.isBlank(movieId)) movieId = null;

    String imageUrl = safe.get("image_url");
    // Image source order: data image_url, then the notification image URL round-tripped through
    // Uri, then data "icon".
    if (imageUrl == null) {
      if (notification != null) {
        String rawImage = notification.getImageUrl();
        Uri uri = rawImage != null ? Uri.parse(rawImage) : null;
        imageUrl = uri != null ? uri.toString() : null;
      }
      if (imageUrl == null) imageUrl = safe.get("icon");
    }

    String textUrl = safe.get("text_url");

    NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
    // Channels are ensured before the builder references channelId, so the id names an existing
    // channel.
    NotificationChannels.ensureChannels(this);

    Intent launchIntent = new Intent(this, MainActivity.class);
    launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
    if (linkUrl != null) launchIntent.putExtra("link_url", linkUrl);
    if (movieId != null) launchIntent.putExtra("movie_id", movieId);
    if (type != null) launchIntent.putExtra("type", type);
    launchIntent.putExtra("from_push", true);
    // The request code hashes the link, else the movie id, else the title. With
    // FLAG_UPDATE_CURRENT, two pushes with the same link share one PendingIntent, and the later
    // extras replace the earlier ones.
    int reqId = (linkUrl != null ? linkUrl : (movieId != null ? movieId : title)).hashCode();
    PendingIntent pending = PendingIntent.getActivity(
        this, reqId, launchIntent,
        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

    NotificationCompat.Builder b = new NotificationCompat.Builder(this, channelId);
    b.setSmallIcon(R.drawable.ic_notification);
    b.setColor(getColor(R.color.notification_color));
    b.setContentTitle(title);
    b.setContentText(body);
    NotificationCompat.BigTextStyle textStyle = new NotificationCompat.BigTextStyle();
    textStyle.bigText(body);
    b.setStyle(textStyle);
    b.setAutoCancel(true);
    b.setContentIntent(pending);
    b.setPriority(NotificationCompat.PRIORITY_HIGH);

    // The extra action appears only when text_url is non-blank and a link exists; its label is
    // text_url and it fires the same intent as tapping the notification.
    if (textUrl != null && !StringUtils.isBlank(textUrl) && linkUrl != null) {
      NotificationCompat.Action action = new NotificationCompat.Action(0, textUrl, pending);
      b.addAction(action);
    }

    // The image is fetched synchronously. Any exception, unsuccessful response or undecodable
    // stream leaves bitmap null, and the notification keeps the big-text style.
    if (imageUrl != null && StringChecks.startsWith(imageUrl, "https://", false)) {
      Bitmap bitmap;
      try {
        Response res = httpClient.newCall(new Request.Builder().url(imageUrl).build()).execute();
        Bitmap decoded;
        try {
          decoded = res.isSuccessful() ? BitmapFactory.decodeStream(res.body().source().inputStream()) : null;
        } catch (Throwable t) {
          // The response is closed while preserving the original throwable, which is then rethrown
          // into the outer catch.
          CloseUtils.closeFinally(res, t);
          throw t;
        }
        res.close();
        bitmap = decoded;
      } catch (Throwable ignore) {
        bitmap = null;
      }

      if (bitmap != null) {
        b.setLargeIcon(bitmap);
        // This replaces the BigTextStyle set earlier, so a loaded image takes precedence over
        // expanded text.
        NotificationCompat.BigPictureStyle pictureStyle = new NotificationCompat.BigPictureStyle();
        pictureStyle.bigPicture(bitmap);
        b.setStyle(pictureStyle);
      }
    }

    Object result;
    try {
      // The notification id is the hash of title plus body, so a push with identical text replaces
      // the earlier notification instead of stacking.
      nm.notify((title + body).hashCode(), b.build());
      result = UnitValue.INSTANCE;
    } catch (Throwable exc) {
      result = new Failure(exc);
    }
    // A failure to post is recorded with where=push_show and swallowed, so the callback never
    // throws from here.
    Throwable error = ResultUtils.exceptionOrNull(result);
    if (error != null) {
      logger.recordError(error, Collections.singletonMap("where", "push_show"));
    }
  }
}
