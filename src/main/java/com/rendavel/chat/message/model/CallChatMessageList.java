/*
 * Keeps a filtered copy of a Chat's text and picture messages, each tagged as sent or received,
 * for display as a list. The constructor registers this object as the chat's update listener and
 * loads once. After that, every chat update and every change of the time limit rebuilds the whole
 * copy and notifies this list's own listeners. close unregisters from the chat. The JSON query
 * hooks return null, since items come only from the chat.
 */
package com.rendavel.chat.message.model;

import android.os.Handler;

import cn.cydevex.data.list.BaseList;
import cn.weldalor.im.chat.Chat;
import cn.weldalor.im.chat.ChatMessage;
import cn.weldalor.im.chat.ChatMessageType;

import com.obvalia.talk.baseservice.query.QueryList;
import com.obvalia.utils.LogEx;

import java.util.ArrayList;

import org.json.JSONObject;

public class CallChatMessageList extends QueryList<ChatMessageItemList.MessageItem>
        implements BaseList.OnListUpdateListener {
    /**
     * May be null; then nothing is registered, loaded or paged, and the list stays empty.
     */
    private final Chat mChat;
    /**
     * Messages whose time is below this are dropped, and a message at exactly this time is kept;
     * with a limit of 500, a message at 500 shows and one at 499 does not.
     */
    private long mLatestTimeLimit;
    private final ArrayList<ChatMessageItemList.MessageItem> mItems = new ArrayList<>();

    public CallChatMessageList(Chat chat){
        super();
        mChat = chat;
        mLatestTimeLimit = 0;

        if (mChat != null){
            chat.registerOnListUpdateListener(this);
        }

        loadChatMessages();
    }
    private void loadChatMessages() {
        if (mChat == null) {
            return;
        }

        // Cleared first so that repeated updates never duplicate items.
        mItems.clear();

        for (int i = 0; i < mChat.itemCount(); i++) {
            ChatMessage message = mChat.itemAt(i);

            if (message.getMessageType() != ChatMessageType.kPicture
                    && message.getMessageType() != ChatMessageType.kText){
                continue;
            }

            if (message.getTime() < mLatestTimeLimit){
                continue;
            }

            ChatMessageItemList.MessageItem item = new ChatMessageItemList.MessageItem();
            item.type = message.isFromSelf() ? ChatMessageItemList.MessageItemType.kMessageSend :
                    ChatMessageItemList.MessageItemType.kMessageReceived;
            item.message = message;
            mItems.add(item);
        }
        LogEx.d("mItems.size(): "+ mItems.size());
        notifyListUpdate();
    }
    public void close() {
        if (mChat != null){
            mChat.unregisterOnListUpdateListener(this);
        }
    }

    @Override
    public int itemCount() {
        return mItems.size();
    }

    @Override
    protected String getQueryUrlSuffix() {
        return null;
    }

    @Override
    protected ChatMessageItemList.MessageItem parseItem(JSONObject jsonObject) {
        return null;
    }

    /**
     * Returns true only when a history load was scheduled; the new messages arrive later through
     * onListUpdate, which rebuilds the list. The no-argument Handler binds to the calling thread's
     * Looper, so this must run on a thread that has one.
     */
    public boolean loadMore() {
        if (mChat != null && mChat.hasMoreHistory()) {
            final Chat chat = mChat;

            new Handler().post(() -> {
                if (chat != null) {
                    chat.loadHistory();
                }
            });

            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onListUpdate() {
        loadChatMessages();
    }
    public void setLatestTimeLimit(long latestTimeLimit){
        mLatestTimeLimit = latestTimeLimit;
        loadChatMessages();
    }

    @Override
    public ChatMessageItemList.MessageItem itemAt(int i) {
        return mItems.get(i);
    }
}
