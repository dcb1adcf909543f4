/*
 * Fetches playback lesson entries from a list endpoint and parses each JSON item into a playback
 * model.
 */
package com.obvalia.intensive_reading.model;

import com.obvalia.talk.baseservice.query.QueryList;

import org.json.JSONObject;

public class InteractivePictureBookPlaybackList extends QueryList<InteractivePictureBookPlaybackModel> {
    @Override
    protected void fillXCHeaderInfo(JSONObject header) {
        super.fillXCHeaderInfo(header);
        try {
            // Adds a fixed kid and a limit of 9 after the base header fields. A failure while
            // putting either value is ignored and leaves the header as the base class filled it.
            header.put("kid", 306537937891354L);
            header.put("limit", 9);
        } catch (Throwable ignored) {
        }
    }

    @Override
    protected InteractivePictureBookPlaybackModel parseItem(JSONObject jsonObject) {
        return InteractivePictureBookPlaybackModel.parse(jsonObject);
    }

    @Override
    protected String getQueryUrlSuffix() {
        return "/ugc/interactclass/classroomtime/playbacklesson/list";
    }
}
