/*
 * Startup screen that runs a chain of checks before opening the player. onCreate reads an optional
 * link to pass on, starts a push-token request and registers a connectivity receiver, then checks
 * the network. With a connection it fetches remote config for the server domain, asks that server
 * for the current version, and either opens the update screen or handles the
 * notification-permission request and then opens the player. A lost connection, a failed config
 * fetch or a failed token request adds an error fragment instead. Each step reports progress
 * through setStatusText, and both final launches call finish so this screen leaves the back stack.
 */
package com.velvinex.app;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NotificationManagerCompat;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.velvinex.app.Utils.DomainManager;
import com.velvinex.app.Utils.NetworkChangeReceiver;
import com.velvinex.app.Utils.UpdateResponse;
import com.velvinex.app.fragment.ErrorFragment;
import com.velvinex.app.interfaces.ApiService;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Registers itself as the listener of NetworkChangeReceiver, so onNetworkChanged is called on
 * connectivity broadcasts while the activity is alive.
 */
public class MainActivity extends AppCompatActivity implements NetworkChangeReceiver.NetworkChangeListener {
    DomainManager domainManager;

    TextView loadStatus;
    TextView versionStr;
    private static final int REQUEST_WRITE_STORAGE = 112;

    private String TAG = "Welcome Log";
    /**
     * Filled asynchronously when the FCM token request succeeds; stays empty if the request fails
     * or has not yet finished.
     */
    private String user_push_token = "";
    private static final String PREFS_NAME = "app_preferences";
    /**
     * Preference key that records whether the notification permission dialog was already shown, so
     * it is asked at most once per install.
     */
    private static final String KEY_NOTIFICATION_PERMISSION_REQUESTED = "notification_permission_requested";
    /**
     * Link handed to PlayerActivity as the "shared_url" extra; null when neither the deep link nor
     * the "link_url" extra supplied one.
     */
    public String shared_url;
    private FirebaseRemoteConfig mFirebaseRemoteConfig;
    private NetworkChangeReceiver networkChangeReceiver;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Инициализация представлений
        setContentView(R.layout.activity_welcome);

        // Извлекаем данные из URI
        Uri inputData = getIntent().getData();
        if (inputData != null && "velvinex".equals(inputData.getScheme())) {
            shared_url = inputData.getQueryParameter("go");
        }
        // A push notification's link comes as "link_url" when no link came.
        if (shared_url == null) shared_url = getIntent().getStringExtra("link_url");

        // Created before fetchRemoteConfig runs, because its callback writes the domain here and
        // checkForUpdates then reads it back.
        domainManager = new DomainManager(MainActivity.this);
        versionStr = findViewById(R.id.versionStr);
        loadStatus = findViewById(R.id.loadStatus);
        setStatusText("Проверяем, есть ли связь с интернетом!");

        // Получение экземпляра FirebaseRemoteConfig
        mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();

        // Настройка интервала получения конфигурации
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(3600) // 1 час
                .build();
        // Settings are applied asynchronously; the one-hour minimum interval means
        // fetchAndActivate may return cached values instead of contacting the server.
        mFirebaseRemoteConfig.setConfigSettingsAsync(configSettings);
        setStatusText("Соединение с космосом установлено, запрашиваем фильмы");

        // Получение push токена
        FirebaseMessaging.getInstance().getToken()
                .addOnCompleteListener(new OnCompleteListener<String>() {
                    @Override
                    public void onComplete(@NonNull Task<String> task) {
                        // A failed token request is treated like a network failure and adds the
                        // error fragment, even though the rest of the startup chain keeps running.
                        if (!task.isSuccessful()) {
                            showErrorFragment();
                            return;
                        }

                        user_push_token = task.getResult();
                    }
                });

        // Обзервер сети
        networkChangeReceiver = new NetworkChangeReceiver(this);
        // CONNECTIVITY_ACTION broadcasts feed onNetworkChanged; the receiver must be unregistered
        // in onDestroy to match this call.
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(networkChangeReceiver, filter);

        // Проверка сети
        checkNetworkAndProceed();

        // Version label only; a lookup failure shows a toast and leaves the label as set in the
        // layout.
        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            int versionCode = pInfo.versionCode;
            String versionName = pInfo.versionName;

            versionStr.setText("Версия: " + versionName + " (" + versionCode + ")");
        } catch (PackageManager.NameNotFoundException e) {
            // Обработка исключения, если пакет не найден
            Toast.makeText(this, "Ошибка проверки обновления", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Compares the installed versionName with the version reported by the server and branches to
     * the update screen or to startMainActivity. Any local or network failure falls back to
     * startMainActivity, so an unreachable update server never blocks startup.
     */
    private void checkForUpdates() {
        setStatusText("Проверяем нет ли обновлений этого чудо приложения");
        // Получаем версию приложения
        final String[] versionName = new String[1];
        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            versionName[0] = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // Обработка исключения, если пакет не найден
            Toast.makeText(this, "Ошибка проверки обновления", Toast.LENGTH_SHORT).show();
            startMainActivity();

            return;
        }

        // Создаем Retrofit экземпляр
        String UPDATE_URL = "https://" + domainManager.getBaseUrl();
            // Built per call from the domain stored by fetchRemoteConfig, so a changed web_domain
            // takes effect on the next launch without a rebuild.
            Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(UPDATE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        ApiService apiService = retrofit.create(ApiService.class);

        long timestamp = System.currentTimeMillis();
        Call<UpdateResponse> call = apiService.getUpdateInfo(timestamp);
        Log.e(TAG, "Проверка обновления " + UPDATE_URL);
        call.enqueue(new Callback<UpdateResponse>() {
            @Override
            public void onResponse(Call<UpdateResponse> call, Response<UpdateResponse> response) {
                // An HTTP error status or an empty body counts as "no update" and continues to
                // startMainActivity.
                if (response.isSuccessful() && response.body() != null) {
                    UpdateResponse updateResponse = response.body();
                    String receivedVersion = updateResponse.getVersion();

                    // Plain string equality, not an ordering: installed "1.2" against server "1.1"
                    // still opens the update screen, and "1.2" against "1.2.0" also counts as
                    // different.
                    if (!versionName[0].equals(receivedVersion)) {
                        // Запускаем обновление
                        startUpdateActivity(updateResponse.getUrl(), updateResponse.getDescription(), updateResponse.getWebsite());
                    } else {
                        startMainActivity();
                    }
                } else {
                    startMainActivity();
                }
            }

            @Override
            public void onFailure(Call<UpdateResponse> call, Throwable t) {
                startMainActivity();
            }
        });
    }

    /**
     * Despite the name, it starts nothing directly; it continues the chain to the
     * notification-permission step.
     */
    private void startMainActivity() {
        setStatusText("Запускаем наш кинотеатр");
        checkAndRequestNotificationPermission();
    }

    /**
     * The one-second delay lets the status text animation play before UpdateActivity replaces this
     * screen.
     */
    private void startUpdateActivity(String download_url, String description, String website) {
        setStatusText("Ух ты, а у нас обновление :) ");
        // Задержка в одну секунду перед запуском UpdateActivity
        new Handler().postDelayed(() -> launchUpdateActivity(download_url, description, website), 1000);
    }

    /**
     * Entry point of the chain: without an active connection it stops at the error fragment and
     * does not fetch config.
     */
    private void checkNetworkAndProceed() {
        if (!isNetworkConnected()) {
            showErrorFragment();
        } else {
            fetchRemoteConfig();
        }
    }

    /**
     * Uses the legacy NetworkInfo API; a missing ConnectivityManager or no active network both
     * count as disconnected.
     */
    private boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnected();
    }

    /**
     * The activity-scoped listener runs on the main thread and is dropped when the activity stops,
     * so a late result does not touch a stopped screen.
     */
    private void fetchRemoteConfig() {
        mFirebaseRemoteConfig.fetchAndActivate()
                .addOnCompleteListener(this, new OnCompleteListener<Boolean>() {
                    @Override
                    public void onComplete(@NonNull Task<Boolean> task) {
                        if (task.isSuccessful()) {
                            Log.d(TAG, "Fetch and activate successful");
                            // Returns the config default, or an empty string, if web_domain is not
                            // set; that value still becomes the update host.
                            String domain = mFirebaseRemoteConfig.getString("web_domain");

                            Log.d(TAG, "Received web_domain: " + domain);
                            domainManager.setBaseUrlManually(domain); // Устанавливаем домен

                            //Проверяем сначала на обновы
                            checkForUpdates();

                        } else {
                            Log.d(TAG, "Fetch and activate failed: " + task.getException());
                            showErrorFragment();
                        }
                    }
                });
    }

    /**
     * Posts to the main looper so it can be called from any callback thread, since fragment
     * transactions must run on the main thread.
     */
    private void showErrorFragment() {
        new Handler(Looper.getMainLooper()).post(new MainActivityTask(this, 1)); // Выполняем в главном потоке
    }

    private void addErrorFragment() {
        ErrorFragment errorFragment = new ErrorFragment();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.fragment_block, errorFragment);
        transaction.addToBackStack(null);
        // Allows the commit after onSaveInstanceState, which async callbacks can reach; the
        // back-stack entry lets Back remove the fragment.
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with registerReceiver in onCreate so the receiver does not outlive the activity.
        unregisterReceiver(networkChangeReceiver);
    }

    @Override
    public void onNetworkChanged(boolean isConnected) {
        // Only a loss of connection reacts; regaining it does not restart the chain.
        if (!isConnected) {
            Log.e(TAG, "При запуске пропал интернет");
            showErrorFragment();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request code 1 matches the one passed in requestPermissionForNotifications.
        if (requestCode == 1) {
            // После отображения диалога установите флаг как true
            SharedPreferences sharedPreferences = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            // Set whatever the user chose, so checkAndRequestNotificationPermission skips the
            // dialog on later launches.
            editor.putBoolean(KEY_NOTIFICATION_PERMISSION_REQUESTED, true);
            editor.apply();

            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // разрешение получено
            } else {
                // разрешение отклонено
            }
            // Startup continues to the player whether the permission was granted or denied.
            proceedToPlayerActivity();
        }
    }

    private void checkAndRequestNotificationPermission() {
        SharedPreferences sharedPreferences = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        boolean isNotificationPermissionRequested = sharedPreferences.getBoolean(KEY_NOTIFICATION_PERMISSION_REQUESTED, false);

        // нет ли у приложения права на push-уведомления
        if (!NotificationManagerCompat.from(MainActivity.this).areNotificationsEnabled() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && !isNotificationPermissionRequested) {
            // Reached only when notifications are off, the device runs API 33 or newer, and the
            // dialog was never shown; on API 32 with notifications off it goes straight to the
            // player.
            requestPermissionForNotifications();
        } else {
            // Если разрешение уже получено или запрос на разрешение уже был отправлен, продолжаем
            proceedToPlayerActivity();
        }
    }

    private void requestPermissionForNotifications() {
        // If the permission is somehow already granted, no dialog appears and the flag is not
        // stored.
        if (androidx.core.content.ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
            androidx.core.app.ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.POST_NOTIFICATIONS}, 1);
        } else {
            proceedToPlayerActivity();
        }
    }

 // Переход на открытие видео
    private void proceedToPlayerActivity() {
        // Delay of one second, measured on the calling thread's looper, before the task runs.
        new Handler().postDelayed(new MainActivityTask(this, 0), 1000);
    }

    /**
     * Static package-level entry that forwards to the private launchPlayerActivity.
     */
    static void openPlayer(MainActivity activity) {
        activity.launchPlayerActivity();
    }

    /**
     * Static package-level entry that forwards to the private addErrorFragment.
     */
    static void showErrorFragmentOnMain(MainActivity activity) {
        activity.addErrorFragment();
    }

    // Метод для запуска PlayerActivity
    private void launchPlayerActivity() {
        Intent intent = new Intent(this, PlayerActivity.class);
        // The extra is omitted for a null or empty link, so PlayerActivity sees no "shared_url"
        // key at all.
        if (!TextUtils.isEmpty(shared_url)) {
            intent.putExtra("shared_url", shared_url);
        }
        startActivity(intent);
        // Removes this startup screen so Back from the player does not return here.
        finish();
    }

    // Плавно меняем текст статуса
    public void setStatusText(String text) {
        // Fade out over 200 ms, swap the text when that ends, then fade in over 200 ms, about 400
        // ms in all; fillAfter keeps the view at its final alpha between steps.
        AlphaAnimation fadeOut1 = new AlphaAnimation(1.0f, 0.0f);
        fadeOut1.setDuration(200);
        fadeOut1.setFillAfter(true);

        AlphaAnimation fadeIn1 = new AlphaAnimation(0.0f, 1.0f);
        fadeIn1.setDuration(200);
        fadeIn1.setFillAfter(true);

        // Канал завершения первой анимации
        fadeOut1.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // A null argument shows the fixed load-error text instead of clearing the label.
                if (text != null) {
                    loadStatus.setText(text);
                } else {
                    loadStatus.setText("Ошибка загрузки");
                }

                // Started from the end of the fade-out so the new text appears only once the old
                // one is invisible.
                loadStatus.startAnimation(fadeIn1);

            }
        });

        loadStatus.startAnimation(fadeOut1);
    }

    /**
     * Passes the server's download url, description and website to UpdateActivity as extras, then
     * finishes this screen so the player is not opened from here.
     */
    private void launchUpdateActivity(String download_url, String description, String website) {
        Intent intent = new Intent(getApplicationContext(), UpdateActivity.class);
        intent.putExtra("url", download_url);
        intent.putExtra("description", description);
        intent.putExtra("website", website);
        startActivity(intent);
        finish();
    }
}
