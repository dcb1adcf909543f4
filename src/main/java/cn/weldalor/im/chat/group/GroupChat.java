/*
 * Sends group chat messages: everything comes from Chat except how an outgoing message is turned
 * into a request. buildSendTask packs the message's dialog id, local id, type, content, scene and
 * any mentioned members into JSON and posts it to "/im/group/chat", returning the task and handing
 * the caller's listener to the post.
 */
package cn.weldalor.im.chat.group;

import android.content.Context;

import androidx.collection.LongSparseArray;

import cn.weldalor.im.chat.Chat;
import cn.weldalor.im.chat.ChatMessage;
import cn.weldalor.im.chat.ChatType;
import cn.weldalor.im.chat.bridge.ChatMsgBridge;
import cn.weldalor.im.util.ImServerHelper;

import com.obvalia.image.MemberInfo;
import com.obvalia.network.HttpTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GroupChat extends Chat {

    public GroupChat(Context context, long id, ChatMsgBridge bridge, boolean isLongLinked) {
        // Uses the group chat type; the second constructor lets a caller pass another ChatType.
        this(context, id, ChatType.kGroupChat, bridge, isLongLinked);
    }
    public GroupChat(Context context, long id, ChatType type, ChatMsgBridge bridge, boolean isLongLinked) {
        super(context, id, type, bridge, isLongLinked);
    }

    @Override
    protected HttpTask buildSendTask(ChatMessage message, HttpTask.Listener listener){
        JSONObject jsonMessage = new JSONObject();
        try {
            jsonMessage.put("dialogid", message.getDialogId());
            jsonMessage.put("localid", message.getLocalId());
            jsonMessage.put("mtype", message.getType().getValue());
            jsonMessage.put("content", message.getContent());
            jsonMessage.put("scene", message.scene);
            // The "at" key is added only when at least one member is mentioned; members are
            // written in the sparse array's ascending key order, each through its own toJson.
            LongSparseArray<MemberInfo> atMembers = message.getAtMembers();
            if (atMembers.size() > 0) {
                JSONArray atArray = new JSONArray();
                for (int i = 0; i < atMembers.size(); i++) {
                    MemberInfo info = atMembers.valueAt(i);
                    atArray.put(info.toJson());
                }
                jsonMessage.put("at", atArray);
            }
        } catch (JSONException e) {
            // On a JSON error the request is still posted with the keys put so far.
            e.printStackTrace();
        }

        return ImServerHelper.getInstance().post("/im/group/chat", jsonMessage, listener);
    }
}
