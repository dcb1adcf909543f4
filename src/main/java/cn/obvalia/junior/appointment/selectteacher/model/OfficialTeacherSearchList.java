/*
 * Builds a teacher search query for one course and turns its response into ServicerProfile items.
 * fillQueryBody adds the course id, the keyword and an optional limit to the request.
 * parseExtension stores each profile from the response's users array in mUsers, keyed by user id.
 * parseItem then looks up each result object's id in that map, so an item whose id has no stored
 * profile yields null. setFilter changes the keyword and calls refresh, while setLimit only stores
 * the value.
 */
package cn.obvalia.junior.appointment.selectteacher.model;

import android.util.LongSparseArray;

import androidx.annotation.Nullable;

import com.obvalia.image.MemberInfo;
import com.obvalia.talk.baseservice.query.QueryList;
import com.obvalia.talk.profile.profile.ServicerProfile;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OfficialTeacherSearchList extends QueryList<ServicerProfile> {
    private final long mCourseId;
    private long mLimit;
    private String mFilter;
    private final LongSparseArray<ServicerProfile> mUsers = new LongSparseArray<>();

    public OfficialTeacherSearchList(long id) {
        mCourseId = id;
        mLimit = 0;
        mFilter = "";
    }


    @Override
    protected void fillQueryBody(JSONObject postData) throws JSONException {
        super.fillQueryBody(postData);
        postData.put("kid", mCourseId);
        postData.put("key", mFilter);

        // The limit is sent only when it is positive: the default 0 leaves it out, while
        // setLimit(20) sends limit 20.
        if (mLimit > 0) {
            postData.put("limit", mLimit);
        }
    }

    @Override
    protected void parseExtension(JSONObject result) {
        JSONArray jsonArray = result.optJSONArray("users");
        if (jsonArray != null && jsonArray.length() > 0) {
            for (int i = 0; i < jsonArray.length(); i++) {
                MemberInfo servicer = new ServicerProfile().fromJson(jsonArray.optJSONObject(i));
                ((LongSparseArray) mUsers).put(servicer.getUserId(), servicer);
            }
        }
    }

    public void setFilter(String keyword) {
        mFilter = keyword;
        refresh();
    }

    public void setLimit(long limit) {
        mLimit = limit;
    }

    @Nullable
    @Override
    protected ServicerProfile parseItem(JSONObject object) {
        long uid = object.optLong("id");

        ServicerProfile profile = mUsers.get(uid);
        if (profile == null) {
            return null;
        }
        return profile;
    }

    @Override
    protected String getQueryUrlSuffix() {
        return "/account/search/teacher/kid";
    }
}
