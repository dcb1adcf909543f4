/*
 * Requests the banners of one category and subcategory pair, converts the data.ent.list array of
 * the reply into Banner objects, and hands either that list or an error message to the listener.
 */
package com.obvalia.baselogic.banner;

import android.app.Activity;

import com.obvalia.network.HttpTask;
import com.obvalia.talk.baseservice.query.HttpTaskBuilder;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/** Loads the banners of a course category. */
public class BannerOperation {

    public interface OnGetBanner {
        void onGetBannerFailed(String msg);

        void onGetBannerSuccess(ArrayList<Banner> banners);
    }

    public static void requestBanners(Activity activity, long categoryId, long subCategoryId, OnGetBanner listener) {
        new HttpTaskBuilder("/ugc/curriculum/category/banner/list")
                .putParam("cid", categoryId)
                .putParam("subcid", subCategoryId)
                .setLifecycleOwner(HttpTaskBuilder.toLifecycleOwner(activity))
                .setListener(task -> onBannersResult(task, listener))
                .build();
    }

    private static void onBannersResult(HttpTask task, OnGetBanner listener) {
        // With no listener, nothing is parsed, because nothing would receive the result.
        if (listener == null) {
            return;
        }
        if (task.result == null || !task.result.success) {
            // A null result is reported as a failure with an empty message.
            listener.onGetBannerFailed(task.result == null ? "" : task.result.getErrorMessage());
            return;
        }
        ArrayList<Banner> banners = new ArrayList<>();
        JSONObject ent = task.result.data == null ? null : task.result.data.optJSONObject("ent");
        JSONArray list = ent == null ? null : ent.optJSONArray("list");
        // A reply with no ent or list gives an empty list that is still reported as success; null
        // entries become default banners, because Banner.parse returns the Banner unchanged for
        // null.
        if (list != null) {
            for (int i = 0; i < list.length(); i++) {
                banners.add(new Banner().parse(list.optJSONObject(i)));
            }
        }
        listener.onGetBannerSuccess(banners);
    }
}
