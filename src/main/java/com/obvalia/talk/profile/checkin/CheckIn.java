/*
 * Parses a check-in JSON object; only the cn count is stored, for getCn.
 */
package com.obvalia.talk.profile.checkin;

import androidx.annotation.Nullable;

import java.io.Serializable;

import org.json.JSONObject;

public class CheckIn implements Serializable {
    private int cn;

    public int getCn() {
        return cn;
    }

    /**
     * Null input gives null, so callers must check; otherwise cn is updated in place, 0 when the
     * key is absent, and this instance is returned.
     */
    @Nullable
    public CheckIn parse(JSONObject object) {
        if (object == null) {
            return null;
        }

        long uid = object.optLong("uid");
        cn = object.optInt("cn");
        int reward = object.optInt("reward");
        String reward_show = object.optString("reward_show");
        int acccn = object.optInt("acccn");
        return this;
    }
}
