/*
 * Holds the parameters for joining a room. Instances are only filled in through the nested
 * Builder, which keeps its own copy of every field and copies them all into a fresh instance when
 * build() is called. The outer class has getters but no setters, so a built object only changes if
 * code inside this class writes to it.
 */
package com.rendavel.rtc.rtc.model;

/**
 * 加入房间的参数
 */

public class JoinRoomOptions {
    /**
     * 是否自动订阅音视频流，默认是
     */
    private boolean autoSubscribe = true;
    /**
     * 用户id
     */
    private long userId;
    /**
     * 房间id
     */
    private long roomId;


    /**
     * 用户流id，默认为空
     */
    private String streamId;

    /**
     * 房间ID编号
     */
    private String roomKey;

    /**
     * 是否以预览模式入房, 默认否
     */
    private boolean preview;

    /**
     * 是否忽略焦点事件。默认否
     */
    private boolean ignoredFocus;

    /**
     * 业务标识符
     */
    private int multi;

    public boolean isAutoSubscribe() {
        return autoSubscribe;
    }

    public long getUserId() {
        return userId;
    }

    public long getRoomId() {
        return roomId;
    }


    public String getStreamId() {
        return streamId;
    }

    public String getRoomKey() {
        return roomKey;
    }

    public boolean isPreview() {
        return preview;
    }

    public boolean isIgnoredFocus() {
        return ignoredFocus;
    }

    public int getMulti() {
        return multi;
    }

    /**
     * The defaults match the outer class: autoSubscribe starts true, the ids and multi start at 0,
     * the strings start null and the other flags start false. No setter checks its argument, and
     * each returns this for chaining.
     */
    public static final class Builder {
        private boolean autoSubscribe = true;
        private long userId;
        private long roomId;
        private String streamId;
        private String roomKey;
        private boolean preview;
        private boolean ignoredFocus;
        private int multi;

        public Builder() {

        }


        public Builder setAutoSubscribe(boolean autoSubscribe) {
            this.autoSubscribe = autoSubscribe;
            return this;
        }

        public Builder setIgnoredFocus(boolean ignoredFocus) {
            this.ignoredFocus = ignoredFocus;
            return this;
        }

        public Builder setMulti(int multi) {
            this.multi = multi;
            return this;
        }

        public Builder setPreview(boolean preview) {
            this.preview = preview;
            return this;
        }

        public Builder setRoomId(long roomId) {
            this.roomId = roomId;
            return this;
        }

        public Builder setRoomKey(String roomKey) {
            this.roomKey = roomKey;
            return this;
        }

        public Builder setStreamId(String streamId) {
            this.streamId = streamId;
            return this;
        }

        public Builder setUserId(long userId) {
            this.userId = userId;
            return this;
        }

        /**
         * Each call returns a new instance taken from the Builder's current values. One Builder
         * can therefore produce several option objects, and later setter calls do not affect
         * objects that were already built.
         */
        public JoinRoomOptions build() {
            JoinRoomOptions options = new JoinRoomOptions();
            options.userId = this.userId;
            options.roomId = this.roomId;
            options.streamId = this.streamId;
            options.roomKey = this.roomKey;
            options.preview = this.preview;
            options.ignoredFocus = this.ignoredFocus;
            options.multi = this.multi;
            options.autoSubscribe = this.autoSubscribe;
            return options;
        }
    }

    @Override
    public String toString() {
        // Only userId and roomId are printed, with no separator between them, so a userId of 7 and
        // a roomId of 9 render as {userId:7roomId:9}.
        return "{" +
                "userId:" + userId +
                "roomId:"+roomId +
                '}';
    }
}
