/*
 * Fetches the data files listed in the resource section of OnlineConfig and tells listeners which
 * kind arrived. Each entry carries a url and an md5, and the local file is named after the md5 in
 * the data directory. A changed md5 therefore means a new path and a fresh download, while an
 * entry whose file already exists is skipped. Building the singleton registers it with
 * OnlineConfig, so every applied config update runs downloadAllResources again.
 */
package com.obvalia.baselogic.serverconfig;

import androidx.annotation.Nullable;

import com.obvalia.network.HttpTask;
import com.obvalia.talk.baseservice.query.HttpTaskBuilder;
import com.obvalia.utils.PathManager;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;

import org.json.JSONObject;

/**
 * 在线资源文件管理器，负责所有在线下载的资源文件
 */
public class OnlineResourceManager implements OnlineConfig.OnlineConfigUpdateListener {
  private static OnlineResourceManager instance;

  public static OnlineResourceManager getInstance() {
    if (instance == null) {
      synchronized (OnlineResourceManager.class) {
        if (instance == null) {
          instance = new OnlineResourceManager();
        }
      }
    }
    return instance;
  }

  /**
   * Each constant is paired with one resource key in downloadAllResources and is what download
   * listeners receive.
   */
  public enum DownloadType {
    kCountry,
    kBank,
    kLocation,
    kStudentScore,
    kLevelInfo,
    kMathLevelInfo,
    kRoomStat,
  }

  public interface OnlineResourceDownloadListener {
    void onResourceDownloaded(DownloadType type);
  }

  /**
   * Returns null when the key has no entry or its md5 is empty; md5 "ab12" gives the data
   * directory plus "ab12.txt".
   */
  @Nullable
  private String getLocalPath(String key) {
    JSONObject resource = OnlineConfig.getInstance().getResource();
    JSONObject object = resource.optJSONObject(key);
    if (object == null) {
      return null;
    }

    String md5 = object.optString("md5");
    if (md5.isEmpty()) {
      return null;
    }
    return PathManager.getInstance().getDataDir() + md5 + ".txt";
  }

  /**
   * An entry without a url gives an empty string, which downloadIfMissing treats like null.
   */
  @Nullable
  private String getResourceUrl(String key) {
    JSONObject resource = OnlineConfig.getInstance().getResource();
    JSONObject object = resource.optJSONObject(key);
    if (object == null) {
      return null;
    }
    return object.optString("url");
  }

  @Nullable
  public File getResourceFile(String key) {
    String path = getLocalPath(key);
    if (path != null) {
      return new File(path);
    }
    return null;
  }

  private final HashSet<OnlineResourceDownloadListener> downloadListeners = new HashSet<>();

  private OnlineResourceManager() {
    OnlineConfig.getInstance().addUpdateListener(this);
  }

  public void addDownloadListener(OnlineResourceDownloadListener listener) {
    downloadListeners.add(listener);
  }

  public void downloadAllResources() {
    downloadIfMissing("country", DownloadType.kCountry);
    downloadIfMissing("bank", DownloadType.kBank);
    downloadIfMissing("location", DownloadType.kLocation);
    downloadIfMissing("stuscore", DownloadType.kStudentScore);
    downloadIfMissing("levelinfo", DownloadType.kLevelInfo);
    downloadIfMissing("mathlevelinfo", DownloadType.kMathLevelInfo);
    downloadIfMissing("roomstat", DownloadType.kRoomStat);
  }

  /**
   * Skips keys with no resource entry and files already on disk. Listeners are told the type once
   * the task has downloaded the file.
   */
  private void downloadIfMissing(String key, final DownloadType type) {
    String path = getLocalPath(key);
    String url = getResourceUrl(key);
    if ((path == null) || (url == null) || url.isEmpty()) {
      return;
    }
    File file = new File(path);
    // Only the file's existence is checked; a file named after the expected md5 counts as current
    // and its contents are not verified.
    if (file.exists()) {
      return;
    }

    new HttpTaskBuilder(url)
        .setMethod("download")
        .setDownloadPath(path)
        .setListener(task -> onDownloadTaskFinish(type, task))
        .build();
  }

  /**
   * A failed download notifies no one; the next downloadAllResources tries the download again if
   * no file exists at the path.
   */
  private void onDownloadTaskFinish(DownloadType type, HttpTask task) {
    if (task.result.success) {
      notifyResourceDownloaded(type);
    }
  }

  private void notifyResourceDownloaded(DownloadType type) {
    // Notification runs over a copy of the listener set, so a listener can register another during
    // the callback.
    ArrayList<OnlineResourceDownloadListener> list = new ArrayList<>(downloadListeners);
    for (OnlineResourceDownloadListener listener : list) {
      listener.onResourceDownloaded(type);
    }
  }

  @Override
  public void onOnlineConfigUpdate() {
    downloadAllResources();
  }
}
