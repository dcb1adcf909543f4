package com.rendavel.onlineclass.classroom.listener;

import android.view.MotionEvent;

/**
 * Takes over touches meant for another view: interceptTouch says whether it wants the event,
 * dispatchTouch then handles it.
 */
public interface TouchEventInterceptor {
    boolean interceptTouch(MotionEvent event);

    void dispatchTouch(MotionEvent event);
}
