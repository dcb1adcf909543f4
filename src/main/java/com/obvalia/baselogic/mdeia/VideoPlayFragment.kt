/*
 * Builds a black root holding a VideoView subclass whose pause and seekTo also append an entry to
 * pauseActions or dragActions. onViewCreated reads the arguments, attaches the system controls and
 * sets the path. When the video is prepared, it seeks to the stored position and then starts.
 * onPause saves the position while the video plays. onDestroy dispatches both arrays and stops
 * playback.
 */
package com.obvalia.baselogic.mdeia

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.MediaController
import android.widget.VideoView
import androidx.fragment.app.Fragment
import com.obvalia.talk.baseservice.util.SPUtil
import org.json.JSONArray
import org.json.JSONObject

/**
 * Plays one video ("video_path") with the system controls. Pauses and seeks are recorded (the
 * playback second at which they happened) and handed to the observer registered under
 * "action_observe_tag" when the player closes. With "time_process_key" the position is kept in
 * preferences so the next play resumes there; it is cleared when the video ends.
 */
class VideoPlayFragment : Fragment() {

    private var videoView: VideoView? = null
    /**
     * Each entry is {"time": whole seconds into the video, "stamp": wall-clock epoch seconds}.
     * Entries only accumulate and are handed over once, in onDestroy.
     */
    private val pauseActions = JSONArray()
    private val dragActions = JSONArray()
    private var processKey: String? = null
    /**
     * True only around the resume seek, so that seek is not recorded as a user drag.
     */
    private var resumeSeek = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = FrameLayout(inflater.context)
        root.setBackgroundColor(0xFF000000.toInt())
        val video = object : VideoView(inflater.context) {
            override fun pause() {
                super.pause()
                record(pauseActions, currentPosition)
            }

            override fun seekTo(msec: Int) {
                super.seekTo(msec)
                if (!resumeSeek) record(dragActions, msec)
            }
        }
        val params = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        params.gravity = android.view.Gravity.CENTER
        root.addView(video, params)
        videoView = video
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The activity passes its extras as arguments. Falling back to the activity's extras
        // covers a fragment created without them.
        val args = arguments ?: activity?.intent?.extras
        val path = args?.getString("video_path")
        processKey = args?.getString("time_process_key")
        val video = videoView ?: return
        // Without a path the view stays black, and no prepared or completion listener is set.
        if (path.isNullOrEmpty()) {
            return
        }
        video.setMediaController(MediaController(requireContext()))
        video.setVideoPath(path)
        val key = processKey
        video.setOnPreparedListener {
            // For example, a stored 42500 ms seeks to 42500 before start. A missing key or a
            // stored 0 starts from the beginning.
            val start = if (key.isNullOrEmpty()) 0 else SPUtil.getInt(key, 0)
            if (start > 0) {
                // The overridden seekTo reads the flag synchronously, so setting and clearing it
                // around the call is enough.
                resumeSeek = true
                video.seekTo(start)
                resumeSeek = false
            }
            video.start()
        }
        video.setOnCompletionListener {
            if (!key.isNullOrEmpty()) {
                SPUtil.putInt(key, 0)
            }
        }
    }

    private fun record(actions: JSONArray, positionMs: Int) {
        val action = JSONObject()
        // Integer division drops the milliseconds, so 42500 ms is stored as time 42.
        action.put("time", positionMs / 1000)
        action.put("stamp", System.currentTimeMillis() / 1000)
        actions.put(action)
    }

    override fun onPause() {
        super.onPause()
        val video = videoView ?: return
        val key = processKey
        // Saved only while playing. After completion the 0 written by the completion listener is
        // kept, so the next play starts over.
        if (!key.isNullOrEmpty() && video.isPlaying) {
            SPUtil.putInt(key, video.currentPosition)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        val tag = (arguments ?: activity?.intent?.extras)?.getString("action_observe_tag")
        if (!tag.isNullOrEmpty()) {
            // Both arrays are sent even when empty.
            VideoActionManager.dispatch(tag, pauseActions, dragActions)
        }
        videoView?.stopPlayback()
    }
}
