/*
 * Parses a full push payload into its expiry, push type, save flag, media and a ChatMessage. It
 * copies the notification body and sound from notify_info into that message, and the route too
 * when the message has none. isValid then accepts the push only if it is marked to be saved, has
 * not expired and produced a message.
 */
package cn.weldalor.im.base;

import android.text.TextUtils;

import cn.weldalor.im.chat.ChatMessage;
import cn.weldalor.push.distribute.Aps;

import org.json.JSONObject;

public class PushMessage {
    private long expire;
    private ChatMessage message;
    private int pushType;
    private boolean needSave;
    private String media;

    public boolean isValid() {
        // expire is in seconds and is scaled to milliseconds here; a missing expire parses as 0,
        // which is always past.
        return (needSave && (System.currentTimeMillis() < expire * 1000) && message != null);
    }

    public ChatMessage getMessage() {
        return message;
    }

    public void parseJson(JSONObject jsonFullPush) {
        if (jsonFullPush == null) {
            return;
        }
        expire = jsonFullPush.optLong("expire");
        pushType = jsonFullPush.optInt("pushtype");
        needSave = jsonFullPush.optBoolean("needsave");
        media = jsonFullPush.optString("media");
        JSONObject jsonNotify = jsonFullPush.optJSONObject("notify_info");
        Aps aps = new Aps(jsonNotify);
        JSONObject jsonMessage = jsonFullPush.optJSONObject("msg");
        // Without a msg object, a message from an earlier parseJson call on this instance is kept.
        if (jsonMessage != null) {
            message = ChatMessage.parse(jsonMessage);
            if (message != null) {
                message.setNotifyContent(aps.body);
                message.setNotifySound(aps.getSound());
                message.setSupportThird(jsonFullPush.optBoolean("support_third"));
                if (TextUtils.isEmpty(message.getNotifyRoute())) {
                    message.setNotifyRoute(aps.route);
                }
                // optString gives "" for a missing media key, so media is set only for push type 3
                // with a non-empty value.
                if (pushType == 3 && !TextUtils.isEmpty(media)) {
                    message.setMedia(media);
                }

            }
        }
    }
}
