/*
 * Holds one request to join a group: the request id, the last update time, the group and the
 * member asking. fromJson and toJson use the same keys, so files written by
 * GroupApplyMessageManager read back unchanged.
 */
package cn.weldalor.im.chat.group;

import cn.weldalor.im.base.Group;

import com.obvalia.image.MemberInfo;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class GroupApplyMessage implements Serializable {
    private long askId; //请求ID
    /**
     * Kept in seconds; getUpdateTimeMillis converts the value on each read.
     */
    private long updateTime; //update time in seconds
    private Group group; //群组信息
    private MemberInfo member; //发起者

    public Group getGroup() {
        return group;
    }

    public long getAskId() {
        return askId;
    }

    public GroupApplyMessage fromJson(JSONObject jsonObject) {
        // A missing "askid" reads as 0, and the manager keys requests by this id, so all such
        // entries share one slot.
        askId = jsonObject.optLong("askid");
        updateTime = jsonObject.optLong("ut");
        group = new Group().updateInfo(jsonObject.optJSONObject("group"));
        member = new MemberInfo().fromJson(jsonObject.optJSONObject("user"));
        return this;
    }

    public JSONObject toJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("askid", askId);
            jsonObject.put("ut", updateTime);
            jsonObject.put("group", group.toInfoJson());
            jsonObject.put("user", member.toJson());
        } catch (JSONException e) {
            // A failed put is only printed, and the object is returned with the keys written so
            // far.
            e.printStackTrace();
        }
        return jsonObject;
    }

    public long getUpdateTimeMillis() {
        // Seconds to milliseconds, e.g. 1500 becomes 1500000.
        return updateTime * 1000;
    }

    public MemberInfo getMember() {
        return member;
    }
}
