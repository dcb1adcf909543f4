/*
 * Keeps the in-memory, oldest-first message list of one conversation and sends its outgoing
 * messages. History is paged in from a local SQLite table first and then from the server, and
 * every page is prepended. Outgoing messages are shown at once and then pass through one static
 * queue shared by all Chat instances, so only one message is in flight app-wide. Pictures and
 * voice are uploaded first, and the subclass's buildSendTask then posts the message. An optional
 * ChatMsgBridge can rewrite or drop messages before they reach the list, and registered listeners
 * are told of each change.
 */
package cn.weldalor.im.chat;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.collection.LongSparseArray;
import androidx.core.util.Pair;

import cn.cydevex.data.list.BaseList;
import cn.cydevex.web.WebBridge;
import cn.weldalor.im.chat.bridge.ChatMsgBridge;
import cn.weldalor.im.chat.bridge.OnMsgUpdateListener;
import cn.weldalor.im.db.DBHelper;
import cn.weldalor.im.db.TableChatMessage;
import cn.weldalor.im.picture.PictureMessageTask;
import cn.weldalor.im.util.ImServerHelper;
import cn.weldalor.im.voice.AudioUploadOperation;

import com.obvalia.account.AccountImpl;
import com.obvalia.image.MemberInfo;
import com.obvalia.image.Util;
import com.obvalia.network.HttpEngine;
import com.obvalia.network.HttpTask;
import com.obvalia.utils.PathManager;
import com.obvalia.utils.toast.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class Chat extends BaseList<ChatMessage> implements IChatIdentifier {

    private Context context;
    private final long chatId;
    private final ChatType chatType;
    private final long selfId;

    /**
     * True only when the chat type has a table name; it turns false once a local page reports no
     * more rows, and from then on loadHistory asks the server.
     */
    private boolean hasLocalHistory;
    /**
     * Paging cursor passed to queryPage; it starts at 0 and is set to the last time of the
     * previous page.
     */
    private long dbCursor;

    /**
     * Per-chat record shared through ChatMessageOnServer; its hasMore flag decides whether server
     * history may still be requested.
     */
    private ChatMessageOnServer.ChatMessageInfo serverInfo;

    /**
     * Ordered oldest first: history pages are inserted at index 0 and new messages are appended at
     * the end.
     */
    private final ArrayList<ChatMessage> messages = new ArrayList<>();
    private boolean hasNewer = true;
    private boolean hasOlder = true;
    private OnSendMessageListener sendListener;
    /**
     * Smallest server msgid seen so far, sent as the "offset" of the next history request; 0 means
     * nothing has been seen yet.
     */
    private long historyOffset = 0;
    /**
     * Guards only the iteration over listeners in the notify methods; messages itself is not
     * locked.
     */
    private final Object lock = new Object();
    private final List<OnMsgUpdateListener> listeners = new ArrayList<>();

    private ChatMsgBridge msgBridge;

    /**
     * Static, so the queue and the in-flight pair are shared by every chat; currentSending is null
     * when nothing is being sent.
     */
    private static final ArrayList<Pair<Chat, ChatMessage>> sendQueue = new ArrayList<>();
    private static Pair<Chat, ChatMessage> currentSending;
    /**
     * The upload or send task this chat currently has in flight, kept so cancelSend can cancel it.
     */
    private HttpTask uploadTask;

    public Chat(Context context, long id, ChatType type, ChatMsgBridge msgBridge, boolean loadLocalHistory) {
        // Captured once so isSelfAccount can detect that the logged-in account changed after this
        // chat was created.
        this.selfId = AccountImpl.getCurrentInstance().getUserId();
        this.context = context;
        this.chatId = id;
        this.chatType = type;
        this.hasLocalHistory = !TextUtils.isEmpty(type.getTableName());
        this.serverInfo = ChatMessageOnServer.getInstance().getOrCreate(id);
        this.dbCursor = 0;
        this.msgBridge = msgBridge;
        if (loadLocalHistory) {
            loadHistory();
        }
    }

    /**
     * The listener passed in must be called on completion, because its success or failure path is
     * what frees the send queue.
     */
    protected abstract HttpTask buildSendTask(ChatMessage msg, HttpTask.Listener listener);

    /**
     * On success with an "ent" object, this updates cached member info from ext.users, then
     * parses, sorts, stores and prepends the new items, and records the server's "more" flag. On
     * failure it only refreshes the list.
     */
    private void onHistoryResult(HttpEngine.Result result) {
        if (result.success) {
            final JSONObject ent = result.data.optJSONObject("ent");
            if (ent != null) {
                /**
                 * 更新拉取消息中包含的用户信息
                 */
                JSONObject ext = result.data.optJSONObject("ext");
                JSONArray users = ext != null ? ext.optJSONArray("users") : null;
                if (users != null) {
                    for (int i = 0; i < users.length(); i++) {
                        MemberInfo info = new MemberInfo().fromJson(users.optJSONObject(i));
                        MemberInfoManager.getInstance().updateMemberInfo(info, true);
                    }
                }
                JSONArray items = ent.optJSONArray("items");
                if (items != null) {
                    ArrayList<ChatMessage> additional = parseMessages(items);
                    // Sorting before the prepend keeps the whole list ascending, since every
                    // server page is older than what is already shown.
                    sortMessages(additional);
                    saveMessages(additional);
                    List<ChatMessage> postProcessed = postProcessMessages(additional);
                    if (postProcessed != null && !postProcessed.isEmpty()) {
                        messages.addAll(0, postProcessed);
                        notifyMessagesInserted(postProcessed);
                        notifyListUpdate();
                    }
                }
                boolean more = ent.optBoolean("more");
                serverInfo.setHasMore(more);
                // Persisted so that hasMoreHistory still has the right answer after a restart.
                ChatMessageOnServer.getInstance().save();
            }
        } else {
            notifyListUpdate();
        }
    }

    private void notifyMessageAdded(ChatMessage msg) {
        synchronized (lock) {
            for (OnMsgUpdateListener listener : listeners) {
                listener.onMessageAdded(msg);
            }
        }

    }

    private void notifyMessagesInserted(List<ChatMessage> msgs) {
        synchronized (lock) {
            for (OnMsgUpdateListener listener : listeners) {
                listener.onMessagesInserted(msgs);
            }
        }
    }

    private void notifyMessageRemoved(ChatMessage msg) {
        synchronized (lock) {
            for (OnMsgUpdateListener listener : listeners) {
                listener.onMessageRemoved(msg);
            }
        }
    }

    /**
     * Skips null entries, messages of another chat type and messages already stored locally.
     * historyOffset is updated for every non-null item, including the ones skipped.
     */
    private ArrayList<ChatMessage> parseMessages(JSONArray items) {
        ArrayList<ChatMessage> additional = new ArrayList<>();
        for (int i = 0; i < items.length(); i++) {
            JSONObject item = items.optJSONObject(i);
            if (item != null) {
                ChatMessage msg = ChatMessage.fromJson(item);
                // Example: from 0, items with msgid 500, 480 and 490 leave the offset at 500, then
                // 480, then 480.
                historyOffset = clampOffset(item.optLong("msgid"));
                if (msg != null && msg.getChatType() == this.getChatType() && !msg.isSaved(this.context)) {
                    ChatManager.getInstance().handleHistoryMessage(msg);
                    additional.add(msg);
                }
            }
        }
        return additional;
    }

    /**
     * Returns null when the bridge filters the message out; callers then drop it without adding or
     * sending it.
     */
    private ChatMessage preprocessMessage(ChatMessage chatMessage) {
        if (msgBridge == null) {
            return chatMessage;
        }
        ChatMessage preprocessed = msgBridge.processMessage(chatMessage);
        return msgBridge.filterMessage(preprocessed);
    }

    private List<ChatMessage> postProcessMessages(List<ChatMessage> chatMessages) {
        if (msgBridge == null) {
            return chatMessages;
        }
        List<ChatMessage> postprocessed = msgBridge.processMessages(chatMessages);
        return msgBridge.filterMessages(postprocessed);
    }

    /**
     * Wraps all inserts in one transaction on the current user's database, so a page is written in
     * a single commit.
     */
    private void saveMessages(ArrayList<ChatMessage> additional) {
        SQLiteDatabase database = DBHelper.getDatabase(context, AccountImpl.getCurrentInstance().getUserId());
        database.beginTransaction();
        for (ChatMessage msg : additional) {
            msg.save(context);
        }
        database.setTransactionSuccessful();
        database.endTransaction();
    }

    /**
     * Takes the head of the queue, so queued messages are sent in FIFO order.
     */
    private static void sendNextQueued() {
        if (!sendQueue.isEmpty()) {
            Pair<Chat, ChatMessage> p = sendQueue.remove(0);
            startSend(p);
        }
    }

    private void sortMessages(ArrayList<ChatMessage> additional) {
        // Orders by time ascending, with ties broken by msgid. Example: two messages at time 1000
        // with msgid 7 and 5 end up ordered 5, then 7.
        Collections.sort(additional, new Comparator<ChatMessage>() {

            @Override
            public int compare(ChatMessage o1, ChatMessage o2) {
                if (o1.getTime() == o2.getTime()) {
                    if (o1.getMsgId() == o2.getMsgId()) {
                        return 0;
                    } else {
                        return o1.getMsgId() >= o2.getMsgId() ? 1 : -1;
                    }
                }
                return o1.getTime() >= o2.getTime() ? 1 : -1;
            }
        });
    }

    /**
     * Starts the send at once when nothing is in flight; otherwise the pair waits in the shared
     * queue.
     */
    private static void enqueueSend(@NonNull Pair<Chat, ChatMessage> p) {
        if (currentSending != null) {
            sendQueue.add(p);
        } else {
            startSend(p);
        }
    }

    /* package-private */ static void advanceSendQueue() {
        sendNextQueued();
    }

    /**
     * Keeps the minimum and treats 0 as unset. Example: with historyOffset 0, an offset of 300
     * gives 300; then 250 gives 250; then 400 still gives 250.
     */
    private long clampOffset(long offset) {
        return historyOffset != 0 ? Math.min(historyOffset, offset) : offset;
    }

    /**
     * The message is shown and listeners are notified before the send is queued, so the UI does
     * not wait for the network.
     */
    private void appendAndEnqueue(ChatMessage msg) {
        ChatMessage c = preprocessMessage(msg);
        if (c == null) {
            return;
        }
        messages.add(c);
        notifyMessageAdded(c);
        notifyListUpdate();
        enqueueSend(new Pair<>(this, c));
    }

    /* package-private */ void close() {
        // Only takes effect if this chat owns the in-flight send or nothing is sending.
        cancelSend();
    }

    private void cancelSend() {
        // When nothing is in flight this still clears this chat's uploadTask and starts the next
        // queued send.
        if (currentSending == null || this == currentSending.first) {
            currentSending = null;
            if (uploadTask != null) {
                uploadTask.cancel();
                uploadTask = null;
            }
            sendNextQueued();
        }
    }

    @Override
    public long getId() {
        return chatId;
    }

    @Override
    public int itemCount() {
        return messages.size();
    }

    public boolean sendAudio(String text, boolean isFile, int mark) {
        ChatMessage msg = ChatMessage.createAudioMessage(context, this, text);
        msg.mark = mark;
        msg.setIsFile(isFile);
        appendAndEnqueue(msg);
        return true;
    }

    public boolean hasMoreHistory() {
        // Both operands are booleans, so the non-short-circuit | gives the same result as ||.
        return hasLocalHistory | serverInfo.getHasMore();
    }

    private boolean isSelfAccount() {
        return selfId == AccountImpl.getCurrentInstance().getUserId();
    }

    public void appendMessage(ChatMessage msg) {
        ChatMessage c = preprocessMessage(msg);
        if (c == null) {
            return;
        }
        messages.add(c);
        notifyMessageAdded(c);
        notifyListUpdate();
    }

    /* package-private */ boolean isDuplicate(ChatMessage msg) {
        if (msg.getClientId() == 0) {
            return false;
        }
        if (!msg.isFromSelf()) {
            return false;
        }
        for (ChatMessage item : messages) {
            if (item.getClientId() == msg.getClientId()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public ChatMessage itemAt(int index) {
        return messages.get(index);
    }

    public void loadHistory() {
        if (hasLocalHistory) {
            // Reads up to 20 rows per call, starting from dbCursor.
            TableChatMessage.QueryResult result = TableChatMessage.queryPage(this.context, chatType.getTableName(), chatId, dbCursor, 20);
            hasLocalHistory = result.isHasMore();
            dbCursor = result.getLastTime();
            ArrayList<ChatMessage> additional = new ArrayList<>();
            for (TableChatMessage.Entry entry : result.getEntries()) {
                ChatMessage msg = new ChatMessage(chatType, entry.id).parseJson(entry.data);
                // Only messages with a server msgid move the offset; locally created ones carry 0.
                if (msg.getMsgId() != 0) {
                    historyOffset = clampOffset(entry.data.optLong("msgid"));
                }
                additional.add(msg);
            }
            sortMessages(additional);
            List<ChatMessage> postProcessed = postProcessMessages(additional);
            if (postProcessed != null && !postProcessed.isEmpty()) {
                messages.addAll(0, postProcessed);
                notifyMessagesInserted(postProcessed);
                notifyListUpdate();
            }
            // The server is asked here only when the local table ran out without putting anything
            // in memory; later calls reach the server through the else branch, because
            // hasLocalHistory is now false.
            if (!hasLocalHistory && this.messages.size() == 0 && serverInfo.getHasMore()) {
                requestHistory();
            }
        } else if (serverInfo.getHasMore()) {
            requestHistory();
        }
    }

    private void requestHistory() {
        // Group chats send the id as "dialogid" and single chats as "touid". The result arrives
        // asynchronously in onHistoryResult.
        JSONObject json = new JSONObject();
        try {
            json.put("ctype", getChatType().getValue());
            if (getChatType() == ChatType.kGroupChat) {
                json.put("dialogid", getId());
            } else if (getChatType() == ChatType.kSingleChat) {
                json.put("touid", getId());
            }
            json.put("offset", historyOffset);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ImServerHelper.getInstance().post("/im/history/msgs", json, new HttpTask.Listener() {
            @Override
            public void onTaskFinish(HttpTask task) {
                onHistoryResult(task.result);
            }
        });
    }

    public void resend(ChatMessage msg) {
        // Ignores messages not in this chat and the message already in flight; anything else is
        // marked sending and queued again.
        if (!this.messages.contains(msg)) {
            return;
        }
        if (currentSending == null || currentSending.second != msg) {
            msg.setStatus(ChatMessage.Status.kSending);
            enqueueSend(new Pair<>(this, msg));
        }
    }

    private static void startSend(@NonNull Pair<Chat, ChatMessage> p) {
        // Set before any async work so that enqueueSend calls made in the meantime are queued
        // instead of started.
        currentSending = p;
        final ChatMessage msg = p.second;

        final Chat chat = p.first;
        // Picture and voice messages without an uploaded URL are uploaded first. The URL is stored
        // on the message, then the send request runs, and an upload failure goes through
        // onSendFailed.
        if (msg.getType() == ChatMessageType.kPicture && !msg.isUploaded()) {
            chat.uploadTask = PictureMessageTask.uploadPicture(msg.getLocalPath(), new PictureMessageTask.OnUploadPicture() {
                @Override
                public void onSuccess(String url) {
                    msg.setUploadedUrl(chat.context, url);
                    chat.sendMessageRequest(msg);
                }

                @Override
                public void onFail(String errMsg) {
                    chat.onSendFailed(msg, errMsg);
                }
            });
        } else if (msg.getType() == ChatMessageType.kVoice && !msg.isUploaded()) {
            chat.uploadTask = AudioUploadOperation.uploadAudioTask(msg.getLocalPath(), new WebBridge.OnAudioUploaded() {
                @Override
                public void onUploaded(String url) {
                    msg.setUploadedUrl(chat.context, url);
                    chat.sendMessageRequest(msg);
                }

                @Override
                public void onUploadFailed(String info) {
                    chat.onSendFailed(msg, info);
                }
            });
        } else {
            chat.sendMessageRequest(msg);
        }
    }

    private void sendMessageRequest(final ChatMessage msg) {
        // Replaces any upload task, so cancelSend now cancels the send request instead.
        uploadTask = buildSendTask(msg, new HttpTask.Listener() {
            @Override
            public void onTaskFinish(HttpTask task) {
                HttpEngine.Result result = task.result;
                if (result.success) {
                    if (sendListener != null) {
                        sendListener.onMessageSent(msg.getType());
                    }

                    JSONObject ent = task.result.data;
                    long msgId = ent.optLong("msgid");
                    long ctSec = ent.optLong("ct");
                    // The server's "ct" is in seconds and is converted to milliseconds to compare
                    // with local times.
                    long msec = ctSec * 1000;
                    long desired = msg.getTime();
                    long ts = desired;
                    // keep the local time only if it is not after the server time and older than 30 s
                    if (desired > msec || desired + 30000 > System.currentTimeMillis()) ts = msec;
                    msg.setSentInfo(context, msgId, ts);
                    msg.setStatus(ChatMessage.Status.kNormal);

                    // Cleared before advancing, so that if the queue is empty the next enqueueSend
                    // starts immediately.
                    currentSending = null;
                    uploadTask = null;
                    // onCountedMessageSent fires only when the message content has a positive
                    // "count" and a listener is set.
                    if (msg.getContentJson() != null && msg.getContentJson().optInt("count") > 0 && sendListener != null) {
                        sendListener.onCountedMessageSent();
                    }
                    advanceSendQueue();
                } else {
                    onSendFailed(msg, result.getErrorMessage());
                }
            }
        });
    }

    /**
     * Shows the error, marks the message failed and moves on to the next queued message; a failed
     * message is sent again only through resend.
     */
    private void onSendFailed(ChatMessage msg, String errMsg) {
        ToastUtil.showShort(errMsg);
        msg.setStatus(ChatMessage.Status.kSendFail);
        currentSending = null;
        uploadTask = null;
        sendNextQueued();
    }

    public boolean sendPicture(String pic, int mark) {
        if (!isSelfAccount()) {
            return false;
        }
        // Compresses into the save directory under a timestamp name and writes a thumbnail next to
        // it. If compression fails, the original path is sent and the thumbnail stays null.
        String target = PathManager.getInstance().getSaveDir() + System.currentTimeMillis();
        boolean saved = Util.compressImage(new File(pic), new File(target), Util.DEFAULT_OPTION);
        String thumb = null;
        if (saved) {
            String thumbTarget = target + "thumb";
            if (PictureMessageTask.createThumbnail(context, new File(target), new File(thumbTarget))) {
                thumb = thumbTarget;
            }
        }
        ChatMessage msg = ChatMessage.createPictureMessage(context, this, saved ? target : pic, thumb);
        // mark is copied onto the message before it is queued, as in the other send methods.
        msg.mark = mark;
        appendAndEnqueue(msg);
        return true;
    }

    public void setHasNewer(boolean hasNewer) {
        this.hasNewer = hasNewer;
    }

    public void setHasOlder(boolean hasOlder) {
        this.hasOlder = hasOlder;
    }

    public boolean isHasNewer() {
        return hasNewer;
    }

    public boolean isHasOlder() {
        return hasOlder;
    }

    public void setSendListener(OnSendMessageListener sendListener) {
        this.sendListener = sendListener;
    }

    public boolean sendMessageOfType(ChatMessageType type, boolean isFile, String msg, int mark) {
        if (!isSelfAccount()) {
            return false;
        }
        ChatMessage msgObj = ChatMessage.createMessage(context, type, this, msg);
        msgObj.mark = mark;
        // isFile is applied only to picture messages; other types ignore it.
        if (type == ChatMessageType.kPicture) {
            msgObj.setIsFile(isFile);
        }
        appendAndEnqueue(msgObj);
        return true;
    }

    public boolean sendAtMessage(LongSparseArray<MemberInfo> atList, String msg, int mark) {
        if (!isSelfAccount()) {
            return false;
        }
        ChatMessage msgObj = ChatMessage.createTextMessage(context, atList, this, msg);
        msgObj.mark = mark;
        appendAndEnqueue(msgObj);
        // Fires right after queueing, not after the server confirms the send.
        if (atList != null && atList.size() > 0 && sendListener != null) {
            sendListener.onAtMessageSent();
        }
        return true;
    }

    public boolean sendImage(String pic, int mark) {
        return sendPicture(pic, mark);
    }

    public boolean sendMessage(ChatMessageType type, boolean isFile, String msg, int mark) {
        return sendMessageOfType(type, isFile, msg, mark);
    }

    public boolean sendText(String text, int mark) {
        return sendAtMessage(null, text, mark);
    }

    public boolean sendEmoticon(String res, int id, int mark) {
        if (!isSelfAccount()) {
            return false;
        }
        ChatMessage msg = ChatMessage.createEmoticonMessage(context, this, res, id);
        msg.mark = mark;
        appendAndEnqueue(msg);
        return true;
    }

    @Override
    public ChatType getChatType() {
        return chatType;
    }

    public void deleteMessage(final ChatMessage msg) {
        // A message that is still in flight is cancelled and removed locally without a server
        // call. Any other message is deleted on the server by msgid and removed locally only if
        // that succeeds.
        if (currentSending != null && currentSending.second == msg) {
            cancelSend();
            msg.delete(context);
            messages.remove(msg);
            notifyMessageRemoved(msg);
            notifyListUpdate();
            ChatManager.getInstance().onChatChanged(this);
        } else {
            JSONObject json = new JSONObject();
            try {
                json.put("msgid", msg.getMsgId());
            } catch (JSONException ignored) {
            }
            ImServerHelper.getInstance().postWithTag(this, "/im/del/msg", json, new HttpTask.Listener() {
                @Override
                public void onTaskFinish(HttpTask task) {
                    HttpEngine.Result result = task.result;
                    if (result.success) {
                        msg.delete(context);
                        messages.remove(msg);
                        notifyMessageRemoved(msg);
                        notifyListUpdate();
                        ChatManager.getInstance().onChatChanged(Chat.this);
                    } else {
                        ToastUtil.showShort(result.getErrorMessage());
                    }
                }
            });
        }
    }

    /* package-private */ ChatMessage findMessageById(long id) {
        // Linear scan that returns the first message with that msgid, or null if there is none.
        for (ChatMessage m : messages) {
            if (id == m.getMsgId()) {
                return m;
            }
        }
        return null;
    }

    /**
     * Callback for successful sends: onMessageSent fires after every server success, and the two
     * default methods fire only for counted and @-mention messages.
     */
    public interface OnSendMessageListener {

        void onMessageSent(ChatMessageType type);

        default void onCountedMessageSent() {
        }

        /**
         * A message that mentions members (@) was sent.
         */
        default void onAtMessageSent() {
        }
    }
}
