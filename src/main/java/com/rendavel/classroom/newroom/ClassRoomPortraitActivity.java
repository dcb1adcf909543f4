package com.rendavel.classroom.newroom;

/**
 * The one-to-one classroom held upright (route "/onlineclass/classroom/1v1").
 */
public class ClassRoomPortraitActivity extends ClassRoomNewActivity {
    @Override
    protected boolean isScreenLandscape() {
        return false;
    }
}
