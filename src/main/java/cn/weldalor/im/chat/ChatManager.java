/*
 * Runs the chat list as a lazily created singleton. reload fills chatInfos from the database,
 * restores the per-user sync position from shared preferences and starts a ChatMessageRequester.
 * The requester's onRequestFinish feeds each message into receiveMessage, where interceptors,
 * listeners and per-type handlers come first. Messages not taken there are filtered, saved,
 * appended to the open Chat in the chats map and reflected in their row. Every row change ends in
 * notifyChanged. init must come first: until it sets the context, reload, initialize,
 * receiveMessage and clearMessages return early and getChat opens no chat.
 */
package cn.weldalor.im.chat;

import android.content.Context;
import android.content.SharedPreferences;

import cn.cydevex.data.list.BaseList;
import cn.weldalor.im.base.Group;
import cn.weldalor.im.chat.group.GroupChat;
import cn.weldalor.im.chat.group.GroupChatInfo;
import cn.weldalor.im.comment.NoticeMessageManager;
import cn.weldalor.im.db.TableChatInfo;
import cn.weldalor.im.db.TableChatMessage;

import com.obvalia.account.Account;
import com.obvalia.image.MemberInfo;
import com.obvalia.utils.Event;
import com.obvalia.utils.LogEx;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The user's chat list: one ChatInfo row per conversation, newest (or pinned) first, kept in the
 * local database, and the open Chat of each conversation. New messages come from the server sync
 * (/im/sync_msgs, from the largest message id seen so far) and from pushes; each goes through the
 * interceptors and listeners, then into its chat and its row.
 */
public class ChatManager extends BaseList<ChatInfo> implements ChatMessageRequester.OnRequestFinishListener {

    private static final String SP_NAME = "chat_manager";
    /**
     * Suffixed with the current user id, so each account keeps its own sync position.
     */
    private static final String KEY_MAX_MSG_ID = "max_msgid_";
    /**
     * Caps how many rows reload reads from the database.
     */
    private static final int MAX_LOADED_INFOS = 500;

    /**
     * Volatile so the double-checked locking in getInstance never hands out a half-built manager.
     */
    private static volatile ChatManager instance;

    /**
     * Takes messages of one chat type the chat list does not show itself. A handler either handles
     * a message (true: handled) or filters it (true: it is meant for this handler).
     */
    public interface MessageHandler {
        /**
         * Both defaults return false, so a handler overriding neither never stops a message.
         */
        default boolean handleMessage(ChatMessage chatMessage) {
            return false;
        }

        default boolean filterMessage(ChatMessage chatMessage) {
            return false;
        }
    }

    /**
     * Sees every incoming message first; true consumes it.
     */
    public interface MessageInterceptor {
        boolean intercept(ChatMessage message);
    }

    /**
     * Told about every incoming message.
     */
    public interface MessageListener {
        void onMessage(ChatMessage message);
    }

    /**
     * How new-message notifications look: title, small icon and the screen a tap opens.
     */
    public static class NotifyOption {
        public String title;
        public int icon;
        public Class launchClass;
    }

    /**
     * Kept sorted by ChatInfo's natural order; notifyChanged re-sorts after every change.
     */
    private final ArrayList<ChatInfo> chatInfos = new ArrayList<>();
    /**
     * Open chats, keyed by the chat type's value, a colon and the id, so equal ids of different
     * types do not clash.
     */
    private final HashMap<String, Chat> chats = new HashMap<>();
    private final Map<ChatType, List<MessageHandler>> messageHandlers = new HashMap<>();
    private final Map<ChatType, List<MessageInterceptor>> interceptors = new HashMap<>();
    private final CopyOnWriteArrayList<MessageListener> messageListeners = new CopyOnWriteArrayList<>();
    /**
     * Compared in receiveMessage with the peer's user id; a message without peer info is compared
     * as 0.
     */
    private final ArrayList<Long> ignoredSubTypes = new ArrayList<>();

    private Context context;
    private NotifyOption notifyOption;
    private ChatMessageRequester requester;
    private Chat currentChat;
    private boolean debugMode;
    private long maxMsgId;

    private ChatManager() {
    }

    public static ChatManager getInstance() {
        if (instance == null) {
            synchronized (ChatManager.class) {
                if (instance == null) {
                    instance = new ChatManager();
                }
            }
        }
        return instance;
    }

    public static ChatManager instance() {
        return getInstance();
    }

    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }

    /**
     * Sub-types (sender ids of system accounts) whose messages are not shown as chats.
     */
    public void setIgnoredSubTypes(List<Long> subTypes) {
        ignoredSubTypes.clear();
        if (subTypes != null) {
            ignoredSubTypes.addAll(subTypes);
        }
    }

    public void init(Context context, Account account, NotifyOption option,
                     NoticeMessageManager.NoticeMessageFilter filter) {
        // Keeps the application context when there is one, so the long-lived singleton does not
        // hold the caller's context.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.notifyOption = option;
        NoticeMessageManager.getInstance().init(account, filter);
        reload();
    }

    /**
     * Starts syncing messages from the server.
     */
    public void initialize() {
        if (context == null) {
            return;
        }
        if (requester == null) {
            // Created once and reused by later calls; reload drops it so the next start builds a
            // fresh one.
            requester = new ChatMessageRequester(this);
        }
        requester.start();
    }

    /**
     * Reloads the chat list of the current account from the database and syncs again.
     */
    public void reload() {
        if (context == null) {
            return;
        }
        // The old sync is stopped before the list is rebuilt, so its results do not land in the
        // reloaded state.
        if (requester != null) {
            requester.cancel();
            requester = null;
        }
        // Open chats are closed and forgotten, and no chat stays current.
        for (Chat chat : chats.values()) {
            chat.close();
        }
        chats.clear();
        currentChat = null;
        chatInfos.clear();
        for (ChatInfo info : TableChatInfo.queryChatInfos(context, MAX_LOADED_INFOS)) {
            // Null rows from the database are skipped.
            if (info != null) {
                chatInfos.add(info);
            }
        }
        Collections.sort(chatInfos);
        // A user who has never synced starts from 0.
        maxMsgId = prefs().getLong(KEY_MAX_MSG_ID + currentUserId(), 0);
        notifyChanged();
        // Sync restarts at once from the restored position.
        initialize();
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    private static long currentUserId() {
        return com.obvalia.account.AccountImpl.getCurrentInstance().getUserId();
    }

    /**
     * The largest server message id received; the next sync starts after it.
     */
    public long getMaxMsgId() {
        return maxMsgId;
    }

    // ---- BaseList ----

    @Override
    public ChatInfo itemAt(int index) {
        return chatInfos.get(index);
    }

    @Override
    public int itemCount() {
        return chatInfos.size();
    }

    // ---- chat infos ----

    private ChatInfo findChatInfo(long id, ChatType type) {
        // Matches id and type together, since one id can belong to chats of different types.
        for (ChatInfo info : chatInfos) {
            if (info.getId() == id && info.getChatType() == type) {
                return info;
            }
        }
        return null;
    }

    /**
     * The row of the chat identified (by type and id); a new row, not yet in the list, when the
     * chat has none. A message gives the row of its chat.
     */
    public ChatInfo getChatInfo(IChatIdentifier identifier) {
        if (identifier == null) {
            return null;
        }
        ChatInfo info = findChatInfo(identifier.getId(), identifier.getChatType());
        if (info != null) {
            return info;
        }
        // A ChatInfo not in the list is returned itself, and it is not added.
        if (identifier instanceof ChatInfo) {
            return (ChatInfo) identifier;
        }
        // Only single, group and notice messages get a new row; any other chat type gives null.
        if (identifier instanceof ChatMessage) {
            ChatMessage message = (ChatMessage) identifier;
            switch (message.getChatType()) {
                case kSingleChat:
                    return new SingleChatInfo(context, message);
                case kGroupChat:
                    return new GroupChatInfo(context, message);
                case kNotice:
                    return new cn.weldalor.im.chat.comment.NoticeChatInfo(context, message);
                default:
                    return null;
            }
        }
        return null;
    }

    public ChatInfo getChatInfo(MemberInfo memberInfo) {
        if (memberInfo == null) {
            return null;
        }
        ChatInfo info = findChatInfo(memberInfo.getUserId(), ChatType.kSingleChat);
        // The new row is not added to the list; callers that need it listed go through setTop,
        // saveDraft or a message.
        return info != null ? info : new SingleChatInfo(memberInfo);
    }

    public ChatInfo getChatInfo(Group group) {
        if (group == null) {
            return null;
        }
        ChatInfo info = findChatInfo(group.getDialogId(), ChatType.kGroupChat);
        return info != null ? info : new GroupChatInfo(group);
    }

    public ChatInfo getGroupChatInfo(Group group) {
        return getChatInfo(group);
    }

    public ChatInfo getMemberChatInfo(MemberInfo memberInfo) {
        return getChatInfo(memberInfo);
    }

    public ChatInfo getChatInfoWithMember(MemberInfo memberInfo) {
        return getChatInfo(memberInfo);
    }

    public ChatInfo chatInfo(MemberInfo memberInfo) {
        return getChatInfo(memberInfo);
    }

    /**
     * A fresh row for a chat with memberInfo, whether or not the list has one.
     */
    public ChatInfo createChatInfo(MemberInfo memberInfo) {
        return memberInfo == null ? null : new SingleChatInfo(memberInfo);
    }

    public void removeChatInfo(ChatInfo chatInfo) {
        if (chatInfo == null) {
            return;
        }
        // The listed row is found by id and type, but the stored row is deleted by id alone.
        ChatInfo existing = findChatInfo(chatInfo.getId(), chatInfo.getChatType());
        if (existing != null) {
            chatInfos.remove(existing);
        }
        // The in-memory list still changes and listeners are still told when there is no context.
        if (context != null) {
            TableChatInfo.deleteChatInfo(context, chatInfo.getId());
        }
        notifyChanged();
    }

    /**
     * Removes the row and the stored messages of the chat.
     */
    public void deleteChat(ChatInfo chatInfo) {
        if (chatInfo == null) {
            return;
        }
        // A chat type without a message table has no stored messages to delete.
        String table = chatInfo.getChatType().getTableName();
        if (context != null && table != null) {
            TableChatMessage.deleteMessagesByChatId(context, table, chatInfo.getId());
        }
        Chat chat = chats.remove(key(chatInfo.getId(), chatInfo.getChatType()));
        if (chat != null) {
            chat.close();
        }
        removeChatInfo(chatInfo);
    }

    /**
     * No chat is pinned by the app itself; users pin with setTop.
     */
    public boolean isFixedTop(long id) {
        return false;
    }

    public void setTop(ChatInfo chatInfo) {
        changeTop(chatInfo, true);
    }

    public void cancelTop(ChatInfo chatInfo) {
        changeTop(chatInfo, false);
    }

    private void changeTop(ChatInfo chatInfo, boolean top) {
        if (chatInfo == null) {
            return;
        }
        // Pinning an unlisted chat adds its row first; when a row exists, the flag is set on that
        // listed instance rather than on the argument.
        ChatInfo info = addOrGet(chatInfo);
        info.setTop(top);
        save(info);
        notifyChanged();
        EventBus.getDefault().post(new Event(ChatEventType.kSetTop, info));
    }

    /**
     * Keeps what the user typed but did not send with the chat's row.
     */
    public void saveDraft(Chat chat, String content) {
        if (chat == null) {
            return;
        }
        // With no row yet, an empty or null draft is dropped; otherwise a row is created for the
        // chat.
        ChatInfo info = findChatInfo(chat.getId(), chat.getChatType());
        if (info == null) {
            if (content == null || content.isEmpty()) {
                return;
            }
            info = addOrGet(chatInfoFor(chat));
        }
        // chatInfoFor can give null, for a chat type other than single or group, or for an unknown
        // member.
        if (info == null) {
            return;
        }
        // A null draft is stored as an empty one, stamped with the current time.
        info.setDraft(content == null ? "" : content, System.currentTimeMillis());
        save(info);
        notifyChanged();
    }

    private ChatInfo chatInfoFor(Chat chat) {
        switch (chat.getChatType()) {
            case kSingleChat: {
                // A single-chat row needs the member's info; with none known, no row is made.
                MemberInfo member = MemberInfoManager.getInstance().getMemberInfo(chat.getId());
                return member != null ? new SingleChatInfo(member) : null;
            }
            case kGroupChat:
                return new GroupChatInfo(new Group(chat.getId()));
            default:
                return null;
        }
    }

    /**
     * Adds the row if it is not listed yet, then re-sorts and notifies; it does not write to the
     * database.
     */
    void onChatInfoUpdated(ChatInfo chatInfo) {
        addOrGet(chatInfo);
        notifyChanged();
    }

    /**
     * Returns the listed instance when one matches by id and type, so callers always change the
     * row the list holds. Nothing is saved here.
     */
    private ChatInfo addOrGet(ChatInfo chatInfo) {
        if (chatInfo == null) {
            return null;
        }
        ChatInfo existing = findChatInfo(chatInfo.getId(), chatInfo.getChatType());
        if (existing != null) {
            return existing;
        }
        chatInfos.add(chatInfo);
        return chatInfo;
    }

    private void save(ChatInfo info) {
        if (context != null) {
            info.saveToDb(context);
        }
    }

    private void notifyChanged() {
        // Sorting comes before the notice so listeners read the new order.
        Collections.sort(chatInfos);
        notifyListUpdate();
        // The unread total is recomputed and posted on every change, even when it did not move.
        EventBus.getDefault().post(new Event(ChatEventType.kTotalUnreadMsgCountUpdate, getTotalUnreadCount()));
    }

    // ---- unread ----

    public int getTotalUnreadCount() {
        // Sums every row's unread count; rows with 2 and 3 unread give 5.
        int total = 0;
        for (ChatInfo info : chatInfos) {
            total += info.getUnreadCount();
        }
        return total;
    }

    public int totalUnreadCount() {
        return getTotalUnreadCount();
    }

    public void markChatRead(Chat chat) {
        if (chat == null) {
            return;
        }
        ChatInfo info = findChatInfo(chat.getId(), chat.getChatType());
        // Only rows with something to clear are written and announced, so reopening a read chat
        // posts nothing.
        if (info != null && (info.getUnreadCount() > 0 || info.isMentioned())) {
            info.clearUnread();
            save(info);
            notifyChanged();
        }
    }

    public void markAllRead() {
        for (ChatInfo info : chatInfos) {
            if (info.getUnreadCount() > 0 || info.isMentioned()) {
                info.clearUnread();
                save(info);
            }
        }
        // Notices are marked read as well, then one notice covers the whole batch.
        NoticeMessageManager.getInstance().markAllRead();
        notifyChanged();
    }

    /**
     * The chat is on screen: its messages are read as they come.
     */
    public void onChatShown(Chat chat) {
        // Making the chat current first means receiveMessage no longer counts its new messages as
        // unread.
        setCurrentChat(chat);
        markChatRead(chat);
    }

    public void setCurrentChat(Chat chat) {
        currentChat = chat;
    }

    public boolean isNoticeMessageType(ChatMessageType type) {
        return NoticeMessageManager.getInstance().isTypeAccepted(type);
    }

    /**
     * Deletes stored chat messages older than the given number of days.
     */
    public void clearMessages(int days) {
        if (context == null) {
            return;
        }
        // The 24L makes the product long, so large day counts do not overflow int: 7 days gives
        // 604,800,000 ms before now.
        long before = System.currentTimeMillis() - days * 24L * 60 * 60 * 1000;
        // Only the single and group message tables are trimmed.
        TableChatMessage.deleteMessagesBefore(context, ChatType.kSingleChat.getTableName(), before);
        TableChatMessage.deleteMessagesBefore(context, ChatType.kGroupChat.getTableName(), before);
    }

    // ---- chats ----

    private static String key(long id, ChatType type) {
        return type.getValue() + ":" + id;
    }

    public Chat getChat(long id, ChatType type) {
        String key = key(id, type);
        Chat chat = chats.get(key);
        // Opened lazily and cached. Every group-like type opens a GroupChat, with the last flag
        // true only for plain group chats.
        if (chat == null && context != null) {
            switch (type) {
                case kSingleChat:
                    chat = new SingleChat(context, id, null, true);
                    break;
                case kGroupChat:
                case kClassRoomGroup:
                case kMutexGroup:
                case kDirectBroadcastGroup:
                    chat = new GroupChat(context, id, type, null, type == ChatType.kGroupChat);
                    break;
                default:
                    // Other chat types get no chat, and nothing is cached for them.
                    return null;
            }
            chats.put(key, chat);
        }
        return chat;
    }

    public Chat getChat(ChatInfo chatInfo) {
        return chatInfo == null ? null : getChat(chatInfo.getId(), chatInfo.getChatType());
    }

    public Chat getChatWithChatInfo(ChatInfo chatInfo) {
        return getChat(chatInfo);
    }

    public Chat getChat(MemberInfo memberInfo) {
        return memberInfo == null ? null : getChat(memberInfo.getUserId(), ChatType.kSingleChat);
    }

    public Chat getChat(ChatMessage message) {
        return message == null ? null : getChat(message.getId(), message.getChatType());
    }

    /**
     * The open chat of the message, without opening one.
     */
    public Chat findChat(ChatMessage message) {
        // Unlike getChat, this never creates a chat, so it gives null for a chat that is not open.
        return message == null ? null : chats.get(key(message.getId(), message.getChatType()));
    }

    /**
     * A chat's messages changed: its row shows its last message.
     */
    public void onChatChanged(Chat chat) {
        // An empty chat leaves its row as it is.
        if (chat == null || chat.itemCount() == 0) {
            return;
        }
        // The row follows the chat's last item.
        ChatMessage last = chat.itemAt(chat.itemCount() - 1);
        ChatInfo info = findChatInfo(chat.getId(), chat.getChatType());
        if (info == null) {
            info = getChatInfo(last);
            if (info == null) {
                return;
            }
            chatInfos.add(info);
        }
        // The row is updated, stored and the list re-sorted, so the chat can move to its new
        // place.
        info.updateFromMessage(context, last);
        save(info);
        notifyChanged();
    }

    /**
     * A message the user wrote: it joins its chat and is sent.
     */
    public void sendMessage(ChatMessage msg) {
        Chat chat = getChat(msg);
        if (chat == null) {
            LogEx.warn("no chat for message of type " + msg.getChatType());
            return;
        }
        // The message joins the chat first, is then sent through resend, and the row last shows it
        // as the chat's newest.
        chat.appendMessage(msg);
        chat.resend(msg);
        onChatChanged(chat);
    }

    /**
     * A message loaded with a chat's history: only the row's preview follows it.
     */
    public void handleHistoryMessage(ChatMessage msg) {
        ChatInfo info = findChatInfo(msg.getId(), msg.getChatType());
        // Only a message newer than the row's last time changes it, so loading older history never
        // moves the preview back.
        if (info != null && msg.getCreateTime() > info.getLastTime()) {
            info.updateFromMessage(context, msg);
            save(info);
            notifyChanged();
        }
    }

    // ---- incoming messages ----

    public void registerMessageHandler(ChatType type, MessageHandler handler) {
        List<MessageHandler> list = messageHandlers.get(type);
        if (list == null) {
            // A CopyOnWriteArrayList lets a handler unregister while receiveMessage is looping
            // over the list.
            list = new CopyOnWriteArrayList<>();
            messageHandlers.put(type, list);
        }
        // A handler is added once per type; interceptors below may be added more than once.
        if (!list.contains(handler)) {
            list.add(handler);
        }
    }

    public void unregisterMessageHandler(ChatType type, MessageHandler handler) {
        List<MessageHandler> list = messageHandlers.get(type);
        if (list != null) {
            list.remove(handler);
        }
    }

    public void registerMessageInterceptor(ChatType type, MessageInterceptor interceptor) {
        List<MessageInterceptor> list = interceptors.get(type);
        if (list == null) {
            list = new CopyOnWriteArrayList<>();
            interceptors.put(type, list);
        }
        list.add(interceptor);
    }

    public void addMessageListener(MessageListener listener) {
        messageListeners.addIfAbsent(listener);
    }

    @Override
    public void onRequestFinish(long maxMsgId, Collection<ChatMessage> messages, long maxLocalId) {
        // The sync position only moves forward; it is stored per user with an asynchronous write.
        if (maxMsgId > this.maxMsgId && context != null) {
            this.maxMsgId = maxMsgId;
            prefs().edit().putLong(KEY_MAX_MSG_ID + currentUserId(), maxMsgId).apply();
        }
        // Even without messages, the new position above has already been kept.
        if (messages == null) {
            return;
        }
        for (ChatMessage message : messages) {
            receiveMessage(message);
        }
    }

    /**
     * One incoming message: interceptors of its chat type may consume it; then listeners hear
     * it; dependable pushes go to their handlers, notices to the notice list, chat messages to
     * their chat and row.
     */
    public void receiveMessage(ChatMessage message) {
        if (message == null || context == null) {
            return;
        }
        if (debugMode) {
            LogEx.debug("chat message " + message.getChatType() + "/" + message.getMessageType());
        }
        // Interceptors are looked up by chat type; the first that returns true stops everything
        // that follows, listeners included.
        List<MessageInterceptor> chain = interceptors.get(message.getChatType());
        if (chain != null) {
            for (MessageInterceptor interceptor : chain) {
                if (interceptor.intercept(message)) {
                    return;
                }
            }
        }
        for (MessageListener listener : messageListeners) {
            listener.onMessage(message);
        }
        ChatType type = message.getChatType();
        List<MessageHandler> handlers = messageHandlers.get(type);
        // Dependable pushes never reach the chat list. Each handler whose filterMessage is false
        // gets handleMessage, whose result is ignored, and the push then always goes to
        // DependablePushMessageHandler.
        if (type == ChatType.kDependablePushMessage) {
            if (handlers != null) {
                for (MessageHandler handler : handlers) {
                    if (!handler.filterMessage(message)) {
                        handler.handleMessage(message);
                    }
                }
            }
            Class launch = notifyOption == null ? null : notifyOption.launchClass;
            DependablePushMessageHandler.getInstance().handlePush(context, launch, true, 0, null, this,
                    message, true);
            return;
        }
        if (handlers != null) {
            boolean handled = false;
            for (MessageHandler handler : handlers) {
                // Every handler runs, because |= does not stop the loop. Within one handler,
                // handleMessage is called only when filterMessage is false. If the first handler
                // filters the message, handled is already true and the second still runs.
                handled |= handler.filterMessage(message) || handler.handleMessage(message);
            }
            if (handled) {
                return;
            }
        }
        // Messages from the ignored senders are dropped before they reach notices or chats.
        if (ignoredSubTypes.contains(message.getPeerMemberInfo() == null ? 0L
                : message.getPeerMemberInfo().getUserId())) {
            return;
        }
        // A message counts as a notice by its chat type, or by its message type when the notice
        // manager accepts that type.
        if (type == ChatType.kNotice || isNoticeMessageType(message.getMessageType())) {
            NoticeMessageManager.getInstance().addMessage(message, true);
            return;
        }
        Chat chat = getChat(message);
        if (chat == null) {
            return;
        }
        // Duplicates are dropped before anything is saved or counted.
        if (message.isDuplicate(context)) {
            return;
        }
        // The message is stored before it is appended, so the database holds what the chat shows.
        message.save(context);
        chat.appendMessage(message);
        ChatInfo info = findChatInfo(message.getId(), type);
        if (info == null) {
            // A row is created for the message's chat when none is listed; chat types without a
            // row end here after the message was saved.
            info = getChatInfo(message);
            if (info == null) {
                return;
            }
            chatInfos.add(info);
        }
        info.updateFromMessage(context, message);
        // Only others' messages in a chat that is not on screen raise the unread count.
        if (!message.isFromSelf() && chat != currentChat) {
            info.incrementUnread();
        }
        save(info);
        // The mention and classroom events are posted after the row is saved, before the list
        // notice.
        if (message.isAtMe()) {
            EventBus.getDefault().post(new Event(ChatEventType.kMessageAtMember, message));
        }
        if (type == ChatType.kClassRoomGroup) {
            EventBus.getDefault().post(new Event(ChatEventType.kReceiveClassRoomChatMessage, message));
        }
        notifyChanged();
    }
}
