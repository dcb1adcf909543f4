/*
 * Holds one comment read from a JSON object. parseFrom copies the ids, text, audio fields and the
 * creation time in seconds, rebuilds the photo list from the "image" array, and keeps the
 * "regionInfo" object as text. The getters hand these values out: getCreateTime converts seconds
 * to milliseconds, and getRegionInfo parses the stored text again on every call. The author and
 * replied member come from setters rather than the JSON. While they are unset, the matching
 * getters build a MemberInfo from the stored id. CommentType maps integer codes to enum constants.
 */
package com.obvalia.baselogic.comment;

import com.obvalia.image.InnerPhoto;
import com.obvalia.image.MemberInfo;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 评论
 */
public class Comment implements Serializable {

    /**
     * Final list that getPhotos returns as the same object, so callers see later parses. It is
     * refilled only by parsePhotos.
     */
    private final ArrayList<InnerPhoto> photos = new ArrayList<>();
    private MemberInfo author;
    private MemberInfo repliedMember;
    private long userId;
    private long commentId;
    private long repliedId;
    /**
     * Seconds as sent in "ct"; getCreateTime scales this to milliseconds.
     */
    private long createTimeSecs;
    private String text;
    private String audioUrl;
    private int audioLength;
    /**
     * Kept as the JSON text rather than as a JSONObject; getRegionInfo turns it back into an
     * object when asked.
     */
    private String regionInfo;

    /**
     * 解析图片
     */
    private void parsePhotos(JSONArray jsonArray) {
        // A null or empty array leaves the current photos in place, so reparsing JSON without
        // "image" keeps the old list.
        if (jsonArray != null && jsonArray.length() > 0) {
            photos.clear();
            // A malformed entry ends the loop; photos added before it stay in the list.
            try {
                for (int i = 0; i < jsonArray.length(); i++) {
                    photos.add(new InnerPhoto().parse(jsonArray.getJSONObject(i)));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public int getAudioLength() {
        return audioLength;
    }

    public long getCommentId() {
        return commentId;
    }

    public long getCreateTime() {
        // Converts to milliseconds, e.g. ct 120 gives 120000.
        return createTimeSecs * 1000;
    }

    /**
     * Returns a new JSONObject on each call, or null when no region was parsed or the text fails
     * to parse.
     */
    public JSONObject getRegionInfo() {
        if (regionInfo != null) {
            try {
                return new JSONObject(regionInfo);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public ArrayList<InnerPhoto> getPhotos() {
        return photos;
    }

    public MemberInfo getAuthor() {
        // Never returns null: without a set author, a fresh MemberInfo holding only userId is
        // built on each call.
        return author == null ? new MemberInfo(userId) : author;
    }

    public Comment parseFrom(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }

        // The opt getters fall back to defaults for missing keys: 0 for numbers and "" for
        // strings.
        userId = jsonObject.optLong("uid");
        commentId = jsonObject.optLong("cid");
        jsonObject.optLong("lid");
        repliedId = jsonObject.optLong("replied");
        createTimeSecs = jsonObject.optLong("ct");
        text = jsonObject.optString("text");
        audioUrl = jsonObject.optString("audio");
        audioLength = jsonObject.optInt("audiolen");

        JSONArray photos = jsonObject.optJSONArray("image");
        parsePhotos(photos);
        JSONObject regionInfo = jsonObject.optJSONObject("regionInfo");
        // Unlike photos, a missing regionInfo clears any value from an earlier parse.
        if (regionInfo == null) {
            this.regionInfo = null;
        } else {
            this.regionInfo = regionInfo.toString();
        }

        return this;
    }

    public long getRepliedId() {
        return repliedId;
    }

    public MemberInfo getRepliedMember() {
        // Same fallback as getAuthor, keyed by repliedId; a repliedId of 0 still yields a member.
        return repliedMember == null
                ? new MemberInfo(getRepliedId()) : repliedMember;
    }

    public void setAuthor(MemberInfo author) {
        this.author = author;
    }

    public void setRepliedMember(MemberInfo repliedMember) {
        this.repliedMember = repliedMember;
    }

    public String getText() {
        return text;
    }

    public long getUserId() {
        return userId;
    }

    public enum CommentType {
        kUnKnown(0), kPictureBookProduct(1), kTopic(2), kParentSchool(3), kMiniCourse(4);

        private final int value;

        CommentType(int value) {
            this.value = value;
        }

        /**
         * Linear scan over the constants; any code with no match, e.g. 7, gives kUnKnown.
         */
        public static CommentType fromValue(int value) {
            for (CommentType type : CommentType.values()) {
                if (type.value == value) {
                    return type;
                }
            }

            return kUnKnown;
        }
    }
}
