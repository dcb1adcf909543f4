package com.obvalia.baselogic;

/** A screen that carries a numeric tag for crash reports (positive values only are used). */
public interface TagGet {
    int getTag();
}
