/*
 * Queries the lessons of one class: it adds the class id and an optional limit to the request body
 * and builds each Lesson from its JSON item.
 */
package com.obvalia.course.list;

import com.obvalia.course.base.Lesson;
import com.obvalia.talk.baseservice.query.QueryList;

import org.json.JSONException;
import org.json.JSONObject;

public class CourseClassLessonList extends QueryList<Lesson> {

    private long classId;
    private int limit;

    public CourseClassLessonList(long classId) {
        this.classId = classId;
        // A limit of 0 means no limit key is sent; only positive values are added.
        limit = 0;
    }

    @Override
    protected void fillQueryBody(JSONObject json) throws JSONException {
        super.fillQueryBody(json);
        json.put("classid", classId);
        if (limit > 0) {
            json.put("limit", limit);
        }
    }

    @Override
    protected String getQueryUrlSuffix() {
        return "/ugc/curriculum/class/lesson/list";
    }

    @Override
    protected Lesson parseItem(JSONObject jsonItem) {
        return Lesson.fromJson(jsonItem);
    }

    /**
     * The new limit applies to the next query body; setting it does not refresh.
     */
    public void setLimit(int limit) {
        this.limit = limit;
    }
}
