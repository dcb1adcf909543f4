/*
 * Hands an APK download to the system DownloadManager, waits for its completion broadcast, checks
 * the stored status and then opens the package installer on the saved file. Errors before the
 * download is queued reach the listener at once through onFailure. After queueing, onPrepare is
 * called. A receiver registered on the application context later reports onSuccess or onFailure
 * for this one download id and unregisters itself.
 */
package com.obvalia.utils;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;

/**
 * Downloads an APK through the system DownloadManager and starts its installation when done.
 * The listener hears the start, the saved file's path on success, or the failure.
 */
public class AndroidDownloadManager {

    public interface DownloadManagerListener {
        void onPrepare();

        void onSuccess(String path);

        void onFailure(Throwable throwable);
    }

    /**
     * Empty listener methods, to override only the ones needed.
     */
    public static class DownloadManagerListenerAdapter implements DownloadManagerListener {
        @Override
        public void onPrepare() {
        }

        @Override
        public void onSuccess(String path) {
        }

        @Override
        public void onFailure(Throwable throwable) {
        }
    }

    private AndroidDownloadManager() {
    }

    /**
     * Starts the download of url as "appName.apk" in the app's external download folder; once
     * it completes, the installer opens.
     */
    public static void downloadAndInstall(Context context, String url, String appName,
                                          final DownloadManagerListener listener) {
        // Without a context or url nothing is queued and no receiver is registered; only onFailure
        // is called.
        if (context == null || TextUtils.isEmpty(url)) {
            if (listener != null) {
                listener.onFailure(new IllegalArgumentException("no url to download"));
            }
            return;
        }
        // The receiver is registered and unregistered on the application context, so both calls
        // use the same object even after the calling activity is gone.
        final Context appContext = context.getApplicationContext();
        final DownloadManager dm = (DownloadManager) appContext.getSystemService(Context.DOWNLOAD_SERVICE);
        if (dm == null) {
            if (listener != null) {
                listener.onFailure(new IllegalStateException("no download service"));
            }
            return;
        }
        // A blank appName gives download.apk; Reader gives Reader.apk.
        String name = (TextUtils.isEmpty(appName) ? "download" : appName) + ".apk";
        final File target = new File(appContext.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), name);
        // A leftover file of the same name is deleted so that the exists check after completion
        // can only see this download's file.
        if (target.exists()) {
            target.delete();
        }
        final long id;
        // The Request constructor throws IllegalArgumentException for a url that is not http or
        // https; that, and any enqueue error, ends in onFailure.
        try {
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
            request.setTitle(name);
            request.setMimeType("application/vnd.android.package-archive");
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            request.setDestinationUri(Uri.fromFile(target));
            id = dm.enqueue(request);
        } catch (Exception e) {
            if (listener != null) {
                listener.onFailure(e);
            }
            return;
        }
        // onPrepare comes only once the request is queued, so a listener never hears both
        // onFailure from above and onPrepare.
        if (listener != null) {
            listener.onPrepare();
        }
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                // The completion broadcast also arrives for other downloads, so only this id is
                // handled; the default -1 never matches a queued id.
                long done = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
                if (done != id) {
                    return;
                }
                // Unregistering here means the receiver handles its own download once and is not
                // kept alive afterwards.
                appContext.unregisterReceiver(this);
                boolean ok = false;
                // Completion is broadcast for failed downloads too, so the stored status decides
                // success; a missing row or status column counts as failure.
                Cursor cursor = dm.query(new DownloadManager.Query().setFilterById(id));
                if (cursor != null) {
                    try {
                        if (cursor.moveToFirst()) {
                            int col = cursor.getColumnIndex(DownloadManager.COLUMN_STATUS);
                            ok = col >= 0 && cursor.getInt(col) == DownloadManager.STATUS_SUCCESSFUL;
                        }
                    } finally {
                        cursor.close();
                    }
                }
                // The listener hears the path before the installer is started.
                if (ok && target.exists()) {
                    if (listener != null) {
                        listener.onSuccess(target.getAbsolutePath());
                    }
                    AndroidPlatformUtil.installApk(appContext, target);
                } else if (listener != null) {
                    listener.onFailure(new IllegalStateException("download failed: " + url));
                }
            }
        };
        IntentFilter filter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        // From API 33 registration takes an export flag; the completion broadcast is sent by the
        // system's download service, so the receiver is registered exported.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            appContext.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            appContext.registerReceiver(receiver, filter);
        }
    }
}
