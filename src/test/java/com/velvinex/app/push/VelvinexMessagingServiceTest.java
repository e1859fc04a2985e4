/*
 * Tests for push handling. Each message is an intent whose extras are the message, delivered to
 * whichever service the manifest registers for MESSAGING_EVENT. The tests read back the posted
 * notifications: channel, title, text, action, picture and tap intent. They cover data and
 * notification payloads, type-to-channel mapping, images from the local HTTPS backend, token
 * saving, the older VelvinexMessaging service, and how tapping a notification leads MainActivity
 * on to the player.
 */
package com.velvinex.app.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;

import com.velvinex.app.MainActivity;
import com.velvinex.app.PlayerActivity;
import com.velvinex.app.R;
import com.velvinex.app.Screens;
import com.velvinex.app.utils.VelvinexMessaging;

import backend.BackendServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import unnamed.PushRepository;

@RunWith(RobolectricTestRunner.class)
public class VelvinexMessagingServiceTest {
    /**
     * The action that FirebaseMessagingService dispatches to onMessageReceived.
     */
    private static final String MESSAGING_EVENT = "com.google.firebase.MESSAGING_EVENT";

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void startBackend() throws Exception {
        // start returns at once after its first call, so every test shares one server serving
        // images and pages.
        BackendServer.start();
    }

    /** Delivers the intent to the service that the manifest registers for messaging events. */
    @SuppressWarnings("unchecked")
    private Service deliver(Intent intent) throws Exception {
        // The service is found through the manifest, so the test follows whichever class is
        // registered; there must be exactly one.
        List<ResolveInfo> services = context.getPackageManager()
                .queryIntentServices(new Intent(MESSAGING_EVENT).setPackage(context.getPackageName()), 0);
        assertEquals(1, services.size());
        Class<? extends Service> registered = (Class<? extends Service>) Class.forName(services.get(0).serviceInfo.name);
        // startCommand runs onStartCommand, which calls onMessageReceived or onNewToken on this
        // thread before returning.
        return Robolectric.buildService(registered, intent).create().startCommand(0, 1).get();
    }

    private static Intent message(String... keysAndValues) {
        Bundle extras = new Bundle();
        // Arguments are read as key, value pairs; an odd count would index past the end of the
        // array.
        for (int i = 0; i < keysAndValues.length; i += 2) extras.putString(keysAndValues[i], keysAndValues[i + 1]);
        return new Intent(MESSAGING_EVENT).putExtras(extras);
    }

    private List<Notification> posted() {
        return shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    private Notification postedOne() {
        // Exactly one notification must be posted; any other count fails here.
        assertEquals(1, posted().size());
        return posted().get(0);
    }

    @Test
    public void aDataMessageBecomesANotification() throws Exception {
        // The title has surrounding spaces, which the posted title must not keep.
        deliver(message("from", "server", "title", " Новый фильм ", "message", "Уже в кино", "link_url", "https://localhost:8443/movie/7",
                "type", "movie", "movie_id", "7", "text_url", "Смотреть"));

        Notification n = postedOne();
        // The "movie" type selects the movies channel.
        assertEquals("velvinex_movies", n.getChannelId());
        assertEquals("Новый фильм", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Уже в кино", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The text_url value becomes the title of the first action button.
        assertEquals("Смотреть", n.actions[0].title.toString());
        // The tap intent targets MainActivity and carries the link, movie ID, type and a from_push
        // flag for it to act on.
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("https://localhost:8443/movie/7", tap.getStringExtra("link_url"));
        assertEquals("7", tap.getStringExtra("movie_id"));
        assertEquals("movie", tap.getStringExtra("type"));
        assertTrue(tap.getBooleanExtra("from_push", false));
    }

    @Test
    public void theNotificationPayloadBeatsTheData() throws Exception {
        // Keys under "gcm.notification." make getNotification non-null and are left out of
        // getData, so their title, body and channel are the ones expected below.
        deliver(message("gcm.notification.title", "Из уведомления", "gcm.notification.body", "Текст уведомления",
                "gcm.notification.android_channel_id", "velvinex_personal", "title", "Из данных", "message", "Текст данных",
                "type", "movie"));

        Notification n = postedOne();
        assertEquals("velvinex_personal", n.getChannelId());
        assertEquals("Из уведомления", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Текст уведомления", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // This message carries no text_url, and no action buttons are added.
        assertNull(n.actions);
    }

    @Test
    public void noBodyPostsNothing() throws Exception {
        // A message with a title and link but no message text posts nothing.
        deliver(message("title", "Без текста", "link_url", "https://localhost:8443/"));
        assertTrue(posted().isEmpty());
    }

    @Test
    public void theTypeChoosesTheChannel() throws Exception {
        // Each row maps a type to its channel; an unknown type and a missing type both fall back
        // to the news channel.
        String[][] cases = {{"movie", "velvinex_movies"}, {"app_update", "velvinex_updates"},
                {"personal", "velvinex_personal"}, {"promo", "velvinex_news"}, {null, "velvinex_news"}};
        for (String[] c : cases) {
            Intent intent = message("message", "Тип " + c[0]);
            if (c[0] != null) intent.putExtra("type", c[0]);
            deliver(intent);
            // The last notification posted is read, since earlier cases' notifications are still
            // present.
            Notification last = posted().get(posted().size() - 1);
            assertEquals(c[1], last.getChannelId());
        }
    }

    @Test
    public void anImageGivesABigPictureAndAFailingOneStillPosts() throws Exception {
        // The backend serves this image, so the notification gets a big picture.
        deliver(message("title", "С картинкой", "message", "Постер", "image_url", "https://localhost:8443/poster.png"));
        assertTrue(postedOne().extras.containsKey(Notification.EXTRA_PICTURE));

        // The backend answers 404 for this path, and the notification is posted anyway, as big
        // text.
        deliver(message("title", "Без картинки", "message", "Постера нет", "image_url", "https://localhost:8443/missing.png"));
        assertEquals(2, posted().size());
        Notification withoutPicture = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(("Без картинки" + "Постера нет").hashCode());
        assertEquals("Постера нет", withoutPicture.extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString());
    }

    @Test
    public void aNewTokenIsKeptAndSaved() throws Exception {
        VelvinexMessagingService service = (VelvinexMessagingService) deliver(
                new Intent("com.google.firebase.messaging.NEW_TOKEN").putExtra("token", "token-42"));
        // The token is on the repository as soon as startCommand returns.
        assertEquals("token-42", service.pushRepository.token);

        String saved = null;
        // The saved preference is polled up to 100 times, 20 ms apart, about two seconds in all,
        // before the value is asserted.
        for (int i = 0; i < 100 && saved == null; i++) {
            Thread.sleep(20);
            saved = context.getSharedPreferences(PushRepository.PREFS_NAME, Context.MODE_PRIVATE).getString(PushRepository.KEY_TOKEN, null);
        }
        assertEquals("token-42", saved);
    }

    @Test
    public void theOlderServicePostsOnItsOwnChannel() {
        // The older service is built directly rather than through the manifest lookup, and posts
        // on its own channel with its own small icon.
        Robolectric.buildService(VelvinexMessaging.class, message("title", "Старый сервис", "message", "Текст"))
                .create().startCommand(0, 1);

        Notification n = postedOne();
        assertEquals("velvinex_notify", n.getChannelId());
        assertEquals("Старый сервис", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(R.drawable.ic_stat_ic_notification, n.getSmallIcon().getResId());
    }

    @Test
    public void tappingTheNotificationOpensTheLinkInThePlayer() throws Exception {
        deliver(message("message", "Новая серия", "link_url", "https://localhost:8443/movie/9"));
        Intent tap = shadowOf(postedOne().contentIntent).getSavedIntent();

        // MainActivity receives the tap intent, and awaitStartedActivity runs the looper until it
        // starts the next screen.
        Robolectric.buildActivity(MainActivity.class, tap).setup();
        Intent player = Screens.awaitStartedActivity();
        assertEquals(PlayerActivity.class.getName(), player.getComponent().getClassName());
        // The player receives the notification's link_url as shared_url.
        assertEquals("https://localhost:8443/movie/9", player.getStringExtra("shared_url"));
    }
}
