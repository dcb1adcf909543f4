/*
 * Keeps the installed-package list in memory as a JSONObject, loads it once on construction and
 * writes it back whole on every change. updateAsset builds a new object with the entry replaced
 * and hands it to saveConfig, while getAsset looks entries up by path. The methods that touch
 * config are synchronized on the instance.
 */
package cn.cydevex.web;

import com.obvalia.utils.LogEx;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * The list of installed web asset packages, kept as json in CONFIG_FILE_NAME under the assets
 * root.
 */
public class WebLocalConfig {

    public static final String CONFIG_FILE_NAME = "config.json";

    private JSONObject config;

    public WebLocalConfig() {
        config = load();
    }

    private static File configFile() {
        return new File(WebAssetsInitManager.getRootPath(), CONFIG_FILE_NAME);
    }

    /**
     * A missing, unreadable or malformed file gives an empty object, so the instance starts with
     * no packages.
     */
    private static JSONObject load() {
        File file = configFile();
        if (file.exists()) {
            try {
                return new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
            } catch (IOException | JSONException e) {
                LogEx.error("WebLocalConfig load failed: " + e.getMessage());
            }
        }
        return new JSONObject();
    }

    public synchronized void saveConfig(JSONObject json) {
        // The memory copy is replaced before the write, so a failed write still leaves the new
        // list in use for this instance.
        config = json;
        File file = configFile();
        // The assets root may not exist yet on the first save.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(json.toString().getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            LogEx.error("WebLocalConfig save failed: " + e.getMessage());
        }
    }

    /**
     * Records assetConfig as installed, replacing the entry with the same path.
     */
    public synchronized void updateAsset(WebAssetConfig assetConfig) {
        try {
            JSONArray assets = config.optJSONArray(WebAssetsInitManager.KEY_ASSETS);
            JSONArray updated = new JSONArray();
            if (assets != null) {
                for (int i = 0; i < assets.length(); i++) {
                    JSONObject asset = assets.optJSONObject(i);
                    // Keeps every other object entry; entries that are not objects are dropped,
                    // and so is the old entry with this path.
                    if (asset != null && !assetConfig.getPath().equals(asset.optString("path"))) {
                        updated.put(asset);
                    }
                }
            }
            // The new entry goes last, e.g. [/course, /game] updated with /course becomes [/game,
            // /course].
            updated.put(assetConfig.toJson());
            // Copying through toString keeps the other top-level keys and leaves the current
            // object untouched until saveConfig swaps it in.
            JSONObject json = new JSONObject(config.toString());
            json.put(WebAssetsInitManager.KEY_ASSETS, updated);
            saveConfig(json);
        } catch (JSONException e) {
            LogEx.error("WebLocalConfig update failed: " + e.getMessage());
        }
    }

    public synchronized WebAssetConfig getAsset(String path) {
        JSONArray assets = config.optJSONArray(WebAssetsInitManager.KEY_ASSETS);
        if (assets != null) {
            for (int i = 0; i < assets.length(); i++) {
                JSONObject asset = assets.optJSONObject(i);
                // path must not be null; the first entry with that path is returned, and null when
                // none matches.
                if (asset != null && path.equals(asset.optString("path"))) {
                    return WebAssetConfig.fromJson(asset);
                }
            }
        }
        return null;
    }
}
