/*
 * Singleton that hands out app storage directories as path strings ending in "/", building each
 * lazily, creating it with mkdirs and caching it. init must run first, because the getters read
 * the Context it stores. Most directories hang off three roots: a base directory in the app's
 * external files dir (falling back to its internal files dir), an external "rendavel/" folder on
 * shared storage, and a hidden folder there. When internal storage is chosen, the last two reuse
 * the base directory. Getters return null when a root cannot be created, and some failures also
 * post a toast.
 */
package com.obvalia.utils;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.File;

public class PathManager {

    private Context context;
    private boolean useInternalStorage;
    private String filesDirPath;
    private String dataDir;
    private String voiceDir;
    private String cacheDir;
    private String saveDir;
    private String externalRoot;
    private String externalCacheDir;
    private String baseDir;
    private String externalDir;
    private String cameraDir;
    private String persistentDir;
    private String hiddenDir;
    private String picDir;
    private String webDir;

    private PathManager() {
    }

    /**
     * Normalizes the path to a trailing "/" so callers can append names, so "/a/files" becomes
     * "/a/files/". Returns null for a null dir or when creation fails.
     */
    private String ensureDir(@Nullable File dir) {
        if (dir == null) {
            return null;
        }
        String path = dir.getPath();
        if (!path.endsWith("/")) {
            path += "/";
        }
        dir = new File(path);
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        return path;
    }

    private boolean ensureHiddenDir() {
        // A failed init leaves the field null, so the next call tries again rather than caching
        // the failure; the two methods below behave the same way.
        if (hiddenDir == null && !initHiddenDir()) {
            return false;
        }
        return true;
    }

    private boolean ensureExternalDir() {
        if (externalDir == null && !initExternalDir()) {
            return false;
        }
        return true;
    }


    private boolean ensureBaseDir() {
        if (baseDir == null && !initBaseDir()) {
            return false;
        }
        return true;
    }

    private boolean initHiddenDir() {
        if (useInternalStorage) {
            // In internal mode the hidden directory is the base directory itself, and success is
            // judged by baseDir, not by ensureBaseDir's return value.
            ensureBaseDir();
            hiddenDir = baseDir;
            return hiddenDir != null;
        }
        // This local shadows the field, hence the explicit this. on the string field below.
        File hiddenDir = Environment.getExternalStorageDirectory();

        if (hiddenDir != null) {
            this.hiddenDir = hiddenDir.getPath();
            if (!this.hiddenDir.endsWith("/")) {
                this.hiddenDir += "/";
            }
            // The hidden directory is ".com.alvevel/" under the external storage root.
            this.hiddenDir += ".com.alvevel/";
            hiddenDir = new File(this.hiddenDir);
            if (!hiddenDir.exists() && !hiddenDir.mkdirs()) {
                this.hiddenDir = null;
            }
        } else {
            this.hiddenDir = null;
        }
        if (this.hiddenDir == null) {
            // Unlike a failure of the external directory, this failure is only logged and not
            // shown to the user.
            LogEx.debug("init persistant dir fail");
            return false;
        }
        return true;
    }

    private boolean initExternalDir() {
        if (useInternalStorage) {
            ensureBaseDir();
            externalDir = baseDir;
            return externalDir != null;
        }
        File sdcard = Environment.getExternalStorageDirectory();

        if (sdcard != null) {
            externalDir = sdcard.getPath();
            if (!externalDir.endsWith("/")) {
                externalDir += "/";
            }
            // This shared-storage folder holds the camera and external cache folders; failing to
            // create it shows the storage-permission toast.
            externalDir += "rendavel/";
            File dir = new File(externalDir);
            if (!dir.exists() && !dir.mkdirs()) {
                externalDir = null;
            }
        } else {
            externalDir = null;
        }

        if (externalDir == null) {
            showToast(context.getString(R.string.permission_storage_take_photo));
            return false;
        }
        return true;
    }

    private boolean initBaseDir() {
        // Prefers the app-specific external directory, which Context.getExternalFilesDir returns
        // as null when shared storage is unavailable, then falls back to internal storage.
        baseDir = ensureDir(context.getExternalFilesDir(null));
        if (baseDir == null) {
            baseDir = ensureDir(context.getFilesDir());
        }
        if (baseDir != null) {
            Util.createNoMediaFile(baseDir);
        } else {
            showToast(context.getString(R.string.permission_storage_take_photo));
        }
        return baseDir != null;
    }

    /**
     * volatile makes the double-checked locking in getInstance publish a fully constructed object
     * to other threads.
     */
    private static volatile PathManager instance;

    public static PathManager getInstance() {
        if (instance == null) {
            synchronized (PathManager.class) {
                if (instance == null) {
                    instance = new PathManager();
                }
            }
        }
        return instance;
    }

    private void showToast(@NonNull String text) {
        // The toast is posted to the main looper so that any thread may report a failure. context
        // is read when the toast runs, so it is whichever context is stored at that moment.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (context != null) {
                    Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    public String getVoiceDir() {
        // Nested under the cache directory as baseDir + "cache/voice/". It stays null and is
        // retried while the cache directory is unavailable.
        if (voiceDir == null && getCacheDir() != null) {
            voiceDir = getCacheDir() + "voice/";
            new File(voiceDir).mkdirs();
        }

        return voiceDir;
    }

    public String getWebDir() {
        if (webDir == null && getSaveDir() != null) {
            webDir = getSaveDir() + "web/";
            new File(webDir).mkdirs();
        }

        return webDir;
    }

    public String getFilesDirPath() {
        if (null == filesDirPath) {
            // Built directly from the internal files directory without ensureDir, so init must
            // have run or this throws NullPointerException.
            filesDirPath = context.getFilesDir().getPath() + "/";
            if (filesDirPath != null) {
                new File(filesDirPath).mkdirs();
            }
        }

        return filesDirPath;
    }


    public void migrateData(Context context) {
        // 迁移数据
        if (getPersistentDir() != null && getHiddenDir() != null) {
            String from = getPersistentDir();
            String to = getHiddenDir();
            FileEx.copyRecursively(new File(from), new File(to));
        }
        AndroidPlatformUtil.migrateData(context);
    }

    public String getDataDir() {
        if (dataDir == null) {
            // Always under internal storage, whatever init chose; getPersistentDir builds on this
            // folder.
            File internalDir = context.getFilesDir();
            if (internalDir != null) {
                dataDir = internalDir.getPath() + "/data/";
                new File(dataDir).mkdirs();
            }
        }

        return dataDir;
    }

    public String getCacheDir() {
        // Cache and save both need the base directory: with a base of "/b/" they become
        // "/b/cache/" and "/b/save/".
        if (cacheDir == null && ensureBaseDir()) {
            cacheDir = baseDir + "cache/";
            new File(cacheDir).mkdirs();
        }

        return cacheDir;
    }

    public String getSaveDir() {
        if (saveDir == null && ensureBaseDir()) {
            saveDir = baseDir + "save/";
            new File(saveDir).mkdirs();
        }

        return saveDir;
    }

    public String getExternalCacheDir() {
        if (externalCacheDir == null && ensureExternalDir()) {
            externalCacheDir = externalDir + "cache/";
            new File(externalCacheDir).mkdirs();
        }
        return externalCacheDir;
    }

    public String getBaseDir() {
        // May create the base directory and, on failure, post its toast and return null.
        ensureBaseDir();
        return baseDir;
    }

    public void init(Context ctx) {
        init(ctx, false);
    }

    public void init(Context ctx, boolean internalStorage) {
        // Cached paths are kept, so calling init again with a different internalStorage flag does
        // not move directories already handed out.
        context = ctx;
        useInternalStorage = internalStorage;
    }

    public String getPersistentDir() {
        if (persistentDir == null && getDataDir() != null) {
            persistentDir = getDataDir() + "persistent/";
            new File(persistentDir).mkdirs();
        }

        return persistentDir;
    }

    public String getHiddenDir() {
        ensureHiddenDir();
        return hiddenDir;
    }

    public String getPicDir() {
        if (picDir == null && getCacheDir() != null) {
            picDir = getCacheDir() + "pic/";
            new File(picDir).mkdirs();
        }

        return picDir;
    }

    public String getTempDir() {
        String externalCache = getExternalCacheDir();
        if (externalCache == null) {
            return null;
        }
        // The result has no trailing "/" and the folder is not created here; getImageTempPath adds
        // both.
        return externalCache + "temp";
    }

    public boolean isInternalStorage() {
        return useInternalStorage;
    }

    @Nullable
    public String getExternalRoot() {
        if (externalRoot == null && ensureExternalDir()) {
            // The same path as externalDir, which in internal mode is the base directory.
            externalRoot = externalDir;
            new File(externalRoot).mkdirs();
        }

        return externalRoot;
    }

    public String getCameraDir() {
        if (cameraDir == null && ensureExternalDir()) {
            cameraDir = externalDir + "camera/";
            new File(cameraDir).mkdirs();
        }

        return cameraDir;
    }

    /**
     * Same as getInstance.
     */
    public static PathManager instance() {
        return getInstance();
    }

    // ---- other names of the directories above, as callers use them

    public String getDataPath() {
        return getDataDir();
    }

    public String getAudioDir() {
        return getVoiceDir();
    }

    /**
     * Where pictures the user saves go: the camera folder, or the picture cache when there is no
     * external storage.
     */
    public String getPictureDir() {
        String dir = getCameraDir();
        // Falls back when the external folder cannot be created; the camera attempt may already
        // have posted its toast.
        return dir != null ? dir : getPicDir();
    }

    public String getPicturePath() {
        return getPictureDir();
    }

    public String getImageSaveDir() {
        return getPictureDir();
    }

    /**
     * Folder for a photo being taken; null without external storage.
     */
    public String getImageTempPath() {
        // This check comes first so getTempDir below returns a path rather than null. An
        // externalDir of "/s/rendavel/" gives "/s/rendavel/cache/temp/".
        if (getExternalCacheDir() == null) {
            return null;
        }
        String dir = getTempDir() + "/";
        new File(dir).mkdirs();
        return dir;
    }

    public String getWebCacheDir() {
        if (getCacheDir() == null) {
            return null;
        }
        // Unlike the cached getters, this rebuilds the path and calls mkdirs on every call. It
        // sits beside the save folder's "web/" rather than inside it.
        String dir = getCacheDir() + "web/";
        new File(dir).mkdirs();
        return dir;
    }
}
