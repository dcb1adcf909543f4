/*
 * Snapshot of a whiteboard page: its strokes, visible area, background content, a live id and a
 * creation time, all filled by parse from one JSON envelope. The "drawstate" value, and each entry
 * of its "paths", are read as text and parsed again into their own objects. The getters return the
 * fields directly, so the stroke list is shared with the caller.
 */
package com.obvalia.baselogic.whiteboard.model;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WhiteBoardDrawState implements Serializable {
    private ArrayList<DrawInfo> mDrawInfoList = new ArrayList<>();

    private DrawPositionControlInfo mDrawPositionControlInfo;

    private InnerContent mInnerContent;

    private long mLiveId;
    private long mCreateTime;

    public ArrayList<DrawInfo> getDrawInfos() {
        return mDrawInfoList;
    }

    public DrawPositionControlInfo getDrawPositionControlInfo() {
        return mDrawPositionControlInfo;
    }

    public InnerContent getInnerContent() {
        return mInnerContent;
    }

    public long getLiveId() {
        return mLiveId;
    }

    public long getCreateTime() {
        return mCreateTime;
    }

    /**
     * Needs a successful parse first, since mInnerContent is null until then. A null origin is
     * returned as "".
     */
    public String getImageUrl() {
        String originStr = mInnerContent.getOriginStr();
        return originStr == null ? "" : originStr;
    }

    /**
     * Strokes are appended, so parsing twice into the same instance doubles them.
     */
    public WhiteBoardDrawState parse(JSONObject jsonObject) {
        if (null != jsonObject) {
            try {
                // A missing "drawstate" yields "", which fails to parse, so the catch below leaves
                // every field unset.
                JSONObject drawStateJson = new JSONObject(jsonObject.optString("drawstate"));
                if (drawStateJson.has("paths")) {
                    JSONArray pathsJson = new JSONArray(drawStateJson.optString("paths"));
                    for (int i = 0; i < pathsJson.length(); i++) {
                        mDrawInfoList.add(new DrawInfo().parse(new JSONObject(pathsJson.getString(i))));
                    }
                }
                // Without a "viewarea" the area stays the unit square from the no-arg constructor.
                mDrawPositionControlInfo = new DrawPositionControlInfo()
                        .parse(drawStateJson.optJSONObject("viewarea"));
                // Copies the image url under the key "origin" before the same object is handed to
                // InnerContent.parse.
                drawStateJson.put("origin", drawStateJson.optString("imageurl"));
                mInnerContent = InnerContent.parse(drawStateJson);
                mLiveId = jsonObject.optLong("lid");
                mCreateTime = jsonObject.optLong("ct");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return this;
    }
}
