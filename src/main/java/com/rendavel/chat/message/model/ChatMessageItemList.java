/*
 * Turns a Chat's messages into display rows: a time header where consecutive messages are far
 * apart, a tip row for tip messages, and a sent or received row for the rest. It registers as the
 * chat's update listener at construction and rebuilds every row on each update; close unregisters
 * it. With showHistory false, only messages newer than the newest one present at the first load
 * appear, and loadMore never pages history. It can also find the next unread voice message after
 * one identified by URL.
 */
package com.rendavel.chat.message.model;

import android.os.Handler;

import androidx.annotation.Nullable;

import cn.cydevex.data.list.BaseList;
import cn.cydevex.web.VoiceMessageContent;
import cn.weldalor.im.chat.Chat;
import cn.weldalor.im.chat.ChatMessage;
import cn.weldalor.im.chat.ChatMessageType;

import com.obvalia.talk.baseservice.query.QueryList;
import com.obvalia.utils.TimeUtil;

import java.util.ArrayList;

import org.json.JSONObject;

public class ChatMessageItemList extends QueryList<ChatMessageItemList.MessageItem> implements BaseList.OnListUpdateListener {
    /**
     * Gap in getTime units that starts a new time header: 5 * 60 * 1000 = 300,000.
     */
    private static final int K_SHOW_TIME_INTERVAL = 5 * 60 * 1000;
    private final ArrayList<MessageItem> mItems = new ArrayList<>();
    private Chat mChat;
    private boolean showHistory;
    /**
     * 过滤时间，只显示晚于该时间的消息
     * 0  尚未赋值
     * 不显示历史时，取最后一条消息的时间；没有消息时为 1
     */
    private long mFilterTime;

    public ChatMessageItemList(Chat chat, boolean showHistory) {
        super();
        mChat = chat;
        this.showHistory = showHistory;
        mFilterTime = 0;

        // chat must be non-null, since it is dereferenced here and in every later method.
        mChat.registerOnListUpdateListener(this);
        loadChatMessages();
    }

    /**
     * Acts only while mFilterTime is still 0, so the value chosen at the first load holds for
     * every later rebuild. With messages timed 100, 200 and 300 it becomes 300.
     */
    private void fetchFilterTime(){
        if (!showHistory && mFilterTime == 0) {
            if (mChat.itemCount() > 0) {
                mFilterTime = mChat.itemAt(mChat.itemCount() - 1).getTime();
            } else {
                mFilterTime = 1;
            }
        }

    }

    private void loadChatMessages() {
        mItems.clear();
        fetchFilterTime();

        long timeTag = 0;
        for (int i = 0; i < mChat.itemCount(); i++) {
            ChatMessage message = mChat.itemAt(i);

            // The test is strict, so the message whose time set the filter is hidden too. With
            // showHistory true the filter stays 0 and only times at or below zero are dropped.
            if (message.getTime() <= mFilterTime){
                continue;
            }

            if (message.getMessageType() == ChatMessageType.kMultiRoomInfoUpdate || message.getMessageType() == ChatMessageType.kMultiRoomAddStar) {
                continue;
            }

            // timeTag holds the previous shown message's time and starts at 0, so the first shown
            // message gets a header unless its time is within 300,000 of zero. Messages at
            // 1,000,000, 1,200,000 and 1,600,000 get headers before the first and third only,
            // since the gaps are 200,000 and 400,000.
            if (Math.abs(message.getTime() - timeTag) > K_SHOW_TIME_INTERVAL) {
                MessageItem timeItem = new MessageItem();
                timeItem.type = MessageItemType.kTime;
                timeItem.text = TimeUtil.formatSmartTime(message.getTime());
                mItems.add(timeItem);
            }
            timeTag = message.getTime();


            MessageItem itemMessage = new MessageItem();
            if (message.getMessageType() == ChatMessageType.kTip) {
                itemMessage.type = MessageItemType.kTip;
                itemMessage.text = message.getContent();
            } else {
                itemMessage.type = message.isFromSelf() ? MessageItemType.kMessageSend :
                        MessageItemType.kMessageReceived;
                itemMessage.message = message;
            }
            mItems.add(itemMessage);
        }

        notifyListUpdate();
    }

    public void close() {
        mChat.unregisterOnListUpdateListener(this);
    }

    /**
     * Takes the row after the last voice message whose URL equals currentUrl, since the first loop
     * does not stop at a match. It then returns the first later voice row not yet read, skipping
     * time, tip and non-voice rows. Returns null if no URL matches or no unread voice follows;
     * currentUrl must be non-null because equals is called on it.
     */
    @Nullable
    public MessageItem getNeighbourUnReadVoiceMessage(String currentUrl) {
        int index = -1;
        int size = itemCount();
        for (int i = 0; i < size; i++) {
            MessageItem item = mItems.get(i);
            if (item.message != null && item.message.getMessageType() == ChatMessageType.kVoice) {
                String url = new VoiceMessageContent().parseJson(item.message.getContent()).getUrl();
                if (currentUrl.equals(url)) {
                    index = i + 1;
                }
            }
        }

        if (index == -1) {
            return null;
        }

        for (int i = index; i < size; i++) {
            MessageItem item = mItems.get(i);
            if (item.type == MessageItemType.kTime || item.type == MessageItemType.kTip) {
                continue;
            }

            if (item.message != null && item.message.getMessageType() != ChatMessageType.kVoice) {
                continue;
            }

            if (item.message != null && !item.message.isRead()) {
                return item;
            }
        }
        return null;
    }

    @Override
    public int itemCount() {
        return mItems.size();
    }

    @Override
    public MessageItem itemAt(int i) {
        return mItems.get(i);
    }

    @Nullable
    @Override
    protected String getQueryUrlSuffix() {
        return null;
    }

    @Nullable
    @Override
    protected MessageItem parseItem(JSONObject jsonObject) {
        return null;
    }

    /**
     * Returns true only when a history load was scheduled; the loaded messages come back through
     * onListUpdate. The Handler uses the calling thread's Looper.
     */
    public boolean loadMore() {
        if (mChat.hasMoreHistory() && showHistory) {
            new Handler().post(() -> mChat.loadHistory());
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onListUpdate() {
        loadChatMessages();
    }

    public enum MessageItemType {
        kTime,
        kTip,
        kMessageSend,
        kMessageReceived,
    }

    /**
     * Time and tip rows carry text and no message; sent and received rows carry message and no
     * text.
     */
    public static class MessageItem {
        public MessageItemType type;
        public ChatMessage message;
        public String text;
    }
}
