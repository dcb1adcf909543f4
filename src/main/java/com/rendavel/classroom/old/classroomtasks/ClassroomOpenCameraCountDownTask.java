/*
 * Opens the current user's camera after a computed wait. start removes any earlier posting of the
 * one openCamera runnable and posts it again, using the later of the lesson-based time and the
 * room's delay. stop removes that posting. When the runnable fires, videoStateUpdate is asked to
 * turn on the current user's video, but only if the activity is alive and that user's view is not
 * already showing video. The handler and the map of user views belong to the caller.
 */
package com.rendavel.classroom.old.classroomtasks;

import android.app.Activity;
import android.os.Handler;

import com.obvalia.account.AccountImpl;
import com.rendavel.classroom.old.manager.ClassRoom;
import com.rendavel.classroom.old.model.Lesson;
import com.rendavel.classroom.old.widgets.ClassRoomUserView;

import java.util.HashMap;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function3;

/**
 * Opens the local camera by itself once the class is about to start: 30 s before the lesson's
 * start, or after the delay the room gave for the next lesson when that is later. start() restarts
 * the count, stop() cancels it.
 */
public class ClassroomOpenCameraCountDownTask {
    private static final long BEFORE_START_MS = 30000L;

    private final Activity activity;
    private final HashMap<Long, ClassRoomUserView> userViews;
    private final Lesson lesson;
    private final ClassRoom classRoom;
    private final Handler handler;
    private final Function0<Long> delayProvider;
    private final Function3<Long, Boolean, Boolean, Unit> videoStateUpdate;
    /**
     * One Runnable instance is kept so removeCallbacks in start and stop match the posted one; a
     * new method reference on each call would not be found and earlier postings would still fire.
     */
    private final Runnable openCamera = this::openCamera;

    public ClassroomOpenCameraCountDownTask(Activity activity, HashMap<Long, ClassRoomUserView> userViews, Lesson lesson,
                                            ClassRoom classRoom, Handler handler, Function0<Long> delayProvider,
                                            Function3<Long, Boolean, Boolean, Unit> videoStateUpdate) {
        this.activity = activity;
        this.userViews = userViews;
        this.lesson = lesson;
        this.classRoom = classRoom;
        this.handler = handler;
        this.delayProvider = delayProvider;
        this.videoStateUpdate = videoStateUpdate;
    }

    public void start() {
        handler.removeCallbacks(openCamera);
        // A lesson starting in 90 s gives 90000 - 30000 = 60000 ms. One starting in 10 s gives
        // -20000, which the max below turns into 0. Without a lesson the value is 0, so the camera
        // opens at once unless the room gives a delay.
        long untilStart = lesson == null ? 0 : lesson.getStartTimeLocalMs() - System.currentTimeMillis() - BEFORE_START_MS;
        Long delay = delayProvider.invoke();
        // A null delay counts as 0. For example, untilStart 60000 with a delay of 120000 waits
        // 120000 ms; with no delay it waits 60000 ms.
        long wait = Math.max(Math.max(0, untilStart), delay == null ? 0 : delay);
        handler.postDelayed(openCamera, wait);
    }

    public void stop() {
        handler.removeCallbacks(openCamera);
    }

    private void openCamera() {
        if (activity.isFinishing()) {
            return;
        }
        long uid = AccountImpl.getCurrentInstance().getUserId();
        ClassRoomUserView userView = userViews.get(uid);
        // A member with no view in the map still gets the update; only a view that already shows
        // video skips it.
        if (userView != null && userView.getShowVideo()) {
            return;
        }
        videoStateUpdate.invoke(uid, true, true);
    }
}
