/*
 * Holds a student's profile on top of the shared member data: follow state and counters, play and
 * photo counts, badges, labels, region info and check-in info. fromJson fills the base fields and
 * then these fields from one server reply, and the display helpers and renamed getters at the end
 * read from that state. When the sign is empty, getSignOrDefault substitutes the app's default
 * student sign string from resources.
 */
package com.obvalia.talk.profile.profile;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.obvalia.image.MemberInfo;
import com.obvalia.talk.baseservice.R;
import com.obvalia.talk.baseservice.badge.Badge;
import com.obvalia.talk.profile.checkin.CheckIn;
import com.obvalia.talk.profile.filter.UserLabel;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserInfo extends MemberInfo {

    /**
     * Rebuilt on every fromJson from the badges array; entries that are not objects or parse to
     * null are skipped.
     */
    private ArrayList<Badge> badges = new ArrayList<>();
    private long duration;
    private int photoCount;
    private int playCount;
    private boolean blocked;
    private boolean followed;
    private boolean fans;
    private int followers;
    private ArrayList<UserLabel> userLabels = new ArrayList<>();
    private String regionInfoJson;
    /**
     * Replaced only when a reply has sign_rtc_info, so an earlier value survives a reply without
     * it.
     */
    private CheckIn signRtcInfo;
    private int curriculumBought;
    private int lessonNum;
    private int following;

    private void parseBadges(JSONObject obj) {
        if (null != badges) {
            badges.clear();
        } else {
            badges = new ArrayList<>();
        }

        JSONArray array = obj.optJSONArray("badges");
        if (null != array) {
            for (int i = 0; i < array.length(); ++i) {
                JSONObject item = array.optJSONObject(i);
                if (null != item) {
                    Badge badge = new Badge().fromJson(item);
                    if (null != badge) {
                        badges.add(badge);
                    }
                }
            }
        }
    }

    private void parseUserLabels(JSONObject obj) {
        if (null != userLabels) {
            userLabels.clear();
        } else {
            userLabels = new ArrayList<>();
        }

        JSONArray array = obj.optJSONArray("ulabels");
        if (null != array) {
            for (int i = 0; i < array.length(); ++i) {
                JSONObject item = array.optJSONObject(i);
                if (null != item) {
                    UserLabel label = new UserLabel().parse(item);
                    if (null != label) {
                        userLabels.add(label);
                    }
                }
            }
        }
    }

    public UserInfo() {
    }

    public UserInfo(MemberInfo info) {
        super(info);
    }

    @Override
    public String getSignOrDefault(@NonNull Context context) {
        // Both null and empty signs fall back to the resource text, which needs a non-null
        // context.
        return !TextUtils.isEmpty(sign) ? sign : context.getResources().getString(R.string.default_student_sign);
    }

    public void removeFollower() {
        --followers;
    }

    public boolean isFollowed() {
        return followed;
    }

    public int getFollowing() {
        return following;
    }

    public int getPlayCount() {
        return playCount;
    }

    public int incrementPlayCount() {
        return ++playCount;
    }

    public ArrayList<Badge> getBadges() {
        return badges;
    }

    public int getCurriculumBought() {
        return curriculumBought;
    }

    public CheckIn getCheckIn() {
        return signRtcInfo;
    }

    public int getDuration() {
        // Narrows the stored long to int, so values outside the int range wrap.
        return (int) duration;
    }

    public JSONObject getRegionInfo() {
        // Returns null when no regionInfo object was stored or the text fails to parse; the error
        // is only printed.
        JSONObject info = null;
        if (null != regionInfoJson) {
            try {
                info = new JSONObject(regionInfoJson);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return info;
    }

    public ArrayList<UserLabel> getUserLabels() {
        return userLabels;
    }

    public int getLessonNum() {
        return lessonNum;
    }


    public int getPhotoCount() {
        return photoCount;
    }

    public void addFollower() {
        ++followers;
    }

    public boolean isBlocked() {
        return blocked;
    }

    public int getFollowers() {
        return followers;
    }

    public boolean isFans() {
        return fans;
    }

    @Override
    public UserInfo fromJson(JSONObject jsonObject) {
        // Base fields come from a nested user_info object when present, otherwise from this same
        // object.
        if (jsonObject.has("user_info")) {
            super.fromJson(jsonObject.optJSONObject("user_info"));
        } else {
            super.fromJson(jsonObject);
        }

        double price = jsonObject.optDouble("price", 0.0);
        int notecn = jsonObject.optInt("notecn");

        duration = jsonObject.optLong("duration");

        following = jsonObject.optInt("following", 0);
        // Parsed only when the key exists; the result then replaces any earlier check-in.
        if (jsonObject.has("sign_rtc_info")) {
            signRtcInfo = new CheckIn().parse(jsonObject.optJSONObject("sign_rtc_info"));
        }
        // Missing keys reset these to false or 0 rather than keeping old values.
        followed = jsonObject.optBoolean("isfollowed", false);
        followers = jsonObject.optInt("followers", 0);
        blocked = jsonObject.optBoolean("isblack", false);
        fans = jsonObject.optBoolean("isfans", false);

        photoCount = jsonObject.optInt("photocn");
        curriculumBought = jsonObject.optInt("curriculumbuy", 0);
        playCount = jsonObject.optInt("playcn", 0);
        PriceType priceType = PriceType.fromValue(jsonObject.optInt("price_type"));
        boolean isOffical = jsonObject.optBoolean("isofficial");
        long reserve1V1 = jsonObject.optLong("reserve");
        int unWaitDay = jsonObject.optInt("untalkday");
        boolean suggt = jsonObject.optBoolean("suggest");
        lessonNum = jsonObject.optInt("lesson_num");

        JSONObject regionInfo = jsonObject.optJSONObject("regionInfo");
        if (null != regionInfo) {
            regionInfoJson = regionInfo.toString();
        } else {
            regionInfoJson = null;
        }

        JSONObject labelResult = jsonObject.optJSONObject("label");
        if (null != labelResult) {
            UserLabel label = new UserLabel().parse(labelResult);
        }

        JSONObject classinfo = jsonObject.optJSONObject("classinfo");
        if (null != classinfo) {
            ClassInfo info = new ClassInfo().parseJson(classinfo);
        }

        String url = jsonObject.optString("url");

        // Both lists are cleared and rebuilt on every parse.
        parseUserLabels(jsonObject);
        parseBadges(jsonObject);
        return this;
    }

    public String getPhotoCountText() {
        // Shows one more than the stored count, so 3 gives "4"; 99 or more gives "99+", and -1 or
        // less gives "0".
        int n = photoCount + 1;
        if (n <= 0) {
            return "0";
        }

        if (n > 99) {
            return "99+";
        }

        return n + "";
    }

    public String getDurationText() {
        // Divides duration by 3600: 7200 gives 2.0 and "2.0", and 450000 gives 125 and "125".
        // Below 100 it keeps one decimal, using the default locale's separator.
        float mins = duration / 3600.0f;
        if (mins < 100.0f) {
            return String.format(Locale.getDefault(), "%.1f", mins);
        } else {
            return Integer.toString((int) mins);
        }
    }

    public void setDuration(long value) {
        duration = value;
    }

    public void setBlocked(boolean value) {
        blocked = value;
    }

    // ---- the names the profile pages read ----

    public int increasePlayTimes() {
        // Increments and returns the new local play count.
        return incrementPlayCount();
    }

    public int getPlayTimes() {
        return getPlayCount();
    }

    public int getPurchasedCourseCount() {
        return getCurriculumBought();
    }

    public ArrayList<UserLabel> getLabels() {
        return getUserLabels();
    }

    public String getIntroduction(@NonNull Context context) {
        // Gives the same text as getSign(Context): the sign, or the default student sign when it
        // is empty.
        return getSignOrDefault(context);
    }

    public String getSign(@NonNull Context context) {
        return getSignOrDefault(context);
    }

    public String getAudioUrl() {
        return getAudioBrief();
    }

    public int getAudioDuration() {
        return getAudioLength();
    }
}
