/*
 * Downloads a zip of web assets, unpacks it and moves the result into its install directory, then
 * announces the outcome over EventBus. download() runs a BeforeDownloadTask that clears leftovers
 * on the pool. Its main-thread callback either finishes at once, when installDir already exists,
 * or starts a DownloadTask, whose callback queues an UnzipTask. Every path ends in
 * reportDownloadFinish, which either starts the DownloadItem linked through downloadItem or posts
 * the cancel or finish event. The flags bFailed, isCancelled and mStartTime are shared by the
 * whole chain and reset only by download().
 */
package com.rendavel.classroom.old.model;

import android.os.AsyncTask;
import android.os.Handler;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.rendavel.classroom.interfaces.TkLogInterface;
import com.rendavel.classroom.old.operation.ClassroomOperation;
import com.rendavel.classroom.statistics.RendaVelStatistics;
import com.obvalia.baselogic.base.BaseApp;
import com.obvalia.baselogic.whiteboard.model.InnerWeb;
import com.obvalia.log.TKLog;
import com.obvalia.network.DownloadTask;
import com.obvalia.network.HttpEngine;
import com.obvalia.network.HttpTask;
import com.obvalia.utils.Event;
import com.obvalia.utils.IOUtil;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.jetbrains.annotations.NotNull;

public class BackWorker implements TkLogInterface {
    private static final int KEEP_ALIVE_SECONDS = 30;
    private static final int CORE_POOL_SIZE;
    private static final int CPU_COUNT;
    private static final int MAXIMUM_POOL_SIZE;

    static {
        CPU_COUNT = Runtime.getRuntime().availableProcessors();
        // Core size is clamped to 2..4: 8 CPUs give min(7,4)=4, and 2 CPUs give max(2,1)=2.
        CORE_POOL_SIZE = Math.max(2, Math.min(CPU_COUNT - 1, 4));
        // Maximum is 2n+1, so 17 for 8 CPUs; threads beyond the core size start only once the
        // 128-slot queue is full.
        MAXIMUM_POOL_SIZE = CPU_COUNT * 2 + 1;
    }

    private final ThreadFactory sThreadFactory = new ThreadFactory() {
        private final AtomicInteger mCount = new AtomicInteger(1);

        @Override
        public Thread newThread(Runnable r) {
            return new Thread(r, "BackWorker #" + mCount.getAndIncrement());
        }
    };

    /**
     * Holds at most 128 waiting tasks; past that and the maximum thread count,
     * ThreadPoolExecutor's default policy rejects new work with an exception.
     */
    private final BlockingQueue<Runnable> sPoolWorkQueue = new LinkedBlockingQueue<>(128);

    private Executor mExecutor;

    /**
     * Lazily builds one pool per BackWorker; since instance() always creates a new object,
     * separate workers never share threads or a queue.
     */
    private Executor getExecutor() {
        if (mExecutor == null) {
            ThreadPoolExecutor executor = new ThreadPoolExecutor(
                CORE_POOL_SIZE, MAXIMUM_POOL_SIZE, KEEP_ALIVE_SECONDS,
                TimeUnit.SECONDS, sPoolWorkQueue, sThreadFactory);
            // Lets even core threads exit after 30 idle seconds, so an idle worker holds no
            // threads.
            executor.allowCoreThreadTimeOut(true);
            mExecutor = executor;
        }

        return mExecutor;
    }

    /**
     * Set by a failed download or unzip and cleared only by the next download(), so one failure
     * anywhere in a chain makes the final report a failure.
     */
    private boolean bFailed;
    private String mFailedMessage;
    private long mStartTime;

    /**
     * The no-argument Handler binds to the looper of the constructing thread, so instance() must
     * be called on a looper thread; every finish report runs there.
     */
    private final Handler mHandler = new Handler();

    /**
     * downloadUrl is fetched to the zip file at zipDir and unpacked into extDir, and extDir is
     * then renamed to installDir; innerWeb is the event payload, and downloadItem, when set, is
     * processed next.
     */
    public static class DownloadItem {
        public String downloadUrl;
        public String zipDir;
        public String installDir;
        public String extDir;
        public InnerWeb innerWeb;
        public DownloadItem downloadItem;
    }

    private BackWorker() {}

    private void replaceOrCreateAssetDir(final DownloadItem downloadItem) {
        //替换旧的拷贝拷贝过去
        File oldDirectory = new File(downloadItem.installDir);
        File newDirectory = new File(downloadItem.extDir);
        // Creates installDir's parent so the rename has a destination folder, then moves the whole
        // extracted tree in one step.
        oldDirectory.getParentFile().mkdirs();

        newDirectory.renameTo(oldDirectory);
    }

    private void handleUnzipTask(final DownloadItem downloadItem) {
        final String zip = downloadItem.zipDir;
        final String ext = downloadItem.extDir;

        File file = new File(ext);
        file.mkdirs();

        // Exceptions from unzipping or moving are recorded in the shared failure fields instead of
        // propagating, so onPostExecute still reports the finish.
        try {
            IOUtil.unzip(zip, ext);
            //拷贝到assets目录
            replaceOrCreateAssetDir(downloadItem);
        } catch (Exception e) {
            bFailed = true;
            mFailedMessage = e.getMessage();
        } finally {
            // The zip is deleted whether or not extraction succeeded.
            File original = new File(zip);
            original.delete();
        }
    }

    private void handleDownloadTask(final DownloadItem downloadItem) {
        // A cancel that lands between tasks skips the network request and goes straight to the
        // cancel report.
        if (isCancelled) {
            reportDownloadFinish(downloadItem);
            return;
        }
        DownloadTask downloadTask = new DownloadTask(downloadItem.downloadUrl,
            HttpEngine.getInstance(BaseApp.getApplication()), downloadItem.zipDir, task -> {
            HttpEngine.Result result = task.result;
            if (result.success) {
                // Checked again because cancel() stops only the AsyncTask in mCurrentTask, not the
                // DownloadTask.
                if (isCancelled) {
                    reportDownloadFinish(downloadItem);
                    return;
                }

                UnzipTask unzipTask = new UnzipTask(BackWorker.this, downloadItem);
                // Stored so cancel() can interrupt the unzip.
                mCurrentTask = unzipTask.executeOnExecutor(getExecutor());
            } else {
                bFailed = true;
                mFailedMessage = result.getErrorMessage();
                reportDownloadFinish(downloadItem);
            }
        });

        downloadTask.start();
    }

    public static BackWorker instance() {
        return new BackWorker();
    }

    private void reportDownloadFinish(final DownloadItem downloadItem) {
        // Posted to the handler thread, so the event, the chaining and the statistics all run
        // there, whichever thread finished the work.
        mHandler.post(() -> {
            if (isCancelled) {
                Event event = new Event(WebEvent.kCancelDownloadTask);
                event.setData(downloadItem.innerWeb);
                EventBus.getDefault().post(event);
                return;
            }

            // A linked item restarts the cycle with its own cleanup and download; the finish event
            // and statistics wait for the last item.
            if (downloadItem.downloadItem != null) {
                BeforeDownloadTask task = new BeforeDownloadTask(downloadItem.downloadItem);
                mCurrentTask = task.executeOnExecutor(getExecutor());
            } else {
                Event event = new Event(WebEvent.kFinishDownloadTask);
                event.setData(downloadItem.innerWeb);
                EventBus.getDefault().post(event);
                // Elapsed time runs from the mStartTime set in download(), so for a chain it
                // covers every item.
                long endTime = System.currentTimeMillis();
                if (bFailed) {
                    // A roomId of 0 means none was set, and the room-level failure report is
                    // skipped.
                    if (roomId != 0) {
                        ClassroomOperation.reportDownloadFailed(roomId);
                    }
                    TKLog.reportMessage("classroom photo", "download 3.0 failed : " + mFailedMessage + "; url = " + downloadItem.downloadUrl);
                    RendaVelStatistics.reportEvent(4, (int)(endTime - mStartTime), null);
                } else {
                    TKLog.reportMessage("classroom photo", "download 3.0 success : " + downloadItem.downloadUrl);
                    RendaVelStatistics.reportEvent(3, (int)(endTime - mStartTime), null);
                }
            }
        });
    }

    /**
     * Static with a weak reference so a running task does not keep the worker alive; once the
     * worker is collected, the unzip and the report are skipped.
     */
    private static class UnzipTask extends AsyncTask<Void, Void, Void> {

        private final DownloadItem downloadItem;
        private final WeakReference<BackWorker> weakReference;

        UnzipTask(BackWorker backWorker, final DownloadItem downloadItem) {
            this.downloadItem = downloadItem;
            weakReference = new WeakReference<>(backWorker);
        }

        /**
         * After cancel() this runs instead of onPostExecute and reports through the cancel branch,
         * because isCancelled is already set.
         */
        @Override
        protected void onCancelled() {
            BackWorker backWorker = weakReference.get();
            if (backWorker != null) {
                backWorker.reportDownloadFinish(downloadItem);
            }
        }

        @Override
        @Nullable
        protected Void doInBackground(Void... voids) {
            BackWorker backWorker = weakReference.get();
            if (backWorker != null) {
                backWorker.handleUnzipTask(downloadItem);
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            BackWorker backWorker = weakReference.get();
            if (backWorker != null) {
                backWorker.reportDownloadFinish(downloadItem);
            }
        }
    }

    /**
     * Runs before each download: removes a stale zip and any half-extracted directory in the
     * background, then decides on the main thread whether a download is needed.
     */
    private class BeforeDownloadTask extends AsyncTask<Void, Void, Void> {

        private final DownloadItem downloadItem;

        BeforeDownloadTask(final DownloadItem downloadItem) {
            this.downloadItem = downloadItem;
        }

        @Override
        protected void onCancelled() {
            BackWorker.this.reportDownloadFinish(downloadItem);
        }

        @Override
        @Nullable
        protected Void doInBackground(Void... voids) {
            File zipDir = new File(downloadItem.zipDir);
            if (zipDir.exists()) {
                zipDir.delete();
            }

            File installDir = new File(downloadItem.extDir);
            if (installDir.exists()) {
                IOUtil.deleteRecursively(downloadItem.extDir);
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // An existing installDir means the assets are in place, so the item finishes with no
            // network request.
            File installDir = new File(downloadItem.installDir);
            if (installDir.exists()) {
                BackWorker.this.reportDownloadFinish(downloadItem);
            } else {
                BackWorker.this.handleDownloadTask(downloadItem);
            }
        }
    }

    private AsyncTask<Void, Void, Void> mCurrentTask = null;

    private boolean isCancelled = false;

    /**
     * Sets the flag first so callbacks already in flight take the cancel path, then interrupts the
     * current AsyncTask.
     */
    public void cancel() {
        isCancelled = true;

        if (mCurrentTask != null && mCurrentTask instanceof AsyncTask<?, ?, ?>) {
            mCurrentTask.cancel(true);
        }
    }

    public void download(final DownloadItem downloadItem) {
        isCancelled = false;

        mStartTime = System.currentTimeMillis();
        bFailed = false;
        BeforeDownloadTask beforeDownloadTask = new BeforeDownloadTask(downloadItem);
        mCurrentTask = beforeDownloadTask.executeOnExecutor(getExecutor());
    }

    private String tkLogTag = "";
    private long roomId = 0;

    @Override
    public void logTK(@NotNull String message) {
        // Nothing is logged until setTKLogTag sets a non-empty tag; empty messages are dropped.
        if (!TextUtils.isEmpty(tkLogTag) && !TextUtils.isEmpty(message)) {
            TKLog.reportMessage(tkLogTag, message);
        }
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    public void setTKLogTag(@NotNull String tkLogTag) {
        this.tkLogTag = tkLogTag;
    }
}
