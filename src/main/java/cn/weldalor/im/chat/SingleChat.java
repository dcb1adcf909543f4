/*
 * One-to-one chat whose messages are sent by posting touser, localid, mtype, content and scene to
 * /im/sinchat. It reuses the Chat base class and only supplies how the send request is built.
 */
package cn.weldalor.im.chat;

import android.content.Context;

import cn.weldalor.im.chat.bridge.ChatMsgBridge;
import cn.weldalor.im.util.ImServerHelper;

import com.obvalia.network.HttpTask;

import org.json.JSONException;
import org.json.JSONObject;

public class SingleChat extends Chat {

	public SingleChat(Context mContext, long _id, ChatMsgBridge _bridge,
			boolean _convTimeInited) {
		super(mContext, _id, ChatType.kSingleChat, _bridge, _convTimeInited);
	}

	@Override
	protected HttpTask buildSendTask(ChatMessage _msg,
									 HttpTask.Listener _http) {
		JSONObject param = new JSONObject();
		try {
			// touser is taken from the message's getId().
			param.put("touser", _msg.getId());
			param.put("localid", _msg.getLocalId());
			param.put("mtype", _msg.getMessageType().getValue());
			param.put("content", _msg.getContent());
			param.put("scene", _msg.scene);
		} catch (JSONException e) {
			// A failed put is only logged, so the request may go out with some fields missing.
			e.printStackTrace();
		}

		return ImServerHelper.getInstance().post("/im/sinchat", param, _http);
	}
}
