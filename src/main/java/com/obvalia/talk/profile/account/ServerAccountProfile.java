/*
 * Keeps the signed-in teacher's profile as one lazily created, process-wide instance whose fields
 * are filled from JSON. At construction it restores the last server reply from the SPUtil store
 * and registers for the account's member-info changes. refreshFromServer requests the profile, and
 * the response handler parses it, caches the raw JSON, tells every registered listener, then posts
 * a privilege-update event on the default EventBus. reload first wipes the counters and the cache,
 * so listeners see the reset state before fresh data arrives.
 */
package com.obvalia.talk.profile.account;

import androidx.annotation.Nullable;

import com.obvalia.account.Account;
import com.obvalia.account.AccountImpl;
import com.obvalia.baselogic.base.AccountHelper;
import com.obvalia.image.InnerPhoto;
import com.obvalia.image.MemberInfo;
import com.obvalia.network.HttpTask;
import com.obvalia.talk.baseservice.query.HttpTaskBuilder;
import com.obvalia.talk.baseservice.util.SPUtil;
import com.obvalia.talk.profile.rating.ScoreTeacher;
import com.obvalia.utils.Event;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArraySet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extending MemberInfo lets fromJson hand the base user fields to super.fromJson, while the rest
 * of the reply is kept in the fields below.
 */
public class ServerAccountProfile extends MemberInfo implements IAccountProfile, Account.OnMemberInfoUpdateListener {

    private double balance;
    private int groupCount;
    private int lessonCount;//讲课数量
    private int followingTeacherCount;
    /**
     * Kept as the raw server int; getPrivilege maps it to a Privilege each time it is called.
     */
    private int privilegeValue;
    private int liveCount;
    private int followingStudentCount;
    private int followers;

    private boolean official;
    private int teacherRegion;
    private boolean showPictureBookI18n;

    /**
     * Source-retention marker only; getTeacherRegion yields 0 or 1.
     */
    @Retention(RetentionPolicy.SOURCE)
    @Target({ElementType.FIELD, ElementType.METHOD,
            ElementType.PARAMETER, ElementType.LOCAL_VARIABLE})
    public @interface TeacherRegion {}

    private final ArrayList<InnerPhoto> titlePictures = new ArrayList<>();
    private final ArrayList<InnerPhoto> countryPictures = new ArrayList<>();
    private final ArrayList<ScoreTeacher> scoreTeachers = new ArrayList<>();

    /**
     * volatile so the double-checked locking in getInstance never publishes a partly built
     * instance to another thread.
     */
    private static volatile ServerAccountProfile instance;

    /**
     * Changed only when the reply carries a setinfo object, so it keeps its last value otherwise.
     */
    private boolean openVideo2 = false;

    /**
     * Copy-on-write iteration lets a listener add or remove listeners inside its callback, and the
     * set drops duplicate registrations.
     */
    private final CopyOnWriteArraySet<OnProfileUpdateListener> profileUpdateListeners = new CopyOnWriteArraySet<>();

    /**
     * Runs once, from getInstance; the cache is loaded before registering, so the first change
     * callback already sees cached values.
     */
    private ServerAccountProfile() {
        super();
        loadLocalCache();
        AccountHelper.INSTANCE.getAccount2().addMemberInfoListener(this);
    }

    public static ServerAccountProfile getInstance() {
        if (instance == null) {
            synchronized (ServerAccountProfile.class) {
                if (instance == null) {
                    instance = new ServerAccountProfile();
                }
            }
        }
        return instance;
    }


    /**
     * Parsing comes before notifying so listeners read the new values; if data is null, fromJson
     * changes nothing but saveToCache deletes the stored copy.
     */
    private void onProfileResponse(HttpTask task) {
        fromJson(task.result.data);
        saveToCache(task.result.data);
        notifyProfileListeners();
        postPrivilegeEvent();
    }

    private void loadLocalCache() {
        // Same key that saveToCache writes and clear removes.
        String json = SPUtil.getString("ServicerAccountProfile", null);
        if (json == null) {
            return;
        }

        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(json);
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }

        fromJson(jsonObject);
    }

    private void postPrivilegeEvent() {
        Event event = new Event(EventType.kServicerPrivilegeUpdate);
        EventBus.getDefault().post(event);
    }

    private void notifyProfileListeners() {
        for (OnProfileUpdateListener onProfileUpdateListener : profileUpdateListeners) {
            onProfileUpdateListener.onProfileUpdated();
        }
    }

    /**
     * Resets only balance, privilege, live and following counts and region; lesson and group
     * counts, pictures and flags keep their last parsed values.
     */
    private void clear() {
        balance = 0;
        privilegeValue = Privilege.kAuditDidNotCarried.getValue();
        liveCount = 0;
        followingTeacherCount = 0;
        followingStudentCount = 0;
        teacherRegion = 0;
        saveToCache(null);
        notifyProfileListeners();
    }

    /**
     * A missing or empty array keeps the previous pictures; on a bad element, the pictures added
     * before it stay in the list.
     */
    private void parseCountryPictures(JSONArray array) {
        if (array == null || array.length() <= 0) {
            return;
        }

        countryPictures.clear();
        try {
            for (int i = 0; i < array.length(); i++) {
                countryPictures.add(new InnerPhoto().fromJson(
                        array.getJSONObject(i)));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void parseScoreTeachers(JSONObject json) {
        JSONArray scoreTeachers = json.optJSONArray("sepscores");
        // Unlike the picture lists, this list is always emptied, so a reply without sepscores
        // leaves it empty; null entries and null parse results are skipped.
        this.scoreTeachers.clear();
        if (null != scoreTeachers) {
            for (int i = 0; i < scoreTeachers.length(); i++) {
                JSONObject obj = scoreTeachers.optJSONObject(i);
                if (null != obj) {
                    ScoreTeacher scoreTeacher = new ScoreTeacher().parseJson(obj);
                    if (null != scoreTeacher) {
                        this.scoreTeachers.add(scoreTeacher);
                    }
                }
            }
        }
    }

    private void parseTitlePictures(JSONArray array) {
        if (array == null || array.length() <= 0) {
            return;
        }

        titlePictures.clear();
        try {
            for (int i = 0; i < array.length(); i++) {
                titlePictures.add(new InnerPhoto().fromJson(
                        array.getJSONObject(i)));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void saveToCache(final JSONObject jsonObject) {
        // A null object removes the stored profile instead of writing an empty one.
        if (jsonObject == null) {
            SPUtil.remove("ServicerAccountProfile");
        } else {
            SPUtil.putString("ServicerAccountProfile", jsonObject.toString());
        }
    }

    @Override
    public void onMemberInfoChanged() {
        notifyProfileListeners();
    }

    @Override
    public void removeOnProfileUpdateListener(OnProfileUpdateListener listener) {
        this.profileUpdateListeners.remove(listener);
    }

    @Override
    public double getBalance() {
        return balance;
    }

    @Override
    public int getLiveCount() {
        return liveCount;
    }

    @Override
    public ServerAccountProfile fromJson(org.json.JSONObject jsonObject) {
        if (jsonObject == null) {
            return this;
        }

        if (jsonObject.has("user_info")) {
            super.fromJson(jsonObject.optJSONObject("user_info"));
        } else {
            super.fromJson(jsonObject);
        }

        jsonObject.optDouble("price", 0);
        jsonObject.optDouble("trail_price", 0);
        long duration = jsonObject.optLong("duration");
        double score = jsonObject.optDouble("score", 0);
        lessonCount = jsonObject.optInt("count");
        int class30cnt = jsonObject.optInt("following", 0);
        balance = jsonObject.optDouble("balance", 0);
        int lessonMonth = jsonObject.optInt("curriculumcn", 0);
        // A reply without privilege2 maps to kAuditDidNotPass.
        privilegeValue = jsonObject.optInt("privilege2", Privilege.kAuditDidNotPass.getValue());
        int students = jsonObject.optInt("talked_std_cnt");
        int lessonOrder = jsonObject.optInt("order_cnt");
        int picBookCnt = jsonObject.optInt("photocn");
        liveCount = jsonObject.optInt("livecn");
        int reservedcnt = jsonObject.optInt("reservedcn", 0); //预约人数
        boolean isopenreserve = jsonObject.optBoolean("isopenreserve", false);
        int livecastcn = jsonObject.optInt("livecastcn");
        boolean mCanLive = jsonObject.optBoolean("canlive");
        boolean canLessonLive = jsonObject.optBoolean("canlessonlive");
        boolean showtarget = jsonObject.optBoolean("showtarget");
        int showexternalordercn = jsonObject.optInt("showexternalordercn");
        boolean showexternalorder = jsonObject.optBoolean("showexternalorder");
        boolean showreview = jsonObject.optBoolean("showreview");
        boolean showpicturebook = jsonObject.optBoolean("showpicturebook");
        showPictureBookI18n = jsonObject.optBoolean("showpicturebooki18n");
        boolean showrecordingtask = jsonObject.optBoolean("showrecordingtask");
        int evalueC = jsonObject.optInt("evalucn", 0);
        JSONObject setInfo = jsonObject.optJSONObject("setinfo");

        groupCount = jsonObject.optInt("groupcn", 0);
        followers = jsonObject.optInt("followers", 0);
        official = jsonObject.optBoolean("isofficial", false);
        // The title is parsed without notifying listeners, so they only run once every field
        // below is assigned.
        new UserTitle().parse(jsonObject.optJSONObject("usertitle"));
        int noHomework = jsonObject.optInt("undealcn");
        PronounceTestState pronounceTestState = PronounceTestState.fromValue(jsonObject.optInt("pronounceteststate"));
        followingTeacherCount = jsonObject.optInt("followingtea");
        followingStudentCount = jsonObject.optInt("followingstu");
        JSONObject autoReply = jsonObject.optJSONObject("autoreply");
        new AutoReplyRadio().parse(autoReply);
        long updateTime = jsonObject.optLong("teaschoolmodify");

        if(null != setInfo) {
            // The current value is the fallback, so a setinfo without openvideo keeps the earlier
            // setting.
            openVideo2 = setInfo.optBoolean("openvideo", openVideo2);
        }
        parseScoreTeachers(jsonObject);
        JSONArray titlePictures = jsonObject.optJSONArray("titlepictures");
        parseTitlePictures(titlePictures);
        JSONArray countryPictures = jsonObject.optJSONArray("countrypictures");
        parseCountryPictures(countryPictures);
        int personalId = jsonObject.optInt("idtype", 0);
        // Stored unchecked; getTeacherRegion turns anything but 0 or 1 into 0.
        teacherRegion = jsonObject.optInt("teacherregion");
        long inauguralTime = jsonObject.optLong("startteachtime2", 0);
        boolean showTprVideoTask = jsonObject.optBoolean("showtprvideotask", false);
        boolean showRecordClassTask = jsonObject.optBoolean("showrecordclasstask", false);
        boolean isProbation = jsonObject.optBoolean("isprobation", false);
        String tipsTitle = jsonObject.optString("tipstitle");
        String tipsAlertTitle = jsonObject.optString("tipsalerttitle");
        String tipsAlertContent = jsonObject.optString("tipsalertcontent");
        boolean denyTrail = jsonObject.optBoolean("denytrail");
        JSONObject regionInfo = jsonObject.optJSONObject("regionInfo");
        return this;
    }

    @Override
    public void addOnProfileUpdateListener(OnProfileUpdateListener l) {
        this.profileUpdateListeners.add(l);
    }

    @Override
    public int getFollowingStudentCount() {
        return followingStudentCount;
    }

    @Override
    public int getPendingCount() {
        return followers;
    }

    /**
     * Parses the given title object, then tells every profile listener.
     */
    public void setUserTitle(JSONObject object) {
        new UserTitle().parse(object);
        notifyProfileListeners();
    }

    public static class UserTitle implements Serializable {

        /**
         * Returns null for a null object, otherwise this same instance.
         */
        @Nullable
        public UserTitle parse(JSONObject object) {
            if (object == null) {
                return null;
            }
            String title = object.optString("title");
            int verify = object.optInt("verify");
            return this;
        }

    }

    public static class AutoReplyRadio implements Serializable {

        /**
         * Unlike UserTitle.parse, a null object still returns this instance.
         */
        public AutoReplyRadio parse(JSONObject object) {
            if (object == null) {
                return this;
            }

            long duration = object.optInt("duration");
            String url = object.optString("url");
            return this;

        }

    }

    public int getGroupCount() {
        return groupCount;
    }

    public int getLessonCount() {
        return lessonCount;
    }

    public boolean isShowPictureBookI18n() {
        return showPictureBookI18n;
    }

    public Privilege getPrivilege() {
        return Privilege.fromValue(privilegeValue);
    }

    @Override
    public int getFollowingTeacherCount() {
        return followingTeacherCount;
    }

    public int getTeacherRegion() {
        // For example, a stored 2 or -1 is reported as 0.
        if (teacherRegion == 1 || teacherRegion == 0) {
            return teacherRegion;
        } else {
            return 0;
        }
    }

    @Override
    public void refreshFromServer() {
        long uid = AccountImpl.getCurrentInstance().getUserId();
        // No request is sent while the current user id is 0.
        if (uid == 0) {
            return;
        }

        new HttpTaskBuilder("/profile/teacher/me/v2")
                .setListener(this::onProfileResponse)
                .execute();
    }

    @Override
    public void reload() {
        // If the request then fails, the profile stays cleared and its cache stays removed.
        clear();
        refreshFromServer();
    }

    public enum EventType {
        /**
         * Posted after each server profile response is applied.
         */
        kServicerPrivilegeUpdate,
    }

    public boolean isOfficial() {
        return official;
    }

    public boolean isOpenVideo() {
        return openVideo2;
    }
}
