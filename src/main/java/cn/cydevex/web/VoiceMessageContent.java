/*
 * Voice clip record holding a local path, a duration, a url, a uri and two md5 strings, serialized
 * to and from JSON under the keys url, duration, uri, md5 and ori_md5. parseJson fills every field
 * from one JSON string. updateFromJson applies a newer string on top of an older one.
 */
package cn.cydevex.web;

import android.net.Uri;

import java.io.File;
import java.io.Serializable;

import org.json.JSONObject;

public class VoiceMessageContent implements Serializable {


    public VoiceMessageContent() {
    }

    public int getDuration() {
        return duration;
    }

    public String getPath() {
        return path;
    }

    private String md5;
    private String oriMd5;

    public String getUrl() {
        return url;
    }

    private String url;
    private int duration;
    private String path;

    public String getUri() {
        return uri;
    }

    private String uri;

    /**
     * url is built from path as a file URI, so path must be non-null. uri, md5 and oriMd5 stay
     * null.
     */
    public VoiceMessageContent(String path, int duration) {

        this.path = path;
        this.duration = duration;
        this.url = Uri.fromFile(new File(this.path)).toString();

    }

    public VoiceMessageContent parseJson(String jsonString) {
        try {
            JSONObject json = new JSONObject(jsonString);
            if (jsonString != null) {
                url = json.optString("url");
                duration = json.optInt("duration");
                uri = json.optString("uri");
                md5 = json.optString("md5");
                oriMd5 = json.optString("ori_md5");
                // strip the "file://" scheme to get the local path
                path = url.length() >= 7 ? url.substring(7) : url;
            }

        } catch (Throwable e) {
        }

        return this;
    }

    /**
     * Fields come first from oldJsonString. From the new JSON, url with uri and duration are
     * replaced only when their keys are present. md5 and ori_md5 are always overwritten and become
     * "" when absent. path is not recomputed, so it keeps the value derived from the old url.
     */
    public VoiceMessageContent updateFromJson(String oldJsonString, String jsonString) {
        parseJson(oldJsonString);
        try {
            JSONObject json = new JSONObject(jsonString);
            if (jsonString != null) {
                if (json.has("url")) {
                    url = json.optString("url");
                    uri = json.optString("uri");
                }

                if (json.has("duration")) {
                    duration = json.optInt("duration");
                }
                md5 = json.optString("md5");
                oriMd5 = json.optString("ori_md5");

            }

        } catch (Throwable e) {
        }

        return this;
    }

    /**
     * A null field leaves its key out, because put with a null value removes the key; duration is
     * always written.
     */
    public JSONObject toJson() {
        JSONObject json = new JSONObject();

        try {

            json.put("url", url);
            json.put("duration", duration);
            json.put("uri", uri);
            json.put("md5", md5);
            json.put("ori_md5", oriMd5);
        } catch (Throwable throwable) {
        }

        return json;
    }
}
