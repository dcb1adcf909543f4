/*
 * Downloads, unzips and installs web asset packages, and prunes installed assets to a given list,
 * with each step run as a ThreadPool task. startDownload first deletes any old zip and unzipped
 * copy, then downloads the zip. On success UnzipTask extracts it to the temp directory, renames
 * the unzipped folder into the asset's path and records the asset in config. startShrink clears
 * the temp directory, rewrites the saved config to the given list and deletes root entries that
 * are not in it. Completion of either flow is reported through EventBus.
 */
package cn.cydevex.web;

import android.content.Context;

import com.obvalia.network.DownloadTask;
import com.obvalia.network.HttpEngine;
import com.obvalia.network.HttpTask;
import com.obvalia.network.ThreadPool;
import com.obvalia.utils.Event;
import com.obvalia.utils.IOUtil;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BackWorker{
    private Context context;
    private WebLocalConfig config;


    private class ShrinkTask extends ThreadPool {
        private List<WebAssetConfig> assets;

        public ShrinkTask(List<WebAssetConfig> assets) {
            this.assets = assets;
        }

        @Override
        protected void doInBackground() {
            shrinkAssets(this.assets);
        }

        @Override
        protected void onPostExecute() {
        }

    }

    /**
     * Clears leftovers of an earlier attempt so the download and unzip start from empty paths.
     * downloadAsset runs only from onPostExecute, after the deletion has finished.
     */
    private class BeforeDownladTask extends ThreadPool {
        private WebAssetConfig asset;

        public BeforeDownladTask(WebAssetConfig asset) {
            this.asset = asset;
        }

        @Override
        protected void doInBackground() {

            String zipPath = WebAssetsInitManager.getZipPath(asset);
            File file = new File(zipPath);

            if (file.exists()) {
                file.delete();
            }

            String unzipedPath = WebAssetsInitManager.getUnzippedPath(asset);
            File unzipedFile = new File(unzipedPath);
            if (unzipedFile.exists()) {
                IOUtil.deleteRecursively(unzipedPath);
            }
        }

        @Override
        protected void onPostExecute() {
            //开始下载
            downloadAsset(asset);
        }
    }

    private class UnzipTask extends ThreadPool {
        private WebAssetConfig asset;

        public UnzipTask(WebAssetConfig asset) {
            this.asset = asset;
        }

        @Override
        protected void doInBackground() {
            unzipAsset(asset);
        }

        @Override
        protected void onPostExecute() {
        }
    }

    public BackWorker(WebLocalConfig config, Context context) {
        this.config = config;
        this.context = context;
    }

    public static BackWorker create(WebLocalConfig config, Context context) {
        return new BackWorker(config, context);
    }

    /**
     * Keeps the config file and the temp directory. Every other root entry whose
     * separator-prefixed name is not a key of assetMap is deleted recursively. Example: with "/"
     * as separator, entry "app" survives only if some asset's getPath equals "/app". Asset paths
     * must therefore start with the separator and name a direct child of the root to be kept.
     */
    private void deleteUnusedAssets(HashMap<String, WebAssetConfig> assetMap) {
        File file = new File(WebAssetsInitManager.getRootPath());
        if (!file.exists() || !file.isDirectory()) {
            return;
        }

        String[] files = file.list();
        if (files == null) {
            return;
        }

        for (String fileName : files) {
            if (fileName.equals(WebLocalConfig.CONFIG_FILE_NAME) || fileName.equals(WebAssetsInitManager.TEMP_DIR_NAME)) {
                continue;
            }

            String separator = File.separator;
            if (assetMap.containsKey(separator + fileName)) {
                continue;
            }

            IOUtil.deleteRecursively(WebAssetsInitManager.getAssetPath(separator + fileName));
        }
    }

    /**
     * Replaces any installed copy with the unzipped folder by renaming it. config.updateAsset runs
     * only when the rename succeeds, so a failed rename leaves the config unchanged even though
     * the old copy has already been deleted.
     */
    private void installAsset(WebAssetConfig assetConfig) {
        String distDirPath = WebAssetsInitManager.getAssetPath(assetConfig.getPath());
        String unzippedPath = WebAssetsInitManager.getUnzippedPath(assetConfig);
        File distDir = new File(distDirPath);
        File unzippedFile = new File(unzippedPath);
        if (distDir.exists()) {
            IOUtil.deleteRecursively(distDir.getAbsolutePath());
        }

        // Parent directories are created first because renameTo fails when the destination's
        // parent is missing.
        distDir.getParentFile().mkdirs();
        boolean success = unzippedFile.renameTo(distDir);
        if (success) {
            config.updateAsset(assetConfig);
        }
    }

    /**
     * The zip is deleted and the finish event is posted in finally, whether the unzip and install
     * succeed or throw.
     */
    private void unzipAsset(WebAssetConfig assetConfig) {
        String zipPath = WebAssetsInitManager.getZipPath(assetConfig);
        String unzippedDir = WebAssetsInitManager.getTempPath();
        try {

            //解压. 解压完毕删除zip包
            IOUtil.unzip(zipPath, unzippedDir);
            installAsset(assetConfig);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            File zipFile = new File(zipPath);
            zipFile.delete();
            postFinishDownloadEvent();
        }
    }

    private void downloadAsset(WebAssetConfig assetConfig) {
        //download
        String zipPath = WebAssetsInitManager.getZipPath(assetConfig);
        // The listener decides the next step. Success hands extraction to UnzipTask on the pool,
        // and failure ends the flow by posting the finish event directly.
        DownloadTask downloadTask = new DownloadTask(assetConfig.getUrl(), HttpEngine.getInstance(context), zipPath, new HttpTask.Listener() {
            @Override
            public void onTaskFinish(HttpTask task) {
                if (task.result.success) {
                    UnzipTask unzipTask = new UnzipTask(assetConfig);
                    unzipTask.submit();

                } else {
                    postFinishDownloadEvent();
                }
            }
        });
        downloadTask.start();
    }

    /**
     * The temp directory is cleared first, and the config is then rebuilt from the list in order.
     * Assets that share a path each appear in the saved array but only once in assetMap. A
     * JSONException skips both the save and the pruning, but the finish event is still posted.
     */
    private void shrinkAssets(List<WebAssetConfig> assets) {
       try {
           IOUtil.deleteContents(WebAssetsInitManager.getTempPath());
           //精简之后，更新配置
           HashMap<String, WebAssetConfig> assetMap = new HashMap<>();
           JSONObject configJson = new JSONObject();
           JSONArray assetsArray = new JSONArray();
           for (int index = 0; index < assets.size(); ++index) {
               WebAssetConfig asset = assets.get(index);
               assetsArray.put(asset.toJson());
               assetMap.put(asset.getPath(), asset);
           }

           configJson.put(WebAssetsInitManager.KEY_ASSETS, assetsArray);
           this.config.saveConfig(configJson);

           //删除没用的包
           deleteUnusedAssets(assetMap);
       } catch (JSONException e) {

       } finally {
           postFinishShrinkEvent();
       }
    }

    private void postFinishDownloadEvent() {
        Event event = new Event(WebAssetsInitManager.WebEvent.kFinishDownloadTask);
        EventBus.getDefault().post(event);
    }

    private void postFinishShrinkEvent() {
        Event event = new Event(WebAssetsInitManager.WebEvent.kFinishShrinkTask);
        EventBus.getDefault().post(event);
    }

    /**
     * startDownload and startShrink return at once; completion is reported only through the
     * kFinishDownloadTask and kFinishShrinkTask events.
     */
    public void startDownload(WebAssetConfig asset) {
        BeforeDownladTask task = new BeforeDownladTask(asset);
        task.submit();
    }

    public void startShrink(List<WebAssetConfig> assets) {
        ShrinkTask task = new ShrinkTask(assets);
        task.submit();
    }
}
