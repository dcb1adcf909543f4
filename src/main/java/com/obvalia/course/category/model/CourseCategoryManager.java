/*
 * Keeps categories in a map keyed by id and mirrors that map to a GBK-encoded file in the data
 * directory. The singleton's constructor loads the file, and every addItem rewrites it in full, so
 * map and file match after each add.
 */
package com.obvalia.course.category.model;

import com.obvalia.utils.FileEx;
import com.obvalia.utils.PathManager;

import java.io.File;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 课程分类管理器
 **/

public class CourseCategoryManager {
    private final static String LIST = "list";

    private static final String K_CACHE_FILE_NAME = "CourseCategoryManager";
    private static CourseCategoryManager sCourseCategoryManager;
    private final HashMap<Integer, CourseCategory> mCourseCategory = new HashMap<>();

    private CourseCategoryManager() {
        loadCache();
    }

    /**
     * 获取单例
     */
    public static CourseCategoryManager instance() {
        // Created lazily on first call, which also triggers the disk read.
        if (sCourseCategoryManager == null) {
            sCourseCategoryManager = new CourseCategoryManager();
        }
        return sCourseCategoryManager;
    }


    private String getCachePath() {
        return PathManager.getInstance().getDataDir()
                + K_CACHE_FILE_NAME + ".dat";
    }

    /**
     * 加载缓存
     */
    private void loadCache() {
        mCourseCategory.clear();
        JSONObject jsonObject = FileEx.readJsonObject(new File(getCachePath()), "GBK");
        if (jsonObject == null) {
            return;
        }

        JSONArray categories = jsonObject.optJSONArray(LIST);
        for (int i = 0; i < categories.length(); i++) {
            CourseCategory courseCategory = new CourseCategory().parse(categories.optJSONObject(i));
            // When several entries share an id, the first one read is kept.
            if (!mCourseCategory.containsKey(courseCategory.id())) {
                mCourseCategory.put(courseCategory.id(), courseCategory);
            }
        }
    }

    /**
     * 缓存
     */
    private void saveCache() {
        // An empty map removes the file instead of writing an empty list.
        if (mCourseCategory.isEmpty()) {
            new File(getCachePath()).delete();
            return;
        }

        JSONObject jsonObject = new JSONObject();
        JSONArray categories = new JSONArray();
        for (CourseCategory courseCategory : mCourseCategory.values()) {
            categories.put(courseCategory.toJson());
        }

        try {
            jsonObject.put(LIST, categories);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        FileEx.writeJsonObject(jsonObject, new File(getCachePath()), "GBK");
    }

    /**
     * 添加一项
     */
    public CourseCategory addItem(CourseCategory courseCategory) {
        // An existing id is updated in place via copy, so the instance already handed out keeps
        // its identity; the returned object is the stored one, not necessarily the argument.
        if (mCourseCategory.containsKey(courseCategory.id())) {
            mCourseCategory.get(courseCategory.id()).copy(courseCategory);
        } else {
            mCourseCategory.put(courseCategory.id(), courseCategory);
        }
        // Saved after each add; the saved JSON carries no sub categories.
        saveCache();
        return mCourseCategory.get(courseCategory.id());
    }

    /**
     * 获取一项
     * @param id 标识id
     * @return 课程目录
     */
    public CourseCategory getItem(int id) {
        // Returns null for an id that was neither loaded nor added.
        return mCourseCategory.get(id);
    }

}
