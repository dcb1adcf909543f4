/*
 * Shows a prepare message as a chat row with a button on the received or sent side.
 * onLayoutInflated caches the containers and buttons, and the bind methods attach click handlers
 * to the buttons. A tap reads the course id and type from the message's JSON data and opens course
 * detail with the app-logic channel and the prepare flag set, then reports an analytics event.
 * Long presses on either container go to the shared edit sheet.
 */
package com.rendavel.chat.message.itemview

import android.content.Context
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import com.rendavel.chat.R
import com.rendavel.chat.message.model.ChatMessageItemList
import com.rendavel.chat.message.model.Type
import com.obvalia.autotracker.SensorsDataAutoTrackHelper
import com.obvalia.autotracker.SensorsDataInstrumented
import com.obvalia.course.base.Course
import com.obvalia.course.detail.CourseDetailOption
import com.obvalia.course.detail.single.oridinary.CourseDetailActivity
import com.obvalia.data.UMAnalyticsHelper
import com.obvalia.talk.baseservice.course.Channel
import com.obvalia.talk.baseservice.course.CourseType
import org.json.JSONException
import org.json.JSONObject

internal class ChatMessageItemViewPrepare(
    context: Context,
    type: Type,
    messageItem: ChatMessageItemList.MessageItem
) : ChatMessageItemView(context, type, messageItem) {

    private lateinit var llLeftPrepareContainer: LinearLayout
    private lateinit var btnLeftPrepare: Button

    private lateinit var llRightPrepareContainer: LinearLayout
    private lateinit var btnRightPrepare: Button

    override fun bindLongClicks() {
        super.bindLongClicks()
        llLeftPrepareContainer.setOnLongClickListener(this)
        llRightPrepareContainer.setOnLongClickListener(this)
    }

    /**
     * Only a click listener is bound here. The row has no per-message content of its own beyond
     * what the base class binds.
     */
    override fun bindLeftItem(messageItem: ChatMessageItemList.MessageItem) {
        super.bindLeftItem(messageItem)
        btnLeftPrepare.setOnClickListener{v -> openLeftCoursePreview(messageItem, this, v)}
    }

    override fun bindRightItem(messageItem: ChatMessageItemList.MessageItem) {
        super.bindRightItem(messageItem)
        btnRightPrepare.setOnClickListener{v -> openRightCoursePreview(messageItem, this, v)}
    }

    override fun getLayoutResourceId2(): Int {
        return R.layout.chat_message_view_item_prepare
    }

    override fun onLayoutInflated(rootView: View) {
        super.onLayoutInflated(rootView)
        llLeftPrepareContainer = rootView.findViewById(R.id.llLeftPrepareContainer)
        btnLeftPrepare = rootView.findViewById(R.id.btnLeftPrepare)

        llRightPrepareContainer = rootView.findViewById(R.id.llRightPrepareContainer)
        btnRightPrepare = rootView.findViewById(R.id.btnRightPrepare)
    }

    /**
     * A missing kid or ctype is not an error, because optLong and optInt fall back to 0. Only JSON
     * data that cannot be parsed as an object throws, and that is just printed.
     */
    @SensorsDataInstrumented
    private fun openLeftCoursePreview(messageItem: ChatMessageItemList.MessageItem,
                                      itemView: ChatMessageItemViewPrepare, view: View) {

        try {
            val obj = JSONObject(messageItem.message.jsonData())
            val option = CourseDetailOption()
            option.channel = Channel.kAppLogic
            option.fromPrepare = true

            // The course detail page and the analytics event are reached only if parsing succeeds.
            // The exception skips both.
            CourseDetailActivity.openCourseDetail(itemView.context,
                    Course(obj.optLong("kid"), CourseType.fromValue(obj.optInt("ctype"))),
                    option)
            UMAnalyticsHelper.reportEventWithTag(itemView.context, "PreviewPage", "完成预习点击试听")
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        // This call is outside the try block, so the click is tracked even when the JSON fails to
        // parse.
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    /**
     * Same flow as openLeftCoursePreview, used by the sent-side button.
     */
    @SensorsDataInstrumented
    private fun openRightCoursePreview(messageItem: ChatMessageItemList.MessageItem,
                                       itemView: ChatMessageItemViewPrepare, view: View) {
        try {
            val obj = JSONObject(messageItem.message.jsonData())
            val option = CourseDetailOption()
            option.channel = Channel.kAppLogic
            option.fromPrepare = true

            CourseDetailActivity.openCourseDetail(itemView.context,
                    Course(obj.optLong("kid"), CourseType.fromValue(obj.optInt("ctype"))),
                    option)
            UMAnalyticsHelper.reportEventWithTag(itemView.context, "PreviewPage", "完成预习点击试听")
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }
}
