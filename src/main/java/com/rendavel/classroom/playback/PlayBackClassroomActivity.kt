/*
 * Fetches a room's recorded videos by its id and plays them one after another in a single
 * VideoView. onCreate fills the title and avatar from the intent extras, then asks
 * PlaybackOperation for the list. On success the list replaces the empty one and playNext starts
 * the first video. Each completion calls playNext again until the list runs out. onResume restarts
 * only while playing points at a video, and onPause pauses. open builds the intent with the three
 * extras that onCreate reads back.
 */
package com.rendavel.classroom.playback

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import android.widget.VideoView
import androidx.fragment.app.FragmentActivity
import cn.cydevex.webimage.ImageLoaderImpl
import com.rendavel.classroom.R
import com.rendavel.classroom.playback.model.AudioInfo
import com.rendavel.classroom.playback.model.VideoInfo
import com.obvalia.talk.baseui.toast.RendavelToastUtils
import java.util.ArrayList

/**
 * Plays back a finished lesson: the room's recorded videos one after another, under the course
 * name and the peer's avatar.
 */
class PlayBackClassroomActivity : FragmentActivity() {

    private var videos: ArrayList<VideoInfo> = ArrayList()
    /**
     * Index of the video being played. It starts at -1 so that the first playNext lands on 0.
     * After the last video it stays at videos.size.
     */
    private var playing = -1
    private lateinit var videoView: VideoView
    private lateinit var textStatus: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_playback_classroom)
        // 0 when the extra is absent.
        val roomId = intent.getLongExtra(EXTRA_ROOM_ID, 0L)
        findViewById<TextView>(R.id.text_title).text = intent.getStringExtra(EXTRA_COURSE_NAME) ?: ""
        val avatar = intent.getStringExtra(EXTRA_PEER_AVATAR)
        if (!avatar.isNullOrEmpty()) {
            ImageLoaderImpl.instance().displayImage(avatar, findViewById<ImageView>(R.id.img_avatar))
        }
        findViewById<ImageView>(R.id.img_back).setOnClickListener { finish() }
        textStatus = findViewById(R.id.text_status)
        videoView = findViewById(R.id.video_view)
        // Chains the videos: each one that finishes starts the next.
        videoView.setOnCompletionListener { playNext() }
        textStatus.setText(R.string.classroom_loading)
        PlaybackOperation.fetchPlaybackVideo(this, roomId, object : PlaybackOperation.OnGetPlaybackVideo {
            override fun onError(error: String?) {
                textStatus.text = error ?: ""
                RendavelToastUtils.showShortToast(error)
            }

            override fun onSuccess(videos: ArrayList<VideoInfo>, audioInfo: AudioInfo?) {
                // The fetched list replaces the empty one before playNext moves playing from -1 to
                // 0.
                this@PlayBackClassroomActivity.videos = videos
                textStatus.text = ""
                playNext()
            }
        })
    }

    /**
     * Advances first and checks second. With 3 videos the calls play indices 0, 1 and 2; the
     * fourth call leaves playing at 3 and plays nothing. An empty list plays nothing at all.
     */
    private fun playNext() {
        playing++
        if (playing >= videos.size) {
            return
        }
        videoView.setVideoURI(Uri.parse(videos[playing].url))
        videoView.start()
    }

    override fun onResume() {
        super.onResume()
        // Nothing to resume before the list arrives (playing -1) or after the last video (playing
        // == size).
        if (playing in videos.indices) {
            videoView.start()
        }
    }

    override fun onPause() {
        super.onPause()
        videoView.pause()
    }

    companion object {
        private const val EXTRA_ROOM_ID = "roomId"
        private const val EXTRA_COURSE_NAME = "courseName"
        private const val EXTRA_PEER_AVATAR = "peerAvatar"

        @JvmStatic
        fun open(context: Context?, roomId: Long, courseName: String?, peerAvatar: String?) {
            // With no context nothing is opened.
            if (context == null) {
                return
            }
            val intent = Intent(context, PlayBackClassroomActivity::class.java)
            intent.putExtra(EXTRA_ROOM_ID, roomId)
            intent.putExtra(EXTRA_COURSE_NAME, courseName)
            intent.putExtra(EXTRA_PEER_AVATAR, peerAvatar)
            // Starting an activity from a context that is not an activity needs a new task.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }
}
