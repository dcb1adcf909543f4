/*
 * Receives the selected images as a JSONArray.
 */
package com.rendavel.classroom.base.bridge.callback;

import org.json.JSONArray;

public interface SelectImageCallback {
    void onImagesSelected(JSONArray images);
}
