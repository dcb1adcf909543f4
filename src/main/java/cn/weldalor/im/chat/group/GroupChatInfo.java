/*
 * Shows a group chat in the chat list, reading every display value from the group that
 * GroupManager caches under this entry's id. GroupManager returns an empty Group when the id is
 * not cached, and that placeholder has dialog id 0. Each getter then starts a profile fetch with
 * no error message and returns the placeholder's values. When the fetch succeeds, GroupManager
 * updates its cache and notifies its listeners.
 */
package cn.weldalor.im.chat.group;

import android.content.Context;

import cn.weldalor.im.base.Group;
import cn.weldalor.im.chat.ChatInfo;
import cn.weldalor.im.chat.ChatMessage;
import cn.weldalor.im.chat.ChatType;
import cn.weldalor.im.chat.MemberInfoManager;

import com.obvalia.image.MemberInfo;
import com.obvalia.image.Picture;

import org.json.JSONObject;

public class GroupChatInfo extends ChatInfo {
    public GroupChatInfo(JSONObject jsonObject) {
        super(ChatType.kGroupChat, jsonObject);
    }

    public GroupChatInfo(Group info) {
        super(info);
    }

    public GroupChatInfo(Context context, ChatMessage message) {
        super(context, message);
    }

    @Override
    public String getTitle(Context context) {
        Group info = GroupManager.getInstance().getGroup(id);
        // A dialog id of 0 marks the uncached placeholder; GroupManager ignores repeated fetches
        // while one for this id is still pending.
        if (info.getDialogId() == 0) {
            GroupManager.getInstance().fetchGroupProfile(id, false);
        }
        return info.getName();
    }

    @Override
    public int getMemberLevel() {
        Group info = GroupManager.getInstance().getGroup(id);
        // While the group is unknown the level is 0; after that it is the government type of the
        // member whose id is the group's uid, or 0 if MemberInfoManager has no such member.
        if (info.getDialogId() == 0) {
            GroupManager.getInstance().fetchGroupProfile(id, false);
            return 0;
        } else {
            MemberInfo ownerInfo = MemberInfoManager.getInstance().getMemberInfo(
                    info.getUid());
            if (ownerInfo != null) {
                return ownerInfo.getGovType();
            } else {
                return 0;
            }
        }
    }

    @Override
    public Picture getPicture(Context context) {
        Group info = GroupManager.getInstance().getGroup(id);
        if (info.getDialogId() == 0) {
            GroupManager.getInstance().fetchGroupProfile(id, false);
        }
        // Before the fetch finishes, this is the placeholder group's picture.
        return info.getAvatarPicture(context);
    }

    @Override
    public String getContent() {
        Group info = GroupManager.getInstance().getGroup(id);
        if (info.getDialogId() == 0) {
            GroupManager.getInstance().fetchGroupProfile(id, false);
        }
        // Returns the group's avatar string, which is the placeholder's value until the profile
        // arrives.
        return info.getAvatar();
    }
}
