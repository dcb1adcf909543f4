/*
 * The room gets an event when the app goes to the background and another when it returns. If the
 * local camera was on at that moment, it is switched off and switched back on again on return.
 */
package com.rendavel.classroom.old.classroomtasks;

import com.obvalia.talk.baseui.utils.BackgroundObserver;
import com.rendavel.classroom.old.manager.ClassRoom;
import com.rendavel.classroom.old.model.ClassroomAction;

import org.json.JSONObject;

/**
 * The local camera stops while the app is in the background and starts again when it returns; the
 * room is told of both.
 */
public class ClassroomBackgroundObserver implements BackgroundObserver.Listener {
    private final ClassRoom classRoom;
    /**
     * This is true only when this observer switched the camera off. Returning to the foreground
     * then restarts only that camera, never one the user had off.
     */
    private boolean videoStopped;

    public ClassroomBackgroundObserver(ClassRoom classRoom) {
        this.classRoom = classRoom;
    }

    @Override
    public void onEnterForeground() {
        sendAction(ClassroomAction.ClassroomOperationType.ClassroomForegroundEvent);
        if (videoStopped) {
            videoStopped = false;
            classRoom.enableLocalVideo(true);
        }
    }

    @Override
    public void onEnterBackground() {
        sendAction(ClassroomAction.ClassroomOperationType.ClassroomBackgroundEvent);
        // The camera is stopped only when the room has been entered and the user's own video is
        // on.
        if (classRoom.isEntered() && classRoom.isVideoOn(classRoom.getUserId())) {
            videoStopped = true;
            classRoom.enableLocalVideo(false);
        }
    }

    private void sendAction(ClassroomAction.ClassroomOperationType type) {
        if (classRoom.isEntered()) {
            // Events are sent only after the room has been entered. The fourth argument is the
            // time in tenths of a second, so 123456 ms gives 1234.
            classRoom.sendAction(new ClassroomAction(classRoom.getUserId(), System.currentTimeMillis(), type,
                    System.currentTimeMillis() / 100, new JSONObject()));
        }
    }
}
