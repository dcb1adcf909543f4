/*
 * Holds preparation settings read from one JSON object: whether preparing is allowed, which
 * ability applies, and a robot member id. robot() resolves that id through the MemberInfoManager
 * singleton. parse fills the fields in place and returns this, so it can be chained after
 * construction.
 */
package com.obvalia.course.model;

import cn.weldalor.im.chat.MemberInfoManager;

import com.obvalia.image.MemberInfo;

import java.io.Serializable;

import org.json.JSONObject;

public class PrepareConfig implements Serializable {

    private boolean have;
    private PrepareAbility mAbility;
    private long mRobotId;

    public enum PrepareAbility {
        kVoice(1),
        kText(2),
        kVoiceAndText(3);

        PrepareAbility(int value) {
            this.mValue = value;
        }

        private int mValue;

        public int value() {
            return mValue;
        }

        /**
         * Unknown values fall back to kVoiceAndText, including the 0 that optInt yields for a
         * missing key.
         */
        public static PrepareAbility fromValue(int value) {
            for (PrepareAbility ability : PrepareAbility.values()) {
                if (value == ability.mValue) {
                    return ability;
                }
            }

            return kVoiceAndText;
        }
    }

    public PrepareAbility ability() {
        return mAbility;
    }

    public boolean canPrepare() {
        return have;
    }

    public PrepareConfig parse(JSONObject object) {
        // A null object leaves the fields at their defaults, so a fresh instance reports
        // canPrepare false and a null ability.
        if (object != null) {
            have = object.optBoolean("have");
            mAbility = PrepareAbility.fromValue(object.optInt("ability"));
            mRobotId = object.optLong("robotid");
        }
        return this;
    }

    public MemberInfo robot() {
        return MemberInfoManager.getInstance().getMemberInfo(mRobotId);
    }
}
