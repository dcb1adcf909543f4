/*
 * Shows the notices held by NoticeMessageManager in a ListView, with a text for the empty state,
 * and keeps the list current. initViews copies the manager's list into the adapter and marks
 * everything read. The activity registers as the manager's listener, so each update recopies the
 * list, and onDestroy unregisters it. Tapping a row navigates through ARouter only when that
 * message has a non-empty route. getViews must have run before initViews, because initViews uses
 * the lateinit views it sets.
 */
package com.rendavel.chat.notice

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ListView
import android.widget.TextView
import cn.weldalor.im.chat.ChatInfo
import cn.weldalor.im.chat.ChatMessage
import cn.weldalor.im.chat.OnMessageUpdateListener
import cn.weldalor.im.comment.NoticeMessageManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.obvalia.baselogic.activity.RendaVelBaseActivity
import com.rendavel.chat.R

/**
 * The notices (comments and likes on the user's podcasts) kept by NoticeMessageManager, newest
 * first as the manager holds them. Opening the screen marks them all read; a notice with a route
 * opens it.
 */
@Route(path = "/message/activity/notice", name = "通知消息")
class NoticeMessageActivity : RendaVelBaseActivity(), OnMessageUpdateListener {

    companion object {
        /** chatInfo is the notice chat tapped in the message list; its messages are the manager's. */
        fun open(activity: Activity?, chatInfo: ChatInfo?) {
            // A null activity makes the call do nothing.
            activity ?: return
            activity.startActivity(Intent(activity, NoticeMessageActivity::class.java))
        }
    }

    private lateinit var listView: ListView
    private lateinit var emptyView: TextView
    private val adapter = NoticeAdapter()

    override fun getLayoutResId(): Int = R.layout.activity_notice_message

    override fun getViews() {
        listView = findViewById(R.id.listNotice)
        emptyView = findViewById(R.id.tvEmpty)
    }

    override fun initData(): Boolean = true

    override fun initViews() {
        listView.adapter = adapter
        listView.emptyView = emptyView
        listView.setOnItemClickListener { _, _, position, _ ->
            val route = adapter.getItem(position).route
            // A null or empty route ignores the tap, so notices without a target open nothing.
            if (!route.isNullOrEmpty()) {
                ARouter.getInstance().build(route).navigation()
            }
        }
        // The list is loaded first, then every notice is marked read. Rows show only nickname and
        // content, so the read state does not change what is drawn.
        refresh()
        NoticeMessageManager.getInstance().markAllRead()
    }

    override fun registerListeners() {
        NoticeMessageManager.getInstance().addListener(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregistering stops the manager from calling onMessageUpdate, and through it refresh, on
        // a destroyed screen.
        NoticeMessageManager.getInstance().removeListener(this)
    }

    private fun refresh() {
        // A copy is taken so the adapter's list changes only here, together with
        // notifyDataSetChanged, and not whenever the manager's own list changes.
        adapter.messages = ArrayList(NoticeMessageManager.getInstance().messages)
        adapter.notifyDataSetChanged()
    }

    inner class NoticeAdapter : BaseAdapter() {
        var messages: List<ChatMessage> = ArrayList()

        override fun getCount(): Int = messages.size

        override fun getItem(position: Int): ChatMessage = messages[position]

        override fun getItemId(position: Int): Long = messages[position].id

        override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
            // A recycled row is reused when one is given. Both TextViews are set every time, so a
            // reused row never keeps old text; a missing peer shows an empty nickname.
            val view = convertView ?: layoutInflater.inflate(R.layout.view_item_notice_message, parent, false)
            val message = getItem(position)
            view.findViewById<TextView>(R.id.tvNickname).text = message.peerMemberInfo?.nickname ?: ""
            view.findViewById<TextView>(R.id.tvContent).text = message.displayContent
            return view
        }
    }

    override fun onMessageUpdate(_localID: Long) {
        // The id argument is ignored, so any update reloads the whole list.
        refresh()
    }
}
