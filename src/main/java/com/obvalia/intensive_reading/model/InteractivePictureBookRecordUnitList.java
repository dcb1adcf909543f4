/*
 * Fetches unit records for one level from a list endpoint. It sends kid and level in the request
 * header and parses each JSON item into a unit model.
 */
package com.obvalia.intensive_reading.model;

import com.obvalia.talk.baseservice.query.QueryList;

import java.util.ArrayList;

import org.json.JSONObject;

public class InteractivePictureBookRecordUnitList extends QueryList<InteractivePictureBookRecordUnitModel> {
    private int mLevel = 1;
    private long mKid;

    public InteractivePictureBookRecordUnitList(long kid, int level) {
        this.mLevel = level;
        mKid = kid;
    }

    @Override
    protected void fillXCHeaderInfo(JSONObject header) {
        super.fillXCHeaderInfo(header);
        // The level is read when the header is filled, so setLevel changes only requests whose
        // header is built afterwards. A failure while putting a value is ignored.
        try {
            header.put("kid", mKid);
            header.put("level", mLevel);
        } catch (Throwable ignored) {
        }
    }

    @Override
    protected InteractivePictureBookRecordUnitModel parseItem(JSONObject jsonObject) {
        return InteractivePictureBookRecordUnitModel.parse(jsonObject);
    }

    /**
     * Copies mItems into a new list so callers can change it without touching the loaded items.
     */
    public ArrayList<InteractivePictureBookRecordUnitModel> getItems() {
        return new ArrayList<>(mItems);
    }

    @Override
    protected String getQueryUrlSuffix() {
        return "/ugc/interactclass/classroomtime/learningrecord/unit/list";
    }

    public int getLevel() {
        return mLevel;
    }

    public void setLevel(int level) {
        this.mLevel = level;
    }
}
