/*
 * Axis-aligned rectangle given by its left, top, right and bottom edges, exchanged as JSON with a
 * "topleft" object and a "bottomright" object, each holding x and y. The no-arg constructor gives
 * the unit square, the copy constructor clones another rectangle, and parse overwrites the edges
 * from JSON. toJson writes the edges back in the same shape that parse reads. The center, width
 * and height methods are all derived from the four edges.
 */
package com.obvalia.baselogic.whiteboard.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class DrawPositionControlInfo implements Serializable {

    private static final String TOP_LEFT = "topleft";
    private static final String BOTTOM_RIGHT = "bottomright";
    private static final String Y = "y";
    private static final String X = "x";

    private float mTop;
    private float mBottom;
    private float mLeft;
    private float mRight;

    public float getTop() {
        return mTop;
    }

    public float getBottom() {
        return mBottom;
    }

    public float getLeft() {
        return mLeft;
    }

    public float getRight() {
        return mRight;
    }

    public DrawPositionControlInfo() {
        this(null);
    }

    /**
     * A null argument gives the unit square from (0,0) to (1,1), and the no-arg constructor relies
     * on this.
     */
    public DrawPositionControlInfo(DrawPositionControlInfo defaultValue) {
        if (null != defaultValue) {
            mTop = defaultValue.getTop();
            mBottom = defaultValue.getBottom();
            mLeft = defaultValue.getLeft();
            mRight = defaultValue.getRight();
        } else {
            mTop = 0;
            mLeft = 0;
            mBottom = 1;
            mRight = 1;
        }
    }

    public DrawPositionControlInfo(float left, float top, float right, float bottom) {
        mLeft = left;
        mTop = top;
        mRight = right;
        mBottom = bottom;
    }

    @SuppressWarnings("Duplicates")
    public DrawPositionControlInfo parse(JSONObject obj) {
        if (obj != null) {
            mTop = (float) obj.optJSONObject(TOP_LEFT).optDouble(Y);
            mLeft = (float) obj.optJSONObject(TOP_LEFT).optDouble(X);
            mBottom = (float) obj.optJSONObject(BOTTOM_RIGHT).optDouble(Y);
            mRight = (float) obj.optJSONObject(BOTTOM_RIGHT).optDouble(X);
        }
        return this;
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        JSONObject topleft = new JSONObject();
        JSONObject bottomRight = new JSONObject();
        // put throws JSONException for non-finite numbers, for example NaN edges produced by
        // parse. The exception is only printed, and the result is returned partly filled.
        try {
            topleft.put(Y, mTop);
            topleft.put(X, mLeft);
            bottomRight.put(Y, mBottom);
            bottomRight.put(X, mRight);
            json.put(TOP_LEFT, topleft);
            json.put(BOTTOM_RIGHT, bottomRight);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    public float centerX() {
        return (mRight + mLeft) / 2;
    }

    public float centerY() {
        return (mTop + mBottom) / 2;
    }

    /**
     * The edges are not ordered, so swapped edges give a negative size. Left 0.2 and right 0.8
     * give width 0.6 and centerX 0.5.
     */
    public float getWidth() {
        return mRight - mLeft;
    }

    public float getHeight() {
        return mBottom - mTop;
    }
}
