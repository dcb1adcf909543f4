/*
 * Represents one classroom event by a user and serializes it into a flat JSON object, where the
 * eventtype field carries the enum's integer code rather than its name.
 */
package com.rendavel.classroom.old.model

import org.json.JSONObject

class ClassroomAction(val user: Long, val eventId: Long, val eventType: ClassroomOperationType, clientTime: Long, data: JSONObject) {

    val clientTime: Long
    val data: JSONObject

    init {
        this.clientTime = clientTime
        this.data = data
    }

    fun toJson(): JSONObject {
        val json = JSONObject()
        json.put("uid", user)
        json.put("eventid", eventId)
        json.put("eventtype", eventType.value())
        json.put("clienttime", clientTime)
        json.put("data", data)
        return json
    }

    /**
     * Each constant has a fixed integer code, and the codes skip 4 and 5, so a code is not the
     * constant's position.
     */
    enum class ClassroomOperationType constructor(private val mValue: Int) {
        //音频，视频的网络操作事件
        NetworkEvent(1),

        //课程获取退到后台事件
        ClassroomBackgroundEvent(2),

        //课程获得前台事件
        ClassroomForegroundEvent(3),

        //声网错误事件
        AgoraErorEvent(6);

        fun value(): Int {
            return mValue
        }

        companion object {
            /**
             * Checks every constant in turn; an unknown code such as 4 falls back to NetworkEvent
             * instead of throwing.
             */
            fun fromValue(value: Int): ClassroomOperationType {
                for (v in values()) {
                    if (v.value() == value) {
                        return v
                    }
                }
                return NetworkEvent
            }
        }
    }

}
