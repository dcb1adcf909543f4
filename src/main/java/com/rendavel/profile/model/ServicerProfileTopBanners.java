/*
 * Queries the banners shown at the top of one user's profile page, sending that uid and, when set,
 * a positive limit. Each item is rewritten before parsing so that a Banner takes its image from
 * "cover" and is flagged as video when its route starts with the video play path. List updates are
 * held back until no further pages remain.
 */
package com.rendavel.profile.model;

import androidx.annotation.Nullable;

import com.obvalia.baselogic.banner.Banner;
import com.obvalia.talk.baseservice.query.QueryList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 陪练/外教介绍页顶部视频banner
 */
public class ServicerProfileTopBanners extends QueryList<Banner> {
    private final long uid;
    private int mLimit;

    public ServicerProfileTopBanners(long uid) {
        super();
        this.uid = uid;
    }

    @Override
    protected void fillQueryBody(JSONObject param) throws JSONException {
        super.fillQueryBody(param);
        param.put("uid", uid);
        // A zero or negative limit leaves the field out of the request.
        if (mLimit > 0) {
            param.put("limit", mLimit);
        }
    }

    @Override
    public void notifyListUpdate() {
        // While hasMore() reports further pages, the next page is requested instead of notifying,
        // so listeners hear only once no more pages remain.
        if (hasMore()) {
            queryMore();
        } else {
            super.notifyListUpdate();
        }
    }

    public void setLimit(int limit) {
        mLimit = limit;
    }

    @Nullable
    @Override
    protected Banner parseItem(JSONObject jsonObject) {
        // Null input gives null, as does a failed put below.
        if (jsonObject == null) {
            return null;
        }
        String img = jsonObject.optString("cover");
        String route = jsonObject.optString("route", "");
        try {
            if (route.startsWith("/media/video/play")) {
                jsonObject.put("isvideo", true);
            }
            //只处理封面
            jsonObject.put("img", img);
        } catch (JSONException e) {
            return null;
        }
        return new Banner().parse(jsonObject);
    }

    @Override
    protected String getQueryUrlSuffix() {
        return "/ugc/live/loadtopinfo";
    }
}
