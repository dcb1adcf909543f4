/*
 * Holds the current user's own courses as one shared query list with a disk cache of the first
 * page. The constructor of the singleton reads the cached JSON and feeds it through the base
 * success handler, so items exist before any network call. Every later successful first-page
 * result is written back to a file named by user id. `fillQueryBody` adds the owner, course type
 * and official flag to each query. `parseItem` finds a teacher's info only if that user was
 * already put into `memberInfoMap` by `parseExtension`; otherwise it attaches null.
 */
package com.obvalia.course.create.list;

import com.obvalia.account.AccountImpl;
import com.obvalia.course.base.Course;
import com.obvalia.image.MemberInfo;
import com.obvalia.talk.baseservice.course.CourseType;
import com.obvalia.talk.baseservice.query.QueryList;
import com.obvalia.utils.FileEx;
import com.obvalia.utils.PathManager;

import java.io.File;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyCourseList extends QueryList<Course> {
    /**
     * `volatile` makes the double-checked locking in `getInstance` hand out only a fully
     * constructed list to every thread.
     */
    private static volatile MyCourseList instance;

    /**
     * Entries build up across pages and refreshes; a later entry with the same user id replaces
     * the earlier one.
     */
    private final HashMap<Long, MemberInfo> memberInfoMap = new HashMap<>();

    private MyCourseList() {
        loadCache();
    }

    private String getCachePath() {
        // Each account gets its own file; for example, user 42 uses the data dir followed by
        // "CourseList_42".
        return PathManager.getInstance().getDataDir() + "CourseList_" + AccountImpl.getCurrentInstance().getUserId();
    }

    public static MyCourseList getInstance() {
        if (instance == null) {
            synchronized (MyCourseList.class) {
                if (instance == null) {
                    instance = new MyCourseList();
                }
            }
        }
        return instance;
    }

    private void loadCache() {
        String path = getCachePath();
        JSONObject jsonObject =
                FileEx.readJsonObject(new File(path), "GBK");
        if (jsonObject == null) {
            return;
        }
        // This calls the base handler directly rather than the override, so loading the cache does
        // not write the same JSON straight back to disk.
        super.handleQuerySuccResult(jsonObject);
    }

    private void saveCache(JSONObject jsonObject) {
        // Passing null deletes the cache file instead of writing an empty one.
        if (jsonObject == null) {
            new File(getCachePath()).delete();
            return;
        }
        FileEx.writeJsonObject(jsonObject, new File(getCachePath()), "GBK");
    }

    @Override
    protected void fillQueryBody(JSONObject jsonObject) throws JSONException {
        super.fillQueryBody(jsonObject);
        jsonObject.put("owner", AccountImpl.getCurrentInstance().getUserId());
        jsonObject.put("ctype", CourseType.kAll.getValue());
        jsonObject.put("official", 1);
    }

    @Override
    protected void handleQuerySuccResult(JSONObject jsonObject) {
        super.handleQuerySuccResult(jsonObject);
        // only the first page is cached
        if (!isQueryMore()) {
            saveCache(jsonObject);
        }
    }

    @Override
    protected Course parseItem(JSONObject jsonObject) {
        Course course = new Course().fromJson(jsonObject);
        course.setMemberInfo(memberInfoMap.get(course.getTeacherId()));
        return course;
    }

    public void removeCourse(long courseId) {
        // Only the first course with a matching id is removed, and listeners are notified even
        // when nothing matched.
        for (int i = 0; i < mItems.size(); ++i) {
            if (mItems.get(i).getCourseId() == courseId) {
                mItems.remove(i);
                break;
            }
        }
        notifyListUpdate();
    }

    public void updateCourse(Course course) {
        // Only the first match is replaced; if no course has that id, the list is unchanged but
        // still notified.
        for (int i = 0; i < mItems.size(); ++i) {
            if (mItems.get(i).getCourseId() == course.getCourseId()) {
                mItems.set(i, course);
                break;
            }
        }
        notifyListUpdate();
    }

    @Override
    protected void parseExtension(JSONObject valueJSONObject) {
        JSONArray items = valueJSONObject.optJSONArray("users");
        // A missing or empty "users" array leaves `memberInfoMap` as it was.
        if (items != null && items.length() > 0) {
            for (int i = 0; i < items.length(); ++i) {
                MemberInfo memberInfo = new MemberInfo().fromJson(items.optJSONObject(i));
                memberInfoMap.put(memberInfo.getUserId(), memberInfo);
            }
        }
    }

    @Override
    protected String getQueryUrlSuffix() {
        return "/ugc/curriculum/get";
    }
}
