/*
 * A single drawing point: x, y and the creation time in milliseconds. parse reads "x", "y" and
 * "t", but toJson writes only x and y, rounded to three decimals. As a result, the time and any
 * finer precision are lost in a round trip.
 */
package com.obvalia.baselogic.whiteboard.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class Point implements Serializable {
    private static final String X = "x";
    private static final String Y = "y";

    private float coordinateX;
    private float coordinateY;
    private long mCreateTime;

    public Point() {

    }

    public Point(float x, float y, long createTime) {
        coordinateX = x;
        coordinateY = y;
        mCreateTime = createTime;
    }

    public float coordinateX() {
        return coordinateX;
    }

    public float coordinateY() {
        return coordinateY;
    }

    public long createTime() {
        return mCreateTime;
    }

    public Point parse(JSONObject jsonObject) {
        // A missing coordinate becomes NaN through optDouble, and a missing "t" becomes 0.
        coordinateX = (float) jsonObject.optDouble(X);
        coordinateY = (float) jsonObject.optDouble(Y);
        mCreateTime = jsonObject.optLong("t");

        return this;
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            // Rounds to three decimals: 0.123456 * 1000 = 123.456, which rounds to 123 and gives
            // 0.123. Math.round turns NaN into 0, so a NaN coordinate is written as 0.
            json.put(X,
                    Float.valueOf(Math.round(coordinateX * 1000.f) / 1000.f)
            );
            json.put(Y,
                    Float.valueOf(Math.round(coordinateY * 1000.f) / 1000.f)
            );
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
}
