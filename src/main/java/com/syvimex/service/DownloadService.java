/*
 * Runs one download per start. onStartCommand reads the extras, shows a 0% notification on the
 * calling thread and starts a worker thread running download. The worker streams the file into app
 * storage and updates the same notification as the percentage grows. It then cancels the
 * notification, opens the package installer on success and stops the service either way.
 * showProgress is synchronized because both threads call it, and it creates on its first call the
 * notification objects the rest of the class uses.
 */
package com.syvimex.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.widget.RemoteViews;

import com.syvimex.R;
import com.syvimex.utils.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a new version of the game, started by UpdateDialog with the extras download_url,
 * size, version_name, version_code and description. The file is fetched on a worker thread while a
 * notification shows the progress; then the package is opened for installation and the service
 * stops itself.
 */
public class DownloadService extends Service {

    private static final String CHANNEL_ID = "syvimex_download";
    /**
     * One fixed ID, so every progress update replaces the same notification and a single cancel
     * removes it.
     */
    private static final int NOTIFICATION_ID = 1;

    private NotificationManager notificationManager;
    private Notification.Builder builder;
    private RemoteViews contentView;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent carries no URL, so the service stops at once.
        if (intent == null) {
            stopSelf();
            return START_NOT_STICKY;
        }
        final String url = intent.getStringExtra("download_url");
        final String size = intent.getStringExtra("size");
        final String versionName = intent.getStringExtra("version_name");

        // Must run before the worker starts, because it creates notificationManager, which
        // download uses when it cancels the notification at the end.
        showProgress(versionName, 0);
        new Thread(new Runnable() {

            @Override
            public final void run() {
                download(url, size, versionName);
            }

        }, "DownloadService").start();
        // With START_NOT_STICKY the system does not restart the service after its process is
        // killed, so an interrupted download is not resumed.
        return START_NOT_STICKY;
    }

    /**
     * Runs on the worker thread. The length comes from the answer; when the server gives none,
     * the extra size (in bytes) is used.
     */
    private void download(String url, String size, String versionName) {
        // The external app files directory is used when available, the internal files directory
        // otherwise. The file name is fixed and FileOutputStream truncates, so each download
        // overwrites the last one.
        File dir = getExternalFilesDir(null);
        if (dir == null) {
            dir = getFilesDir();
        }
        File file = new File(dir, "syvimex_update.apk");
        HttpURLConnection connection = null;
        InputStream in = null;
        OutputStream out = null;
        boolean done = false;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            // getContentLength returns -1 when the answer gives no length, which sends the code to
            // the size extra.
            long total = connection.getContentLength();
            if (total <= 0) {
                try {
                    // A null or non-numeric size throws NumberFormatException and leaves total at
                    // 0. That turns progress updates off, but the file is still saved.
                    total = Long.parseLong(size);
                } catch (NumberFormatException e) {
                    total = 0;
                }
            }
            in = connection.getInputStream();
            out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            long read = 0;
            int shown = 0;
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
                read += count;
                // the notification is only updated when the percentage changes
                if (total > 0) {
                    // Computed in long, so large files do not overflow, and min caps the value
                    // when the size extra is smaller than the real file. For example, a total of
                    // 2,000,000 with 500,000 read gives 25, and a total of 1,000 with 1,200 read
                    // gives 120, shown as 100.
                    int percent = (int) Math.min(100, read * 100 / total);
                    if (percent != shown) {
                        shown = percent;
                        showProgress(versionName, percent);
                    }
                }
            }
            // The stream is closed here and nulled so that finally does not close it again. done
            // is set only after the close succeeded, so a file whose last write fails is never
            // installed.
            out.close();
            out = null;
            done = true;
        } catch (IOException e) {
            Logger.error("DownloadService", "Download failed : " + e);
        } finally {
            // closes what is still open
            try {
                if (out != null)
                    out.close();
                if (in != null)
                    in.close();
            } catch (IOException e) {
                Logger.error("DownloadService", "Cannot close streams : " + e);
            }
            if (connection != null)
                connection.disconnect();
        }

        notificationManager.cancel(NOTIFICATION_ID);
        if (done) {
            Intent install = new Intent(Intent.ACTION_VIEW);
            install.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
            // Required because startActivity is called from a Service rather than an Activity.
            install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(install);
        }
        stopSelf();
    }

    /**
     * Shows or updates the download notification, layout syvimex_download_statusbar.
     */
    @SuppressWarnings("deprecation")
    private synchronized void showProgress(String versionName, int percent) {
        // Runs on the first call only. It builds the manager, the channel on API 26 and later,
        // where the builder needs a channel ID, the layout and the fixed builder settings.
        if (builder == null) {
            notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            if (Build.VERSION.SDK_INT >= 26) {
                NotificationChannel channel = new NotificationChannel(CHANNEL_ID, "下载",
                        NotificationManager.IMPORTANCE_LOW);
                notificationManager.createNotificationChannel(channel);
                builder = new Notification.Builder(this, CHANNEL_ID);
            } else {
                builder = new Notification.Builder(this);
            }
            contentView = new RemoteViews(getPackageName(), R.layout.syvimex_download_statusbar);
            // Ongoing keeps the user from dismissing the notification mid-download, and
            // onlyAlertOnce keeps the many progress updates from alerting again.
            builder.setSmallIcon(R.drawable.syvimex_icon_download)
                .setOngoing(true)
                .setOnlyAlertOnce(true);
        }
        contentView.setTextViewText(R.id.syvimex_download_text,
                versionName != null ? "正在下载 " + versionName : "正在下载");
        contentView.setTextViewText(R.id.syvimex_download_progress_text, percent + "%");
        contentView.setProgressBar(R.id.syvimex_download_progress, 100, percent, false);
        builder.setContent(contentView);
        notificationManager.notify(NOTIFICATION_ID, builder.build());
    }

}
