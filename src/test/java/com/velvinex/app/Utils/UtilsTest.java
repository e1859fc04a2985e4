/*
 * Tests for the helpers in Utils and for two small classes used next to them. Most tests start
 * MainActivity with no active network so that an ErrorFragment sits in fragment_block. They then
 * check the error dialog's three buttons, the animated removal of a fragment, the login check on
 * stored preferences, the column count derived from screen width, the delivery of rollout state,
 * and a file-name prefix filter.
 */
package com.velvinex.app.Utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.google.firebase.remoteconfig.interop.rollouts.RolloutsState;

import com.velvinex.app.MainActivity;
import com.velvinex.app.R;
import com.velvinex.app.fragment.ErrorFragment;

import filters.PrefixFilter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rollouts.RolloutsStateTask;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {
    /**
     * Shared application context; the preference writes in loginCheckAndColumns go through it.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /** MainActivity without a network: its error screen stands in fragment_block. */
    private MainActivity errorScreen() {
        // A null active network is what sends MainActivity to its error screen.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Idles so the error fragment transaction has committed before the test reads
        // fragment_block.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static Fragment inBlock(MainActivity activity) {
        // Returns null once the block holds no fragment.
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_block);
    }

    private static AlertDialog showDialog(MainActivity activity) {
        // The dialog is built from a view inside the activity; the shadow then hands back the most
        // recently shown one.
        Utils.showErrorDialog(activity.findViewById(R.id.loadStatus));
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void theErrorDialogsButtons() {
        MainActivity activity = errorScreen();
        Fragment before = inBlock(activity);

        // The positive button replaces the block with a fresh ErrorFragment, a different instance
        // from the one shown before.
        showDialog(activity).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(inBlock(activity) instanceof ErrorFragment);
        assertNotSame(before, inBlock(activity));

        // The neutral button opens the support page with ACTION_VIEW, started from the
        // application.
        showDialog(activity).getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent support = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, support.getAction());
        assertEquals("https://app-support.example/index.html", support.getDataString());

        AlertDialog dialog = showDialog(activity);
        // The negative button only dismisses the dialog.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void animateFragmentOutRemovesTheFragment() {
        MainActivity activity = errorScreen();
        // The error screen was added with one back stack entry, which the removal below must also
        // pop.
        assertEquals(1, activity.getSupportFragmentManager().getBackStackEntryCount());

        // The removal runs after an animation; idling lets it finish before the block is checked.
        Utils.animateFragmentOut(inBlock(activity), android.R.anim.fade_out);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(inBlock(activity));
        assertEquals(0, activity.getSupportFragmentManager().getBackStackEntryCount());
    }

    @Test
    public void loginCheckAndColumns() {
        // The login check fails with no stored user_id and with an empty one, and passes for "42".
        assertFalse(Utils.isUserLoggedIn(context));
        context.getSharedPreferences("auth_user", Context.MODE_PRIVATE).edit().putString("user_id", "").commit();
        assertFalse(Utils.isUserLoggedIn(context));
        context.getSharedPreferences("auth_user", Context.MODE_PRIVATE).edit().putString("user_id", "42").commit();
        assertTrue(Utils.isUserLoggedIn(context));

        // Width in dp is pixels divided by density, truncated; at 411 dp and 100 dp per column,
        // 411 / 100 gives 4 columns.
        int widthDp = (int) (context.getResources().getDisplayMetrics().widthPixels / context.getResources().getDisplayMetrics().density);
        assertEquals(widthDp / 100, Utils.calculateNumberOfColumns(context, 100));
    }

    @Test
    public void rolloutsStateReachesTheSubscriber() {
        RolloutsState state = RolloutsState.create(Collections.emptySet());
        List<RolloutsState> received = new ArrayList<>();

        // With a third argument of 0 or 1, the task hands the same state object to the subscriber.
        new RolloutsStateTask(received::add, state, 0).run();
        new RolloutsStateTask(received::add, state, 1).run();
        assertEquals(2, received.size());
        assertSame(state, received.get(1));
    }

    @Test
    public void prefixFilterAcceptsNamesWithItsPrefix() {
        PrefixFilter filter = new PrefixFilter("velvinex");
        File dir = new File("updates");
        // The match is case-sensitive and only at the start of the name, so "Velvinex-" and
        // "old-velvinex" are rejected.
        assertTrue(filter.accept(dir, "velvinex-1.1.apk"));
        assertFalse(filter.accept(dir, "Velvinex-1.1.apk"));
        assertFalse(filter.accept(dir, "old-velvinex.apk"));
    }
}
