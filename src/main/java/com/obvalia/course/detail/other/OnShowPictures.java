/*
 * Callback that a header calls when its picture area is tapped.
 */
package com.obvalia.course.detail.other;

public interface OnShowPictures {
    void showPictures();
}
