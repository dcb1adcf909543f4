// Stand-in for the Zego live room SDK: a room's details.
package com.zego.zegoliveroom.entity;

public class ZegoRoomInfo {
    public String roomID;
    public String roomName;
}
