/*
 * Adapts a chat list to item views made by ChatInfoItemHolder, forwarding row taps to one
 * ChatItemClickListener. When the list is the ChatManager, the adapter registers itself for list
 * updates, and detach must be called to unregister it.
 */
package com.rendavel.chat.message;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.cydevex.data.list.BaseList;
import cn.cydevex.ui.BaseListAdapter2;
import cn.weldalor.im.chat.ChatInfo;
import cn.weldalor.im.chat.ChatManager;

public class ChatInfoAdapter extends BaseListAdapter2<ChatInfoItemHolder, ChatInfo> {
    public interface ChatItemClickListener {
        void onChatItemClick(ChatInfo chatInfo);
    }

    private ChatItemClickListener clickListener;
    /**
     * True lets updates pass through. A click sets it false, so exactly the next onListUpdate is
     * skipped and the flag goes back to true.
     */
    private Boolean suppressNextUpdate = true;
    private ChatManager chatManager;

    public ChatInfoAdapter(Context context, BaseList<? extends ChatInfo> chatInfoList) {
        super(context, chatInfoList);
        if (chatInfoList instanceof ChatManager) {
            chatManager = (ChatManager) chatInfoList;
            chatManager.registerOnListUpdateListener(this);
        }
    }

    private void onItemClicked(final ChatInfo chatInfo) {
        suppressNextUpdate = false;
        // clickListener must be set before any row is tapped.
        clickListener.onChatItemClick(chatInfo);
    }

    @NonNull
    @Override
    protected View onCreateItemView(int position, @NonNull ViewGroup parent) {
        ChatInfoItemHolder holder = new ChatInfoItemHolder(context);
        holder.setClickListener(this::onItemClicked);

        return holder.getView();
    }

    @Override
    public void onListUpdate() {
        // Skipping the one update that follows a click keeps the list from redrawing in between;
        // any later update refreshes as usual.
        if (!suppressNextUpdate) {
            suppressNextUpdate = true;
        } else {
            super.onListUpdate();
        }
    }

    public void detach() {
        if (chatManager != null) {
            chatManager.unregisterOnListUpdateListener(this);
        }
    }
    @Override
    protected void onBindItemView(int position, @Nullable ChatInfoItemHolder view) {
        ChatInfo chatInfo = getItem(position);
        view.bind(chatInfo);
    }

    public void setClickListener(ChatItemClickListener chatItemClickListener) {
        clickListener = chatItemClickListener;
    }
}
