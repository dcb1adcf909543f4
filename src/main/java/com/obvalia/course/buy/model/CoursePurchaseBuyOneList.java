/*
 * Queries the purchases of one curriculum from the buyone endpoint and builds CoursePurchase items
 * joined with side data. fillQueryBody adds kid and limit only when they are nonzero.
 * parseExtension fills three maps, keyed by user or course id, from the response extension, and
 * parseItem looks each purchase up in those maps. Items therefore get member, course and status
 * data only if the extension was parsed before them.
 */
package com.obvalia.course.buy.model;

import com.obvalia.course.base.Course;
import com.obvalia.course.base.CoursePurchase;
import com.obvalia.image.MemberInfo;
import com.obvalia.talk.baseservice.query.QueryList;
import com.obvalia.utils.LogEx;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CoursePurchaseBuyOneList extends QueryList<CoursePurchase> {
    /**
     * Keyed by user id; a later user entry with the same id replaces the earlier one.
     */
    private final HashMap<Long, MemberInfo> users = new HashMap<>();
    private final HashMap<Long, Course> courses = new HashMap<>();
    private static final String STATUS = "status";
    private final HashMap<Long, Integer> status = new HashMap<>();

    private long mKid = 0L;
    private int mLimit = 0;

    public CoursePurchaseBuyOneList(long kid) {
        this.mKid = kid;
        this.mLimit = 0;
    }

    @Override
    protected void fillQueryBody(JSONObject body) throws JSONException {
        super.fillQueryBody(body);
        // Zero means unset, so the constructor's limit of 0 and a kid of 0 each leave their field
        // out of the body.
        if (mKid != 0) {
            body.put("kid", mKid);
        }
        if (mLimit != 0) {
            body.put("limit", mLimit);
        }
    }

    @Override
    protected void parseExtension(JSONObject extension) {
        JSONArray array = extension.optJSONArray("users");
        if (array != null && array.length() > 0) {
            for (int i = 0; i < array.length(); i++) {
                LogEx.d("user" + array.optJSONObject(i));
                MemberInfo info = new MemberInfo().fromJson(array.optJSONObject(i));
                users.put(info.getUserId(), info);
            }
        }

        array = extension.optJSONArray("curriculums");
        if (array != null && array.length() > 0) {
            for (int i = 0; i < array.length(); i++) {
                Course course = new Course().fromJson(array.optJSONObject(i));
                courses.put(course.getCourseId(), course);
            }
        }

        array = extension.optJSONArray(STATUS);
        if (array != null && array.length() > 0) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.optJSONObject(i);
                status.put(obj.optLong("uid"), obj.optInt(STATUS));
            }
        }
    }

    public void setLimit(int mLimit) {
        this.mLimit = mLimit;
    }

    @Override
    protected CoursePurchase parseItem(JSONObject jsonObject) {
        CoursePurchase item = new CoursePurchase().fromJson(jsonObject);
        // Members are matched by buyer id, while the servicer status below is matched by user id;
        // a missing entry leaves the member info null.
        item.setMemberInfo(
                users.get(item.getBuyerId()));

        item.setCourse(courses.get(item.getCourseId()));
        // Without a status entry the item keeps whatever servicer status fromJson gave it.
        if (status.containsKey(item.getUserId())) {
            item.setServicerStatus(status.get(item.getUserId()));
        }

        return item;
    }

    @Override
    protected String getQueryUrlSuffix() {
        return "/ugc/curriculum/buyone";
    }
}
