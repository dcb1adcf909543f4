/*
 * Keeps sub categories in a map keyed by sub category id and mirrors that map to a GBK-encoded
 * file in the data directory. The lazily created singleton loads the file in its constructor, and
 * each addItem rewrites the whole file. CourseCategory.parse calls addItem once for each sub
 * category it reads.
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
 * 子分类管理器
 **/
public class SubCategoryManager {
    private final static String LIST = "list";

    private static final String K_CACHE_FILE_NAME = "SubCategoryManager";
    private static SubCategoryManager sSubCategoryManager;
    private final HashMap<Integer, SubCategory> mSubCategories = new HashMap<>();

    private SubCategoryManager() {
        loadCache();
    }

    /**
     * 获取单例
     */
    public static SubCategoryManager instance() {
        if (sSubCategoryManager == null) {
            sSubCategoryManager = new SubCategoryManager();
        }
        return sSubCategoryManager;
    }


    private String getCachePath() {
        return PathManager.getInstance().getDataDir()
                + K_CACHE_FILE_NAME + ".dat";
    }

    private void loadCache() {
        mSubCategories.clear();
        JSONObject jsonObject = FileEx.readJsonObject(new File(getCachePath()), "GBK");
        if (jsonObject == null) {
            return;
        }

        JSONArray categories = jsonObject.optJSONArray(LIST);
        for (int i = 0; i < categories.length(); i++) {
            SubCategory subCategory = new SubCategory().parse(categories.optJSONObject(i));
            // On duplicate ids, the first entry in the file wins.
            if (!mSubCategories.containsKey(subCategory.getSubCategoryId())) {
                mSubCategories.put(subCategory.getSubCategoryId(), subCategory);
            }
        }
    }

    private void saveCache() {
        // With nothing stored, the file is deleted rather than written as an empty list.
        if (mSubCategories.isEmpty()) {
            new File(getCachePath()).delete();
            return;
        }

        JSONObject jsonObject = new JSONObject();
        JSONArray categories = new JSONArray();
        for (SubCategory subCategory : mSubCategories.values()) {
            categories.put(subCategory.toJson());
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
    public void addItem(SubCategory subCategory) {
        // Unlike the category manager, this replaces the old object outright, so instances fetched
        // earlier through getItem are no longer the stored one.
        mSubCategories.remove(subCategory.getSubCategoryId());
        mSubCategories.put(subCategory.getSubCategoryId(), subCategory);

        // One full file write per call, so adding n sub categories writes the file n times.
        saveCache();
    }

    /**
     * 获取一项
     */
    public SubCategory getItem(int id) {
        // Null for unknown ids.
        return mSubCategories.get(id);
    }
}
