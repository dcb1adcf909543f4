package com.rendavel.classroom.base.model;

/**
 * How a user's video view is framed: border colour (ARGB), border width and corner radius.
 */
public class UserViewStyle {
    public int borderColor;
    public int borderWidth;
    public int borderRadius;

    public UserViewStyle(int borderColor, int borderWidth, int borderRadius) {
        this.borderColor = borderColor;
        this.borderWidth = borderWidth;
        this.borderRadius = borderRadius;
    }
}
