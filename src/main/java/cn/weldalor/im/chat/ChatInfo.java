package cn.weldalor.im.chat;

import android.content.Context;

import cn.weldalor.im.R;
import cn.weldalor.im.base.Group;
import cn.weldalor.im.chat.comment.NoticeChatInfo;
import cn.weldalor.im.chat.group.GroupApplyMessage;
import cn.weldalor.im.chat.group.GroupApplyMessageManager;
import cn.weldalor.im.chat.group.GroupChatInfo;
import cn.weldalor.im.db.TableChatInfo;

import com.obvalia.account.AccountImpl;
import com.obvalia.image.MemberInfo;
import com.obvalia.image.Picture;
import com.obvalia.utils.AndroidPlatformUtil;
import com.obvalia.utils.LogEx;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One row of the conversation list. compareTo orders rows by getSortTime, newest first, and toJson
 * plus the JSON constructor are the persisted form.
 */
public abstract class ChatInfo implements IChatIdentifier, Serializable, Comparable<ChatInfo> {
    protected long id;
    private String peerName;
    protected String content;
    protected int unreadCount;
    private long lastTime;
    private long serverInfo;
    private String extra;
    protected ChatType type;
    protected ChatMessageType messageType = ChatMessageType.kUnknown;
    protected boolean top;
    private long topTime;
    private String draft;
    private long draftTime;
    private boolean hasSound;
    private boolean mentioned = false;

    public ChatInfo() {
    }

    /**
     * Returns null for any chat type other than single, group or notice, so callers must handle
     * null. kGroupApply entries, although constructible from a GroupApplyMessage, also come back
     * as null here.
     */
    public static ChatInfo fromJson(JSONObject object) {
        ChatType type = ChatType.fromValue(object.optInt("type"));
        switch (type) {
            case kSingleChat:
                return new SingleChatInfo(object);
            case kGroupChat:
                return new GroupChatInfo(object);
            case kNotice: {
                return new NoticeChatInfo(object);
            }
            default: {
                LogEx.warn("unhandled chatType: " + type);
                return null;
            }
        }
    }

    /**
     * Picks "title" or "title_en" by UI language and wraps it in brackets. A missing key gives
     * "[]", not null, because optString returns "". Only content that is not valid JSON yields
     * null, which lets callers fall back to a string resource.
     */
    private String getTitleFromJson() {
        try {
            JSONObject object = new JSONObject(content);
            return AndroidPlatformUtil.isChineseLanguage()? "["
                    + object.optString("title") + "]"
                    : "[" + object.optString("title_en") + "]";
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public ChatType getChatType() {
        return type;
    }

    public abstract Picture getPicture(Context context);

    public abstract String getTitle(Context context);

    public abstract String getContent();

    public int getMemberLevel() {
        return 0;
    }

    public ChatMessageType getMessageType() {
        return messageType;
    }

    /**
     * A null message type shows the raw content. Types whose value is above the highest known
     * value show the "not supported" text before the switch is reached.
     */
    public String getPreviewText(Context context) {
        if (getMessageType() != null) {
            if (getMessageType().getValue() > ChatMessageType.getMaxValue()) {
                return context.getString(R.string.msg_not_support_content);
            }

            switch (getMessageType()) {
                case kVoice:
                    return context.getString(R.string.chat_message_voice_prompt);
                // 图片消息
                case kPicture:
                case kFlashCard:
                    return context.getString(
                            R.string.chat_message_picture_prompt);
                // 签到 获取红包消息
                case kCheckInRedPaper:
                    return context.getString(
                            R.string.chat_message_check_in_red_paper);
                case kCheckInMessage:
                    return context.getString(R.string.chat_message_check_in_prompt);
                // 分享老师消息
                case kShareTeacher:
                    return context.getString(R.string.chet_message_share_teacher);
                // 分享签到消息
                case kCheckInShare:
                    return context.getString(R.string.chat_message_check_in_prompt);
                case kShareGroup:
                case kShareCheckInGroup:
                    return "[" + context.getString(R.string.im_group_invite) + "]";
                // 链接消息
                case kRendaVelLink:
                case kShareBanner:
                case kReadingShareCardMsg:
                case kReadingOld2NewMsg: {
                    return context.getString(R.string.chet_message_rendavel_link);
                }
                case kSharePodcast:
                    return context.getString(R.string.chet_message_podcast_share);
                case kRendaVelCard:
                    String title = getTitleFromJson();
                    return title != null ? title : context.getString(R.string.chet_message_rendavel_link);
                case kShareNote:
                    return context.getString(R.string.chet_message_note_share);
                case kReadingInviteFriends: // 邀请好友
                    return context.getString(R.string.invite_msg_title);
                // 分享知识商品
                case kReadingProductNew:
                case kReadingProductShare:
                    String product_title = getTitleFromJson();
                    return product_title != null ? product_title : context.getString(R.string.product_share_title);
                // 分享课程
                case kShareCourseCategory:
                case kShareCourseSpecial:
                case kShareCourse:
                case kShareCourseOld: {
                    return context.getString(R.string.chet_message_course_share);
                }
                // 分享单课程
                case kShareOfficialCourse: {
                    return "[" + context.getString(R.string.official_course_title) + "]";
                }
                // 分享班课程
                case kShareCourseClass: {
                    return "[" + context.getString(R.string.class_course_title) + "]";
                }
                case kDirectBroadcastingShare: {
                    return "[" + context.getString(R.string.chet_message_direct_broadcasting_share) + "]";
                }
                // 转账
                case kTransfer: {
                    return "[" + context.getString(R.string.activity_transfer_title) + "]";
                }
                // 推荐主播
                case kRecommendPodcast:
                    // Falls back to the podcast-share text only when the content is not valid
                    // JSON.
                    try {
                        JSONObject object = new JSONObject(content);

                        return AndroidPlatformUtil.isChineseLanguage()?"["
                                +object.optString("description")
                                +"]":"["
                                +object.optString("description_en")+"]";
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    return context.getString(R.string.chet_message_podcast_share);
                case kShareAlbum:
                    return "[" + context.getString(R.string.album_share_title) + "]";
                case kShareProgram:
                    return "[" + context.getString(R.string.program_share_title) + "]";
                case kPrepareLessonCommand:
                    return context.getString(R.string.chat_message_prepare_finish_prompt);
                // Unlike the other JSON cases, a parse failure here yields an empty string, not a
                // resource.
                case kLargeImageCard:
                    try {
                        JSONObject cardObject = new JSONObject(content);
                        return AndroidPlatformUtil.isChineseLanguage()?cardObject.optString("title"):cardObject.optString("title_en");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    return "";
                case kReadingTalentShow:
                    String taletTitle = getTitleFromJson();
                    return taletTitle != null ? taletTitle : context.getString(R.string.chat_message_talent_show);
                case kCommonLink:
                    try {
                        JSONObject commonLinkJson = new JSONObject(content);
                        return commonLinkJson.optString(
                                AndroidPlatformUtil.isChineseLanguage()?"msgdesccn":"msgdescen"
                        );
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    return context.getString(R.string.chet_message_rendavel_link);
                case kShellRedPager:
                    return context.getString(R.string.chat_message_shell_red_pager);
                case kShellRedPagerNotice:
                    return context.getString(R.string.chat_message_shell_red_pager_notice);
                // Breaks out of the switch to the fixed "[PK挑战]" text after it.
                case kPkChallenge:
                    break;
                case kPkTips:
                    // Valid JSON returns "tips", which is "" when absent. Invalid JSON breaks to
                    // the "[PK挑战]" text as well.
                    try {
                        JSONObject commonLinkJson = new JSONObject(content);
                        return commonLinkJson.optString("tips");
                    } catch (JSONException e) {
                        break;
                    }
                // Types without their own case, including plain text, preview as the raw content.
                default:
                    return content;
            }
            return "[PK挑战]";
        }

        return content;
    }

    @Override
    public long getId() {
        return id;
    }

    /**
     * Keys mirror toJson: umc is the unread count, lt the last time, si the server info. hasSound
     * and extra are never stored, so they are false and null after a restore.
     */
    public ChatInfo(ChatType chatType, JSONObject object) {
        this.type = chatType;
        this.id = object.optLong("id");
        this.content = object.optString("content");
        this.unreadCount = object.optInt("umc");
        this.lastTime = object.optLong("lt");
        this.serverInfo = object.optLong("si");
        this.messageType = ChatMessageType.fromValue(object.optInt("message_type", ChatMessageType.kUnknown.getValue()));
        this.peerName = object.optString("peer_name", "");
        this.mentioned = object.optBoolean("at");
        this.top = object.optBoolean("top", false);
        this.topTime = object.optLong("top_time");
        this.draft = object.optString("draft", "");
        this.draftTime = object.optLong("draft_time");
    }

    /**
     * updateFromMessage sets lastTime, serverInfo, peerName and content, and sets messageType and
     * hasSound again.
     */
    public ChatInfo(Context context, ChatMessage message) {
        this.type = message.getChatType();
        this.id = message.getId();
        this.messageType = message.getMessageType();
        this.mentioned = message.isAtMe();
        this.hasSound = message.hasSound();
        updateFromMessage(context, message);
    }

    public ChatInfo(MemberInfo info) {
        this.type = ChatType.kSingleChat;
        this.id = info.getUserId();
    }

    public ChatInfo(Group group) {
        this.type = ChatType.kGroupChat;
        this.id = group.getDialogId();
    }

    public ChatInfo(GroupApplyMessage message) {
        this.type = ChatType.kGroupApply;
        this.id = message.getAskId();
        this.lastTime = message.getUpdateTimeMillis();
        // The unread count is the manager's total number of apply messages, not a count for this
        // one request.
        this.unreadCount = GroupApplyMessageManager.getInstance().getMessages().size();
        this.content = message.getMember().getRemarkOrName() + (AndroidPlatformUtil.isChineseLanguage()?"请求加入":" is applying to join the group：") + message.getGroup().getName();
    }

    /**
     * Pin time counts only while pinned, and draft time only while a draft is non-empty. Example:
     * lastTime 1000, pinned at 2000, draft at 1500 gives 2000; unpinned it gives 1500.
     */
    public long getSortTime() {
        long time = lastTime;
        if (top) {
            time = Math.max(time, topTime);
        }
        if (hasDraft()) {
            time = Math.max(draftTime, time);
        }
        return time;
    }

    protected void clearUnread() {
        unreadCount = 0;
        mentioned = false;
    }

    /**
     * The sort time is passed alongside the JSON. If serialization fails, nothing is written.
     */
    public void saveToDb(Context context) {
        JSONObject object = null;
        try {
            object = toJson();
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        TableChatInfo.saveChatInfo(context, id, getSortTime(), object);
    }

    public long getServerInfo() {
        return serverInfo;
    }

    public void setDraft(String draft, long time) {
        this.draft = draft;
        this.draftTime = time;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setTop(boolean top) {
        this.top = top;
        // topTime is refreshed on unpin too, but getSortTime ignores it while top is false.
        // Re-pinning lifts the row to the top again.
        this.topTime = System.currentTimeMillis();
    }

    public boolean isHasSound() {
        return hasSound;
    }

    public JSONObject toJson() throws JSONException {
        JSONObject object = new JSONObject();
        object.put("id", id);
        object.put("type", type.getValue());
        object.put("content", content);
        object.put("umc", unreadCount);
        object.put("lt", lastTime);
        object.put("si", serverInfo);
        if (messageType != null) {
            object.put("message_type", messageType.getValue());
        }
        object.put("peer_name", peerName);
        object.put("at", mentioned);
        object.put("top", top);
        object.put("top_time", topTime);
        object.put("draft", draft);
        object.put("draft_time", draftTime);
        return object;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    /**
     * mentioned can only be switched on here. Only clearUnread turns it off.
     */
    public void updateFromMessage(Context context, ChatMessage message) {
        serverInfo = message.getServerMsgId();
        this.lastTime = message.getCreateTime();
        this.messageType = message.getMessageType();
        hasSound = message.hasSound();
        if (message.isAtMe()) {
            mentioned = true;
        }
        if (!isSystemMessage(message)) {
            if (message.isFromSelf()) {
                // The trailing colon is part of peerName, so getDisplayText concatenates it
                // directly. System messages and members without a name get an empty prefix.
                this.peerName = AccountImpl.getCurrentInstance().getName() + ":";
            } else {
                if (message.getPeerMemberInfo().getRemarkOrName() == null) {
                    this.peerName = "";
                } else {
                    this.peerName = message.getPeerMemberInfo().getRemarkOrName() + ":";
                }
            }
        } else {
            this.peerName = "";
        }
        this.content = message.getDisplayContent();
        if (ChatType.kSingleChat != type
                && ChatType.kGroupChat != type
                && ChatType.kNotice != type) {
            LogEx.debug("unhandled chat type when update chat info: " + type);
        }
    }

    @Override
    public int compareTo(ChatInfo chatInfo) {
        if (this.getSortTime() == chatInfo.getSortTime()) {
            return 0;
        }

        if (this.getSortTime() > chatInfo.getSortTime()) {
            return -1;
        }

        return 1;
    }

    public String getDisplayText(Context context) {
        // peerName is null for rows built from a MemberInfo, Group or apply message until a
        // message updates them.
        if (peerName == null) {
            peerName = "";
        }
        return peerName + getPreviewText(context);
    }

    public String getDraft() {
        return draft;
    }

    public long getDraftTime() {
        return draftTime;
    }

    public String getExtra() {
        return extra;
    }

    public boolean hasDraft() {
        // An empty draft counts as no draft, so it never raises the sort time.
        return draft != null && draft.length() > 0;
    }

    /**
     * Group tip messages and kStuChat chats never raise the unread count. The tip check reads this
     * row's stored type, so updateFromMessage must run first for it to reflect the new message.
     */
    void incrementUnread() {
        if (getChatType() == ChatType.kGroupChat &&
                getMessageType() == ChatMessageType.kTip) {
        } else if (getChatType() == ChatType.kStuChat) {
        } else {
            ++unreadCount;
        }
    }

    public boolean isMentioned() {
        return mentioned;
    }

    /**
     * Recounts the unread messages of rows whose count lives elsewhere (notices, group
     * requests); ordinary chats count as messages arrive.
     */
    protected void updateCount() {
    }

    /**
     * The row shows message as its latest one.
     */
    public void updateMessage(Context context, ChatMessage message) {
        updateFromMessage(context, message);
    }

    /**
     * Stores the row and tells the chat list it changed.
     */
    protected void notifyChanged(Context context) {
        if (context != null) {
            saveToDb(context);
        }
        notifyUpdated();
    }

    // ---- what the chat list row shows ----

    public long getLastMessageTime() {
        return getLastTime();
    }

    public ChatMessageType getLastMessageType() {
        return getMessageType();
    }

    public String getLastMessageContent(Context context) {
        return getPreviewText(context);
    }

    /**
     * The last message with its sender's name in front (group chats).
     */
    public String getLastMessageWithSender(Context context) {
        return getDisplayText(context);
    }

    /**
     * The avatar (or icon) url the row shows.
     */
    public String getAvatarUrl() {
        return getContent();
    }

    /**
     * The official role of the peer, whose badge the row shows (0: none).
     */
    public int getRoleType() {
        return getGovType();
    }

    /** The member level badge of a single chat's peer; 0 for other chats. */
    public int getGovType() {
        return 0;
    }

    public Picture getAvatarPicture(Context context) {
        return getPicture(context);
    }

    /** The avatar url of the chat; null when it has none of its own. */
    public String getAvatar() {
        return null;
    }

    /** Same as getAvatar. */
    public String avatar() {
        return getAvatar();
    }

    /** The server id of the last message (the one the info was made from or updated by). */
    public long messageId() {
        return getServerInfo();
    }

    public String getName(Context context) {
        return getTitle(context);
    }

    /**
     * A new message of this chat arrived: the row shows it and counts it unread, and is stored.
     */
    public void onReceiveMessage(Context context, ChatMessage message) {
        updateFromMessage(context, message);
        incrementUnread();
        saveToDb(context);
    }

    /**
     * Tells the chat list that this row changed.
     */
    public void notifyUpdated() {
        ChatManager.getInstance().onChatInfoUpdated(this);
    }

    /**
     * These types are displayed without a sender-name prefix.
     */
    public boolean isSystemMessage(ChatMessage chatMessage) {
        return  chatMessage.getMessageType() == ChatMessageType.kTip
                || chatMessage.getMessageType() == ChatMessageType.kPkTips
                || chatMessage.getMessageType() == ChatMessageType.kShellRedPagerNotice;
    }

    public boolean isTop() {
        return top;
    }


    public long getLastTime() {
        return lastTime;
    }
}
