/*
 * Queries recommended servicer profiles and keeps the filter for that query: a label array, a time
 * range, a rank mode and a limit. Outside mainland builds, the labels, the last saved labels and
 * the time range go into the request; mainland builds send only rank and limit, to a separate
 * endpoint. Each success stores the "evalu" flag and may set a per-user flag in SPUtil marking a
 * new off-price notification. Non-empty label sets are saved per user so that getLastLabels can
 * send them with later queries, and setForeignerOnly edits the array to add or drop the
 * foreign-teacher label.
 */
package com.rendavel.profile.model;

import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obvalia.account.AccountImpl;
import com.obvalia.baselogic.base.BaseApp;
import com.obvalia.talk.baseservice.query.QueryList;
import com.obvalia.talk.baseservice.util.SPUtil;
import com.obvalia.talk.profile.filter.FilterLabelList;
import com.obvalia.talk.profile.filter.UserLabel;
import com.obvalia.talk.profile.profile.ServicerProfile;
import com.obvalia.utils.AndroidPlatformUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ServicerRecommendList extends QueryList<ServicerProfile> {

    /**
     * Each constant carries an integer code; fromValue maps an unknown code, for example 9, to
     * kGeneralSort.
     */
    public enum SortType {
        kGeneralSort(0),
        kPriceSort(1),
        kRateSort(2),
        kDurationSort(3),
        kJuniorSort(4),
        kFollowersSort(5);

        private int mValue;

        SortType(int value) {
            mValue = value;
        }

        public static SortType fromValue(int value) {
            for (SortType type : values()) {
                if (type.mValue == value) {
                    return type;
                }
            }
            return kGeneralSort;
        }

        public int value() {
            return mValue;
        }
    }

    private final FilterLabelList filterLabelList = new FilterLabelList();
    private JSONArray mLabels;
    private int mRankMode = 0;
    private long mStartTime = 0;
    private long mEndTime = 0;
    private int mLimit;
    private boolean mEvaluation;

    @Override
    protected void fillQueryBody(JSONObject jsonObject) throws JSONException {
        super.fillQueryBody(jsonObject);
        if (!BaseApp.isMainlandBuild()) {
            jsonObject.put("labels", mLabels);
            jsonObject.put("last_labels", getLastLabels());
            jsonObject.put("timebegin", mStartTime);
            jsonObject.put("timeend", mEndTime);
        }
        jsonObject.put("rank", mRankMode);
        if (mLimit > 0) {
            jsonObject.put("limit", mLimit);
        }
    }

    @Override
    protected String getQueryUrlSuffix() {
        if (BaseApp.isMainlandBuild()) {
            return "/recommend/filtlabels/junior";
        } else {
            return "/recommend/filtlabels";
        }
    }

    @Override
    protected void handleQueryErrorResult(String error) {
        super.handleQueryErrorResult(error);
        // Cleared on any failed query, so canEvaluation does not keep reporting an earlier
        // success's value.
        mEvaluation = false;
    }

    @Override
    protected void handleQuerySuccResult(JSONObject jsonObject) {
        super.handleQuerySuccResult(jsonObject);
        mEvaluation = jsonObject.optBoolean("evalu", false);
        //检查是否有未观看的通知
        long currinotify = jsonObject.optLong("currinotify", 0);
        // Zero or missing changes nothing; with 100 stored, a response of 100 also changes
        // nothing, while 120 sets the flag to true and stores 120.
        if (currinotify != 0) {
            //通知时间戳一样，不必再看
            if (currinotify != SPUtil.getLong(getLastOffPriceTimeKey(), 0)) {
                SPUtil.putBoolean(getLastOffPriceOccurKey(), true);
                SPUtil.putLong(getLastOffPriceTimeKey(), currinotify);
            }
        }
    }

    /**
     * Each key ends with the current account's user id, so accounts keep separate values; user 42
     * gives "last_evaluation_label42".
     */
    private String getLastLabelsSaveKey() {
        long uid = AccountImpl.getCurrentInstance().getUserId();
        return "last_evaluation_label" + uid;
    }

    private static String getLastOffPriceOccurKey() {
        long uid = AccountImpl.getCurrentInstance().getUserId();
        return "last_off_price_occur" + uid;
    }

    private String getLastOffPriceTimeKey() {
        long uid = AccountImpl.getCurrentInstance().getUserId();
        return "last_off_price_time" + uid;
    }

    /**
     * 是否出现了新的优惠课程
     * @param consume 获取之后，是否消耗掉
     */
    public static boolean hasNewOffPriceLesson(boolean consume) {
        // Reads the flag set by handleQuerySuccResult; with consume true it is reset, so later
        // calls return false until a response brings a new timestamp.
        boolean had = SPUtil.getBoolean(getLastOffPriceOccurKey(), false);
        if (consume) {
            SPUtil.putBoolean(getLastOffPriceOccurKey(), false);
        }

        return had;
    }

    /**
     * Drops the first occurrence of the foreign-teacher label, and does nothing when the labels
     * are null or empty, the label is absent, or FilterLabelList has no such label.
     */
    private void removeForeigner() {
        if (mLabels == null || mLabels.length() == 0) {
            return;
        }

        if (!isForeignerOnly()) {
            return;
        }
        UserLabel foreignLabel = filterLabelList.getForeignTeacherLabel();
        if (foreignLabel == null) {
            return;
        }

        String label = "";
        int pos = -1;
        for (int i = 0; i < mLabels.length(); i++) {
            label = mLabels.optString(i);
            if (label != null && label.equals(foreignLabel.getLabel())) {
                pos = i;
                break;
            }
        }

        // On KitKat and newer JSONArray.remove is used; older versions rebuild the array without
        // the found index.
        if (AndroidPlatformUtil.isSdkAtLeast(Build.VERSION_CODES.KITKAT)) {
            mLabels.remove(pos);
        } else {
            JSONArray oldLabels = mLabels;
            mLabels = new JSONArray();
            if (pos >= 0 && pos < oldLabels.length()) {
                try {
                    for (int i = 0; i < oldLabels.length(); i++) {
                        if(i == pos) {
                            continue;
                        }
                        mLabels.put(oldLabels.get(i));
                    }
                } catch (JSONException e) {
                }
            }
        }

    }

    /**
     * Appends the foreign-teacher label unless it is already present, creating the array if
     * needed, then drops every other nation label: [A, X] with X a nation label becomes [A, X, F]
     * and then [A, F].
     */
    private void addForeigner() {
        if (isForeignerOnly()) {
            return;
        }

        if (mLabels == null) {
            mLabels = new JSONArray();
        }

        UserLabel foreignerLabel = filterLabelList.getForeignTeacherLabel();
        if (foreignerLabel == null) {
            return;
        }

        mLabels.put(foreignerLabel.getLabel());

        // 去掉其他国籍标签，只保留外教标签
        ArrayList<Integer> posRemoved = new ArrayList<>();
        String label = "";

        // Positions are collected first and the array is rebuilt afterwards, because removing
        // entries during the scan would shift later indexes.
        for (int i = 0; i < mLabels.length(); i++) {
            label = mLabels.optString(i);
            if (filterLabelList.hasNationLabel(label)) {
                if (!foreignerLabel.getLabel().equals(label)) {
                    posRemoved.add(i);
                }
            }
        }

        if (!posRemoved.isEmpty()) {
            JSONArray oldLabels = mLabels;
            mLabels = new JSONArray();
            try {
                for (int i = 0; i < oldLabels.length(); i++) {
                    if (!posRemoved.contains(i)) {
                        mLabels.put(oldLabels.get(i));
                    }
                }
            } catch (JSONException e) {
            }
        }
    }

    @Override
    @Nullable
    protected ServicerProfile parseItem(JSONObject jsonObject) {
        // The "colorbar" value is kept as the profile's second remark.
        ServicerProfile profile = new ServicerProfile().fromJson(jsonObject);
        profile.setRemark2(jsonObject.optString("colorbar"));

        //去掉重复数据
        for (ServicerProfile item : mItems) {
            // A linear scan over the items already held; a user id already present gives null
            // instead of a second profile.
            if (item.getUserId() == profile.getUserId()) {
                return null;
            }
        }

        return profile;
    }

    /**
     * 更新陪练/外教对象在页面上的信息
     *
     * @param servicer 注意，只有状态有带过来
     */
    public void updateServicerInfo(ServicerProfile servicer) {
        // Only the status is copied, and notifyListUpdate runs once for each matching item.
        for (ServicerProfile item : mItems) {
            if (item.getUserId() == servicer.getUserId()) {
                item.setStatus(servicer.getServicerStatus().getValue());
                notifyListUpdate();
            }
        }
    }

    public void setLabels(JSONArray labels) {
        // Matching labels skip both the save and the refresh; an empty array replaces the labels
        // but is not saved, so the last saved non-empty set stays in SPUtil.
        if (labels.equals(mLabels)) {
            return;
        }

        mLabels = labels;
        if (labels.length() > 0) {
            SPUtil.putString(getLastLabelsSaveKey(), labels.toString());
        }
        refresh();
    }

    /**
     * Also compares the time range, and unlike the one-argument version it does not call refresh,
     * so the new filter is used by whichever query runs next.
     */
    public void setLabels(@NonNull JSONArray labels, long startTime, long endTime) {
        if (labels.equals(mLabels) && mStartTime == startTime && mEndTime == endTime) {
            return;
        }

        mStartTime = startTime;
        mEndTime = endTime;

        mLabels = labels;
        if (labels.length() > 0) {
            SPUtil.putString(getLastLabelsSaveKey(), labels.toString());
        }
    }

    @Nullable
    public JSONArray getLastLabels() {
        // Null when nothing is saved or the saved text fails to parse as a JSON array.
        String str = SPUtil.getString(getLastLabelsSaveKey(), null);
        if (!TextUtils.isEmpty(str)) {
            try {
                return new JSONArray(str);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    /**
     * True only when some entry equals the foreign-teacher label from FilterLabelList.
     */
    public boolean isForeignerOnly() {
        if (mLabels == null || mLabels.length() == 0) {
            return false;
        }

        UserLabel foreignLabel = filterLabelList.getForeignTeacherLabel();
        if (foreignLabel == null) {
            return false;
        }

        String label = "";
        for (int i = 0; i < mLabels.length(); i++) {
            label = mLabels.optString(i);
            if (label != null && label.equals(foreignLabel.getLabel())) {
                return true;
            }
        }

        return false;
    }

    public JSONArray labels() {
        // When unset, a new empty array is returned, and changes made to it are not kept by this
        // list.
        return mLabels == null ? new JSONArray() : mLabels;
    }

    public void setForeignerOnly(boolean foreignerOnly) {
        if (foreignerOnly) {
            addForeigner();
        } else {
            removeForeigner();
        }
    }

    /**
     * Used by the next query; neither this nor setLimit triggers a refresh, and only a positive
     * limit is sent.
     */
    public void setRankMode(int rankMode) {
        mRankMode = rankMode;
    }

    public void setLimit(int limit) {
        mLimit = limit;
    }

    public boolean canEvaluation() {
        return mEvaluation;
    }
}
