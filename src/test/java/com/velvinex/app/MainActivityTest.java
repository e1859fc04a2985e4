package com.velvinex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.velvinex.app.fragment.ErrorFragment;

import backend.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void startBackend() throws Exception {
        BackendServer.start();
    }

    @After
    public void sampleBackend() {
        // Removes the backend property that one test sets, so it cannot carry over into later
        // tests in the same JVM.
        System.clearProperty("backend");

    }

    private static ActivityController<MainActivity> launch(Intent intent) {
        // setup() drives create, start, post-create, resume and visible, so startup code has run
        // before the test goes on.
        return Robolectric.buildActivity(MainActivity.class, intent).setup();
    }

    private static Intent launcher() {
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
    }

    @Test
    public void sameVersionOpensThePlayerOnTheDomain() throws Exception {
        MainActivity activity = launch(launcher()).get();
        // The label is already set once setup() returns, before any started screen is awaited.
        assertEquals("Версия: 1.0 (1)", ((TextView) activity.findViewById(R.id.versionStr)).getText().toString());

        Intent player = Screens.awaitStartedActivity();
        assertEquals(PlayerActivity.class.getName(), player.getComponent().getClassName());
        assertNull(player.getStringExtra("shared_url"));
        assertTrue(activity.isFinishing());

        PlayerActivity screen = Robolectric.buildActivity(PlayerActivity.class, player).setup().get();
        assertEquals("https://localhost:8443", shadowOf(screen.webView).getLastLoadedUrl());
    }

    @Test
    public void otherVersionOpensTheUpdateScreen() throws Exception {
        // Switches to the update-site stubs; the extras checked below mirror that response's url,
        // description and website fields.
        System.setProperty("backend", "stubs/backend/update-site");
        launch(launcher());

        Intent update = Screens.awaitStartedActivity();
        assertEquals(UpdateActivity.class.getName(), update.getComponent().getClassName());
        assertEquals("https://localhost:8443/velvinex-1.1.apk", update.getStringExtra("url"));
        assertEquals("<b>Velvinex 1.1</b><br>Исправлены ошибки плеера", update.getStringExtra("description"));
        assertEquals("https://localhost:8443/", update.getStringExtra("website"));
    }

    @Test
    public void aLinkGoesToThePlayer() throws Exception {
        // The go parameter's value reaches the player unchanged as shared_url and is loaded with
        // no domain prepended.
        launch(new Intent(Intent.ACTION_VIEW, Uri.parse("velvinex://open?go=https://localhost:8443/movie/7")));

        Intent player = Screens.awaitStartedActivity();
        assertEquals("https://localhost:8443/movie/7", player.getStringExtra("shared_url"));
        PlayerActivity screen = Robolectric.buildActivity(PlayerActivity.class, player).setup().get();
        assertEquals("https://localhost:8443/movie/7", shadowOf(screen.webView).getLastLoadedUrl());
    }

    @Test
    public void noNetworkShowsTheErrorScreenWhoseButtonRestarts() {
        Context context = RuntimeEnvironment.getApplication();
        // Clearing the active network makes the device look offline before the launch.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        MainActivity activity = launch(launcher()).get();
        // Runs posted main-thread work, such as a pending fragment commit, before the fragment
        // lookup.
        shadowOf(Looper.getMainLooper()).idle();

        ErrorFragment error = (ErrorFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_block);
        error.requireView().findViewById(R.id.btn_reflesh).performClick();

        Intent restart = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        // The restart intent has to carry FLAG_ACTIVITY_CLEAR_TOP, and the current instance has to
        // finish as well.
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aFailedRemoteConfigFetchShowsTheErrorScreen() throws Exception {
        String location = System.getProperty(FirebaseRemoteConfig.LOCATION_PROPERTY);
        // The ".missing" suffix points the Remote Config fetch at a location that fails. The
        // finally block restores the original value so that later tests fetch normally.
        System.setProperty(FirebaseRemoteConfig.LOCATION_PROPERTY, location + ".missing");
        try {
            MainActivity activity = launch(launcher()).get();
            // The fetch completes off the main thread, so this idles the looper at most 100 times,
            // 50 ms apart, about 5 s in all, until a fragment appears.
            for (int i = 0; i < 100 && activity.getSupportFragmentManager().findFragmentById(R.id.fragment_block) == null; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(50);
            }
            assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fragment_block) instanceof ErrorFragment);
        } finally {
            System.setProperty(FirebaseRemoteConfig.LOCATION_PROPERTY, location);
        }
    }

    @Test
    public void notificationsOffAskOnceThenOpenThePlayer() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // With notifications disabled, startup has to request POST_NOTIFICATIONS before moving on.
        shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(false);
        MainActivity first = launch(launcher()).get();
        ShadowActivity shadow = shadowOf(first);
        // Polls at most 200 times, 50 ms apart, about 10 s in all, for the permission request.
        for (int i = 0; i < 200 && shadow.getLastRequestedPermission() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
        assertEquals(Manifest.permission.POST_NOTIFICATIONS, request.requestedPermissions[0]);
        // This consumes that recorded start, so the screen awaited next is the one MainActivity
        // opens.
        shadow.getNextStartedActivity(); // the system's permission dialog

        // A denial still leads on to the player.
        first.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[] {PackageManager.PERMISSION_DENIED});
        assertEquals(PlayerActivity.class.getName(), Screens.awaitStartedActivity().getComponent().getClassName());

        // A second launch with notifications still off goes straight to the player and makes no
        // request, so the app does not ask again after a denial.
        MainActivity second = launch(launcher()).get();
        assertEquals(PlayerActivity.class.getName(), Screens.awaitStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(second).getLastRequestedPermission());
    }
}
