/*
 * Room lifecycle contract. Creating, joining, leaving and fetching room info by role answer
 * through a WebBridge.Callback. State, mode, destruction, a ready-to-draw signal and entering the
 * next classroom from an event Param are plain calls.
 */
package com.rendavel.classroom.base.bridge.callback;

import cn.cydevex.web.WebBridge;

import com.obvalia.log.Param;

public interface RoomCallback {
    void enterNextClassRoom(Param event);

    void createRoom(long roomId, int role, int publicationPolicy, String token,
                    boolean publishAudio, boolean publishCamera, long uid, WebBridge.Callback callback);

    void joinRoom(long roomId, int role, int publicationPolicy, String token, boolean publishAudio, WebBridge.Callback callback);

    void leaveRoom(WebBridge.Callback callback);

    void setRoomState(int state);

    void getRoomInfo(final int role, WebBridge.Callback callback);

    void setRoomMode(int type, boolean first, int level);

    void destroyRoom();

    void onReadyToDraw();

}
