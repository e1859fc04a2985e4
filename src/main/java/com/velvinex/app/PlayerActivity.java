package com.velvinex.app;

import android.os.Bundle;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import com.velvinex.app.Utils.DomainManager;

/**
 * The web player: opens the shared link when one came, else the site of the stored domain.
 */
public class PlayerActivity extends AppCompatActivity {
    WebView webView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player);
        webView = findViewById(R.id.webView);

        String url = getIntent().getStringExtra("shared_url");
        if (url == null) {
            url = "https://" + new DomainManager(this).getBaseUrl();
        }
        webView.loadUrl(url);
    }
}
