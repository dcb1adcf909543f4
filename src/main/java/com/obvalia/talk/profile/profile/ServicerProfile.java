/*
 * Holds a servicer's profile on top of the shared member data: pricing, status, follow counters,
 * ratings, labels and display counts. fromJson fills the base fields and then most fields here
 * from one server object, and helper methods turn the raw numbers into display text.
 * applyUserViews overlays status, duration and label from a lighter per-view record. The block of
 * plain delegating getters at the end gives profile pages other names for the same values.
 */
package com.obvalia.talk.profile.profile;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.obvalia.image.MemberInfo;
import com.obvalia.talk.profile.account.Privilege;
import com.obvalia.talk.profile.filter.UserLabel;
import com.obvalia.talk.profile.rating.ScoreTeacher;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ServicerProfile extends MemberInfo {
    protected int status;
    protected double price;
    private double assignPrice;
    private PriceType priceType;
    private long duration;
    private int favorite;
    private boolean followed;
    private int followers;
    private boolean fans;
    private boolean blocked;
    private boolean official;
    private int playCount;
    private boolean onTrail = false;
    private float score;
    private final ArrayList<ScoreTeacher> scoreTeachers = new ArrayList<>();
    private String remark2;
    private int curriculumCount;
    private String opDesc;
    private UserLabel label;
    private ArrayList<UserLabel> userLabels = new ArrayList<>();
    private String teachingAge;
    /** A short description shown with recommended teachers (their certification type). */
    private String description;
    private int teacherRegion;

    private int liveCastCount;
    private int count;
    private int privilege;
    private int photoCount;
    /**
     * Region info is kept as JSON text and reparsed on each getRegionInfo call, so callers get a
     * fresh object each time.
     */
    private String regionInfoJson;
    private int talkedStudentCount = 0;

    /**
     * Clears and refills the list from the ulabels array; a missing array leaves it empty, and
     * entries that are not objects or parse to null are skipped.
     */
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

    public ServicerProfile() {

    }

    public ServicerProfile(MemberInfo info) {
        super(info);
    }

    public String getDurationText() {
        // Divides duration by 3600. Below 100 it keeps one decimal, so 5400 gives 1.5 and "1.5";
        // from 100 up it truncates, so 360000 gives "100". The default locale decides the decimal
        // separator.
        float mins = duration / 3600.0f;
        if (mins < 100.0f) {
            return String.format(Locale.getDefault(), "%.1f", mins);
        } else {
            return Integer.toString((int) mins);
        }
    }

    public void setRemark2(String value) {
        remark2 = value;
    }

    public void setDuration(long value) {
        duration = value;
    }

    public void setFavorite(int value) {
        favorite = value;
    }

    public void setBlocked(boolean value) {
        blocked = value;
    }

    public final void setScore(float value) {
        score = value;
    }

    public void setStatus(int value) {
        status = value;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setTeachingAge(String teachingAge) {
        this.teachingAge = teachingAge;
    }

    public void applyUserViews(UserViews views) {
        // A null views leaves this profile unchanged; otherwise the label is replaced even when
        // the views carry none, which can set it to null.
        if (null != views) {
            status = views.getStatus();
            duration = views.getDuration();
            label = views.getLabel();
        }
    }

    public ServicerStatus getServicerStatus() {
        return ServicerStatus.fromValue(status);
    }

    public int getTalkedStudentCount() {
        return talkedStudentCount;
    }

    public double getPrice() {
        return price;
    }

    public String getPriceText() {
        // Formats to two decimals, then drops one trailing zero: 12.5 becomes "12.50" and then
        // "12.5", 12 becomes "12.0", and 12.34 stays as it is. The locale decides the separator.
        String str = String.format(Locale.getDefault(), "%.2f", price);
        if (str.endsWith("0")) {
            return str.substring(0, str.length() - 1);
        }
        return str;
    }

    public String getAssignPriceText() {
        String str = String.format(Locale.getDefault(), "%.2f", assignPrice);
        if (str.endsWith("0")) {
            return str.substring(0, str.length() - 1);
        }
        return str;
    }

    public PriceType getPriceType() {
        return priceType;
    }

    public String getRemark() {
        return remark2;
    }

    public int getCurriculumCount() {
        return curriculumCount;
    }

    public void removeFollower() {
        // Changes only the local counter; nothing is sent or notified.
        --followers;
    }

    public boolean isFavorite() {
        return favorite == 1;
    }


    public boolean isFollowed() {
        return followed;
    }

    public int getPlayCount() {
        return playCount;
    }

    public int incrementPlayCount() {
        return ++playCount;
    }

    public long getDuration() {
        return duration;
    }

    public JSONObject getRegionInfo() {
        // Returns null when the last parsed reply had no regionInfo object or the stored text
        // fails to parse; the parse error is only printed.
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

    public String getLabelName() {
        // Returns an empty string, never null, when no label was parsed or its name is empty.
        return null == label || TextUtils.isEmpty(label.getName()) ? "" : label.getName();
    }

    public ArrayList<UserLabel> getUserLabels() {
        return userLabels;
    }

    public int getLiveCastCount() {
        return liveCastCount;
    }

    public String getOpDesc() {
        return opDesc;
    }

    public int getPhotoCount() {
        return photoCount;
    }

    public int getFollowers() {
        return followers;
    }

    public float getScore() {
        // Rounds to two decimals: 4.567 times 100 is 456.7, which rounds to 457 and then becomes
        // 4.57.
        return (float) Math.round(score * 100) / 100;
    }

    /** The positive-rating rate (the unrounded score, 0..1) that course pages show as a percentage. */
    public float getGoodRatingRate() {
        return score;
    }

    public ArrayList<ScoreTeacher> getScoreTeachers() {
        return this.scoreTeachers;
    }

    public String getTeachingAge() {
        return teachingAge;
    }

    public int getTeacherRegion() {
        // Only 0 and 1 pass through; any other stored code, such as 2, reads as 0.
        if (teacherRegion == 1 || teacherRegion == 0) {
            return teacherRegion;
        }
        return 0;
    }

    @Nullable
    public UserLabel findUserLabel(String name) {
        // Returns the first label whose name equals the given one, or null when none matches.
        for (UserLabel label : userLabels) {
            if (label.getName().equals(name)) {
                return label;
            }
        }

        return null;
    }

    public void addFollower() {
        ++followers;
    }

    public boolean isBlocked() {
        return blocked;
    }

    public boolean isFans() {
        return fans;
    }

    public boolean isOfficial() {
        return official;
    }

    public boolean isOnTrail() {
        return onTrail;
    }

    @Override
    public ServicerProfile fromJson(JSONObject jsonObject) {
        // Base member fields come from a nested user_info object when the key exists, otherwise
        // from this same object.
        if (jsonObject.has("user_info")) {
            super.fromJson(jsonObject.optJSONObject("user_info"));
        } else {
            super.fromJson(jsonObject);
        }

        // Missing numeric keys read as 0 and missing flags as false, so a partial reply resets
        // those fields rather than keeping old values.
        status = jsonObject.optInt("status");
        price = jsonObject.optDouble("price", 0.0);
        assignPrice = jsonObject.optDouble("assign_price", 0.0);
        priceType = PriceType.fromValue(jsonObject.optInt("price_type"));
        duration = jsonObject.optLong("duration");
        score = (float) jsonObject.optDouble("score", 0.0);
        count = jsonObject.optInt("count");
        privilege = jsonObject.optInt("privilege2");
        this.photoCount = jsonObject.optInt("photocn");
        jsonObject.optInt("livecn");
        this.playCount = jsonObject.optInt("playcn", 0);
        curriculumCount = jsonObject.optInt("curriculumcn");
        liveCastCount = jsonObject.optInt("livecastcn", 0);
        talkedStudentCount = jsonObject.optInt("talked_std_cnt");

        long startTeachTime = jsonObject.optLong("startteachtime2", 0);

        onTrail = jsonObject.optBoolean("ontrail");
        favorite = jsonObject.optInt("favorite");

        followed = jsonObject.optBoolean("isfollowed", false);
        followers = jsonObject.optInt("followers", 0);
        fans = jsonObject.optBoolean("isfans", false);
        blocked = jsonObject.optBoolean("isblack", false);
        official = jsonObject.optBoolean("isofficial", false);
        opDesc = jsonObject.optString("opdesc");
        jsonObject.optString("userdesc");
        teacherRegion = jsonObject.optInt("teacherregion");
        teachingAge = jsonObject.optString("teachingage");

        JSONObject regionInfo = jsonObject.optJSONObject("regionInfo");
        if (null != regionInfo) {
            regionInfoJson = regionInfo.toString();
        } else {
            regionInfoJson = null;
        }

        // Unlike most fields, the label is only replaced when the key is present, so an earlier
        // label survives a reply without one.
        JSONObject labelResult = jsonObject.optJSONObject("label");
        if (null != labelResult) {
            label = new UserLabel().parse(labelResult);
        }

        // Both lists are rebuilt on every parse.
        parseUserLabels(jsonObject);
        parseScoreTeachers(jsonObject);

        return this;
    }

    public void parseScoreTeachers(JSONObject object) {
        // A null object returns before clearing and leaves the previous scores; a non-null object
        // without sepscores empties the list.
        if (object == null) {
            return;
        }

        JSONArray array = object.optJSONArray("sepscores");
        this.scoreTeachers.clear();
        if (null != array) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.optJSONObject(i);
                if (null != item) {
                    ScoreTeacher scoreTeacher = new ScoreTeacher().parseJson(item);
                    if (null != scoreTeacher) {
                        this.scoreTeachers.add(scoreTeacher);
                    }
                }
            }
        }
    }

    public String getPhotoCountText() {
        // Shows one more than the stored count, so 5 gives "6" and 0 gives "1"; a count of 99 or
        // more gives "99+", and -1 or less gives "0".
        int n = photoCount + 1;
        if (n <= 0) {
            return "0";
        }

        if (n > 99) {
            return "99+";
        }

        return n + "";
    }

    public int getCount() {
        return count;
    }

    public Privilege getPrivilege() {
        return Privilege.fromValue(privilege);
    }

    public void setUserDesc(String value) {
    }

    // ---- the names the teacher profile pages read ----

    public long getSvrUserId() {
        return getUserId();
    }

    /** The servicer's own sign text, empty when none is set. */
    public String getSign() {
        return sign;
    }

    public ServicerStatus getStatus() {
        return getServicerStatus();
    }

    /** The teaching time as shown on profile cards (see getDurationText). */
    public String getServiceDuration() {
        return getDurationText();
    }

    public String getSign(Context context) {
        return getSignOrDefault(context);
    }

    public String getVoiceUrl() {
        return getAudioBrief();
    }

    public int getVoiceDuration() {
        return getAudioLength();
    }

    public String getDisplayName() {
        return getRemarkOrName();
    }

    /** Refreshes this profile from a server reply. */
    public ServicerProfile updateFromJson(JSONObject jsonObject) {
        // Parses in place and returns the same instance; see fromJson for which fields a partial
        // reply resets.
        fromJson(jsonObject);
        return this;
    }
}
