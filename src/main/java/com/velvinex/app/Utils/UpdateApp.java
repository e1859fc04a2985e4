/*
 * Downloads an update APK into an "updates" folder under the app's external files directory and
 * hands it to the system package installer. downloadAndInstallApk checks the file name and removes
 * other APKs from that folder. It then installs a file already present under the requested name at
 * once, or enqueues a DownloadManager job and waits for that job's completion broadcast. Both
 * paths end in installApk, which shares the file through FileProvider and starts an install
 * intent. The folder's contents are the only state kept between calls, so a file left from an
 * earlier run skips the download.
 */
package com.velvinex.app.Utils;

import android.app.DownloadManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.velvinex.app.UpdateActivity;

import java.io.File;
import java.io.IOException;

public class UpdateApp {
    private static final String CHANNEL_ID = "update_app_channel";
    private static final String TAG = "UpdateAppLog"; // Общий TAG для логов в Logcat

    private static PendingIntent createPendingIntent(Context context) {
        Intent intent = new Intent(context, context.getClass());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        return PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * Compares canonical paths so that ".." segments and symlinks are resolved first. The added
     * separator stops a sibling such as "updates2/x.apk" from matching "updates", and a name that
     * resolves to the folder itself fails as well. Any IOException counts as outside.
     */
    private static boolean isInsideDir(File dir, File file) {
        try {
            String base = dir.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Deletes every regular .apk file in the folder except currentFileName and leaves other files
     * and subfolders alone. listFiles returns null when the folder can't be listed, and then
     * nothing is deleted.
     */
    private static void deleteOldApkFiles(File downloadDir, String currentFileName) {
        File[] files = downloadDir.listFiles();
        if (files == null) return;
        for (File f : files) {
            if (f.isFile() && f.getName().endsWith(".apk")) {
                if (!f.getName().equals(currentFileName)) {
                    if (f.delete()) {
                        Log.d(TAG, "Удален старый файл: " + f.getAbsolutePath());
                    } else {
                        Log.e(TAG, "Не удалось удалить файл: " + f.getAbsolutePath());
                    }
                }
            }
        }
    }

    public static void downloadAndInstallApk(Context context, String url, String fileName) {
        // Приватная папка для хранения обновлений приложения Velvinex
        File updatesDir = new File(context.getExternalFilesDir(null), "updates");

        if (!updatesDir.exists() && !updatesDir.mkdirs()) {
            Toast.makeText(context, "Не удалось создать папку для загрузки", Toast.LENGTH_SHORT).show();
            return;
        }

        File apkFile = fileName == null ? null : new File(updatesDir, fileName);
        // A null name, or one like "../x.apk" that resolves outside updatesDir, stops here before
        // any file is touched.
        if (apkFile == null || !isInsideDir(updatesDir, apkFile)) {
            Log.e(TAG, "Недопустимое имя файла: " + fileName);
            Toast.makeText(context, "Не удалось обновить приложение", Toast.LENGTH_SHORT).show();
            return;
        }

        // Runs before the exists check, so the file kept for reuse is never the one deleted.
        deleteOldApkFiles(updatesDir, fileName);

        if (apkFile.exists()) {
            Log.d(TAG, "Файл уже существует, запускаем установку => " + apkFile.getAbsolutePath());
            installApk(context, apkFile);
            return;
        }

        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setTitle("VelvinexAPP - загружаем обновление");
        request.setDescription("Загрузка обновления для Velvinex...");
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
        request.setDestinationUri(Uri.fromFile(apkFile));

        DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        long downloadId = downloadManager.enqueue(request);

        // Kept under another name because onReceive's own context parameter shadows the outer one;
        // the receiver is registered and unregistered on this same caller.
        Context caller = context;
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
                // ACTION_DOWNLOAD_COMPLETE is sent for every DownloadManager job, so only the id
                // returned by enqueue is handled. Unregistering first means the install runs once.
                if (id == downloadId) {
                    caller.unregisterReceiver(this);
                    installApk(context, apkFile);
                    // The screen that asked for the download may start another one
                    if (caller instanceof UpdateActivity) ((UpdateActivity) caller).onDownloadComplete();
                }
            }
        }, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }

    private static void installApk(Context context, File file) {
        if (file.exists()) {
            // Логи в Logcat, описывающие запуск установки
            Log.d(TAG, "Запускаем скачанный => " + file.getAbsolutePath());

            // Получаем URI через FileProvider
            Uri apkUri = FileProvider.getUriForFile(
                    context,
                    context.getPackageName() + ".provider",
                    file
            );
            Log.d(TAG, "APK Uri для установки => " + apkUri);

            // Формируем Intent на установку
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(apkUri, "application/vnd.android.package-archive");

            // Флаги:
            // 1) Даем временное разрешение (FLAG_GRANT_READ_URI_PERMISSION)
            // 2) Запускаем в новом таске (FLAG_ACTIVITY_NEW_TASK)
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            // Явно выдаём URI-право на чтение пакетному установщику
            context.grantUriPermission("com.android.packageinstaller", apkUri, Intent.FLAG_GRANT_READ_URI_PERMISSION);

            try {
                context.startActivity(intent);
            } catch (Exception e) {
                Log.e(TAG, "Ошибка при запуске установки APK: " + e.getMessage());
                Toast.makeText(context, "Ошибка установки приложения", Toast.LENGTH_SHORT).show();
            }
        } else {
            Log.e(TAG, "Файл не найден: " + file.getAbsolutePath());
            Toast.makeText(context, "Не удалось обновить приложение", Toast.LENGTH_SHORT).show();
        }
    }
}
