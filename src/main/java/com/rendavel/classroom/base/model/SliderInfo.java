package com.rendavel.classroom.base.model;

/**
 * An image the classroom page lays over the room: its id, picture, place, size and visibility.
 */
public class SliderInfo {
    public final long id;
    public String url = "";
    public int left;
    public int top;
    public int width;
    public int height;
    public boolean visible = true;

    public SliderInfo(long id) {
        this.id = id;
    }
}
