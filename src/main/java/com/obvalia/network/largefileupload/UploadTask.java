/*
 * Runs one file upload as an AsyncTask around an Uploader, relaying that Uploader's callbacks to
 * the caller's listener. Calling start stores the file path, name and business type and executes
 * the task. The task first copies the file into the cache directory when internal storage is in
 * use and the file lies outside the base directory, then runs the upload synchronously. Progress
 * reaches the listener through publishProgress. Success and failure reach it through a main-looper
 * Handler and are suppressed once the task is cancelled.
 */
package com.obvalia.network.largefileupload;

import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.obvalia.network.BoreeUtils;
import com.obvalia.utils.ContextUtil;
import com.obvalia.utils.FileEx;
import com.obvalia.utils.PathManager;
import com.obvalia.network.largefileupload.Uploader.OnUploadListener;

public class UploadTask extends AsyncTask<Void, Integer, UploadResult> implements Uploader.OnUploadListener {
    /**
     * Same interface this class implements, so each callback here forwards to it.
     */
    private final OnUploadListener listener;
    private Uploader uploader;
    private UploadResult result;
    private Exception error;
    private String filePath;
    private String bussType;
    private String fileName;
    /**
     * Set in onProgress and read in onProgressUpdate, because the published value carries only the
     * progress number.
     */
    private int currentBlock;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public UploadTask(UploadEngine uploadEngine, UploadedFileInfoRecordManager fileInfoRecordManager, OnUploadListener listener) {
        this.uploader = new Uploader(uploadEngine, fileInfoRecordManager);
        this.uploader.setListener(this);
        this.listener = listener;
    }

    private void copyToLocal() {
        // Files already under the base directory are uploaded in place.
        if (this.filePath.startsWith(PathManager.getInstance().getBaseDir())){
            return;
        }
        // The cache path plus the name after the last "/"; "/sdcard/DCIM/a.jpg" yields the cache
        // directory followed by "a.jpg". If the copy fails, the original path is kept.
        String tmpFilePath = PathManager.getInstance().getCacheDir() + filePath.substring(filePath.lastIndexOf("/") + 1);
        boolean copyFileResult = FileEx.copyMediaToFile(ContextUtil.getContext(), filePath, tmpFilePath, fileName);
        if (copyFileResult) {
            filePath = tmpFilePath;
        }
    }

    public void cancelUpload() {
        // cancel(true) may interrupt the background thread, and uploader.cancel stops the Uploader
        // itself.
        super.cancel(true);
        if (this.uploader != null) {
            this.uploader.cancel();
        }
    }

    @Override
    protected UploadResult doInBackground(Void... params) {
        if (PathManager.getInstance().isInternalStorage()) {
            copyToLocal();
        }
        uploader.upload(filePath, fileName, bussType);
        // Holds what onSuccess stored while upload ran, or null if it never succeeded.
        return result;
    }

    @Override
    protected void onPostExecute(UploadResult result) {
        super.onPostExecute(result);
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
        // Only the first published value is used.
        int progress = values[0];
        if (this.listener != null) {
            listener.onProgress(this.currentBlock, progress);
        }

    }

    public void start(String filePath, String fileName, String busstype) {
        this.filePath = filePath;
        this.fileName = fileName;
        this.bussType = busstype;
        // On API 11 and later, runs on the shared thread pool so that several uploads can run in
        // parallel instead of on the default serial executor.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            super.execute(new Void[0]);
        } else {
            super.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
        }

    }

    @Override
    public void onFailure(final Exception exception) {
        this.error = exception;
        this.handler.post(new Runnable() {
            @Override
            public void run() {
                // Cancellation suppresses the listener, but the error report below is still sent.
                if (UploadTask.this.listener != null && !UploadTask.this.isCancelled()) {
                    UploadTask.this.listener.onFailure(UploadTask.this.error);
                }
                BoreeUtils.reportUploadError("UploadTask_onFailure", UploadTask.this.filePath, UploadTask.this.fileName, UploadTask.this.bussType, exception.getMessage());
            }
        });
    }

    @Override
    public void onProgress(int currentBlock, int progress) {
        this.currentBlock = currentBlock;
        // publishProgress delivers the value to onProgressUpdate on the UI thread.
        this.publishProgress(progress);
    }

    @Override
    public void onSuccess(UploadResult result) {
        this.result = result;
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Runs on the main thread; a task cancelled after success does not notify the
                // listener.
                if (UploadTask.this.listener != null && !UploadTask.this.isCancelled()) {
                    UploadTask.this.listener.onSuccess(UploadTask.this.result);
                }

            }
        });
    }
}
