/*
 * Holds the options for entering a classroom: project, path, type, lesson, room and order ids,
 * reserve time, and the playback and popup highlight flags. The constructor is private, so
 * instances come only from Builder, and the class exposes getters but no setters. A Builder starts
 * either from defaults or from a copy of an existing option. To change one field, create new
 * Builder(option), call the setter, then build().
 */
package com.rendavel.onlineclass.classroom.model;

import androidx.annotation.NonNull;

public class ClassroomEnterOption {
    private String project;
    private String path;
    private int cType;
    private long lessonId;
    private long roomId;
    private long reserveTime;
    private boolean playback;
    private long orderID;
    private boolean popupHighLight;

    /**
     * Parameters are in a different order from the fields, and build() passes them by position. A
     * new field must be added to both in matching positions, or values land in the wrong fields.
     */
    private ClassroomEnterOption(boolean playback, long orderID, boolean popUpHighLight, long roomId, long lessonId, long reserveTime,
                                 String project, String path, int cType) {
        this.playback = playback;
        this.roomId = roomId;
        this.orderID = orderID;
        this.lessonId = lessonId;
        this.reserveTime = reserveTime;
        this.project = project;
        this.path = path;
        this.cType = cType;
        this.popupHighLight = popUpHighLight;
    }

    public boolean isPlayback() {
        return playback;
    }

    public long getRoomId() {
        return roomId;
    }

    public long getReserveTime() {
        return reserveTime;
    }

    public String getProject() {
        return project;
    }

    public String getPath() {
        return path;
    }

    public int getcType() {
        return cType;
    }

    public long getLessonId() {
        return lessonId;
    }

    public long getOrderID() {
        return orderID;
    }

    public boolean popupHighLight() {
        return popupHighLight;
    }

    /**
     * The Builder is mutable, and each setter returns it for chaining. build() can be called more
     * than once, and each call creates a new option from the current values.
     */
    public static class Builder {
        private String project;
        private String path;
        private int cType;
        private long lessonId;
        private long roomId;
        private long orderID;
        private long reserveTime;
        private boolean playback;
        private boolean popupHighLight;

        /**
         * Copies every field of the given option. Passing null throws NullPointerException on the
         * first field read.
         */
        public Builder(@NonNull ClassroomEnterOption option) {
            this.project = option.project;
            this.path = option.path;
            this.cType = option.cType;
            this.lessonId = option.lessonId;
            this.roomId = option.roomId;
            this.reserveTime = option.reserveTime;
            this.playback = option.playback;
            this.orderID = option.orderID;
            this.popupHighLight = option.popupHighLight;
        }

        /**
         * Strings default to empty rather than null, and numbers and flags to zero and false.
         * getProject and getPath therefore return "" unless a setter stored something else, which
         * may include null.
         */
        public Builder() {
            this.playback = false;
            this.roomId = 0L;
            this.lessonId = 0L;
            this.reserveTime = 0L;
            this.cType = 0;
            this.path = "";
            this.project = "";
            this.orderID = 0L;
            this.popupHighLight = false;
        }

        public Builder setPlayback(boolean playback) {
            this.playback = playback;
            return this;
        }

        public Builder setOrderID(long orderID) {
            this.orderID = orderID;
            return this;
        }

        public Builder setRoomId(long roomId) {
            this.roomId = roomId;
            return this;
        }

        public Builder setReserveTime(long reserveTime) {
            this.reserveTime = reserveTime;
            return this;
        }

        public Builder setProject(String project) {
            this.project = project;
            return this;
        }

        public Builder setPath(String path) {
            this.path = path;
            return this;
        }

        public Builder setcType(int cType) {
            this.cType = cType;
            return this;
        }

        public Builder setLessonId(long lessonId) {
            this.lessonId = lessonId;
            return this;
        }

        public Builder setPopUpHighLight(boolean popupHighLight) {
            this.popupHighLight = popupHighLight;
            return this;
        }

        public ClassroomEnterOption build() {
            return new ClassroomEnterOption(playback, orderID, popupHighLight, roomId, lessonId, reserveTime, project, path, cType);
        }
    }
}
