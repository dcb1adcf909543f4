/*
 * Holds one chat group's details, its quiet and membership flags, and an optional member list.
 * Data comes in through updateInfo for the "info" object and through mergeFromJson or
 * updateFromJson for a full reply. It goes out through toInfoJson and toJsonSummary, which use the
 * same keys. The member list is stored separately in a GBK JSON file named from dialogId, written
 * by saveMembers and read back when a reply lacks "members". Since the path depends on dialogId,
 * the id must be set, by the constructor or an info object, before saving or loading.
 */
package cn.weldalor.im.base;

import android.content.Context;

import com.obvalia.account.AccountImpl;
import com.obvalia.image.MemberInfo;
import com.obvalia.image.Picture;
import com.obvalia.image.PictureImpl;
import com.obvalia.image.PictureManagerImpl;
import com.obvalia.utils.FileEx;
import com.obvalia.utils.PathManager;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Group implements Serializable {

    public enum EventType {
        Upgrade,    //群升级
        Created,    //建群
        Quit,       //退群
        Dismiss,    //解散群
        Join,       //加入群
        Join_Fail,    //加入群失败

    }

    /**
     * Stays null until a non-empty members array is parsed; getMembers returns a fresh empty list
     * in that case instead of null.
     */
    private ArrayList<MemberInfo> members;
    private int vip;
    private long dialogId = 0;
    private int memberCount;                //成员数
    private int activeShadow = 0;
    private String authClassUrl;         //成员鉴权
    private String gid;
    private String name;
    private String sign;
    private String avatar;
    private String origAvatar;
    private int ctype;
    private long uid;
    private boolean quiet = false;
    private boolean fast;
    private boolean member;
    private int gtype;
    private int sType;
    private boolean shutUp;

    private String getMembersFilePath() {
        // For dialogId 42 this is the data dir followed by "GroupMembers42.bat"; a group left at
        // the default id 0 uses "GroupMembers0.bat".
        return PathManager.getInstance().getDataDir() + "GroupMembers" + this.dialogId + ".bat";
    }

    private void loadMembers() {
        String membersFilePath = getMembersFilePath();
        JSONObject jsonObject = FileEx.readJsonObject(new File(membersFilePath), "GBK");
        // When no object is read, members and memberCount keep their current values.
        if (jsonObject == null) {
            return;
        }

        parseMembers(jsonObject.optJSONArray("members"));
    }

    private Group parseMembers(JSONArray jsonMembers) {
        // A null or empty array keeps the list already held instead of clearing it, and
        // memberCount is still reset to that list's size; with 3 held members and an empty array,
        // both stay at 3.
        if (jsonMembers != null && jsonMembers.length() > 0) {
            this.members = new ArrayList<>();
            for (int i = 0; i < jsonMembers.length(); i++) {
                JSONObject jsonMember = jsonMembers.optJSONObject(i);
                MemberInfo member = new MemberInfo().fromJson(jsonMember);
                members.add(member);
            }
        }

        memberCount = members != null ? members.size() : 0;

        return this;
    }


    public Group() {
    }

    public Group(long dialogId) {
        this.dialogId = dialogId;
    }


    /**
     * The count moves only when the flag actually changes: from false with memberCount 5,
     * setMember(true) gives 6 and a second setMember(true) leaves 6.
     */
    public void setMember(boolean member) {
        if (this.member && !member) {
            this.memberCount--;
        } else if (!this.member && member) {
            this.memberCount++;
        }
        this.member = member;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setQuiet(boolean quiet) {
        this.quiet = quiet;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getSign() {
        return sign;
    }

    /**
     * Writes the keys mergeFromJson reads except members and authclassurl, so feeding a summary
     * back in takes the file branch there and uses "cn" for the count.
     */
    public JSONObject toJsonSummary() throws JSONException {
        JSONObject json = new JSONObject();
        JSONObject jsonInfo = toInfoJson();
        json.put("info", jsonInfo);
        json.put("quiet", this.quiet);
        json.put("ismember", this.member);
        json.put("cn", this.memberCount);

        return json;
    }

    public Picture getAvatarPicture(Context context) {
        return PictureManagerImpl.getInstance().getPicture(context, PictureImpl.Type.kAvatar, avatar);
    }

    public String getAvatar() {
        return avatar;
    }

    /**
     * Uses the keys updateInfo reads. With org.json, putting a null value removes the key, so
     * unset strings such as name are left out instead of written as null.
     */
    public JSONObject toInfoJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("dialogid", this.dialogId);
            json.put("uid", this.uid);
            json.put("gid", this.gid);
            json.put("name", this.name);
            json.put("sign", this.sign);
            json.put("avatar", this.avatar);
            json.put("origavatar", this.origAvatar);
            json.put("ctype", this.ctype);
            json.put("fast", this.fast);
            json.put("gtype", this.gtype);
            json.put("sType", this.sType);
            json.put("shutup", this.shutUp);
            json.put("activeshadow", this.activeShadow);
            json.put("vip", this.vip);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return json;
    }


    public int getCtype() {
        return ctype;
    }

    public boolean isFast() {
        return fast;
    }


    public long getDialogId() {
        return dialogId;
    }

    public boolean isSpecialGroupType() {
        // Only gtype values 1 and 2 count; any other type, including 0 for a group never given
        // info, does not.
        return gtype == 1 || gtype == 2;
    }

    public boolean isMember() {
        return member;
    }

    public boolean isOwner() {
        // True when the group's uid equals the current account's user id, so it needs a current
        // account and a uid loaded from info.
        return getUid() == AccountImpl.getCurrentInstance().getUserId();
    }

    public String getGid() {
        return gid;
    }

    public int getMemberCount() {
        return memberCount;
    }

    public ArrayList<MemberInfo> getMembers() {
        return members != null ? members : new ArrayList<MemberInfo>();
    }

    public String getName() {
        return name;
    }

    public long getUid() {
        return uid;
    }

    public Group mergeFromJson(JSONObject json) {
        // Info is applied first so a new dialogid is in place before loadMembers builds the file
        // path; a reply without "info" leaves those fields alone.
        updateInfo(json.optJSONObject("info"));

        this.quiet = json.optBoolean("quiet", this.quiet);

        // Without a members array the list comes from the file, but memberCount is then taken from
        // "cn", defaulting to 0; with 4 members on file and cn 10, getMembers returns 4 entries
        // while getMemberCount returns 10.
        if (json.has("members")) {
            parseMembers(json.optJSONArray("members"));
        } else {
            loadMembers();
            memberCount = json.optInt("cn", 0);
        }


        member = json.optBoolean("ismember", member);
        authClassUrl = json.optString("authclassurl", authClassUrl);
        return this;
    }

    public Group updateInfo(JSONObject jsonInfo) {
        if (jsonInfo != null) {
            // Each key falls back to the current value when absent, except sType and shutup, which
            // reset to 0 and false.
            this.dialogId = jsonInfo.optLong("dialogid", dialogId);
            this.uid = jsonInfo.optLong("uid", uid);
            this.gid = jsonInfo.optString("gid", gid);
            this.name = jsonInfo.optString("name", name);
            this.sign = jsonInfo.optString("sign", sign);
            this.avatar = jsonInfo.optString("avatar", avatar);
            this.origAvatar = jsonInfo.optString("origavatar", origAvatar);
            this.ctype = jsonInfo.optInt("ctype", ctype);
            this.fast = jsonInfo.optBoolean("fast", fast);
            this.gtype = jsonInfo.optInt("gtype", gtype);
            this.sType = jsonInfo.optInt("sType");
            this.shutUp = jsonInfo.optBoolean("shutup");
            this.activeShadow = jsonInfo.optInt("activeshadow", activeShadow);
            this.vip = jsonInfo.optInt("vip", vip);
        }

        return this;
    }

    /** The group's chat (dialog) id. */
    public long getId() {
        return dialogId;
    }

    /** The number members search the group by. */
    public String getDisplayId() {
        return gid;
    }

    /** Whether the group's messages are muted for the user. */
    public boolean isMuted() {
        return isQuiet();
    }

    /** Whether anyone may join without the owner's check. */
    public boolean isFreeToJoin() {
        return fast;
    }

    /** The kind of group (gtype; 11 is a check-in group). */
    public int getType() {
        return gtype;
    }

    /** The small avatar picture url. */
    public String getThumbnail() {
        return avatar;
    }

    public JSONObject toJson() {
        return toInfoJson();
    }

    /**
     * Takes a group reply from the server: info, quiet flag, members.
     */
    public Group updateFromJson(JSONObject json) {
        return json == null ? this : mergeFromJson(json);
    }

    public boolean isQuiet() {
        return quiet;
    }

    /**
     * Writes an empty members array when the list is null; loading that file later keeps whatever
     * list is held, since parseMembers ignores empty arrays.
     */
    public void saveMembers() {
        JSONObject json = new JSONObject();
        try {

            JSONArray jsonMembers = new JSONArray();
            if (this.members != null) {
                for (MemberInfo member : this.members) {
                    jsonMembers.put(member.toJson());
                }
            }

            json.put("members", jsonMembers);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        FileEx.writeJsonObject(json, new File(getMembersFilePath()), "GBK");
    }


    public void setFast(boolean fast) {
        this.fast = fast;
    }

}
