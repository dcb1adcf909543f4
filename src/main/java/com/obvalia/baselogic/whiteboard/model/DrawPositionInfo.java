package com.obvalia.baselogic.whiteboard.model;

/**
 * Where the drawn picture sits in the view: its start point and its size (or scale), used to
 * turn view coordinates into picture coordinates and back.
 */
public class DrawPositionInfo {
    private final float startX;
    private final float startY;
    private final float lengthX;
    private final float lengthY;

    public DrawPositionInfo(float startX, float startY, float lengthX, float lengthY) {
        this.startX = startX;
        this.startY = startY;
        this.lengthX = lengthX;
        this.lengthY = lengthY;
    }

    public float startX() {
        return startX;
    }

    public float startY() {
        return startY;
    }

    public float lengthX() {
        return lengthX;
    }

    public float lengthY() {
        return lengthY;
    }
}
