/*
 * Shows an update screen built from three intent extras: a download URL, a change description and
 * a website address. Tapping the description text opens it in a bottom sheet. One button downloads
 * and installs from the URL under a file name taken from the URL's last path segment, and the
 * other opens the website in an external viewer. The start_update flag blocks repeat downloads
 * until onDownloadComplete clears it.
 */
package com.velvinex.app;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.velvinex.app.Utils.UpdateApp;
import com.velvinex.app.fragment.WhatUpdateFragment;

public class UpdateActivity extends AppCompatActivity {
    TextView whatNewText;
    Button auto_download;
    Button open_site;
    /**
     * Set on the first download tap; while it is true, further taps only show a toast.
     */
    public boolean start_update = false;
    public String TAG = "UpdateActivityTag";
    String description;
    String downloadUrl;
    String website;



    private void openWebsite(String url) {
        // ACTION_VIEW lets the system choose an app that handles the URI, usually a browser for an
        // http link.
        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        startActivity(i);
    }

    public String getFileNameFromUrl(String url) {
        if (url == null || url.isEmpty()) {
            return null;
        }

        // Находим позицию последнего символа '/'
        int lastSlashIndex = url.lastIndexOf('/');

        // Если '/' не найден или это последний символ, возвращаем null
        if (lastSlashIndex == -1 || lastSlashIndex == url.length() - 1) {
            return null;
        }

        // Возвращаем подстроку после последнего '/'
        return url.substring(lastSlashIndex + 1);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update);
        whatNewText = findViewById(R.id.whatNewText);

        Intent intent = getIntent();
        // getStringExtra returns null for any missing extra, so each of these three fields may be
        // null.
        downloadUrl = intent.getStringExtra("url");
        description = intent.getStringExtra("description");
        website = intent.getStringExtra("website");

        whatNewText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WhatUpdateFragment bottomSheetDialogFragment = WhatUpdateFragment.newInstance(description);
                bottomSheetDialogFragment.show(getSupportFragmentManager(), bottomSheetDialogFragment.getTag());
            }
        });

        auto_download = findViewById(R.id.auto_download);
        open_site = findViewById(R.id.open_site);

        Log.d(TAG, "Скачиваем по адресу =>"+downloadUrl);

        auto_download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!start_update) {
                    start_update = true;
                    UpdateApp.downloadAndInstallApk(v.getContext(), downloadUrl, getFileNameFromUrl(downloadUrl));
                } else {
                    Toast.makeText(v.getContext(), "Загрузка уже началась!", Toast.LENGTH_SHORT).show();
                }
            }
        });

        open_site.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openWebsite(website);
            }
        });
    }

    /**
     * Clears the guard so the next tap on auto_download starts a new download instead of showing
     * the toast.
     */
    public void onDownloadComplete(){
        start_update = false;
        auto_download.setEnabled(true);
    }
}
