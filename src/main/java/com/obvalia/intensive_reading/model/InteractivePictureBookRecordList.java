/*
 * Fetches lesson records for one level and unit from a list endpoint. It sends kid, unit and level
 * in the request header and parses each JSON item into a record model.
 */
package com.obvalia.intensive_reading.model;

import com.obvalia.talk.baseservice.query.QueryList;

import java.util.ArrayList;

import org.json.JSONObject;

public class InteractivePictureBookRecordList extends QueryList<InteractivePictureBookRecordModel> {
    /**
     * The constructor always replaces this default level. The unit stays 0 until setUnit is
     * called.
     */
    private int mLevel = 1;
    private int mUnit = 0;
    private long mKid;

    public InteractivePictureBookRecordList(long kid, int level) {
        this.mLevel = level;
        mKid = kid;
    }

    @Override
    protected void fillXCHeaderInfo(JSONObject header) {
        super.fillXCHeaderInfo(header);
        // The fields are read when the header is filled, so setLevel and setUnit affect only
        // headers built after the call.
        try {
            header.put("kid", mKid);
            header.put("unit", mUnit);
            header.put("level", mLevel);
        } catch (Throwable ignored) {
        }
    }

    @Override
    protected InteractivePictureBookRecordModel parseItem(JSONObject jsonObject) {
        return InteractivePictureBookRecordModel.parse(jsonObject);
    }

    /**
     * Copies mItems into a new list so callers can change it without touching the loaded items.
     */
    public ArrayList<InteractivePictureBookRecordModel> getItems() {
        return new ArrayList<>(mItems);
    }

    @Override
    protected String getQueryUrlSuffix() {
        return "/ugc/interactclass/classroomtime/learningrecord/lesson/list";
    }

    public int getLevel() {
        return mLevel;
    }

    public int getUnit() {
        return mUnit;
    }

    public void setLevel(int level) {
        this.mLevel = level;
    }

    public void setUnit(int unit) {
        this.mUnit = unit;
    }
}
