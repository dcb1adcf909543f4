/*
 * Shows the course progress for one kid. start packs the kid id, a JSON string of items and three
 * optional texts into the intent. initData parses them back and reports success only when both id
 * and items are usable. initViews then shows one of two progress containers depending on the item
 * count and binds the data to it. The reserve button moves on to the schedule list for the same
 * kid.
 */
package com.obvalia.intensive_reading

import android.content.Context
import android.content.Intent
import android.view.View

import cn.cydevex.ui.ViewUtil

import com.obvalia.intensive_reading.widgets.InteractivePictureBookProgressItemContainer

import org.json.JSONArray

class InteractivePictureBookExperienceActivity : InteractivePictureBookBaseActivity() {

    override fun hideStatusBar(): Boolean {
        return true
    }

    companion object {
        /**
         * These extra keys must match the keys read in initData.
         */
        fun start(context: Context, kidId: Long, items: String, explain: String?, title: String?, content: String?) {
            context.startActivity(Intent(context, InteractivePictureBookExperienceActivity::class.java).apply {
                putExtra("kid", kidId)
                putExtra("item", items)
                putExtra("explain", explain)
                putExtra("title", title)
                putExtra("content", content)
            })
        }
    }

    var kidId: Long = 0L
        private set
    private var items: JSONArray? = null
    private lateinit var fourDayContainer: InteractivePictureBookProgressItemContainer
    private lateinit var sixDayContainer: InteractivePictureBookProgressItemContainer
    private var explain: String = ""
    private var title: String = ""
    private var content: String = ""

    private val layoutResId = R.layout.intensive_reading_activity_interactive_picture_book_experience

    override fun getLayoutResId() = layoutResId

    /**
     * Any failure while parsing the "item" string, including a missing extra, is caught and leaves
     * items null. Missing text extras become empty strings.
     */
    override fun initData(): Boolean {
        kidId = intent.getLongExtra("kid", 0L)
        explain = intent.getStringExtra("explain") ?: ""
        title = intent.getStringExtra("title") ?: ""
        content = intent.getStringExtra("content") ?: ""
        items = try {
            JSONArray(intent.getStringExtra("item"))
        } catch (e: Throwable) {
            null
        }
        // True only when both a non-zero kid id and a parsed array are present.
        return (kidId != 0L && items != null)
    }

    override fun initViews() {
        fourDayContainer = findViewById(R.id.experience_four_container)
        sixDayContainer = findViewById(R.id.experience_six_container)
        // The items!! call relies on initData having succeeded. With 4 items or fewer (0 included)
        // the four-day container is shown. With 5 or more, the six-day one is shown. Only the
        // chosen container is made visible and bound.
        if (items!!.length() <= 4) {
            ViewUtil.setVisible(true, fourDayContainer)
            fourDayContainer.bindData(items, explain, title, content)
        } else {
            ViewUtil.setVisible(true, sixDayContainer)
            sixDayContainer.bindData(items, explain, title, content)
        }
    }

    private fun handleBackClick(view: View) {
        finish()
    }

    private fun handleReserveClick(view: View) {
        // Passes this screen's kid id on with 0L as the second value.
        InteractivePictureBookScheduleListActivity.start(this, kidId, 0L)
    }

    override fun registerListeners() {
        findViewById<View>(R.id.img_back).setOnClickListener { handleBackClick(it) }
        findViewById<View>(R.id.btn_reserve).setOnClickListener { handleReserveClick(it) }
    }

    override fun showBlackStatusBar(): Boolean {
        return false
    }
}
