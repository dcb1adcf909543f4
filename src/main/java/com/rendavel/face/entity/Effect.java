package com.rendavel.face.entity;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One face sticker: an id, the icon url shown in the sticker grid, and the bundle file (name and
 * download url) that the renderer loads. The none effect has no bundle and clears the sticker.
 */
public class Effect {
    private static final String NONE_ID = "none";

    private String id = "";
    private String url = "";
    private String bundleName = "";
    private String bundleUrl = "";

    public Effect() {
    }

    public Effect(String id, String url, String bundleName, String bundleUrl) {
        this.id = id == null ? "" : id;
        this.url = url == null ? "" : url;
        this.bundleName = bundleName == null ? "" : bundleName;
        this.bundleUrl = bundleUrl == null ? "" : bundleUrl;
    }

    /**
     * The entry that shows no sticker; it heads the sticker list.
     */
    public static Effect createNoneEffect() {
        return new Effect(NONE_ID, "", "", "");
    }

    public static Effect none() {
        return createNoneEffect();
    }

    /**
     * An effect with no id and no bundle: setting it clears whatever sticker is shown.
     */
    public static Effect empty() {
        return new Effect("", "", "", "");
    }

    /**
     * Null for a null object or one without a bundle name, which could not be rendered.
     */
    public static Effect fromJson(JSONObject object) {
        if (object == null) {
            return null;
        }
        String bundleName = object.optString("bundle");
        if (TextUtils.isEmpty(bundleName)) {
            return null;
        }
        String id = object.optString("id", bundleName);
        return new Effect(id, object.optString("url"), bundleName, object.optString("bundleUrl"));
    }

    public JSONObject toJson() {
        JSONObject object = new JSONObject();
        try {
            object.put("id", id);
            object.put("url", url);
            object.put("bundle", bundleName);
            object.put("bundleUrl", bundleUrl);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }

    public String getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    /**
     * The sticker's picture in the grid; the same as getUrl.
     */
    public String getThumbUrl() {
        return url;
    }

    public String getBundleName() {
        return bundleName;
    }

    public String getBundleUrl() {
        return bundleUrl;
    }

    public boolean isNone() {
        return TextUtils.isEmpty(bundleName);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Effect)) {
            return false;
        }
        Effect other = (Effect) obj;
        return TextUtils.equals(id, other.id) && TextUtils.equals(bundleName, other.bundleName);
    }

    @Override
    public int hashCode() {
        return (id + "/" + bundleName).hashCode();
    }
}
