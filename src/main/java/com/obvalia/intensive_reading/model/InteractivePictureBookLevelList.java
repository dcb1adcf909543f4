/*
 * Fetches level entries from a list endpoint and parses each JSON item into a level model. The
 * header gets a fixed kid value added after the base class fills its own fields.
 */
package com.obvalia.intensive_reading.model;

import com.obvalia.talk.baseservice.query.QueryList;

import java.util.ArrayList;

import org.json.JSONObject;

public class InteractivePictureBookLevelList extends QueryList<InteractivePictureBookLevelModel> {
    @Override
    protected void fillXCHeaderInfo(JSONObject header) {
        super.fillXCHeaderInfo(header);
        // A failure while putting the value is ignored, so the header keeps only what the base
        // class added.
        try {
            header.put("kid", 306537937891354L);
        } catch (Throwable ignored) {
        }
    }

    @Override
    protected InteractivePictureBookLevelModel parseItem(JSONObject jsonObject) {
        return InteractivePictureBookLevelModel.parse(jsonObject);
    }

    /**
     * Returns a new list holding the same model objects, so callers can add or remove entries
     * without changing mItems.
     */
    public ArrayList<InteractivePictureBookLevelModel> getItems(){
        return new ArrayList<>(mItems);
    }

    @Override
    protected String getQueryUrlSuffix() {
        return "/ugc/interactclass/classroomtime/learningrecord/level/list";
    }
}
