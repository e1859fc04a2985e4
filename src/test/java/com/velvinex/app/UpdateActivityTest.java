/*
 * Tests for the update screen. Each one builds the activity from an intent that carries a download
 * url, a description and a website, then drives its buttons. The tests check three things: the
 * what's-new sheet renders the description as HTML and falls back to default text; a first
 * download tap queues exactly one request and a second only shows a toast; and the completion
 * broadcast hands the file to the installer through a content URI.
 */
package com.velvinex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import com.velvinex.app.fragment.WhatUpdateFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class UpdateActivityTest {
    private static final String APK_URL = "https://localhost:8443/velvinex-1.1.apk";

    /**
     * setup() takes the activity through create, start and resume, so its views and click
     * listeners exist when this returns.
     */
    private static UpdateActivity open(String description) {
        Intent intent = new Intent(Intent.ACTION_MAIN)
                .putExtra("url", APK_URL)
                .putExtra("description", description)
                .putExtra("website", "https://localhost:8443/");
        return Robolectric.buildActivity(UpdateActivity.class, intent).setup().get();
    }

    private static String whatsNew(UpdateActivity activity) {
        // The click shows the sheet through a fragment transaction; idling the main looper commits
        // it, and the sheet is then taken as the only fragment.
        activity.findViewById(R.id.whatNewText).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        WhatUpdateFragment sheet = (WhatUpdateFragment) activity.getSupportFragmentManager().getFragments().get(0);
        return ((TextView) sheet.requireView().findViewById(R.id.whatUpdateText)).getText().toString();
    }

    @Test
    public void whatsNewShowsTheDescriptionAsHtml() {
        // The tags are dropped and only the text remains, and a null description falls back to the
        // built-in text checked on the next line.
        assertEquals("Velvinex 1.1Исправлены ошибки", whatsNew(open("<b>Velvinex 1.1</b>Исправлены ошибки")));
        assertEquals("Обновление исправляет ошибки приложения", whatsNew(open(null)));
    }

    @Test
    public void downloadOnceThenOfferTheApkToTheInstaller() throws Exception {
        UpdateActivity activity = open("");
        activity.findViewById(R.id.auto_download).performClick();

        DownloadManager downloads = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        ShadowDownloadManager shadowDownloads = shadowOf(downloads);
        // Exactly one request, so the download ID broadcast later refers to this single request.
        assertEquals(1, shadowDownloads.getRequestCount());
        ShadowDownloadManager.ShadowRequest request = shadowOf(shadowDownloads.getRequest(0));
        assertEquals(Uri.parse(APK_URL), request.getUri());
        File apk = new File(request.getDestination().getPath());
        // The destination file name matches the last path segment of APK_URL.
        assertEquals("velvinex-1.1.apk", apk.getName());

        // A second tap while the download is running must only warn with a toast; the request
        // count stays at one.
        activity.findViewById(R.id.auto_download).performClick();
        assertEquals("Загрузка уже началась!", ShadowToast.getTextOfLatestToast());
        assertEquals(1, shadowDownloads.getRequestCount());

        // The host's part: the file arrives, then the completion broadcast
        Files.write(apk.toPath(), new byte[] {'P', 'K'});
        // Sent through the activity so its receiver gets it; the idle that follows runs the
        // handler on the main looper.
        activity.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0L));
        shadowOf(Looper.getMainLooper()).idle();

        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The APK is offered through the app's provider under an "updates" path rather than as a
        // file path.
        assertEquals("content://com.velvinex.app.provider/updates/velvinex-1.1.apk", install.getData().toString());
        // Without the read grant, the installer could not open the content URI.
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // The flag is cleared once the completion has been handled.
        assertFalse(activity.start_update);
    }

    @Test
    public void openSiteViewsTheWebsite() {
        UpdateActivity activity = open("");
        activity.findViewById(R.id.open_site).performClick();

        // The site button starts an ACTION_VIEW whose data is the website extra.
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://localhost:8443/", view.getDataString());
    }
}
