package com.rendavel.classroom.base.model;

import org.json.JSONObject;

/**
 * The area of the classroom page video views may be dragged in, in pixels.
 */
public class DragAreaInfo {
    public int left;
    public int top;
    public int width;
    public int height;

    /**
     * A null object gives an empty area.
     */
    public static DragAreaInfo parse(JSONObject object) {
        DragAreaInfo info = new DragAreaInfo();
        if (object != null) {
            info.left = object.optInt("left");
            info.top = object.optInt("top");
            info.width = object.optInt("width");
            info.height = object.optInt("height");
        }
        return info;
    }
}
