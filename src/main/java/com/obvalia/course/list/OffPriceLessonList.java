/*
 * Extends CourseList with category, course type, rank mode and filter fields, sent to a
 * caller-given URL suffix with a default limit of 10. On a response that is not a load-more, the
 * extension may replace the category id with the one the category manager assigns. On such
 * responses it also collects user descriptions by uid for getDesc. The topic is read from the
 * non-item entity handled before items. setSubcategory and setRankMode refresh at once, while
 * setCategory and setFilter wait for the next query.
 */
package com.obvalia.course.list;

import com.obvalia.course.base.Course;
import com.obvalia.course.category.model.CourseCategory;
import com.obvalia.course.category.model.CourseCategoryManager;
import com.obvalia.image.MemberInfo;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OffPriceLessonList extends CourseList {

    private int category;
    protected int subcategory;
    private int filter;
    protected boolean useSubcategory;
    private final String urlSuffix;
    private int courseType;
    private int rankMode;
    private String topic;

    private final HashMap<Long, String> descriptions = new HashMap<>();

    public OffPriceLessonList(String urlSuffix) {
        this(urlSuffix, false);
    }

    public OffPriceLessonList(String urlSuffix, boolean useSubcategory) {
        this.urlSuffix = urlSuffix;
        this.useSubcategory = useSubcategory;
        subcategory = 0;
        category = 0;
        courseType = 0;
        rankMode = 0;
        // A filter of -1 means none; only values of 0 and above are sent.
        filter = -1;
        setLimit(10);
    }

    @Override
    protected void fillQueryBody(JSONObject queryRequestInfoJson) throws JSONException {
        super.fillQueryBody(queryRequestInfoJson);
        // Category 0 leaves out all category fields. With useSubcategory, the pair category2 and
        // subcategory2 replaces category; category 4 with subcategory 2 sends category2 4 and
        // subcategory2 2.
        if (category != 0) {
            if (useSubcategory) {
                queryRequestInfoJson.put("category2", category);
                queryRequestInfoJson.put("subcategory2", subcategory);
            } else {
                queryRequestInfoJson.put("category", category);
            }
        }

        // The super call runs first, so this ctype overwrites the all-types value put by
        // CourseList.
        queryRequestInfoJson.put("ctype", courseType);
        queryRequestInfoJson.put("rank", rankMode);
        if (filter >= 0) {
            queryRequestInfoJson.put("filter", filter);
        }
    }

    /**
     * Returns "" for a uid with no description rather than null.
     */
    public String getDesc(long uid) {
        if (descriptions.containsKey(uid)) {
            return descriptions.get(uid);
        }

        return "";
    }

    @Override
    public String getQueryUrlSuffix() {
        return urlSuffix;
    }

    @Override
    protected void handleQuerySuccResult(JSONObject jsonResult) {
        super.handleQuerySuccResult(jsonResult);

        JSONObject ent = jsonResult.optJSONObject("ent");
        if (ent != null && ent.has("title")) {
            String categoryName = ent.optString("title");
        }
    }

    public String getTopic() {
        return topic;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    /**
     * A null or empty list leaves the current items unchanged; otherwise they are replaced and
     * listeners notified.
     */
    public void replaceItems(ArrayList<Course> courses) {
        if (courses != null && courses.size() > 0) {
            mItems.clear();
            mItems.addAll(courses);
            notifyListUpdate();
        }
    }

    public void setSubcategory(int subcategory) {
        // Ignored, with no refresh, unless the list was built with useSubcategory.
        if (useSubcategory) {
            this.subcategory = subcategory;
            refresh();
        }

    }

    @Override
    protected void parseExtension(JSONObject ext) {
        super.parseExtension(ext);

        // Load-more pages still get member info and durations from super but skip category and
        // descriptions.
        if (isQueryMore()) {
            return;
        }

        JSONObject onlineservice = ext.optJSONObject("onlineservice");
        if (onlineservice != null) {
            MemberInfo info = new MemberInfo().fromJson(onlineservice);
        }
        JSONObject category = ext.optJSONObject("category");
        if (null != category) {
            CourseCategory courseCategory = new CourseCategory().parse(category);
            // The category field takes the id of the item returned by the manager, and the next
            // query body sends that id.
            this.category = CourseCategoryManager.instance().addItem(courseCategory).id();
        }

        JSONArray users = ext.optJSONArray("usersdescs");
        if (users != null && users.length() > 0) {
            for (int i = 0; i < users.length(); i++) {
                JSONObject jsonUser = users.optJSONObject(i);
                if (jsonUser != null) {
                    // A missing uid maps to 0 and a missing desc to "". A repeated uid overwrites
                    // the earlier description.
                    descriptions.put(jsonUser.optLong("uid"), jsonUser.optString("desc"));
                }
            }
        }
    }

    @Override
    protected void parseNotItemEntityBeforeItems(JSONObject notItemObject) {
        // The topic is read under the key "toppic" before the base handling of the same object
        // runs.
        topic = notItemObject.optString("toppic");
        super.parseNotItemEntityBeforeItems(notItemObject);
    }

    public void setFilter(int filter) {
        this.filter = filter;
    }

    public void setRankMode(int rankMode) {
        this.rankMode = rankMode;
        refresh();
    }
}
