/*
 * Tests for InstallResultReceiver. Each test broadcasts an intent explicitly to the receiver with
 * a PackageInstaller status, then reads the events it published on InstallEvents.events, which the
 * test observes for its whole run. The tests check one event per status, a failure event when the
 * status is missing, and the confirmation screen being started for a pending user action only when
 * an intent is attached.
 */
package com.velvinex.core.updater.install;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInstaller;
import android.os.Looper;

import androidx.lifecycle.Observer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import unnamed.Aborted;
import unnamed.InstallEvents;
import unnamed.InstallFailed;
import unnamed.Launched;
import unnamed.Success;

@RunWith(RobolectricTestRunner.class)
public class InstallResultReceiverTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Events collect here across all install calls in one test, so the indices in
     * eachStatusGivesItsOneEvent count up.
     */
    private final List<Object> events = new ArrayList<>();
    private final Observer<Object> observer = events::add;

    @Before
    public void observe() {
        InstallEvents.events.observeForever(observer);
        events.clear(); // the last value, replayed to a new observer
    }

    @After
    public void stopObserving() {
        // Removes the observer so later tests do not write into this instance's list.
        InstallEvents.events.removeObserver(observer);
    }

    /** Broadcasts the status to this app's receiver, as the installer does. */
    private List<Object> install(Intent status) {
        // The explicit class name delivers the broadcast to this receiver alone, with no action
        // needed.
        context.sendBroadcast(status.setClassName(context, InstallResultReceiver.class.getName()));
        // Idling runs the receiver and any event posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
        return events;
    }

    private static Intent status(int status) {
        return new Intent().putExtra(PackageInstaller.EXTRA_STATUS, status);
    }

    @Test
    public void eachStatusGivesItsOneEvent() {
        assertSame(Success.INSTANCE, install(status(PackageInstaller.STATUS_SUCCESS)).get(0));
        assertSame(Aborted.INSTANCE, install(status(PackageInstaller.STATUS_FAILURE_ABORTED)).get(1));

        InstallFailed conflict = (InstallFailed) install(status(PackageInstaller.STATUS_FAILURE_CONFLICT)
                .putExtra(PackageInstaller.EXTRA_STATUS_MESSAGE, "conflict")).get(2);
        assertEquals(PackageInstaller.STATUS_FAILURE_CONFLICT, conflict.status);
        assertEquals("conflict", conflict.message);

        // An intent with no status extra is reported as STATUS_FAILURE.
        InstallFailed missing = (InstallFailed) install(new Intent()).get(3);
        assertEquals(PackageInstaller.STATUS_FAILURE, missing.status);
        // Four broadcasts give exactly four events, one each.
        assertEquals(4, events.size());
    }

    @Test
    public void pendingUserActionStartsTheConfirmationScreen() {
        Intent confirm = new Intent("android.content.pm.action.CONFIRM_INSTALL");
        install(status(PackageInstaller.STATUS_PENDING_USER_ACTION).putExtra(Intent.EXTRA_INTENT, confirm));

        assertEquals(1, events.size());
        assertSame(Launched.INSTANCE, events.get(0));
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("android.content.pm.action.CONFIRM_INSTALL", started.getAction());
        // FLAG_ACTIVITY_NEW_TASK is needed because the screen is started from a receiver, outside
        // any activity.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void pendingUserActionWithoutAnIntentGivesNothing() {
        // Without an attached intent there is nothing to start, and no event is published.
        assertTrue(install(status(PackageInstaller.STATUS_PENDING_USER_ACTION)).isEmpty());
    }
}
