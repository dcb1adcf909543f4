/*
 * Loads a user's course purchases from the buylist endpoint and turns them into PurchaseItem rows,
 * optionally along with group-buy rows. The request carries the owner, a strategy constant and the
 * all-types course filter. parseExtension fills lookup tables for users, courses, servicer status,
 * durations, classes and user descriptions. parseNotItemEntityBeforeItems and parseItem then join
 * group buys and purchases against those tables, so they resolve only when the extension is parsed
 * first. parseItem returns null for purchases whose course is missing from the curriculums table.
 */
package com.obvalia.course.buy.model;

import android.annotation.SuppressLint;
import android.util.LongSparseArray;

import androidx.annotation.Nullable;

import com.obvalia.course.base.Course;
import com.obvalia.course.base.CourseClass;
import com.obvalia.course.base.CoursePurchase;
import com.obvalia.course.base.GroupBuyInfo;
import com.obvalia.course.model.PurchaseItem;
import com.obvalia.image.MemberInfo;
import com.obvalia.talk.baseservice.course.CourseType;
import com.obvalia.talk.baseservice.query.QueryList;
import com.obvalia.talk.profile.profile.ServicerStatus;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("MultipleStringLiterals")
public class CoursePurchaseList extends QueryList<PurchaseItem> {

    private final LongSparseArray<MemberInfo> users = new LongSparseArray<>();
    private final LongSparseArray<Course> courses = new LongSparseArray<>();
    private static final String UID = "uid";
    private static final String STATUS = "status";
    /**
     * Servicer status per user id; parseItem falls back to the online value for uids absent here.
     */
    private final LongSparseArray<Integer> status = new LongSparseArray<>();
    private final LongSparseArray<String> userDesc = new LongSparseArray<>();
    private final LongSparseArray<CourseClass> courseClassHashMap = new LongSparseArray<>();
    /**
     * Keyed by the uid of each duration entry and read back in parseItem with a course's teacher
     * id.
     */
    private final LongSparseArray<Course.Duration> durationHashMap = new LongSparseArray<>();
    private long mOwnerID;
    private final int mStrategy;
    private int mLimit;
    //只请求课程购买列表
    private boolean bCoursePurchaseOnly;
    /**
     * Values sent as the strategy field; the single-argument constructor picks ALL (0).
     */
    public static final int K_COURSE_PURCHASE_STRATEGY_ALL = 0;
    public static final int K_COURSE_PURCHASE_STRATEGY_AVAILABLE = 1;
    public static final int K_COURSE_PURCHASE_STRATEGY_ACTIVE = 2;
    public static final int K_COURSE_PURCHASE_STRATEGY_EXPIRED = 3;

    public void setCoursePurchaseOnly(boolean onlyCoursePurchase) {
        this.bCoursePurchaseOnly = onlyCoursePurchase;
    }

    public CoursePurchaseList(long ownerID) {
        this(ownerID, K_COURSE_PURCHASE_STRATEGY_ALL);
    }

    @Override
    protected void fillQueryBody(JSONObject body) throws JSONException {
        super.fillQueryBody(body);
        body.put("owner", mOwnerID);
        body.put("strategy", mStrategy);
        body.put("ctype", CourseType.kAll.getValue());
        // A limit of 0 or below is not sent at all.
        if (mLimit > 0) {
            body.put("limit", mLimit);
        }
    }

    public String getDesc(long uid) {
        // Returns an empty string for users with no userdescs entry.
        return userDesc.get(uid, "");
    }

    public void setLimit(int limit) {
        this.mLimit = limit;
    }

    /**
     * Only the owner can change after construction; the strategy is fixed when the list is
     * created.
     */
    public void setOwnerID(long ownerID) {
        this.mOwnerID = ownerID;
    }

    public CoursePurchaseList(long ownerID, int strategy) {
        this.mOwnerID = ownerID;
        mStrategy = strategy;
        mLimit = 0;
        bCoursePurchaseOnly = false;
    }

    @Override
    protected void parseExtension(JSONObject extension) {
        JSONArray array = extension.optJSONArray("users");
        if (array != null && array.length() > 0) {
            for (int i = 0; i < array.length(); i++) {
                MemberInfo info = new MemberInfo().fromJson(array.optJSONObject(i));
                users.put(info.getUserId(), info);
            }
        }

        array = extension.optJSONArray("curriculums");
        if (array != null && array.length() > 0) {
            for (int i = 0; i < array.length(); i++) {
                Course course = new Course().fromJson(array.optJSONObject(i));
                // Users are parsed before curriculums so each course can attach its teacher's
                // MemberInfo here; reordering these blocks would leave teachers null.
                course.setMemberInfo(users.get(course.getTeacherId()));
                courses.put(course.getCourseId(), course);
            }
        }

        array = extension.optJSONArray(STATUS);
        if (array != null && array.length() > 0) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.optJSONObject(i);
                status.put(obj.optLong(UID), obj.optInt(STATUS));
            }
        }

        JSONArray arrayDurs = extension.optJSONArray("durs");
        if (arrayDurs != null && arrayDurs.length() > 0) {
            for (int i = 0; i < arrayDurs.length(); i++) {
                JSONObject duration = arrayDurs.optJSONObject(i);
                Course.Duration dur = new Course.Duration().fromJson(duration);
                durationHashMap.put(dur.getUid(), dur);
            }
        }

        extension.optJSONArray("reserves");

        JSONArray classInfos = extension.optJSONArray("classinfos");
        if (classInfos != null && classInfos.length() > 0) {
            for (int i = 0; i < classInfos.length(); i++) {
                CourseClass temp = new CourseClass().fromJson(classInfos.optJSONObject(i));
                // Entries with class id 0 are dropped, so a purchase whose class id is 0 gets a
                // null class.
                if (temp.getClassId() != 0) {
                    courseClassHashMap.put(temp.getClassId(), temp);
                }
            }
        }
        JSONArray userDescs = extension.optJSONArray("userdescs");
        if (userDescs != null && userDescs.length() > 0) {
            for (int i = 0; i < userDescs.length(); i++) {
                JSONObject desc = userDescs.optJSONObject(i);
                // Null entries in userdescs are skipped; a later entry for the same uid replaces
                // an earlier one.
                if(desc != null){
                    userDesc.put(desc.optLong(UID), desc.optString("desc"));
                }
            }
        }
    }

    @Override
    protected void parseNotItemEntityBeforeItems(JSONObject json) {
        // Purchase-only mode, a null json and a missing or empty groupitems array each skip the
        // group-buy rows.
        if (bCoursePurchaseOnly) {
            return;
        }
        if (json == null) {
            return;
        }

        JSONArray grouparr = json.optJSONArray("groupitems");
        if (grouparr == null || grouparr.length() <= 0) {
            return;
        }
        for (int i = 0; i < grouparr.length(); i++) {
            GroupBuyInfo groupBuyInfo = new GroupBuyInfo().fromJson(grouparr.optJSONObject(i));
            // Group buys with id 0 are skipped; the rest are added straight to mItems rather than
            // through parseItem, with 0 where purchases pass their create time.
            if (groupBuyInfo.getGroupId() == 0) {
                continue;
            }
            groupBuyInfo.setCourse(courses.get(groupBuyInfo.getCourseId()));
            mItems.add(new PurchaseItem(PurchaseItem.PurchaseType.kGroupBuy, 0, groupBuyInfo));
        }
    }

    @Nullable
    @Override
    protected PurchaseItem parseItem(JSONObject jsonObject) {
        CoursePurchase purchase = new CoursePurchase().fromJson(jsonObject);
        purchase.setMemberInfo(users.get(purchase.getUserId()));
        // A purchase whose course id is not in the curriculums table yields null.
        Course course = courses.get(purchase.getCourseId());
        if (course == null) {
            return null;
        }
        // The Course comes from the shared table, so every purchase of the same course shares this
        // instance and the duration looked up by teacher id.
        course.setDuration(durationHashMap.get(course.getTeacherId()));
        purchase.setCourse(course);
        purchase.setCourseClass(courseClassHashMap.get(purchase.getClassId()));
        // Example: a user with no status entry gets ServicerStatus.kOnline's value as the default.
        purchase.setServicerStatus(status.get(purchase.getUserId(),
                ServicerStatus.kOnline.getValue()));
        return new PurchaseItem(PurchaseItem.PurchaseType.kPurchase, purchase.getCreateTime(), purchase);
    }

    @Override
    protected String getQueryUrlSuffix() {
        return "/ugc/curriculum/buylist";
    }
}
