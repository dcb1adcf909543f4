/*
 * Fetches read strategy video entries from a list endpoint and parses each JSON item through the
 * model's companion object. The header carries a fixed kid value on top of the base fields.
 */
package com.obvalia.intensive_reading.model;

import com.obvalia.talk.baseservice.query.QueryList;

import org.json.JSONObject;

public class InteractivePictureBookReadStrategyList extends QueryList<InteractivePictureBookReadStrategyModel> {
    @Override
    protected void fillXCHeaderInfo(JSONObject header) {
        super.fillXCHeaderInfo(header);
        try {
            header.put("kid", 306537937891354L);
        } catch (Throwable ignored) {
        }
    }

    @Override
    protected InteractivePictureBookReadStrategyModel parseItem(JSONObject jsonObject) {
        return InteractivePictureBookReadStrategyModel.Companion.parse(jsonObject);
    }

    @Override
    protected String getQueryUrlSuffix() {
        return "/ugc/interactclass/parentchild/video/info/list";
    }
}
