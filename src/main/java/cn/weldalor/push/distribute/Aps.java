/*
 * Parses the aps object of a push message into a body text, a sound name and a route; a null
 * object leaves all three null.
 */
package cn.weldalor.push.distribute;

import android.text.TextUtils;

import java.net.URLDecoder;

import org.json.JSONObject;

public class Aps {

    public String body = null;

    private String sound = null;

    public String route = null;

    public Aps(JSONObject aps) {
        if (aps == null) {
            return;
        }
        JSONObject alert = aps.optJSONObject("alert");
        if (alert != null) {
            body = alert.optString("body");
        }
        sound = aps.optString("sound");
        route = aps.optString("route");
        // Missing keys give empty strings. If UTF-8 decoding fails, the route keeps its undecoded
        // value.
        if (!TextUtils.isEmpty(route)) {
            try {
                route = URLDecoder.decode(route, "utf-8");
            } catch (Exception ignored) {
            }
        }
    }

    public String getSound() {
        return sound;
    }

    public boolean hasSound() {
        return !TextUtils.isEmpty(sound);
    }
}
