/*
 * Holds one stroke: its points in order, plus the author uid, a category and a color. When a
 * DrawPositionInfo is set, addPoint stores each point as a fraction of that area, and deCodePoint
 * maps it back to absolute coordinates with the same area; get returns the stored form unchanged.
 * parse builds a stroke from JSON, taking the explicit color if present and otherwise asking
 * UserColors. Call setDrawPositionInfo before adding points, because points already stored are
 * never rescaled.
 */
package com.obvalia.baselogic.whiteboard.model;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class DrawInfo implements Serializable {
    private ArrayList<Point> mPoints = new ArrayList<>();
    private DrawPositionInfo mDrawPositionInfo;
    private int mCate;
    private long mUid;
    private int mColor;

    public static final int K_DRAW_INFO_TYPE_ADD = 0;
    public static final int K_DRAW_INFO_TYPE_CLEAN = 1;
    public static final int K_DRAW_INFO_TYPE_TRANSACTION = 2;

    public void setDrawPositionInfo(DrawPositionInfo info) {
        mDrawPositionInfo = info;
    }

    public DrawInfo() {
    }

    public DrawInfo(long uid, int cate) {
        mUid = uid;
        mCate = cate;
        // The color is resolved once here, so a later change to the user's entry in UserColors
        // does not reach this stroke.
        mColor = UserColors.instance().getSpecifiedColor(uid, cate);
    }

    public void addPoint(float x, float y) {
        if (null != mDrawPositionInfo) {
            // Maps x to its fraction of the area measured from the start: with start 100 and
            // length 200, x = 150 gives 0.25. A zero length gives infinity or NaN rather than an
            // exception, since this is float division.
            x = (x - mDrawPositionInfo.startX()) / mDrawPositionInfo.lengthX();
            y = (y - mDrawPositionInfo.startY()) / mDrawPositionInfo.lengthY();
        }
        Point point = new Point(x, y, System.currentTimeMillis());
        mPoints.add(point);
    }

    public int getLength() {
        return mPoints.size();
    }

    public Point get(int position) {
        return mPoints.get(position);
    }

    /**
     * Inverse of addPoint's mapping: a stored 0.25 with start 100 and length 200 gives 150 again.
     * With no position info the stored Point object itself is returned.
     */
    public Point deCodePoint(int position) {
        Point p = mPoints.get(position);
        if (null == mDrawPositionInfo) {
            return p;
        } else {
            return new Point(
                    p.coordinateX() * mDrawPositionInfo.lengthX() + mDrawPositionInfo.startX(),
                    p.coordinateY() * mDrawPositionInfo.lengthY() + mDrawPositionInfo.startY(),
                    p.createTime());
        }
    }

    public long getUid() {
        return mUid;
    }

    public int getColor() {
        return mColor;
    }

    /**
     * Points are appended to the existing list, so parsing into an instance that already has
     * points accumulates them. They are kept exactly as given in the JSON and are not normalized.
     * A missing or empty "path" leaves the list as it was.
     */
    public DrawInfo parse(JSONObject jsonObject) {
        mCate = jsonObject.optInt("cate");
        mUid = jsonObject.optLong("uid");
        JSONArray path = jsonObject.optJSONArray("path");
        if (null != path && path.length() > 0) {
            for (int i = 0; i < path.length(); i++) {
                mPoints.add(new Point().parse(path.optJSONObject(i)));
            }
        }
        // The has check lets an explicit color win over the per-user default even when that color
        // is 0.
        if (jsonObject.has("color")) {
            mColor = jsonObject.optInt("color");
        } else {
            mColor = UserColors.instance().getSpecifiedColor(mUid, mCate);
        }
        return this;
    }

    public int getCate() {
        return mCate;
    }

    public boolean isEmpty() {
        return mPoints.isEmpty();
    }
}
