package cn.weldalor.im.comment;

import android.os.Handler;
import android.os.Looper;

import cn.weldalor.im.chat.ChatMessage;
import cn.weldalor.im.chat.ChatMessageType;
import cn.weldalor.im.chat.ChatType;
import cn.weldalor.im.chat.OnMessageUpdateListener;

import com.obvalia.account.Account;
import com.obvalia.utils.BaseAccount;
import com.obvalia.utils.FileEx;
import com.obvalia.utils.PathManager;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps notice messages for the current account, newest first, in a JSON file per user id. init()
 * must run before anything that loads or saves, since the file path reads the account.
 */
public class NoticeMessageManager implements BaseAccount.OnUserChangedListener {
    private Account account;
    private static NoticeMessageManager instance;
    private static final Object lock = new Object();

    private final CopyOnWriteArrayList<OnMessageUpdateListener> listeners = new CopyOnWriteArrayList<>();
    private ArrayList<ChatMessage> messages = new ArrayList<>();
    private Handler handler = new Handler(Looper.getMainLooper());
    private boolean saving;
    private int unreadCount = 0;
    private NoticeMessageFilter filter;

    public interface NoticeMessageFilter {
        boolean acceptType(ChatMessageType type);

        boolean acceptMessage(ChatMessage chatMessage, JSONObject extra);
    }

    private NoticeMessageManager() {
    }

    private String buildFilePath() {
        // The user id in the name gives each account its own file, so a user switch reads a
        // different file.
        return PathManager.getInstance().getDataDir() + "PodcastCommentMessageManager" + account.getUserId() + ".dat";
    }

    /**
     * Lazily creates the single instance; the lock only guards creation.
     */
    public static NoticeMessageManager getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new NoticeMessageManager();
                }
            }
        }
        return instance;
    }

    private void loadFromFile() {
        // Cleared first so that after a user switch no messages from the previous user remain,
        // even when the new user has no file.
        messages.clear();
        JSONObject data = FileEx.readJsonObject(new File(buildFilePath()), "GBK");
        if (data == null) {
            return;
        }

        JSONArray array = data.optJSONArray("messages");
        if (array == null) {
            return;
        }
        for (int i = 0; i < array.length(); ++i) {
            JSONObject jsonObject = array.optJSONObject(i);
            // Array entries that are not JSON objects are skipped.
            if (jsonObject != null) {
                ChatMessage chatMessage = new ChatMessage(ChatType.kNotice).parse(jsonObject);
                messages.add(chatMessage);
            }
        }

        unreadCount = data.optInt("unread_count");
    }

    private void notifyListeners() {
        long curTime = System.currentTimeMillis();
        for (OnMessageUpdateListener listener : listeners) {
            listener.onMessageUpdate(curTime);
        }
    }

    /**
     * Coalesces saves: while one is posted, further calls return at once. The posted task writes
     * the list as it is when it runs, so later changes are still included.
     */
    private void scheduleSave() {
        if (saving) return;
        saving = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                saveToFile();
                notifyListeners();
                // Cleared only after listeners run, so changes made inside a listener callback do
                // not post another save.
                saving = false;
            }
        });
    }

    private void saveToFile() {
        JSONObject jsonObject = new JSONObject();
        JSONArray jsonMessages = new JSONArray();
        try {
            // Only the first 200 entries, the newest since addMessage inserts at index 0, are
            // written. Older ones are gone after the next load.
            for (int i = 0; i < messages.size() && i < 200; ++i) {
                ChatMessage itMg = messages.get(i);
                jsonMessages.put(itMg.toJson());
            }
            jsonObject.put("messages", jsonMessages);
            jsonObject.put("unread_count", unreadCount);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The charset must match the one loadFromFile reads with.
        FileEx.writeJsonObject(jsonObject, new File(buildFilePath()), "GBK");
    }

    @Override
    public void onUserChanged() {
        loadFromFile();
    }

    /**
     * Returns false and changes nothing, unread count included, when the filter rejects the
     * message.
     */
    public boolean addMessage(ChatMessage message, boolean isUnread) {
        if (!passesFilter(message)) {
            return false;
        }

        messages.add(0, message);
        if (isUnread) {
            ++unreadCount;
        }
        scheduleSave();
        return true;
    }

    public ArrayList<ChatMessage> getMessages() {
        // Returns the internal list itself, so callers see later changes and their own edits
        // affect this manager.
        return messages == null ? new ArrayList<ChatMessage>() : messages;
    }

    public ChatMessage getFirstMessage() {
        if (messages == null || messages.size() == 0) return null;
        return messages.get(0);
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    /**
     * The filter is set before loading, and registering here makes every user change reload that
     * user's file.
     */
    public void init(Account account, NoticeMessageFilter filter) {
        this.account = account;
        this.filter = filter;

        account.addUserChangedListener(this);
        loadFromFile();
    }

    /**
     * With no filter nothing passes. Content that does not parse as a JSON object is rejected
     * before acceptMessage sees it.
     */
    public boolean passesFilter(ChatMessage message) {
        if (filter == null) {
            return false;
        }

        if (!filter.acceptType(message.getType())) {
            return false;
        }

        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(message.getContent());
        } catch (JSONException e) {
            return false;
        }

        if (!filter.acceptMessage(message, jsonObject)) {
            return false;
        }

        return true;
    }

    public boolean isTypeAccepted(ChatMessageType type) {
        if (filter == null) {
            return false;
        }

        return filter.acceptType(type);
    }

    public void addListener(OnMessageUpdateListener listener) {
        listeners.add(listener);
    }

    public void clearMessages() {
        messages.clear();
        scheduleSave();
    }

    public void resetUnreadCount() {
        // Unlike the other mutators, this writes synchronously and does not notify listeners.
        unreadCount = 0;
        saveToFile();
    }

    public void markAllRead() {
        for (ChatMessage message : getMessages()) {
            message.markRead();
        }
        scheduleSave();
    }

    public void removeListener(OnMessageUpdateListener listener) {
        listeners.remove(listener);
    }

    public void markRead(ChatMessage message) {
        message.markRead();
        scheduleSave();
    }

}
