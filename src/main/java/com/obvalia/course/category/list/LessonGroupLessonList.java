/*
 * Queries the lessons of one course group, identified by the type sent as gtype. The response
 * extension supplies teachers, durations, per-user descriptions, an online service contact and the
 * group itself. parseItem attaches the matching teacher and duration to each course by teacher id.
 * The maps are never cleared, so entries from earlier pages stay available on later ones.
 */
package com.obvalia.course.category.list;

import com.obvalia.course.base.Course;
import com.obvalia.course.category.model.CourseGroup;
import com.obvalia.image.MemberInfo;
import com.obvalia.talk.baseservice.query.QueryList;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LessonGroupLessonList extends QueryList<Course> {

    private final HashMap<Long, MemberInfo> users = new HashMap<>();

    private final HashMap<Long, String> descs = new HashMap<>();

    private final HashMap<Long, Course.Duration> durations = new HashMap<>();

    private MemberInfo onlineService;

    private final String groupType;

    private CourseGroup group;

    public LessonGroupLessonList(String groupType) {
        this.groupType = groupType;
        // Starts with a group built from the type alone, so getGroup returns a group before any
        // response is parsed.
        this.group = new CourseGroup(groupType);
    }

    @Override
    protected void fillQueryBody(JSONObject bodyJSON) throws JSONException {
        super.fillQueryBody(bodyJSON);
        bodyJSON.put("gtype", groupType);
    }

    @Override
    protected String getQueryUrlSuffix() {
        return "/ugc/curriculum/group/have";
    }

    @Override
    protected Course parseItem(JSONObject object) {
        Course media = new Course().parse(object);
        // Both lookups use the teacher id as the key. A teacher missing from users or durations
        // means null is passed to the course.
        MemberInfo memberInfo = users.get(media.getTeacherId());
        media.setMemberInfo(memberInfo);
        media.setDuration(durations.get(media.getTeacherId()));
        return media;
    }

    public MemberInfo getOnlineService() {
        return onlineService;
    }

    public CourseGroup getGroup() {
        return group;
    }

    /**
     * Returns an empty string for an unknown uid. A known uid whose entry had no desc gives back
     * the empty string that optString stored.
     */
    public String getDesc(long uid) {
        String desc = "";
        if (descs.containsKey(uid)) {
            desc = descs.get(uid);
        }
        return desc;
    }

    @Override
    protected void parseExtension(JSONObject jsonExtra) {
        JSONArray userList = jsonExtra.optJSONArray("users");
        // Users and durations are keyed by user id, so when an id repeats, the last entry parsed
        // wins.
        if (userList != null && userList.length() > 0) {
            for (int i = 0; i < userList.length(); i++) {
                MemberInfo memberInfo = new MemberInfo().fromJson(userList.optJSONObject(i));
                users.put(memberInfo.getUserId(), memberInfo);
            }
        }

        JSONArray durations = jsonExtra.optJSONArray("durs");
        if (durations != null && durations.length() > 0) {
            for (int i = 0; i < durations.length(); i++) {
                Course.Duration duration = new Course.Duration().fromJson(durations.optJSONObject(i));
                this.durations.put(duration.getUid(), duration);
            }
        }

        // 只有第一页才有这个字段
        if (!isQueryMore()) {
            JSONObject onlineservice = jsonExtra.optJSONObject("onlineservice");
            if (onlineservice != null) {
                onlineService = new MemberInfo().fromJson(onlineservice);
            }
        }

        // Group data from any page that carries it is parsed into the same object, updating it in
        // place.
        JSONObject groupJson = jsonExtra.optJSONObject("group");
        if (groupJson != null) {
            if (this.group == null) {
                this.group = new CourseGroup(groupType);
            }
            this.group.parse(groupJson);
        }


        JSONArray descs = jsonExtra.optJSONArray("usersdescs");
        if (descs != null && descs.length() > 0) {

            for (int i = 0; i < descs.length(); i++) {
                JSONObject jsonObject = descs.optJSONObject(i);
                // Entries that are not objects are skipped, and an entry with no uid is stored
                // under 0.
                if (jsonObject != null) {
                    this.descs.put(jsonObject.optLong("uid"), jsonObject.optString("desc"));
                }
            }
        }
    }
}
