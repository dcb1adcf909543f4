package com.rendavel.classroom.old.classroomtasks;

import com.obvalia.talk.baseui.utils.BackgroundObserver;
import com.rendavel.classroom.old.manager.ClassRoom;

/**
 * The local camera stops while the app is in the background and starts again when it returns.
 */
public class ClassroomBackgroundObserver implements BackgroundObserver.Listener {
    private final ClassRoom classRoom;
    private boolean videoStopped;

    public ClassroomBackgroundObserver(ClassRoom classRoom) {
        this.classRoom = classRoom;
    }

    @Override
    public void onEnterForeground() {
        if (videoStopped) {
            videoStopped = false;
            classRoom.enableLocalVideo(true);
        }
    }

    @Override
    public void onEnterBackground() {
        if (classRoom.isEntered() && classRoom.isVideoOn(classRoom.getUserId())) {
            videoStopped = true;
            classRoom.enableLocalVideo(false);
        }
    }
}
