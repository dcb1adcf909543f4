/*
 * Keeps, for the current account, a map from chat id to a flag saying whether the server still
 * holds older messages for that chat. The map is stored as a JSON array in a data file whose name
 * includes the current user id. The singleton is rebuilt whenever the current account's file path
 * differs from the one it loaded, so switching users gives a fresh map read from that user's file.
 * New chats are added through getOrCreate, which saves at once; a flag changed later with
 * setHasMore stays in memory until save is called.
 */
package cn.weldalor.im.chat;

import com.obvalia.account.AccountImpl;
import com.obvalia.utils.FileEx;
import com.obvalia.utils.PathManager;

import java.io.File;
import java.io.Serializable;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChatMessageOnServer {
    /**
     * Cached singleton; getInstance replaces it when the account changes.
     */
    private static ChatMessageOnServer instance;
    private HashMap<Long, ChatMessageInfo> chatInfos = new HashMap<>();
    /**
     * Path the map was read from; getInstance compares it with the current path to detect an
     * account switch.
     */
    private String loadedPath;

    private String getFilePath() {
        return PathManager.getInstance().getDataDir()
                + AccountImpl.getCurrentInstance().getUserId()
                + "_chat_server_has_more.dat";
    }

    public static ChatMessageOnServer getInstance() {
        // Compares paths rather than user ids, because the path is what decides which file is read
        // and written.
        if (instance == null || !instance.getFilePath().equals(instance.loadedPath)) {
            instance = new ChatMessageOnServer();
        }
        return instance;
    }

    public ChatMessageOnServer() {
        load();
    }

    private void load() {
        loadedPath = getFilePath();
        JSONArray arr = FileEx.readJsonArray(new File(loadedPath), "GBK");
        // If no array comes back, the map stays empty and every chat starts from the defaults in
        // getOrCreate.
        if (null != arr) {
            for (int i = 0; i < arr.length(); ++i) {
                ChatMessageInfo info = new ChatMessageInfo().fromJson(arr.optJSONObject(i));
                // For duplicate chat ids in the file, the first entry is kept and later ones are
                // ignored.
                if (!chatInfos.containsKey(info.getChatId())) {
                    chatInfos.put(info.getChatId(), info);
                }
            }
        }
    }

    public ChatMessageInfo getOrCreate(long chatId) {
        if (chatInfos.containsKey(chatId)) {
            return chatInfos.get(chatId);
        } else {
            // Unknown chats start with hasMore true and are written to disk right away, so the new
            // entry survives a restart.
            ChatMessageInfo info = new ChatMessageInfo(chatId, true);
            chatInfos.put(chatId, info);
            save();
            return info;
        }
    }

    /**
     * Rewrites the whole map, replacing the file's previous contents.
     */
    public void save() {
        JSONArray jsonArray = new JSONArray();
        for (ChatMessageInfo info : chatInfos.values()) {
            jsonArray.put(info.toJson());
        }

        // The path is worked out again here, so after an account switch without a new getInstance
        // call the map goes to the new user's file.
        FileEx.writeJsonArray(jsonArray, new File(getFilePath()), "GBK");
    }


    public static class ChatMessageInfo implements Serializable {
        private long chatId;
        private boolean hasMore;

        public ChatMessageInfo() {

        }

        public ChatMessageInfo(long chatId, boolean hasMore) {
            this.chatId = chatId;
            this.hasMore = hasMore;
        }

        public long getChatId() {
            return chatId;
        }

        public boolean getHasMore() {
            return hasMore;
        }

        public ChatMessageInfo fromJson(JSONObject jsonObject) {
            // Missing keys become 0 and false through the opt accessors.
            this.chatId = jsonObject.optLong("chat_id");
            this.hasMore = jsonObject.optBoolean("has_more");
            return this;
        }

        public void setHasMore(boolean hasMore) {
            this.hasMore = hasMore;
        }

        public JSONObject toJson() {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("chat_id", chatId);
                jsonObject.put("has_more", hasMore);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return jsonObject;
        }
    }


}
