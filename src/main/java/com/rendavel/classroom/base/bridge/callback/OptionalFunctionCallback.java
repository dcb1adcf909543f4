/*
 * Replaces the feature list from a JSONArray, with an RtcCallback, and changes one feature by long
 * id: visibility, level, name, muting, enabled and locked state.
 */
package com.rendavel.classroom.base.bridge.callback;

import com.rendavel.rtc.callback.RtcCallback;

import org.json.JSONArray;

public interface OptionalFunctionCallback {

    void updateFeatures(JSONArray features, RtcCallback callback);
    void setFeatureVisible(long id, boolean visible);
    void setFeatureLevel(long id, int level);
    void setFeatureName(long id, String name);
    void setFeatureMuted(long id, boolean muted);
    void setFeatureEnabled(long id, boolean disabled);
    void setFeatureLocked(long id, boolean locked);

}
