/*
 * Keeps one chat-list entry for notice messages, built from the latest ChatMessage, and chooses
 * its title, unread count, preview text, icon and picture from that message. Two tests decide most
 * results: whether the message is of the followed-podcast type, and whether NoticeMessageManager's
 * filter accepts it. Messages the filter accepts keep their unread count in NoticeMessageManager
 * rather than in the base class. The entry can be restored from saved JSON, built as a default
 * entry, or built from an incoming message; updateMessage later swaps in each new message,
 * rebuilds the preview and calls notifyChanged.
 */
package cn.weldalor.im.chat.comment;

import android.content.Context;

import cn.weldalor.im.R;
import cn.weldalor.im.chat.ChatInfo;
import cn.weldalor.im.chat.ChatMessage;
import cn.weldalor.im.chat.ChatMessageType;
import cn.weldalor.im.chat.ChatType;
import cn.weldalor.im.comment.NoticeMessageManager;

import com.obvalia.image.Picture;

import org.json.JSONException;
import org.json.JSONObject;

public class NoticeChatInfo extends ChatInfo {

    public NoticeChatInfo(JSONObject jsonObject) {
        super(ChatType.kNotice, jsonObject);
        // The nested "message" object is the one toJson writes, so a saved entry reads back the
        // same message.
        message = new ChatMessage(getChatType()).fromJson(jsonObject.optJSONObject("message"));
    }

    public NoticeChatInfo(Context context) {
        super();
        id = -10001;
        type = ChatType.kNotice;
        messageType = ChatMessageType.kFollowedPodcastMessage;
        // The preview stays this default text until updateMessage replaces it.
        content = context.getResources().getString(R.string.moments_message_default_content);
        top = true;
        message = new ChatMessage(type, messageType.getValue());
    }

    public NoticeChatInfo(Context context, ChatMessage message) {
        super(context, message);
        type = ChatType.kNotice;
        this.message = message;
    }

    /**
     * The latest message; the type checks in every getter below read it.
     */
    private ChatMessage message;

    @Override
    public String getTitle(Context context) {
        // The type check runs before the filter, so a followed-podcast message gets this title
        // even if the filter would also accept it.
        if (message.getType() == ChatMessageType.kFollowedPodcastMessage) {
            return context.getString(R.string.moments_message_title);
        } else if (NoticeMessageManager.getInstance().passesFilter(message)) {
            return context.getString(R.string.podcast_comment_name);
        } else {
            return message.getSender().getRemarkOrName();
        }
    }

    @Override
    protected void updateCount() {
        // A message the filter accepts keeps its count in NoticeMessageManager, so the count is
        // reset there and the base update is skipped.
        if (NoticeMessageManager.getInstance().passesFilter(message)) {
            NoticeMessageManager.getInstance().resetUnreadCount();
            return;
        }

        super.updateCount();
    }

    @Override
    public JSONObject toJson() throws JSONException {
        JSONObject result = super.toJson();
        result.put("message", message.toJson());
        return result;
    }

    @Override
    public int getUnreadCount() {
        if (NoticeMessageManager.getInstance().passesFilter(message)) {
            return NoticeMessageManager.getInstance().getUnreadCount();
        } else {
            return super.getUnreadCount();
        }
    }

    @Override
    public void updateMessage(Context context, ChatMessage message) {
        // Stored before the preview is built, because the branches below read this.message.
        this.message = message;
        super.updateMessage(context, message);

        // A null name gives an empty prefix, otherwise the name plus a colon; for sender "Ann" and
        // content {"content":"hi"} the preview becomes "Ann:hi".
        String sender = this.message.getSender().getRemarkOrName() == null ? "" : this.message.getSender().getRemarkOrName() + ":";
        // Filtered messages carry JSON content and show its "content" key; followed-podcast
        // messages show the "title" key; any other type keeps whatever text super.updateMessage
        // set.
        if (NoticeMessageManager.getInstance().passesFilter(message)) {
            try {
                JSONObject jsonObject = new JSONObject(this.message.getContent());
                content = sender + jsonObject.optString("content");
            } catch (JSONException e) {
                // malformed content: keep the previous text
            }
        } else if (message.getType() == ChatMessageType.kFollowedPodcastMessage) {
            try {
                JSONObject jsonObject = new JSONObject(this.message.getContent());
                content = sender + jsonObject.optString("title");
            } catch (JSONException e) {
                // malformed content: keep the previous text
            }
        }

        // Runs on every path, including after a JSON parse failure.
        notifyChanged(context);
    }

    public int getIconResId() {
        if (message.getType() == ChatMessageType.kFollowedPodcastMessage) {
            return R.drawable.podcast_create_messge;
        } else {
            return R.drawable.podcast_comment_message;
        }
    }

    @Override
    public String getContent() {
        // The sender's avatar string is returned only while the unread count is above zero;
        // otherwise the result is null.
        if (message == null || message.getSender() == null || getUnreadCount() <= 0) {
            return null;
        }
        return message.getSender().getAvatar();
    }

    private Picture getFollowedPicture(Context context) {
        if (message == null || message.getSender() == null || getUnreadCount() <= 0) {
            return null;
        }
        return message.getSender().getAvatarPicture(context);
    }

    @Override
    public Picture getPicture(Context context) {
        // Only followed-podcast notices show a picture; every other type returns null.
        if (message.getType() == ChatMessageType.kFollowedPodcastMessage) {
            return getFollowedPicture(context);
        } else {
            return null;
        }
    }
}
