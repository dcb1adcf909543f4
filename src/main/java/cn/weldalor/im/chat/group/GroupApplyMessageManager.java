/*
 * Caches pending group join requests for the current account, keyed by request id and stored as
 * GBK-encoded JSON. getInstance creates the single instance and reloads it whenever the current
 * account's file path differs from the one last loaded. Each change goes through scheduleSave,
 * which posts one save plus a listener notification to the main looper, so several changes made
 * before that post runs share a single write. requestMessages replaces the whole cache from the
 * server's "asks" list, and removeMessage triggers such a refresh.
 */
package cn.weldalor.im.chat.group;

import android.os.Handler;
import android.os.Looper;

import cn.weldalor.im.util.ImServerHelper;

import com.obvalia.account.AccountImpl;
import com.obvalia.network.HttpEngine;
import com.obvalia.network.HttpTask;
import com.obvalia.utils.FileEx;
import com.obvalia.utils.PathManager;
import com.obvalia.utils.toast.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GroupApplyMessageManager {
    /**
     * Stops overlapping server requests; cleared as soon as the reply arrives, whether it
     * succeeded or failed.
     */
    private boolean requesting = false;
    /**
     * Keyed by request id, so adding a request with a known id replaces the old one.
     */
    private final HashMap<Long, GroupApplyMessage> messages = new HashMap<>();
    private final CopyOnWriteArrayList<OnGroupApplyMessageUpdateListener> listeners = new CopyOnWriteArrayList<>();
    /**
     * True from the post until the posted task finishes; changes made in that window are written
     * by the pending save.
     */
    private boolean saveScheduled;
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Guards instance creation and the reload when the account changes. Loading reads the saved
     * file on the calling thread.
     */
    private final static Object lock = new Object();
    private static GroupApplyMessageManager instance;
    /**
     * The account path at the last load; getInstance compares it with the current path to detect
     * an account switch.
     */
    private String loadedFilePath;

    private GroupApplyMessageManager() {
        load();
    }

    private String getAccountFilePath() {
        // The user id is placed before the extension; for user 42 the name is
        // "GroupApplyMessageManager42.dat".
        return PathManager.getInstance().getDataDir() + "GroupApplyMessageManager" + AccountImpl.getCurrentInstance().getUserId() + ".dat";
    }

    private String getDefaultFilePath() {
        return PathManager.getInstance().getDataDir() + "GroupApplyMessageManager.dat";
    }

    public static GroupApplyMessageManager getInstance() {
        synchronized (lock) {
            if (instance == null) {
                instance = new GroupApplyMessageManager();
            } else if (!instance.getAccountFilePath().equals(instance.loadedFilePath)) {
                instance.messages.clear();
                instance.load();
            }
        }
        return instance;
    }

    private void load() {
        // The account path is recorded even when the default file is read, so the next getInstance
        // for this account does not reload again.
        loadedFilePath = getAccountFilePath();
        File file = new File(loadedFilePath);
        if (file.exists()) {
            loadFile(getAccountFilePath());
        } else {
            // Falls back to the shared default file when this account has no file yet; save always
            // writes the account file, so the fallback is used only until the first save.
            loadFile(getDefaultFilePath());
        }
    }

    private void loadFile(String fileName) {
        // The charset must match the one used in save; a missing or unreadable file leaves the
        // cache unchanged.
        JSONObject jsonObject = FileEx.readJsonObject(new File(fileName), "GBK");

        if (jsonObject == null) {
            return;
        }

        JSONArray array = jsonObject.optJSONArray("messages");
        if (array == null) {
            return;
        }

        for (int i = 0; i < array.length(); i++) {
            JSONObject jsonMessage = array.optJSONObject(i);
            if (jsonMessage == null)
                continue;

            GroupApplyMessage message = new GroupApplyMessage().fromJson(jsonMessage);
            messages.put(message.getAskId(), message);
        }
    }

    private void notifyListeners() {
        long now = System.currentTimeMillis();
        for (OnGroupApplyMessageUpdateListener listener : listeners) {
            listener.onUpdate(now);
        }
    }

    private void scheduleSave() {
        // A save is already queued, and it will pick up this change when it runs.
        if (saveScheduled) {
            return;
        }
        saveScheduled = true;

        handler.post(new Runnable() {
            @Override
            public void run() {
                save();
                notifyListeners();
                saveScheduled = false;
            }
        });
    }

    private void save() {
        JSONObject info = new JSONObject();
        JSONArray array = new JSONArray();

        try {
            for (GroupApplyMessage message : messages.values()) {
                array.put(message.toJson());
            }
            info.put("messages", array);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        FileEx.writeJsonObject(info, new File(getAccountFilePath()), "GBK");
    }

    public void addMessage(GroupApplyMessage message) {
        messages.put(message.getAskId(), message);
        scheduleSave();
    }

    public void removeMessage(GroupApplyMessage message) {
        // After a local removal the list is refetched, and the reply replaces the whole cache.
        messages.remove(message.getAskId());
        requestMessages();
        scheduleSave();
    }

    public ArrayList<GroupApplyMessage> getMessages() {
        ArrayList<GroupApplyMessage> result = new ArrayList<>();
        for (GroupApplyMessage message : messages.values()) {
            result.add(message);
        }

        // Newest request id first; ids 5, 9 and 7 come back as 9, 7, 5.
        Collections.sort(result, new Comparator<GroupApplyMessage>() {
            @Override
            public int compare(GroupApplyMessage o1, GroupApplyMessage o2) {
                if (o1.getAskId() > o2.getAskId()) {
                    return -1;
                }
                if (o1.getAskId() < o2.getAskId()) {
                    return 1;
                }
                return 0;
            }
        });

        return result;
    }

    public void addListener(OnGroupApplyMessageUpdateListener listener) {
        listeners.add(listener);
    }

    public void removeListener(OnGroupApplyMessageUpdateListener listener) {
        listeners.remove(listener);
    }

    public void requestMessages() {
        if (requesting) {
            return;
        }
        requesting = true;

        ImServerHelper.getInstance().post("/im/group/asklist", new JSONObject(), new HttpTask.Listener() {
            @Override
            public void onTaskFinish(HttpTask task) {
                requesting = false;
                HttpEngine.Result result = task.result;
                if (result.success) {
                    // The cache is replaced rather than merged; each addMessage schedules a save,
                    // but only the first one posts it.
                    messages.clear();
                    JSONArray array = task.result.data.optJSONArray("asks");
                    if (array != null) {
                        for (int i = 0; i < array.length(); i++) {
                            addMessage(new GroupApplyMessage().fromJson(array.optJSONObject(i)));
                        }
                    }
                } else {
                    // On failure the cached requests stay as they were and the server's error text
                    // is shown.
                    ToastUtil.showShort(result.getErrorMessage());
                }
            }
        });
    }

    public interface OnGroupApplyMessageUpdateListener {
        void onUpdate(long timestamp);
    }
}
