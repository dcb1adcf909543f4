/*
 * Static helpers for engine setup. They turn asset and file URIs into plain file paths, store a
 * rotation choice per resolution and camera in the account preferences, convert rotation indexes
 * to degrees, and detect a windowed desktop mode on certain devices.
 */
package com.rendavel.rtc.rtc;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.obvalia.utils.AppInstanceHelper;
import com.obvalia.utils.FileEx;
import com.obvalia.utils.PathManager;
import com.obvalia.utils.StringUtil;

import java.io.File;
import java.io.InputStream;

public class RTCHelper {

  public static String resolveAssetPath(Context context, String s) {
    // Only paths that begin with /assets are copied out; every other path, and any failure below,
    // falls through to stripFilePrefix.
    if (s != null && s.startsWith("/assets") && context != null) {
      try {
        // The cache name is the MD5 of the whole path, so each asset is copied once and later
        // calls return the cached copy.
        String name = StringUtil.md5Hex(s) + ".dat";
        String musicDir = PathManager.getInstance().getCacheDir() + "music" + File.separator;
        File musicPath = new File(musicDir);
        if (!musicPath.exists()) {
          if (!musicPath.mkdirs()) {
            // If the cache directory cannot be made, the original /assets path is returned
            // unchanged.
            return s;
          }
        }
        File file = new File(musicDir, name);
        if (file.exists()) {
          return file.getAbsolutePath();
        } else {
          // Only top-level asset entries are listed, and the first entry whose name ends the given
          // path is copied.
          String[] list = context.getAssets().list("");
          for (String i : list) {
            if (s.endsWith(i)) {
              InputStream open = context.getAssets().open(i);
              try {
                FileEx.writeStreamToFile(open, file);
              } finally {
                open.close();
              }
              return file.getAbsolutePath();
            }
          }
        }
      } catch (Throwable e) {
        e.printStackTrace();
      }
    }
    return stripFilePrefix(s);
  }

  private static String stripFilePrefix(String path) {
    if (path != null && path.startsWith("file://")) {
      return path.substring(7);
    }
    return path;
  }

  public static int getSelectedVideoRotation(int w, int h, boolean front) {
    // The key is built per size and camera: 640, 480, true gives
    // use_selected_video_rotation_640_480_true, the same key setSelectedVideoRotation writes.
    String format = "use_selected_video_rotation_" + w + "_" + h + "_" + front;
    int rotation = AppInstanceHelper.getHelper().getAccount().getInt(format, -1);
    // With nothing stored (-1), the front camera of one device model defaults to 270; every other
    // case returns the stored value or -1.
    if (rotation == -1 && front && TextUtils.equals(Build.MODEL, "u202")) {
      return 270;
    }
    return rotation;
  }

  public static boolean isHuaweiPcMode(Context context) {
    boolean isHuawei = false;
    String con = String.valueOf(context.getResources().getConfiguration());
    String brand = String.valueOf(Build.BRAND).toLowerCase();
    if (brand.contains("huawei") || brand.contains("honor")) {
      isHuawei = true;
    }
    // Only the two checked brands look for the freeform marker in the configuration's text; every
    // other brand returns false.
    if (isHuawei) {
      return con.contains("hw-pc-freeform");
    } else {
      return false;
    }
  }

  public static void setSelectedVideoRotation(int w, int h, boolean front, int rotation) {
    String format = "use_selected_video_rotation_" + w + "_" + h + "_" + front;
    AppInstanceHelper.getHelper()
        .getAccount()
        .edit()
        .putInt(format, rotation)
        .apply();
  }

  /**
   * 视频旋转索引转角度
   *
   * @param rotation 视频旋转索引
   * @return 视频旋转角度
   */
  public static int rotationToDegrees(int rotation) {
    // Indexes 0, 1 and 2 give 0, 90 and 180; any other value, such as 3 or -1, gives 270.
    if (rotation == 0) {
      return 0;
    } else if (1 == rotation) {
      return 90;
    } else if (2 == rotation) {
      return 180;
    } else {
      return 270;
    }
  }

  /**
   * 视频旋转角度转索引
   * @param degrees 视频旋转角度
   * @return 视频旋转索引
   */
  public static int degreesToRotationIndex(int degrees) {
    if (degrees == 0) {
       return 0;
     } else if (1 == degrees) {
       return 1;
     } else if (2 == degrees) {
       return 2;
     } else {
       return 3;
     }
  }

  public static boolean isValidRotation(int rotation) {
    return rotation == 0 || rotation == 90 || rotation == 180 || rotation == 270;
  }
}
