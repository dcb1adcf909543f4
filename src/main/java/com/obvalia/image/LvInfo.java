package com.obvalia.image;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A member's level info ("lv_info" of a member JSON). It is kept as the server sent it, so
 * MemberInfo.toJson writes back the same object.
 */
public class LvInfo {
    private JSONObject json = new JSONObject();

    public void fromJson(JSONObject json) {
        if (json == null) {
            this.json = new JSONObject();
            return;
        }
        try {
            this.json = new JSONObject(json.toString());
        } catch (JSONException e) {
            this.json = new JSONObject();
        }
    }

    public JSONObject toJson() {
        return json;
    }
}
