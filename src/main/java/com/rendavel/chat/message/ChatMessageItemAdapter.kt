/*
 * Adapts a list of chat message items to list rows, building each row's view through
 * ChatMessageItemViewType and reusing a recycled row by rebinding the ChatMessageItemView stored
 * in its tag. getItemViewType and getViewTypeCount delegate to that same class, so the list hands
 * back only recycled rows of a matching kind. A touch listener set through setTouchListener is
 * attached to each newly built row. After every list update the adapter may post the last received
 * text on EventBus while a call is active.
 */
package com.rendavel.chat.message

import android.content.Context
import android.view.View
import android.view.ViewGroup

import cn.cydevex.data.list.BaseList
import cn.cydevex.ui.BaseListAdapter
import cn.weldalor.im.chat.ChatMessageType

import com.alibaba.android.arouter.launcher.ARouter
import com.rendavel.chat.message.itemview.ChatMessageItemView
import cn.weldalor.im.chat.ChatEventType
import com.rendavel.chat.message.model.ChatMessageItemList
import com.rendavel.chat.message.model.Type
import com.obvalia.talk.baseservice.service.CallManagerService
import com.obvalia.utils.Event

import de.greenrobot.event.EventBus

class ChatMessageItemAdapter(context: Context,
                             list: BaseList<out ChatMessageItemList.MessageItem>,
                             private val mType: Type)
    : BaseListAdapter<ChatMessageItemList.MessageItem>(context, list) {
    /**
     * Rows built before setTouchListener is called do not get the listener.
     */
    private var touchListener: View.OnTouchListener? = null
    /**
     * Held by identity and compared with !==, so a distinct message object with equal content is
     * still posted.
     */
    private var lastPostedMessage: Any? = null
    override fun getItemView(position: Int, convertView: View?, parent: ViewGroup): View {
        val item = mList.itemAt(position)
     // A recycled row must carry its ChatMessageItemView in its tag; otherwise the cast throws.
     if (convertView != null) {
         val view = convertView.tag as ChatMessageItemView
         view.bind(item)
         return view.getLayoutView()
     }
        val itemView = ChatMessageItemViewType.createItemView(mContext, mType, item)
        itemView.inflateLayout()
        itemView.getLayoutView().setOnTouchListener(touchListener)
        return itemView.getLayoutView()
    }

    fun setTouchListener(l: View.OnTouchListener) {
        touchListener = l
    }

    override fun getItemViewType(position: Int): Int {
        return ChatMessageItemViewType.getViewType(mList.itemAt(position) as ChatMessageItemList.MessageItem)
    }

    override fun getViewTypeCount(): Int {
        return ChatMessageItemViewType.getViewTypeCount()
    }

    /**
     * After each update, if a call is active, look at the last item. If it is a received text and
     * this list is in-call, post its content on EventBus. An update that leaves that same item
     * last does not post it again.
     */
    override fun onListUpdate() {
        super.onListUpdate()
        // The call manager is looked up on every update; if it is missing or has no current call,
        // nothing is posted.
        val service = ARouter.getInstance().build("/freetalk/service/call/manager").navigation() as? CallManagerService
        service?.currentCall?.let {
            if (count > 0) {
              val item = getItem(count - 1) as ChatMessageItemList.MessageItem
                if (item.type == ChatMessageItemList.MessageItemType.kMessageReceived) {
                    if (item.message.messageType == ChatMessageType.kText
                        && mType == Type.kInCall && item.message !== lastPostedMessage) {
                        lastPostedMessage = item.message
                        val event = Event(ChatEventType.kRecvNewTextMessageInCall)
                        event.setData(item.message.content)
                        EventBus.getDefault().post(event)
                    }
                }
            }
        }
    }
}
