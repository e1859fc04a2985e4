/*
 * Runs the main looper and polls the application for a started screen, failing the test if none
 * appears.
 */
package com.velvinex.app;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** Runs the main looper, as the host would, until the app starts another screen. */
public final class Screens {
    private Screens() {
    }

    public static Intent awaitStartedActivity() throws InterruptedException {
        // Up to 200 rounds, each idling one second of looper time and then sleeping 50 ms of real
        // time so other threads can run.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            // getNextStartedActivity consumes the intent it returns, so a later call sees only
            // screens started after this one.
            if (next != null) return next;
            Thread.sleep(50);
        }
        fail("no screen was started");
        return null;
    }
}
