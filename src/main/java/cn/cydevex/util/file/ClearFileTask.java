/*
 * Deletes files under a directory tree on a ThreadPool background thread, then notifies an
 * optional listener once the work is done. Only files modified before a cutoff are removed. The
 * cutoff is fixed when the task is constructed, not when it runs.
 */
package cn.cydevex.util.file;

import com.obvalia.network.ThreadPool;
import com.obvalia.utils.LogEx;
import com.obvalia.utils.TimeUtil;

import java.io.File;

public class ClearFileTask extends ThreadPool{

    private OnClearFinishListener listener;
    private final String path;
    private final long threshold;
    private final long cacheTimeMs;

    public ClearFileTask(String path, long cacheTimeMs) {
        this.path = path;
        // Example: constructed at 1,000,000 ms with cacheTimeMs 60,000, threshold is 940,000, and
        // files last modified before 940,000 are removed.
        threshold = System.currentTimeMillis() - cacheTimeMs;
        this.cacheTimeMs = cacheTimeMs;
        LogEx.info("path: " + path + ", cache_time_ms: " + cacheTimeMs
                + ", threshold: " + TimeUtil.formatDateTimeWithSeconds(threshold));
    }

    /**
     * Recurses into subdirectories but deletes only files, so empty directories remain. A null
     * listing, for an unreadable path or one that is not a directory, is skipped.
     */
    private void clearDirectory(File directory) {
        File[] list = directory.listFiles();
        if (list == null) {
            return;
        }

        for(File file : list) {
            if (file.isDirectory()) {
                clearDirectory(file);
            } else {
                // a non-positive cache time deletes every file
                if (cacheTimeMs <= 0) {
                    file.delete();
                } else if (file.lastModified() < threshold) {
                    LogEx.info("delete expire file: " + file.getPath());
                    file.delete();
                }
            }
        }
    }

    @Override
    protected void doInBackground() {
        if (path != null) {
            clearDirectory(new File(path));
        }
    }

    @Override
    protected void onPostExecute() {
        // onPostExecute runs after doInBackground has finished; with no listener assigned it does
        // nothing.
        if (null != listener) {
            listener.onFinish();
        }
    }

    public interface OnClearFinishListener {
        void onFinish();
    }
}
