/*
 * Keeps the server-supplied app configuration as a lazily created singleton that first reads a
 * saved JSON file from the data directory, so getters answer before any network reply.
 * requestUpdate asks the server for newer settings and sends the version it holds. When
 * onTaskFinish gets a successful reply whose version differs, it applies the object to the
 * in-memory fields, writes it back to the same file, and calls each registered update listener.
 * Getters use opt lookups, so a missing key yields an empty string, false or null rather than an
 * exception.
 */
package com.obvalia.baselogic.serverconfig;

import com.obvalia.baselogic.base.BaseApp;
import com.obvalia.network.HttpEngine;
import com.obvalia.network.HttpTask;
import com.obvalia.talk.baseservice.query.HttpTaskBuilder;
import com.obvalia.utils.AndroidPlatformUtil;
import com.obvalia.utils.FileEx;
import com.obvalia.utils.LogEx;
import com.obvalia.utils.PathManager;
import com.obvalia.utils.helper.AppHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;

import org.json.JSONObject;

public class OnlineConfig implements HttpTask.Listener {
  public interface OnlineConfigUpdateListener {
    void onOnlineConfigUpdate();
  }

  private static OnlineConfig instance;

  /**
   * Version of the applied settings, 0 until a loaded object supplies one; it is sent as the
   * version parameter, and a reply carrying the same value is ignored.
   */
  private int version;
  /**
   * 网络配置
   */
  private JSONObject config;
  /**
   * 资源信息
   */
  private JSONObject resource;

  /**
   * Set while an update request is outstanding and cleared in onTaskFinish; requestUpdate starts
   * nothing while it is non-null.
   */
  private HttpTask pendingTask;

  private final HashSet<OnlineConfigUpdateListener> updateListeners = new HashSet<>();

  private OnlineConfig() {
    loadLocalConfig();
  }

  private String getConfigPath() {
    return PathManager.getInstance().getDataDir() + "OnlineConfig.dat";
  }

  private String getRequestPath() {
    if (AppHelper.isSingaporeMath()) {
      return "/appconfig/singaporemath/get";
    }
    return "/appconfig/get";
  }

  /**
   * The first call builds the instance, and its constructor reads the saved file from disk.
   */
  public static OnlineConfig getInstance() {
    if (instance == null) {
      synchronized (OnlineConfig.class) {
        if (instance == null) {
          instance = new OnlineConfig();
        }
      }
    }
    return instance;
  }

  /**
   * Same as getInstance.
   */
  public static OnlineConfig instance() {
    return getInstance();
  }

  private void loadLocalConfig() {
    String filePath = getConfigPath();
    File file = new File(filePath);
    // Reads with GBK, the same charset saveConfig writes with; a null result goes to applyConfig,
    // which then still guarantees empty config and resource objects.
    JSONObject object = FileEx.readJsonObject(file, "GBK");
    applyConfig(object);
  }

  /**
   * A null object keeps the current fields; a non-null one replaces all three, and a section
   * missing from it becomes an empty object, so getResource never returns null after construction.
   */
  private void applyConfig(JSONObject object) {
    if (object != null) {
      version = object.optInt("version");
      config = object.optJSONObject("config");
      resource = object.optJSONObject("resource");
    }
    if (config == null) {
      config = new JSONObject();
    }

    if (resource == null) {
      resource = new JSONObject();
    }
  }

  private void saveConfig(JSONObject object) {
    File file = new File(getConfigPath());
    FileEx.writeJsonObject(object, file, "GBK");
  }

  public JSONObject getConfig() {
    if (config == null) {
      config = new JSONObject();
    }
    return config;
  }

  public String getWhiteBoardUrl() {
    return getConfig().optString("white_board_url");
  }

  /**
   * The fixed models always come first and the server list is appended, e.g. a server value
   * "ABC-1" gives "...,SCM-AL09,ABC-1"; without that key the string ends in "SCM-AL09,".
   */
  public String getAndroidCameraRotateDevices() {
    return "MRX-W09,"
        + "MRX-AL09,"
        + "MRX-AL19,"
        + "BAH3-AL00,"
        + "BAH3-W09,"
        + "SCM-W09,"
        + "SCM-AL09,"
        + getConfig().optString("android_camera_rotate_device");
  }

  /**
   * Same as getAndroidCameraRotateDevices.
   */
  public String getCameraRotatedModels() {
    return getAndroidCameraRotateDevices();
  }

  /**
   * Same as getGovLogoUrl.
   */
  public String getIconUrl(int size, int index) {
    return getGovLogoUrl(size, index);
  }

  /**
   * Builds the key from both numbers, e.g. size 2 and index 1 read "gov_logo_url_2_1".
   */
  public String getGovLogoUrl(int size, int index) {
    return getConfig().optString("gov_logo_url_" + size + "_" + index);
  }

  public String getReservePic() {
    if (AndroidPlatformUtil.isChineseLocale()) {
      return getConfig().optString("reserve_pic_cn");
    } else {
      return getConfig().optString("reserve_pic_en");
    }
  }

  public String getRefundRateTip() {
    if (AndroidPlatformUtil.isChineseLocale()) {
      return getConfig().optString("refund_rate_tip_cn");
    } else {
      return getConfig().optString("refund_rate_tip_en");
    }
  }

  /**
   * Global builds read the teacher entry, mainland builds the junior student entry, all others the
   * student entry; the result is null when that key is absent.
   */
  public JSONObject getSplashAction() {
    if (BaseApp.isGlobalBuild()) {
      return getConfig().optJSONObject("splash_action_teacher");
    } else {
      if (BaseApp.isMainlandBuild()) {
        return getConfig().optJSONObject("splash_action_student_junior");
      } else {
        return getConfig().optJSONObject("splash_action_student");
      }
    }
  }

  /**
   * 取得配置中对应的字符串
   */
  public String getConfigString(String key) {
    return getConfig().optString(key);
  }

  /**
   * Same as getConfigString.
   */
  public String getString(String key) {
    return getConfigString(key);
  }
  /**
   * Passes 0 as size and its own argument as index, so getDefaultGovLogoUrl(3) reads
   * "gov_logo_url_0_3".
   */
  public String getDefaultGovLogoUrl(int size) {
    return getGovLogoUrl(0, size);
  }

  public boolean isRendavelJuniorVerify() {
    return getConfig().optBoolean("rendavel_junior_verify");
  }

  @Override
  public void onTaskFinish(HttpTask task) {
    // Cleared first so a later requestUpdate can run whether this reply fails, is ignored or is
    // applied.
    pendingTask = null;
    HttpEngine.Result result = task.result;
    JSONObject object = result.data;
    if (result.success && object != null) {
      // A reply without a version takes the current one, e.g. held 5 and none sent gives 5, which
      // returns below as unchanged; any different number, lower or higher, is applied.
      int version = object.optInt("version", this.version);
      LogEx.d("mVersion: " + this.version + ", version: " + version);
      LogEx.d("object: " + object.toString());
      if ((this.version == version)) {
        return;
      }
      applyConfig(object);
      saveConfig(object);

      // Listeners run over a copy, so one that adds a listener during the callback does not
      // disturb the loop.
      ArrayList<OnlineConfigUpdateListener> list = new ArrayList<>(updateListeners);
      for (OnlineConfigUpdateListener listener : list) {
        listener.onOnlineConfigUpdate();
      }
    }
  }

  public void addUpdateListener(OnlineConfigUpdateListener listener) {
    updateListeners.add(listener);
  }

  /**
   * 取得所有资源配置的信息
   */
  public JSONObject getResource() {
    return resource;
  }

  /**
   * Same as requestUpdate.
   */
  public void refresh() {
    requestUpdate();
  }

  public void requestUpdate() {
    if (pendingTask != null) {
      return;
    }
    // This object is the task's listener, so the reply comes back through onTaskFinish.
    pendingTask = new HttpTaskBuilder(getRequestPath())
        .putParam("version", version)
        .setListener(this)
        .disableRetry()
        .build();
  }
}
