package com.obvalia.baselogic.mdeia

import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity

/**
 * Full-screen video player opened by the "/media/video/play" route; the playing itself is done
 * by VideoPlayFragment with this activity's extras. "landscape" turns the screen sideways.
 */
class VideoPlayActivity : FragmentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (intent.getBooleanExtra("landscape", false)) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
        }
        val container = FrameLayout(this)
        container.id = View.generateViewId()
        setContentView(container)
        if (savedInstanceState == null) {
            val fragment = VideoPlayFragment()
            fragment.arguments = intent.extras
            supportFragmentManager.beginTransaction().add(container.id, fragment).commit()
        }
    }

}
