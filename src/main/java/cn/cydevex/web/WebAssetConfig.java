/*
 * Holds one asset package entry and converts it to and from the json kept in the local config.
 */
package cn.cydevex.web;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One web asset package: the path it is installed under (e.g. "/course"), the zip url, and its
 * version.
 */
public class WebAssetConfig {

    /**
     * These keys are the field names inside each entry of the stored asset list.
     */
    private static final String KEY_PATH = "path";
    private static final String KEY_URL = "url";
    private static final String KEY_VERSION = "version";

    private final String path;
    private final String url;
    private final String version;

    public WebAssetConfig(String path, String url, String version) {
        this.path = path;
        this.url = url;
        this.version = version;
    }

    public static WebAssetConfig fromJson(JSONObject json) {
        // optString gives an empty string for a missing key, so a partial entry still yields a
        // config.
        return new WebAssetConfig(json.optString(KEY_PATH), json.optString(KEY_URL), json.optString(KEY_VERSION));
    }

    public String getPath() {
        return path;
    }

    public String getUrl() {
        return url;
    }

    public String getVersion() {
        return version;
    }

    /**
     * Writes the three fields under the same keys that fromJson reads, so an entry read back gives
     * equal values.
     */
    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put(KEY_PATH, path);
        json.put(KEY_URL, url);
        json.put(KEY_VERSION, version);
        return json;
    }
}
