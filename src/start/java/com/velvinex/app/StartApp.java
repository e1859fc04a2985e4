package com.velvinex.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import backend.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

/**
 * The start command (README): runs MainActivity under Robolectric as the launcher would, or for
 * the velvinex:// link given as -Dlink, against the backend stand-in; follows the screens that the
 * app opens, printing each one's name, texts and the URL that the player loads, and writes a PNG
 * of each under target/screens. Not one of the tests.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class StartApp {
    private int shown;

    @Test
    public void start() throws Exception {
        BackendServer.start();
        String link = System.getProperty("link", "");
        Intent intent = link.isEmpty()
                ? new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                : new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        Activity screen = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        while (screen instanceof MainActivity) {
            Intent next = awaitNextScreen(screen);
            show(screen);
            if (next == null) return;
            screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                    .setup().get();
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        show(screen);
    }

    /** Runs the main looper until the screen starts another one, answering a permission request as a user who allows it. */
    private static Intent awaitNextScreen(Activity screen) throws InterruptedException {
        ShadowActivity shadow = shadowOf(screen);
        boolean answered = false;
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
            if (request != null && !answered) {
                answered = true;
                shadow.clearNextStartedActivities();
                System.out.println("  asks for " + String.join(", ", request.requestedPermissions) + ": allowed");
                shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
                screen.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                        new int[] {PackageManager.PERMISSION_GRANTED});
            }
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && next.getComponent() != null) return next;
            Thread.sleep(20);
        }
        return null;
    }

    private void show(Activity screen) throws Exception {
        System.out.println("== " + screen.getClass().getSimpleName());
        View root = screen.getWindow().getDecorView();
        print(root);
        Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(picture));
        File file = new File("target/screens", ++shown + "-" + screen.getClass().getSimpleName() + ".png");
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("  picture: " + file);
    }

    /** Prints the texts, and ends the views' animations (the status text's fades) for the picture. */
    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) return;
        view.clearAnimation();
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  text: " + ((TextView) view).getText().toString().replace("\n", " / "));
        }
        if (view instanceof WebView) {
            System.out.println("  player loads: " + shadowOf((WebView) view).getLastLoadedUrl());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
    }
}
