/*
 * ChatMessage holds one chat message in memory, in its stored JSON form and as a row in the local
 * database. Incoming messages go through fromJson and parseJson, which turn times into
 * milliseconds, work out chatId and peerId by chat type, and mark messages without a server id as
 * failed; toJson writes the stored shape back, and save inserts or replaces the row keyed by dbId.
 * The static factories build the user's own messages: they stamp a local id, the time and the
 * sending status, then save. The new* factories also hand the message to ChatManager; the create*
 * ones do not. Upload results and server replies come back through markUploaded and updateIds, and
 * both save again.
 */
package cn.weldalor.im.chat;

import android.content.Context;
import android.text.TextUtils;

import androidx.collection.LongSparseArray;

import cn.cydevex.web.VoiceMessageContent;
import cn.weldalor.im.comment.NoticeMessageManager;
import cn.weldalor.im.db.TableChatMessage;
import cn.weldalor.im.picture.PictureMessageContent;

import com.obvalia.account.AccountImpl;
import com.obvalia.image.MemberInfo;
import com.obvalia.utils.BaseAccount;
import com.obvalia.utils.Event;
import com.obvalia.utils.LogEx;

import de.greenrobot.event.EventBus;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChatMessage implements IChatIdentifier, Serializable {
    /**
     * Copied by copyFrom but not written by toJson, so it is lost when a message is reloaded from
     * the store.
     */
    public int index;
    private final ChatType chatType;
    /**
     * Row id in the chat type's table. It is 0 until the first save inserts a row, and save picks
     * insert or replace by whether it is above 0.
     */
    private long dbId;
    /**
     * Conversation id returned by getId and used as the chat key in the table. For single chats it
     * equals peerId.
     */
    private long chatId;
    private long peerId;
    /**
     * 0 until the server accepts the message. parseJson treats 0 as a failed send, and isDuplicate
     * and isSaved look messages up by this id.
     */
    private long serverMsgId;
    /**
     * Always milliseconds; parseJson multiplies the seconds field "ct" by 1000.
     */
    private long createTime;
    /**
     * Client id from LocalIdCreator. parseJson reads it from "localid", but toJson does not write
     * it.
     */
    private long localId;
    private long originalMsgId;
    /**
     * Raw int of a ChatMessageType; getMessageType maps it back through fromValue.
     */
    private int messageType;
    private boolean uploaded;
    private boolean signGroup;
    private String content;
    /**
     * Shown by getDisplayContent in place of content when the type maps to kUnknown.
     */
    private String unsupportedText;
    /**
     * Keyed by user id. It stays null until set or parsed; getAtMembers creates an empty one on
     * demand, and toJson writes "at" only when it is not null.
     */
    private LongSparseArray<MemberInfo> atMembers;
    private String alert;
    private String sound;
    private boolean supportThird;
    private String route;
    private String callbackParam;
    private boolean fromSelf;
    private boolean atMe;
    private String extraData;
    /**
     * Changed through setStatus, except in parseJson and createOwn, which assign it directly and
     * post no event.
     */
    private Status status = Status.kNormal;
    private String extraInfo;
    private boolean readVoice = false;
    private boolean inNotes = false;
    /** Where in the app the user sent this message from; kept with the message. */
    public int mark;
    /** The sending scene the server is told with a single-chat message. */
    public int scene;
    /**
     * isFile, media and read live only in memory: toJson does not write them and copyFrom does not
     * copy them.
     */
    private boolean isFile;
    private String media;
    private boolean read;

    public ChatMessage(ChatType chatType) {
        this.chatType = chatType;
        readVoice = false;
    }

    public ChatMessage(ChatType chatType, int messageType) {
        this.chatType = chatType;
        this.messageType = messageType;
        readVoice = false;
    }

    /**
     * A single chat's id is the peer's user id, so peerId is taken from it here.
     */
    public ChatMessage(Chat chat) {
        this.chatType = chat.getChatType();
        this.chatId = chat.getId();
        if (chatType == ChatType.kSingleChat) {
            this.peerId = chatId;
        }
    }

    /**
     * Builds a message for a row that already exists, so a later save replaces that row rather
     * than inserting a new one.
     */
    public ChatMessage(ChatType chatType, long dbId) {
        this.chatType = chatType;
        this.dbId = dbId;
    }

    /**
     * Sets the fields before save so the stored row carries the local id, time and status. It
     * saves before sending so dbId is set by the time ChatManager has the message.
     */
    private static void prepareAndSend(Context context, ChatMessage msg) {
        msg.fromSelf = true;
        msg.createTime = System.currentTimeMillis();
        msg.localId = LocalIdCreator.getInstance().nextId();
        // Going from the default kNormal to kSending is a change, so setStatus posts a status
        // update event here.
        msg.setStatus(Status.kSending);
        msg.save(context);
        ChatManager.getInstance().sendMessage(msg);
    }

    public static ChatMessage newPictureMessage(Context context, Chat chat, String pictureTinyUrl, String pictureUrl) {
        ChatMessage msg = new ChatMessage(chat);
        msg.messageType = ChatMessageType.kPicture.getValue();
        PictureMessageContent content = new PictureMessageContent(pictureTinyUrl, pictureUrl);
        // Content is the picture JSON, so getContentJson can read it back.
        msg.content = content.toJson().toString();
        prepareAndSend(context, msg);
        return msg;
    }

    public static ChatMessage newMessage(Context context, ChatMessageType type, Chat chat, String content) {
        ChatMessage msg = new ChatMessage(chat);
        msg.messageType = type.getValue();
        msg.content = content;
        prepareAndSend(context, msg);
        return msg;
    }

    public static ChatMessage newTextMessage(Context context, LongSparseArray<MemberInfo> atList, Chat chat, String content) {
        ChatMessage msg = new ChatMessage(chat);
        msg.messageType = ChatMessageType.kText.getValue();
        msg.content = content;
        if (atList != null) {
            // Cloned so that later edits to the caller's list do not change this message.
            msg.setAtMembers(atList.clone());
        }
        prepareAndSend(context, msg);
        return msg;
    }

    public static ChatMessage newPictureUrlMessage(Context context, Chat chat, String url) {
        ChatMessage msg = new ChatMessage(chat);
        msg.messageType = ChatMessageType.kPicture.getValue();
        // Content is the bare URL, not JSON, so getContentJson returns null for it unless the
        // string parses as a JSON object.
        msg.content = url;
        prepareAndSend(context, msg);
        return msg;
    }

    public static ChatMessage newVoiceMessage(Context context, Chat chat, String voiceUrl, int voiceLength) {
        ChatMessage msg = new ChatMessage(chat);
        msg.messageType = ChatMessageType.kVoice.getValue();
        VoiceMessageContent content = new VoiceMessageContent(voiceUrl, voiceLength);
        msg.content = content.toJson().toString();
        // The user's own voice message counts as already listened to.
        msg.markReadVoice();
        prepareAndSend(context, msg);
        return msg;
    }

    public static ChatMessage fromJson(JSONObject object) {
        ChatType type = ChatType.fromValue(object.optInt("ctype"));
        // Only the listed chat types are parsed. Anything else is logged and gives null, so
        // callers must handle a null result.
        switch (type) {
            case kGroupChat:
            case kSingleChat:
            case kGroupControl:
            case kDependablePushMessage:
            case kDirectBroadcastGroup:
            case kStuChat:
            case kClassRoomGroup:
                return new ChatMessage(type).parseJson(object);
            default:
                LogEx.warn("parse ChatMessage failed, object: " + object.toString());
                return null;
        }
    }

    public boolean isAtMe() {
        return atMe;
    }

    public boolean isUploaded() {
        return uploaded;
    }

    public long getLocalId() {
        return localId;
    }

    public long getOriginalMsgId() {
        return originalMsgId;
    }

    public ChatMessage parseJson(JSONObject object) {
        messageType = object.optInt("mtype");
        serverMsgId = object.optLong("msgid");
        // "ct" holds seconds and "ct_mills" milliseconds. For example, ct 1500 gives createTime
        // 1500000, and without "ct" the millisecond field is taken as is.
        if (object.has("ct")) {
            createTime = object.optLong("ct") * 1000;
        } else {
            createTime = object.optLong("ct_mills");
        }
        alert = object.optString("alert");
        supportThird = object.optBoolean("support_third");
        callbackParam = object.optString("call_back_param");
        route = object.optString("route");
        sound = object.optString("sound");
        localId = object.optLong("localid");
        originalMsgId = object.optLong("omsgid");
        content = object.optString("content");
        unsupportedText = object.optString("unsup");
        uploaded = object.optBoolean("uploaded");
        signGroup = object.optBoolean("sign_group", false);

        // Entries are keyed by user id and the first one wins: two entries for user 42 keep only
        // the first. They are added to any atMembers the object already holds.
        if (object.has("at")) {
            JSONArray atArray = object.optJSONArray("at");
            if (atArray != null) {
                for (int i = 0; i < atArray.length(); ++i) {
                    MemberInfo atMember = new MemberInfo().fromJson(atArray.optJSONObject(i));
                    if (atMembers == null) {
                        atMembers = new LongSparseArray<>();
                    }
                    if (atMembers.indexOfKey(atMember.getUserId()) < 0) {
                        atMembers.put(atMember.getUserId(), atMember);
                    }
                }
            }
        }


        // The peer's info updates the shared MemberInfoManager cache. The peer_id or peerid fields
        // below, when present, override the peerId set here.
        JSONObject jsonObject = object.optJSONObject("peer_info");
        if (jsonObject != null) {
            MemberInfo member = new MemberInfo().fromJson(jsonObject);
            MemberInfoManager.getInstance().updateMemberInfo(member, true);
            peerId = member.getUserId();
        }

        if (object.has("peer_id")) {
            peerId = object.optLong("peer_id");
        } else if (object.has("peerid")) {
            peerId = object.optLong("peerid");
        }

        readVoice = object.optBoolean("read_voice", false);

        // "send" is what toJson writes. Server payloads without it are judged by comparing "uid"
        // with the current account's user id.
        if (object.has("send")) {
            fromSelf = object.optBoolean("send");
        } else {
            fromSelf = object.optLong("uid") == AccountImpl.getCurrentInstance().getUserId();
        }

        // Runs after the peer fields so chat_id can override them. For a single chat with chat_id
        // 7, peerId becomes 7 whatever peer_id said; for a group chat, peerId is read again from
        // peer_id and is 0 when that key is missing.
        if (object.has("chat_id")) {
            chatId = object.optLong("chat_id");
            if (chatType == ChatType.kSingleChat) {
                peerId = chatId;
            } else if (chatType == ChatType.kGroupChat) {
                peerId = object.optLong("peer_id");
            }
        } else if (chatType == ChatType.kSingleChat) {
            chatId = peerId;
        } else {
            // The fixed ids below replace the dialog id for these message types.
            chatId = object.optLong("dialogid");
            // fixed chat ids for followed-podcast and notice messages
            if (ChatMessageType.fromValue(messageType) == ChatMessageType.kFollowedPodcastMessage) {
                chatId = -10001L;
            } else if (NoticeMessageManager.getInstance().isTypeAccepted(ChatMessageType.fromValue(messageType))) {
                chatId = -10002L;
            }
        }

        // Direct assignment, so no status event is posted while parsing.
        if (0 == serverMsgId) {
            status = Status.kSendFail;
        }

        inNotes = object.optBoolean("in_notes", false);

        return this;
    }

    public MemberInfo getPeerMemberInfo() {
        return MemberInfoManager.getInstance().getMemberInfo(peerId);
    }

    public String getRoute() {
        return route;
    }

    /**
     * Each save writes the whole toJson object, so every field toJson covers must be set before
     * calling it.
     */
    public void save(Context context) {
        JSONObject object = null;
        try {
            // If serialising fails, nothing is stored and dbId stays as it was.
            object = toJson();
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        String tableName = chatType.getTableName();
        // A chat type with no table name is not stored at all.
        if (TextUtils.isEmpty(tableName)) {
        } else {
            if (dbId > 0) {
                TableChatMessage.replaceMessage(context, tableName, dbId, serverMsgId, getId(), createTime, object);
            } else {
                // The new row id is kept, so the next save of this object replaces the same row.
                dbId = TableChatMessage.insertMessage(context, tableName, serverMsgId, getId(), createTime, object);
            }
        }
    }

    public long getServerMsgId() {
        return serverMsgId;
    }

    public void setAlert(String alert) {
        this.alert = alert;
    }

    public void setAtMembers(LongSparseArray<MemberInfo> atMembers) {
        this.atMembers = atMembers;
    }

    /**
     * Keeps the first non-empty value. Later calls only fill in a null or empty one.
     */
    public void setCallbackParamIfEmpty(String cb) {
        if (callbackParam == null || callbackParam.isEmpty()) {
            callbackParam = cb;
        }
    }

    public void markInNotes() {
        inNotes = true;
    }

    public void markReadVoice() {
        readVoice = true;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public void setRoute(String route) {
        this.route = route;
    }

    /**
     * Saves right away so the stored row gets the server id and the server's time.
     */
    void updateIds(Context context, long serverId, long createTime) {
        this.serverMsgId = serverId;
        this.createTime = createTime;
        save(context);
    }

    public void setSound(String sound) {
        this.sound = sound;
    }

    /**
     * The early return stops repeat events for an unchanged status. The event carries only its
     * type, so listeners must read the new status from the message.
     */
    void setStatus(Status status) {
        if (this.status == status) {
            return;
        }
        this.status = status;
        Event event = new Event(ChatEventType.kMessageStatusUpdate);
        EventBus.getDefault().post(event);
    }

    public void setSupportThird(boolean val) {
        supportThird = val;
    }

    public void setExtraData(String val) {
        extraData = val;
    }

    /**
     * The flag is set before updateContent saves, so the row is stored with "uploaded" true.
     */
    public void markUploaded(Context context, String content) {
        uploaded = true;
        updateContent(context, content);
    }

    public void setUploaded(boolean val) {
        uploaded = val;
    }

    public boolean isSignGroup() {
        return signGroup;
    }

    public String getAlert() {
        return alert;
    }

    public boolean hasSound() {
        return !TextUtils.isEmpty(sound);
    }

    @Override
    public ChatType getChatType() {
        return chatType;
    }

    public Status getStatus() {
        return status;
    }

    /**
     * Never returns null. The empty array it creates stays on the message, so toJson then writes
     * an empty "at" array.
     */
    public LongSparseArray<MemberInfo> getAtMembers() {
        if (atMembers == null) {
            atMembers = new LongSparseArray<>();
        }
        return atMembers;
    }

    public String getDisplayContent() {
        if (ChatMessageType.fromValue(messageType) != ChatMessageType.kUnknown) {
            return content;
        }
        return unsupportedText;
    }

    @Override
    public long getId() {
        return chatId;
    }

    public long getCreateTime() {
        return createTime;
    }

    /**
     * True when either alert or sound is non-empty; false only when both are empty.
     */
    public boolean hasNotification() {
        return !(TextUtils.isEmpty(alert) && TextUtils.isEmpty(sound));
    }

    /**
     * The time is written as "ct_mills", and "send" and "chat_id" are always present, so parseJson
     * takes the millisecond and chat_id paths when it reloads this object. Notification and
     * routing fields are not written.
     */
    public JSONObject toJson() throws JSONException {
        JSONObject object = new JSONObject();
        object.put("mtype", messageType);
        object.put("msgid", serverMsgId);
        object.put("ct_mills", createTime);
        object.put("content", content);
        object.put("unsup", unsupportedText);
        object.put("send", fromSelf);
        object.put("chat_id", chatId);
        object.put("peer_id", peerId);
        object.put("read_voice", readVoice);
        object.put("in_notes", inNotes);
        if (atMembers != null) {
            JSONArray array = new JSONArray();
            for (int i = 0; i < atMembers.size(); ++i) {
                array.put(atMembers.valueAt(i).toJson());
            }
            object.put("at", array);
        }

        // Written only when true; a missing key reads back as false in parseJson.
        if (uploaded) {
            object.put("uploaded", uploaded);
        }
        object.put("sign_group", signGroup);
        return object;
    }

    public String getExtraData() {
        return extraData;
    }

    public boolean isDuplicate(Context context) {
        // These chat types are never reported as duplicates. The others are checked by server id
        // in their type's table.
        if (
                getChatType() == ChatType.kGroupControl
                        || getChatType() == ChatType.kStuChat
                        || getChatType() == ChatType.kDependablePushMessage
                        || getChatType() == ChatType.kDirectBroadcastGroup
                        || getChatType() == ChatType.kClassRoomGroup
        ) {
            return false;
        }

        if (TableChatMessage.hasMessages(context, getChatType().getTableName(), getServerMsgId())) {
            LogEx.info("received repeat message with serverMsgId: "+ getServerMsgId());
            return true;
        }

        return false;
    }

    public ChatMessageType getMessageType() {
        return ChatMessageType.fromValue(messageType);
    }

    public String getContent() {
        return content;
    }

    /**
     * Does nothing unless all is true. It only ever sets atMe: a member matching the current user
     * sets it, and so does an entry with user id 0, except on the user's own messages.
     */
    public void markAtMe(boolean all) {
        if (all && atMembers != null) {
            BaseAccount account = AccountImpl.getCurrentInstance();
            for (int i = 0; i < atMembers.size(); ++i) {
                MemberInfo atMember = atMembers.valueAt(i);
                if (atMember.getUserId() == account.getUserId()) {
                    atMe = true;
                } else if (atMember.getUserId() == 0 && !isFromSelf()) {
                    atMe = true;
                }
            }
        }
    }

    public void updateContent(Context context, String content) {
        this.content = content;
        save(context);
    }

    /**
     * Returns null when content is null or is not a JSON object; parse errors are swallowed.
     */
    public JSONObject getContentJson() {
        if (content == null) {
            return null;
        }
        JSONObject object = null;
        try {
            object = new JSONObject(content);
        } catch (JSONException ignored) {
        }
        return object;
    }

    /**
     * Shares the same atMembers array rather than copying it, so edits through either message show
     * in both. originalMsgId, extraInfo, translation, mark and scene are not copied.
     */
    public ChatMessage copyFrom(ChatMessage msg) {
        index = msg.index;
        dbId = msg.dbId;
        chatId = msg.chatId;
        peerId = msg.peerId;
        messageType = msg.messageType;
        serverMsgId = msg.serverMsgId;
        fromSelf = msg.fromSelf;
        createTime = msg.createTime;
        localId = msg.localId;
        uploaded = msg.uploaded;
        signGroup = msg.signGroup;
        content = msg.content;
        unsupportedText = msg.unsupportedText;
        status = msg.status;
        atMembers = msg.atMembers;
        alert = msg.alert;
        supportThird = msg.supportThird;
        callbackParam = msg.callbackParam;
        route = msg.route;
        sound = msg.sound;
        atMe = msg.atMe;
        extraData = msg.extraData;
        readVoice = msg.readVoice;
        inNotes = msg.inNotes;
        return this;
    }

    public void delete(Context context) {
        String tableName = chatType.getTableName();
        // Works by dbId alone, so it only affects a message that has been saved.
        TableChatMessage.deleteMessage(context, tableName, dbId);
    }

    public String getCallbackParam() {
        return callbackParam;
    }

    /*
     * Short names callers use: content() is never null, id() is the conversation id as getId(),
     * markAsRead() marks a voice message as listened to.
     */
    public String content() {
        return content == null ? "" : content;
    }

    public String route() {
        return getRoute();
    }

    public String callBackParam() {
        return getCallbackParam();
    }

    public long id() {
        return getId();
    }

    public ChatMessageType msgType() {
        return getMessageType();
    }

    public JSONObject jsonContent() {
        return getContentJson();
    }

    public void markAsRead() {
        markReadVoice();
    }

    /**
     * The translation fetched for this message while it is shown; it is not stored.
     */
    private transient String translation;

    public String translation() {
        return translation;
    }

    public void setTranslation(String translation) {
        this.translation = translation;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public boolean isSupportThird() {
        return supportThird;
    }

    public boolean isFromSelf() {
        return fromSelf;
    }

    public boolean isInNotes() {
        return inNotes;
    }

    public boolean isReadVoice() {
        return readVoice;
    }

    // ---- messages the user writes: built here, then appended and sent by their Chat ----

    private static ChatMessage createOwn(Context context, Chat chat, ChatMessageType type, String content) {
        ChatMessage msg = new ChatMessage(chat);
        msg.messageType = type.getValue();
        msg.content = content;
        msg.fromSelf = true;
        msg.createTime = System.currentTimeMillis();
        msg.localId = LocalIdCreator.getInstance().nextId();
        msg.status = Status.kSending;
        msg.save(context);
        return msg;
    }

    public static ChatMessage createMessage(Context context, ChatMessageType type, Chat chat, String content) {
        return createOwn(context, chat, type, content);
    }

    public static ChatMessage createTextMessage(Context context, LongSparseArray<MemberInfo> atList, Chat chat,
                                                String content) {
        // Does the same steps as createOwn, plus a cloned copy of the caller's at-list, which is
        // set before save so it is stored.
        ChatMessage msg = new ChatMessage(chat);
        if (atList != null) {
            msg.atMembers = atList.clone();
        }
        msg.messageType = ChatMessageType.kText.getValue();
        msg.content = content;
        msg.fromSelf = true;
        msg.createTime = System.currentTimeMillis();
        msg.localId = LocalIdCreator.getInstance().nextId();
        msg.status = Status.kSending;
        msg.save(context);
        return msg;
    }

    /**
     * A picture from a local file; path is the picture, thumb its thumbnail (null: the picture
     * itself). It is uploaded before it is sent.
     */
    public static ChatMessage createPictureMessage(Context context, Chat chat, String path, String thumb) {
        PictureMessageContent content = new PictureMessageContent(path, thumb);
        // Content is the JSON from PictureMessageContent built from path and thumb.
        return createOwn(context, chat, ChatMessageType.kPicture, content.toJson().toString());
    }

    /**
     * A voice message from a recorded file of durationSeconds; uploaded before it is sent.
     */
    public static ChatMessage createEmoticonMessage(Context context, Chat chat, String path, int durationSeconds) {
        VoiceMessageContent content = new VoiceMessageContent(path, durationSeconds);
        ChatMessage msg = createOwn(context, chat, ChatMessageType.kVoice, content.toJson().toString());
        // Set after createOwn has already saved, so the stored row keeps read_voice false until
        // the message is saved again.
        msg.readVoice = true;
        return msg;
    }

    /**
     * A voice message whose content (the recorded file or its json) is given as is.
     */
    public static ChatMessage createAudioMessage(Context context, Chat chat, String content) {
        ChatMessage msg = createOwn(context, chat, ChatMessageType.kVoice, content);
        // As above, this flag is applied after the first save.
        msg.readVoice = true;
        return msg;
    }

    public static ChatMessage parse(JSONObject object) {
        // Returns null for chat types fromJson does not accept.
        return fromJson(object);
    }

    public void setIsFile(boolean isFile) {
        this.isFile = isFile;
    }

    public boolean isFile() {
        return isFile;
    }

    /**
     * Whether this message (by its server id) is already in the local store.
     */
    public boolean isSaved(Context context) {
        String tableName = chatType.getTableName();
        // Returns false without a query when the type has no table or the message has no server id
        // yet.
        return !TextUtils.isEmpty(tableName) && serverMsgId != 0
                && TableChatMessage.hasMessages(context, tableName, serverMsgId);
    }

    public long getTime() {
        return getCreateTime();
    }

    public long getMsgId() {
        return serverMsgId;
    }

    public long getMessageId() {
        return serverMsgId;
    }

    /**
     * Unlike updateIds, this and setChatId only change the object; nothing is saved.
     */
    ChatMessage setMessageId(long serverMsgId) {
        this.serverMsgId = serverMsgId;
        return this;
    }

    ChatMessage setChatId(long chatId) {
        this.chatId = chatId;
        return this;
    }

    public long getClientId() {
        return localId;
    }

    public ChatMessageType getType() {
        return getMessageType();
    }

    /**
     * The id of the chat (group dialog) the message belongs to.
     */
    public long getDialogId() {
        return chatId;
    }

    /**
     * Who wrote the message: the user, or the peer.
     */
    public MemberInfo getSender() {
        // Own messages use the cached self info; others use the peer's cached info looked up by
        // peerId.
        return fromSelf ? MemberInfoManager.getInstance().getSelfInfo() : getPeerMemberInfo();
    }

    /**
     * What the upload of a picture or voice message reads: its content, the JSON that names the
     * local file (PictureMessageTask.uploadPicture, WebBridge.uploadAudio).
     */
    public String getLocalPath() {
        // Returns content as is; before upload it holds whatever the create factory put there.
        return content;
    }

    /**
     * The picture or voice is uploaded: content is the message content as the upload answers it,
     * which the message carries from now on.
     */
    public void setUploadedUrl(Context context, String content) {
        // Saves, so the stored row keeps the uploaded content and flag.
        markUploaded(context, content);
    }

    /**
     * The server accepted the message under msgId at time (ms).
     */
    public void setSentInfo(Context context, long msgId, long time) {
        // Both values are saved with the row through updateIds.
        updateIds(context, msgId, time);
    }

    public String getNotificationText() {
        return alert;
    }

    /**
     * Whether the notification of this message alerts with sound.
     */
    public boolean getNotificationExtra() {
        return hasSound();
    }

    public void setNotifyContent(String text) {
        this.alert = text;
    }

    public void setNotifySound(String sound) {
        this.sound = sound;
    }

    public String getNotifyRoute() {
        return route;
    }

    public void setNotifyRoute(String route) {
        this.route = route;
    }

    public void setMedia(String media) {
        this.media = media;
    }

    public String getMedia() {
        return media;
    }

    public void markRead() {
        // In memory only; the flag is neither saved nor copied.
        read = true;
    }

    public boolean isRead() {
        return read;
    }

    /**
     * kSendFail is also assigned when a parsed message has no server id.
     */
    public enum Status {
        kNormal,
        kSending,
        kSendFail;
    }
}
