/*
 * Sets a record user view's state, given as a string, by id.
 */
package com.rendavel.classroom.base.bridge.callback;

public interface RecordUserViewCallback {
    void setRecordUserViewState(long id, String state);
}
