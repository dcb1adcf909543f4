/*
 * Fetches a room's playback media from the server and hands the parsed video and audio info to a
 * callback. fetchPlaybackVideo builds the request, and its listener passes the finished task to
 * parseVideoResponse, which reads ent.items and ent.audio from the response data.
 */
package com.rendavel.classroom.playback

import androidx.lifecycle.LifecycleOwner
import com.rendavel.classroom.playback.model.AudioInfo
import com.rendavel.classroom.playback.model.VideoInfo
import com.obvalia.network.HttpTask
import com.obvalia.talk.baseservice.query.HttpTaskBuilder
import java.util.ArrayList

object PlaybackOperation {

    interface OnGetPlaybackVideo {
        fun onError(error: String?)
        fun onSuccess(videos: ArrayList<VideoInfo>, audioInfo: AudioInfo?)
    }

    /**
     * onSuccess fires only for a successful result whose data holds an ent object; an unsuccessful
     * result goes to onError with its errorMessage.
     */
    private fun parseVideoResponse(callback: OnGetPlaybackVideo, task: HttpTask) {
        val result = task.result
        if (result.success) {
            val data = result.data
            if (data != null) {
                val ent = data.optJSONObject("ent")
                if (ent != null) {
                    val videosJson = ent.optJSONArray("items")
                    var videos: ArrayList<VideoInfo>? = null
                    if (videosJson != null) {
                        videos = ArrayList()
                        val length = videosJson.length()
                        for (i in 0 until length) {
                            val videoInfo = VideoInfo().parse(videosJson.optJSONObject(i))
                            videos.add(videoInfo)
                        }
                    }
                    // A missing items array yields an empty list, so onSuccess never receives a
                    // null video list.
                    if (videos == null) {
                        videos = ArrayList()
                    }
                    val audioJson = ent.optJSONObject("audio")
                    // Audio is optional and stays null when ent has no audio object.
                    var audioInfo: AudioInfo? = null
                    if (audioJson != null) {
                        audioInfo = AudioInfo().parse(audioJson)
                    }
                    callback.onSuccess(videos, audioInfo)
                }
            }
        } else {
            callback.onError(result.errorMessage)
        }
    }

    /**
     * The owner, which may be null, is passed to the request builder, and the room id is sent as
     * roomid.
     */
    fun fetchPlaybackVideo(owner: LifecycleOwner?, roomId: Long, callback: OnGetPlaybackVideo) {
        HttpTaskBuilder("/order/videoinfo")
            .putParam("roomid", roomId)
            .setLifecycleOwner(owner)
            .setListener {
                parseVideoResponse(callback, it)
            }
            .build()
    }
}
