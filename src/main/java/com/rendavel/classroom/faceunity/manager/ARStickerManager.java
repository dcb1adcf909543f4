/*
 * Holds the process-wide list of sticker effects and manages the bundle files they need. The
 * single instance fills the list from a cache file when it is created. fetchStickers requests the
 * production or test list and, on failure, tries a backup address once before reporting failure. A
 * successful response with an "ent" object rebuilds the list with a "none" entry first, then the
 * list is written back to the cache. downloadBundle rejects bundle names that resolve outside the
 * bundle directory, downloads missing files into it, and reports success at once when the file
 * exists or the effect has no bundle.
 */
package com.rendavel.classroom.faceunity.manager;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.rendavel.classroom.base.helper.NewClassRoomLargeHelper;
import com.rendavel.face.entity.Effect;
import com.obvalia.network.DownloadTask;
import com.obvalia.network.GetTask;
import com.obvalia.network.HttpEngine;
import com.obvalia.network.HttpTask;
import com.obvalia.utils.ContextUtil;
import com.obvalia.utils.FileEx;
import com.obvalia.utils.PathManager;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ARStickerManager {

    /**
     * Handed out by reference through getEffects. applyStickers clears and refills this same list
     * object instead of replacing it.
     */
    private List<Effect> effects = new ArrayList<>();

    private static ARStickerManager instance;

    private ARStickerManager() {
        loadCache();
    }

    private String getCacheFilePath() {
        return PathManager.getInstance().getDataDir() + "ar_sticker_manager.dat";
    }

    private void requestStickers(String url, OnGetStickerFinished finished) {
        // The URL is passed along so onStickersResponse can tell the backup request apart from the
        // first one.
        GetTask getTask = new GetTask(url, true, HttpEngine.requireInstance(),task -> onStickersResponse(finished, url, task));
        getTask.start();
    }

    public static ARStickerManager getInstance() {
        if (instance == null) {
            instance = new ARStickerManager();
        }
        return instance;
    }

    private void onStickersResponse(OnGetStickerFinished finished, String url, HttpTask task) {
        if (task.result.success) {
            log("update effect list success");
            // If "ent" is missing, applyStickers leaves the list unchanged, but the cache is still
            // rewritten from the current list and success is reported.
            applyStickers(task.result.data.optJSONObject("ent"));
            saveEffects();
            if (finished != null) {
                finished.onSuccess(effects);
            }
        } else {
            log("update effect list failed: " + task.result.getErrorMessage());
            // A failed backup request is the end of the chain and goes to onFailure. Any other
            // failed URL is retried once against the backup.
            if (TextUtils.equals(url, "https://cdn.example/static/faceunity/backup/bundles_new.json")) {
                if (finished != null) {
                    finished.onFailure(task.result.getErrorMessage());
                }
            } else {
                requestStickers("https://cdn.example/static/faceunity/backup/bundles_new.json", finished);
            }
        }
    }

    private void loadCache() {
        File file = new File(getCacheFilePath());
        // The cache is read and written in GBK so both sides match. A null result leaves the list
        // as it was, empty on first run.
        JSONObject object = FileEx.readJsonObject(file, "GBK");
        if (object == null) {
            return;
        }
        applyStickers(object);
    }

    /**
     * Null input leaves the list untouched. Entries that Effect.fromJson rejects are skipped; for
     * example, three stickers with one invalid yield "none" plus two effects.
     */
    private void applyStickers(JSONObject total) {
        if (total != null) {
            effects.clear();
            // 添加无特效
            effects.add(Effect.createNoneEffect());
            JSONArray stickers = total.optJSONArray("stickers");
            List<Effect> newEffects = new ArrayList<>();
            if (stickers != null) {
                for (int i = 0; i < stickers.length(); i++) {
                    JSONObject sticker = stickers.optJSONObject(i);
                    Effect effect = Effect.fromJson(sticker);
                    if (effect != null) {
                        newEffects.add(effect);
                    }
                }
                effects.addAll(newEffects);
            }
        }
    }

    private void saveCache(JSONObject object) {
        // A null object removes the cache file instead of writing one.
        if (object == null) {
            new File(getCacheFilePath()).delete();
        } else {
            File file = new File(getCacheFilePath());
            FileEx.writeJsonObject(object, file, "GBK");
        }
    }

    /**
     * Effects without a bundle name are left out. On the next load, applyStickers adds the "none"
     * entry back.
     */
    private void saveEffects() {
        JSONObject bundles = new JSONObject();
        JSONArray stickers = new JSONArray();
        for (Effect effect : effects) {
            if (!TextUtils.isEmpty(effect.getBundleName())) {
                stickers.put(effect.toJson());
            }
        }
        try {
            bundles.put("stickers", stickers);
            saveCache(bundles);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Falls back to the data directory when the cache directory is empty. The result ends with a
     * separator so bundle names can be appended directly.
     */
    public String getBundleDirectory() {
        String cacheDir = PathManager.getInstance().getCacheDir();
        if (TextUtils.isEmpty(cacheDir)) {
            cacheDir = PathManager.getInstance().getDataDir();
        }
        return cacheDir + "bundle" + File.separator;
    }

    /**
     * Canonical paths resolve ".." and links, so a name such as "../x" lands outside the base and
     * is rejected. The separator added to the prefix stops a sibling like "bundleOld/x" from
     * matching, and the base directory itself also fails the check. Any IOException counts as
     * outside.
     */
    private boolean isInBundleDirectory(String bundleName) {
        try {
            File base = new File(getBundleDirectory()).getCanonicalFile();
            File target = new File(base, bundleName).getCanonicalFile();
            return target.getPath().startsWith(base.getPath() + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    public void downloadBundle(Effect effect, OnDownloadBundleListener listener) {
        String bundleName = effect.getBundleName();
        if (!TextUtils.isEmpty(bundleName) && !isInBundleDirectory(bundleName)) {
            log(String.format("download bundle, invalid name, effect : %s, failed", bundleName));
            // Only listeners that implement the wrapper interface hear failures; plain listeners
            // get no callback on this path.
            if (listener instanceof OnDownloadBundleListenerWrapper) {
                ((OnDownloadBundleListenerWrapper) listener).onFailure(-1, "invalid bundle name");
            }
            return;
        }
        // An empty bundle name skips the download and falls through to immediate success.
        if (!TextUtils.isEmpty(bundleName) && !new File(getBundleDirectory() + bundleName).exists()) {
            if (!new File(getBundleDirectory()).exists()) {
                new File(getBundleDirectory()).mkdirs();
            }
            String filePath = getBundleDirectory() + bundleName;
            log(String.format("download bundle, non-exists, effect : %s, url = %s", bundleName, effect.getBundleUrl()));
            new DownloadTask(effect.getBundleUrl(), HttpEngine.requireInstance(), filePath, new HttpTask.Listener() {
                @Override
                public void onTaskFinish(HttpTask task) {
                    if (task.result.success) {
                        log(String.format("download bundle, non-exists, effect : %s, success", bundleName));
                        if (listener != null) {
                            listener.onSuccess();
                        }
                    } else {
                        log(String.format("download bundle, non-exists, effect : %s, failed", bundleName));
                        // The failed file is deleted so isBundleDownloaded does not count a
                        // partial download as present.
                        new File(filePath).delete();
                        if (listener instanceof OnDownloadBundleListenerWrapper) {
                            ((OnDownloadBundleListenerWrapper) listener).onFailure(task.result.errorCode, task.result.getErrorMessage());
                        }
                    }
                }
            }).start();
        } else {
            log("download bundle, exists, effect : " + bundleName);
            if (listener != null) {
                listener.onSuccess();
            }
        }
    }

    public List<Effect> getEffects() {
        return effects;
    }

    public void fetchStickers(OnGetStickerFinished finished) {
        // Defaults to the production list when no application context is available.
        boolean isProduction = true;
        if (ContextUtil.getContext() != null) {
            isProduction = NewClassRoomLargeHelper.isProductionEnv(ContextUtil.getContext());
        }
        String url;
        if (isProduction) {
            url = "https://cdn.example/static/faceunity/bundles_new.json";
        } else {
            url = "https://cdn.example/static/faceunity/bundles_test.json";
        }
        requestStickers(url, finished);
    }

    public boolean isBundleDownloaded(@NonNull Effect effect) {
        String bundleName = effect.getBundleName();
        // An empty bundle name counts as downloaded, matching downloadBundle's immediate success
        // for such effects.
        return TextUtils.isEmpty(bundleName) || new File(getBundleDirectory() + bundleName).exists();
    }

    /**
     * Each message is written to the platform log.
     */
    public synchronized void log(String log) {
        Log.i("ARStickerManager", log);
    }

    public interface OnDownloadBundleListener {
        void onSuccess();
    }

    public interface OnDownloadBundleListenerWrapper extends OnDownloadBundleListener {
        void onFailure(int errorCode, String errorMessage);
    }

    public interface OnGetStickerFinished {
        void onSuccess(List<Effect> effects);

        void onFailure(String msg);
    }
}
