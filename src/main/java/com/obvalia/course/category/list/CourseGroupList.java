/*
 * Loads course groups from a fixed group-list endpoint and turns each JSON item into a new
 * CourseGroup, with no extension data.
 */
package com.obvalia.course.category.list;

import com.obvalia.course.category.model.CourseGroup;
import com.obvalia.talk.baseservice.query.QueryList;

import org.json.JSONObject;

public class CourseGroupList extends QueryList<CourseGroup> {
    @Override
    protected CourseGroup parseItem(JSONObject object) {
        return new CourseGroup().parse(object);
    }

    @Override
    protected String getQueryUrlSuffix() {
        return "/ugc/curriculum/group/list";
    }
}
