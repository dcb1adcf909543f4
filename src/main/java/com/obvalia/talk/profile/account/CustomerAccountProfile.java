/*
 * Holds the signed-in student's account counters as a process-wide singleton built on MemberInfo.
 * On first access it reads a JSON copy from SPUtil under a key that ends in the current user id.
 * refreshFromServer requests /profile/stu/me, fromJson fills the fields, and notifyProfileUpdated
 * writes the cache and then calls each registered listener. reload clears this class's fields and
 * notifies before the server reply arrives. Several public methods are alternate names that
 * forward to the IAccountProfile ones.
 */
package com.obvalia.talk.profile.account;

import com.obvalia.baselogic.base.AccountHelper;
import com.obvalia.image.MemberInfo;
import com.obvalia.network.HttpTask;
import com.obvalia.talk.baseservice.query.HttpTaskBuilder;
import com.obvalia.talk.baseservice.util.SPUtil;
import com.obvalia.talk.profile.checkin.CheckIn;
import com.obvalia.talk.profile.filter.UserLabel;
import com.obvalia.utils.FormatUtils;

import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArraySet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CustomerAccountProfile extends MemberInfo implements IAccountProfile {

    /**
     * Stored as read from balance2; getBalance converts it with FormatUtils.toYuan on each call.
     */
    private long balance;
    //跟进数量
    private int followingCount;
    private int orderCount;
    private int photoCount;
    private long duration;
    private int couponCount;
    private int curriculumBuyCount;
    private int noteCount;
    private int unfinishedCurriculumCount;
    private int liveCastCount;
    private int targetFinishCount;
    private int playCount;
    private int liveCount;
    private int coinCount;
    private int leftCoinCount;
    private int followingTeacherCount;
    private int followingStudentCount;
    private int levelEval;
    private int curriculumOrderCount;
    private long curriculumOrderExpire;
    private String evalBarText;
    private CheckIn checkIn;
    private JSONObject regionInfo;
    /**
     * Refilled on each fromJson by parseUserLabels.
     */
    private ArrayList<UserLabel> userLabels =  new ArrayList<>();

    /**
     * A copy-on-write set lets listeners register or unregister during a notification without
     * breaking the loop, and adding the same listener twice keeps a single entry.
     */
    private final CopyOnWriteArraySet<OnProfileUpdateListener> profileUpdateListeners =
            new CopyOnWriteArraySet<>();

    /**
     * Saves to the cache first and then calls the listeners; it runs after a server load and after
     * clear.
     */
    private void notifyProfileUpdated() {
        saveToCache();
        for (OnProfileUpdateListener listener : profileUpdateListeners) {
            listener.onProfileUpdated();
        }
    }

    /**
     * Volatile, so the double-checked lock in getInstance gives other threads a fully built
     * object.
     */
    private static volatile CustomerAccountProfile instance;

    public static CustomerAccountProfile getInstance() {
        if (instance == null) {
            synchronized (CustomerAccountProfile.class) {
                if (instance == null) {
                    instance = new CustomerAccountProfile();
                }
            }
        }
        return instance;
    }

    /**
     * Reads the cache keyed by the user id current at first access; nothing here reloads it when
     * the account changes.
     */
    private CustomerAccountProfile() {
        loadFromCache();
    }

    // ---- other names, as the "my" page calls them

    public static CustomerAccountProfile instance() {
        return getInstance();
    }

    public void refresh() {
        refreshFromServer();
    }

    public void registerListener(OnProfileUpdateListener listener) {
        addOnProfileUpdateListener(listener);
    }

    public void unregisterListener(OnProfileUpdateListener listener) {
        removeOnProfileUpdateListener(listener);
    }

    /**
     * The id shown to the user: the public id when there is one, else the user id.
     */
    public String getDisplayId() {
        // Example: an empty public id with user id 12345 returns "12345".
        String puid = getPuid();
        return android.text.TextUtils.isEmpty(puid) ? String.valueOf(getUserId()) : puid;
    }

    /**
     * The student's user id, as text (numeric).
     */
    public String getStudentId() {
        return String.valueOf(getUserId());
    }

    /**
     * The stars (coins) the user still has.
     */
    public int getStarCount() {
        return leftCoinCount;
    }

    /**
     * Same as addOnProfileUpdateListener.
     */
    public void addUpdateListener(OnProfileUpdateListener listener) {
        addOnProfileUpdateListener(listener);
    }

    /**
     * Same as removeOnProfileUpdateListener.
     */
    public void removeUpdateListener(OnProfileUpdateListener listener) {
        removeOnProfileUpdateListener(listener);
    }

    @Override
    public void addOnProfileUpdateListener(OnProfileUpdateListener onProfileUpdateListener) {
        profileUpdateListeners.add(onProfileUpdateListener);
    }

    @Override
    public void removeOnProfileUpdateListener(OnProfileUpdateListener onProfileUpdateListener) {
        profileUpdateListeners.remove(onProfileUpdateListener);
    }

    @Override
    public double getBalance() {
        return FormatUtils.toYuan(balance);
    }

    public int getFollowingCount() {
        return followingCount;
    }

    public int getOrderCount() {
        return orderCount;
    }

    public int getLeftCoinCount() {
        return leftCoinCount;
    }

    @Override
    public CustomerAccountProfile fromJson(JSONObject obj) {
        if(obj == null) return this;
        if (obj.has("user_info")) {
            super.fromJson(obj.optJSONObject("user_info"));
        } else {
            super.fromJson(obj);
        }

        balance = obj.optLong("balance2", 0l);
        followingCount = obj.optInt("following", 0);
        obj.optInt("reserving", 0);
        orderCount = obj.optInt("order_cnt");
        photoCount = obj.optInt("photocn");
        duration = obj.optLong("duration");
        curriculumBuyCount = obj.optInt("curriculumbuy");
        noteCount = obj.optInt("notecn");
        unfinishedCurriculumCount = obj.optInt("unfincurricn");
        liveCastCount = obj.optInt("livecastcn");
        targetFinishCount = obj.optInt("targetfincn", 0);
        playCount = obj.optInt("playcn", 0);
        liveCount = obj.optInt("livecn");
        coinCount = obj.optInt("coincn", 0);
        leftCoinCount = obj.optInt("leftcoincn", 0);
        couponCount = obj.optInt("couponcn");
        followingTeacherCount = obj.optInt("followingtea");
        followingStudentCount = obj.optInt("followingstu");
        levelEval = obj.optInt("leveleval");
        evalBarText = obj.optString("evalbartext");
        curriculumOrderCount = obj.optInt("curriordercn");
        curriculumOrderExpire = obj.optLong("curriorderexpire");
        regionInfo = obj.optJSONObject("regionInfo");
        parseUserLabels(obj);
        if (obj.has("sign_rtc_info")) {
            checkIn = new CheckIn().parse(obj.optJSONObject("sign_rtc_info"));
        } else {
            checkIn = null;
        }
        return this;
    }

    /**
     * Clears the old labels, then keeps each array entry that is a JSON object and parses to a
     * non-null label; a missing ulabels array leaves the list empty.
     */
    private void parseUserLabels(JSONObject obj) {
        if (userLabels != null) {
            userLabels.clear();
        } else {
            userLabels = new ArrayList<>();
        }

        JSONArray labelArray = obj.optJSONArray("ulabels");
        if (labelArray != null) {
            for (int i = 0; i < labelArray.length(); i++) {
                JSONObject labelJson = labelArray.optJSONObject(i);
                if (labelJson != null) {
                    UserLabel label = new UserLabel().parse(labelJson);
                    if (label != null) {
                        userLabels.add(label);
                    }
                }
            }
        }
    }

    @Override
    public void refreshFromServer() {
        // Visitor accounts never send the request, so their profile stays as it was loaded or
        // cleared.
        if (AccountHelper.INSTANCE.getAccount2().isVisitor()) {
            return;
        }

        // The listener runs when the HttpTask reports back and hands the task to onProfileLoaded.
        new HttpTaskBuilder("/profile/stu/me").setListener(task -> onProfileLoaded(task)).build();
    }

    /**
     * Parses task.result.data into this object, then saves the cache and notifies the listeners.
     */
    private void onProfileLoaded(HttpTask task) {
        fromJson(task.result.data);
        notifyProfileUpdated();
    }

    /**
     * Returns quietly when nothing is stored or the text is not valid JSON, leaving the fields at
     * their defaults.
     */
    private void loadFromCache() {
        String cache = SPUtil.getString(
                "CustomerAccountProfile" + AccountHelper.INSTANCE.getAccount2().getUserId(),
                null);
        if (cache == null) {
            return;
        }

        JSONObject obj = null;
        try {
            obj = new JSONObject(cache);
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        this.fromJson(obj);
        this.balance = obj.optLong("balance2");
        if (obj.has("sign_rtc_info")) {
            checkIn = new CheckIn().parse(obj.optJSONObject("sign_rtc_info"));
        }
    }

    /**
     * Starts from MemberInfo.toJson and adds the counters under the same keys fromJson reads, so
     * loadFromCache can restore them. A JSONException is printed, and whatever was added before it
     * is still stored.
     */
    private void saveToCache() {
        JSONObject obj = super.toJson();
        try {
            obj.put("balance2", balance);
            obj.put("following", getFollowingCount());
            obj.put("order_cnt", getOrderCount());
            obj.put("duration", duration);
            obj.put("photocn", photoCount);
            obj.put("couponcn", couponCount);
            obj.put("curriculumbuy", curriculumBuyCount);
            obj.put("notecn", noteCount);
            obj.put("unfincurricn", unfinishedCurriculumCount);
            obj.put("livecastcn", liveCastCount);
            obj.put("targetfincn", targetFinishCount);
            obj.put("playcn", playCount);
            obj.put("coincn", coinCount);
            obj.put("leftcoincn", leftCoinCount);
            obj.put("followingtea", followingTeacherCount);
            obj.put("followingstu", followingStudentCount);
            obj.put("leveleval", levelEval);
            obj.put("curriordercn", curriculumOrderCount);
            obj.put("curriorderexpire", curriculumOrderExpire);
            obj.put("evalbartext", evalBarText);
            obj.put("regionInfo", regionInfo);
            if (checkIn != null) {
                obj.put("sign_rtc_info", checkIn);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        SPUtil.putString(
                "CustomerAccountProfile" + AccountHelper.INSTANCE.getAccount2().getUserId(),
                obj.toString());
    }

    @Override
    public void reload() {
        // clear cache data
        clear();

        // load data from server
        refreshFromServer();
    }

    /**
     * Zeroes this class's fields but not the MemberInfo ones, then saves that state to the cache
     * and notifies the listeners.
     */
    private void clear() {
        balance = 0;
        followingCount = 0;
        orderCount = 0;
        duration = 0;
        photoCount = 0;
        targetFinishCount = 0;
        playCount = 0;
        liveCount = 0;
        coinCount = 0;
        leftCoinCount = 0;
        couponCount = 0;
        noteCount = 0;
        curriculumBuyCount = 0;
        unfinishedCurriculumCount = 0;
        liveCastCount = 0;
        userLabels.clear();
        checkIn = null;
        followingTeacherCount = 0;
        followingStudentCount = 0;
        levelEval = 0;
        curriculumOrderCount = 0;
        curriculumOrderExpire = 0;
        evalBarText = "";
        regionInfo = null;

        notifyProfileUpdated();
    }

    @Override
    public int getLiveCount() {
        return liveCount;
    }

    @Override
    public int getFollowingTeacherCount() {
        return followingTeacherCount;
    }

    @Override
    public int getFollowingStudentCount() {
        return followingStudentCount;
    }

    @Override
    public int getPendingCount() {
        return 0;
    }

}
