/*
 * Shows a panel at a given height, hides it, sets its title and returns its id.
 */
package com.rendavel.classroom.base.bridge.callback;

public interface PanelCallback {
    void showPanel(long height);
    void hidePanel();
    void setPanelTitle(String title);
    long getPanelId();
}
