/*
 * Shows all pending group join requests as one chat-list entry with a fixed title. The unread
 * count is the number of requests GroupApplyMessageManager holds. The avatar comes from the group
 * of the message the entry was built with.
 */
package cn.weldalor.im.chat.group;

import android.content.Context;

import cn.weldalor.im.R;
import cn.weldalor.im.chat.ChatInfo;

import com.obvalia.image.Picture;

public class GroupApplyInfo extends ChatInfo {
    private GroupApplyMessage message;

    public GroupApplyInfo(GroupApplyMessage message) {
        super(message);
        this.message = message;
        top = true;
    }

    @Override
    public String getTitle(Context context) {
        return context.getString(R.string.group_notification);
    }

    @Override
    public void updateCount() {
        // Counts every stored request, read or not; each call builds a sorted copy of the list
        // just to take its size.
        unreadCount = GroupApplyMessageManager.getInstance().getMessages().size();
    }

    @Override
    public String getContent() {
        return message.getGroup().getAvatar();
    }

    @Override
    public Picture getPicture(Context context) {
        return message.getGroup().getAvatarPicture(context);
    }
}
