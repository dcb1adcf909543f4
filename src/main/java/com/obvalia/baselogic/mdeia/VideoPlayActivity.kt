/*
 * Hosts VideoPlayFragment in a FrameLayout that it builds in code and passes the launching
 * intent's extras to it as arguments. The container's id is stored in the saved state and reused
 * when the activity is recreated. That way the fragment manager can put the restored fragment back
 * into a view with the same id. The fragment is added only on first creation, so it is never
 * stacked twice.
 */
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

    /**
     * Kept in a field so onSaveInstanceState can store the id that was actually used.
     */
    private var containerId = View.NO_ID

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (intent.getBooleanExtra("landscape", false)) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
        }
        val container = FrameLayout(this)
        val savedId = savedInstanceState?.getInt("container_id", View.NO_ID) ?: View.NO_ID
        // generateViewId gives a new id on each call. Reusing the saved id keeps it equal to the
        // id the restored fragment was attached to.
        container.id = if (savedId != View.NO_ID) savedId else View.generateViewId()
        containerId = container.id
        setContentView(container)
        if (savedInstanceState == null) {
            val fragment = VideoPlayFragment()
            fragment.arguments = intent.extras
            supportFragmentManager.beginTransaction().add(container.id, fragment).commit()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt("container_id", containerId)
    }

}
