/*
 * Queries course categories from a suffix given by the caller and adds a version field to the
 * request. Each parsed category is registered with the shared category manager. The response
 * extension carries a list of durations, which is kept for callers.
 */
package com.obvalia.course.category.list;

import com.obvalia.course.category.model.CourseCategory;
import com.obvalia.course.category.model.CourseCategoryManager;
import com.obvalia.talk.baseservice.query.QueryList;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CourseCategoryList extends QueryList<CourseCategory> {

    private final String queryUrlSuffix;

    private final ArrayList<Integer> durations = new ArrayList<>();

    public CourseCategoryList(String queryUrlSuffix) {
        this.queryUrlSuffix = queryUrlSuffix;
    }

    @Override
    protected void fillQueryBody(JSONObject bodyJSON) throws JSONException {
        // The base body is filled first, and version is added to it.
        super.fillQueryBody(bodyJSON);
        bodyJSON.put("version", 1);
    }

    @Override
    protected String getQueryUrlSuffix() {
        return queryUrlSuffix;
    }

    /**
     * Returns the live list, which the next extension parse clears and refills.
     */
    public ArrayList<Integer> getDurations() {
        return durations;
    }

    @Override
    protected CourseCategory parseItem(JSONObject object) {
        // The list receives the result of addItem, which is given the freshly parsed category.
        return CourseCategoryManager.instance().addItem(new CourseCategory().parse(object));
    }

    @Override
    protected void parseExtension(JSONObject jsonExtra) {
        // The list is cleared first so it holds only the latest extension's values. A missing
        // array leaves it empty, and non-numeric entries become 0 through optInt.
        durations.clear();
        JSONArray array = jsonExtra.optJSONArray("durations");
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                durations.add(array.optInt(i));
            }
        }
    }
}
