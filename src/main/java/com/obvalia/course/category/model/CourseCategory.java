/*
 * Models one course category parsed from JSON, along with its sub categories, and can write itself
 * back as JSON for caching. Parsing a category also registers each of its sub categories with
 * SubCategoryManager, so the sub category cache fills as a side effect. copy and toJson let
 * CourseCategoryManager update stored instances and persist them. toJson leaves out the sub
 * category list, so a category read back from that JSON has none.
 */
package com.obvalia.course.category.model;

import com.obvalia.baselogic.base.BaseApp;
import com.obvalia.image.Picture;
import com.obvalia.image.PictureImpl;
import com.obvalia.image.PictureManagerImpl;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 课程目录
 **/

public class CourseCategory implements Serializable {

    /**
     * 多人课分类
     */
    public final static int S_MULTI_STUDENT_CLASS_COURSE_ID = -100;

    private int mId;
    private String mCategoryName;
    private ArrayList<SubCategory> mSubCategories = new ArrayList<>();
    private String mBackgroundUrl;
    private int mCourseCount;
    private String mDescription;

    private String mAvatar;

    private static final String CCID = "ccid";
    private static final String TITLE = "title";
    private static final String BACKGROUND = "bkgimg";
    private static final String CN = "cn";
    private static final String BRIEF = "brief";
    private static final String AVATAR = "avatar";

    public CourseCategory(int id) {
        mId = id;
    }

    public CourseCategory() {

    }

    /**
     * Clears first so a re-parse replaces the list rather than appending to it; a null array
     * leaves the list empty.
     */
    private void parseSubCategories(JSONArray subCategories) {
        mSubCategories.clear();
        if (subCategories == null) {
            return;
        }

        for (int i = 0; i < subCategories.length(); i++) {
            SubCategory subCategory = new SubCategory().parse(subCategories.optJSONObject(i));
            mSubCategories.add(subCategory);
            // Each call makes SubCategoryManager rewrite its cache file, so a category with five
            // sub categories causes five writes.
            SubCategoryManager.instance().addItem(subCategory);
        }
    }

    public String categoryName() {
        return mCategoryName;
    }

    /**
     * Updates this instance in place so callers already holding it see the new values; a null
     * source is ignored.
     */
    public void copy(CourseCategory right) {
        if (right == null) {
            return;
        }
        mId = right.mId;
        mCategoryName = right.categoryName();
        mBackgroundUrl = right.getBackGroundUrl();
        mCourseCount = right.courseCount();
        mDescription = right.description();
        mAvatar = right.getAvatarStr();
        // Assigns the same list object, so both categories then share one sub category list and
        // see each other's changes to it.
        mSubCategories = right.getSubCategories();
    }

    public int courseCount() {
        return mCourseCount;
    }

    public String description() {
        return mDescription;
    }

    public Picture getAvatar() {
        return PictureManagerImpl.instance().getPicture(BaseApp.getApplication(), PictureImpl.Type.kAvatar, mAvatar);
    }


    public String getAvatarStr() {
        return mAvatar;
    }

    public String getBackGroundPictureStr() {
        return mBackgroundUrl;
    }

    public String getBackGroundUrl() {
        return mBackgroundUrl;
    }

    public Picture getBackgroundPicture() {
        return PictureManagerImpl.instance().getPicture(BaseApp.getApplication(), PictureImpl.Type.kOrdinaryUri, mBackgroundUrl);
    }

    public ArrayList<SubCategory> getSubCategories() {
        return mSubCategories;
    }

    public int id() {
        return mId;
    }

    /**
     * A null object leaves every field unchanged; absent keys give 0 or an empty string.
     */
    public CourseCategory parse(JSONObject jsonObject) {
        if (jsonObject == null) {
            return this;
        }
        mId = jsonObject.optInt(CCID);
        mCategoryName = jsonObject.optString(TITLE);
        // The background URL may come under either key; bkgimg wins when present, and toJson
        // always writes bkgimg.
        if (jsonObject.has(BACKGROUND)) {
            mBackgroundUrl = jsonObject.optString(BACKGROUND);
        } else {
            mBackgroundUrl = jsonObject.optString("bkg_img");
        }
        mCourseCount = jsonObject.optInt(CN);
        mDescription = jsonObject.optString(BRIEF);
        mAvatar = jsonObject.optString(AVATAR);
        parseSubCategories(jsonObject.optJSONArray("subCategorys"));
        return this;
    }

    /**
     * JSON put errors are printed, and the partly filled object is still returned.
     */
    public JSONObject toJson() {
        JSONObject o = new JSONObject();
        try {
            o.put(CCID, mId);
            o.put(TITLE, mCategoryName);
            o.put(BACKGROUND, mBackgroundUrl);
            o.put(CN, mCourseCount);
            o.put(BRIEF, mDescription);
            o.put(AVATAR, mAvatar);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return o;
    }
}
