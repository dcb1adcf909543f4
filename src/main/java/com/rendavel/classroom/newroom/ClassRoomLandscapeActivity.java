package com.rendavel.classroom.newroom;

/**
 * The one-to-one classroom held sideways, for junior and landscape apps (route
 * "/onlineclass/classroom/1v1_landscape").
 */
public class ClassRoomLandscapeActivity extends ClassRoomNewActivity {
    @Override
    protected boolean isScreenLandscape() {
        return true;
    }
}
