/*
 * Chat list entry for a one-to-one chat whose display data are read from MemberInfoManager each
 * time, using the chat's id as the user id. Title and name both resolve to the member's remark or
 * name, and picture, avatar and content all resolve to the member's avatar.
 */
package cn.weldalor.im.chat;

import android.content.Context;

import com.obvalia.image.MemberInfo;
import com.obvalia.image.Picture;

import org.json.JSONObject;

public class SingleChatInfo extends ChatInfo {

	public SingleChatInfo(JSONObject _json) {
		super(ChatType.kSingleChat, _json);
	}

	public SingleChatInfo(Context _context, ChatMessage _msg) {
		super(_context, _msg);
	}

	public SingleChatInfo(MemberInfo _info) {
		super(_info);
	}

	@Override
	public int getGovType() {
		// On a cache miss this returns a placeholder and starts a fetch, so values fill in once
		// the fetch completes and listeners are notified.
		return MemberInfoManager.getInstance().getMemberInfo(id).getGovType();
	}

	@Override
	public Picture getAvatarPicture(Context _context) {
		return MemberInfoManager.getInstance().getMemberInfo(id).getAvatarPicture(_context);
	}

	@Override
	public String getAvatar() {
		return MemberInfoManager.getInstance().getMemberInfo(id).getAvatar();
	}

	@Override
	public String getName(Context context) {
		// Gives the member's remark when one is set, otherwise the name.
		return MemberInfoManager.getInstance().getMemberInfo(id).getRemarkOrName();

	}

	@Override
	public String getTitle(Context context) {
		return getName(context);
	}

	@Override
	public Picture getPicture(Context context) {
		return getAvatarPicture(context);
	}

	@Override
	public String getContent() {
		// The content shown for this entry is the avatar string, not message text.
		return getAvatar();
	}
}
