package com.rendavel.onlineclass.classroom.listener;

import android.view.View;

/**
 * A member view that holds the member's video view.
 */
public interface VideoViewManager {
    void setUpVideoView(View videoView);
}
