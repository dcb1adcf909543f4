/*
 * Models one post (audio, video, article or picture book) that is parsed from JSON and written
 * back to JSON using the key constants below. parse merges a JSON object into the current fields
 * and returns the same object, toJson builds the matching object, and the counter methods change
 * local counts in place. Equality and hashing use only the user id and post id, so two copies of
 * one post with different counts are equal in sets and maps. getRendaVelLink builds a share link
 * from the post.
 */
package cn.obvalia.moments.model;

import androidx.annotation.Nullable;

import com.obvalia.baselogic.model.Action;
import com.obvalia.baselogic.model.RendaVelLink;
import com.obvalia.image.InnerPhoto;
import com.obvalia.image.MemberInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Podcast implements Serializable, RendaVelLink.GetRendaVelLink {
    private static final String U_ID = "uid";
    private static final String PODCAST_ID = "lid";
    private static final String TITLE = "title";
    private static final String TEXT = "text";
    private static final String AUDIO = "audio";
    private static final String AUDIO_LEN = "audiolen";
    private static final String VIDEO_LEN = "videolen";
    private static final String CREATE_TIME = "ct";
    private static final String REPLY_COUNT = "replycn";
    private static final String LIKE_COUNT = "likecn";
    private static final String LIKE = "islike";
    private static final String PLAY = "play";
    private static final String FOLLOW = "isfollow";
    private static final String MEMBERINFO = "memberInfo";
    private static final String PICTURES = "pictures";
    private static final String PODCAST_TYPE = "ltype";
    private static final String VIDEO = "video";
    private static final String COVER = "cover";
    private static final String ROUTE = "route";
    private static final String STATUS = "status";
    private static final String ACTIVITY = "activity";
    private static final String ACTIVITYNAME = "activityName";
    private static final String IP_REGION_INFO = "regionInfo";

    /**
     * Stored as the JSON text of the region object, and parsed again on each getIpRegionInfo call.
     */
    private String regionInfo;

    /**
     * 音频
     */
    private String mAudio;
    /**
     * 音频时长 秒
     */
    private int mAudioDuration;
    /**
     * @brief 内容
     */
    private String mContent;
    /**
     * @breif 发布时间 秒
     */
    private long mCreateTime;
    /**
     * 回复数
     */
    private int mReplyCount;
    /**
     * @breif 是否已经关注
     */
    private boolean mIsFollowed;
    private MemberInfo mMemberInfo;
    /**
     * @brief Podcast ID
     */
    private long mLiveId = 0;
    /**
     * @breif 标题
     */
    private String mTitle;
    /**
     * Null until a parse sees a non-empty "pictures" array.
     */
    private ArrayList<InnerPhoto> mPhotos;
    /**
     * @breif 视频地址
     */
    private String mVideoUrl;
    /**
     * @breif 视频封面 url
     */
    private String mVideoCoverUrl;
    private int mVideoDuration;
    private Type mType;
    private int mLikeCount;
    private int mShareCount;
    private boolean bIsLike;
    private int mPlayCount;
    private String mRoute;
    private int mStatus;
    /**
     * The author's user id; together with mLiveId it identifies the post for equals and hashCode.
     */
    private long mUid;
    private long activity;
    private String activityName;

    public Podcast() {

    }

    private void parsePictures(JSONArray pictures) {
        // mPhotos is replaced only for a non-empty array, so a missing or empty array keeps the
        // photos from an earlier parse. An entry that is not an object throws and ends the loop,
        // keeping the entries read before it.
        if (null != pictures) {
            if (pictures.length() > 0) {
                mPhotos = new ArrayList<>();
                try {
                    for (int i = 0; i < pictures.length(); i++) {
                        mPhotos.add((new InnerPhoto().fromJson(pictures.getJSONObject(i))));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public String audio() {
        return mAudio;
    }

    public int audioDuration() {
        return mAudioDuration;
    }

    public String content() {
        return mContent;
    }

    /**
     * @return date
     * @breif 时间戳是秒 转换为毫秒
     */
    public long createTime() {
        // For example, a stored 90 gives 90000.
        return mCreateTime * 1000;
    }

    public void decreaseComment() {
        // There is no floor: decreasing from 0 gives -1. The like counters behave the same way.
        --mReplyCount;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Podcast podcast = (Podcast) o;
        // Counts, text and flags are ignored. hashCode uses the same two fields, so the two
        // methods stay consistent.
        return mUid == podcast.mUid &&
                mLiveId == podcast.mLiveId;
    }

    public long getActivity() {
        return activity;
    }

    public String getActivityName() {
        return activityName;
    }

    public JSONObject getIpRegionInfo() {
        // A new JSONObject is built on each call, so editing the result does not change this post.
        // Text that fails to parse gives null.
        if (regionInfo != null) {
            try {
                return new JSONObject(regionInfo);
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }

    public int getLikeCount() {
        return mLikeCount;
    }

    @Override
    public RendaVelLink getRendaVelLink() {
        // A missing memberInfo gives an empty name and avatar. Articles are labelled as moments and
        // every other type as a podcast, in Chinese and English.
        MemberInfo member = memberInfo() != null ? memberInfo() : new MemberInfo(0, "", "", "", 0);
        // The post title fills both the Chinese and the English description, and the member's
        // avatar is the image. A post with no type set gets the podcast label.
        RendaVelLink link = new RendaVelLink(
                member.getName() + ((getType() == Type.kArticle) ? "的动态" : "的播客"),
                member.getName() + ((getType() == Type.kArticle) ? "'s Moment" : "'s Podcast"), title(), title(), member.getAvatar());
        // The share action carries this post's id.
        link.setAction(new Action(Action.ActionType.SharePodcast.value(), "按钮名称", podcastId()));
        return link;
    }

    public String getRoute() {
        return mRoute;
    }

    public int getShareCount() {
        return mShareCount;
    }

    public int getStatus() {
        return mStatus;
    }

    public Type getType() {
        return mType;
    }

    public String getVideoCoverUrl() {
        return mVideoCoverUrl;
    }

    public int getVideoDuration() {
        return mVideoDuration;
    }

    public String getVideoUrl() {
        return mVideoUrl;
    }

    @Override
    public int hashCode() {
        return Objects.hash(mUid, mLiveId);
    }

    public void increaseComment() {
        ++mReplyCount;
    }

    public void increasePlayCount() {
        ++mPlayCount;
    }

    public boolean isFollowed() {
        return mIsFollowed;
    }

    public boolean isLike() {
        return bIsLike;
    }

    public void likeCountDecrease() {
        --mLikeCount;
    }

    public void likeCountIncrease() {
        ++mLikeCount;
    }

    public MemberInfo memberInfo() {
        return mMemberInfo;
    }

    @Nullable
    public Podcast parse(JSONObject jsonObject) {
        if (null == jsonObject) {
            return null;
        }
        // Up to and including the share count, each key falls back to the current value. A partial
        // JSON such as {"likecn": 5} therefore changes the like count and keeps the title.
        mUid = jsonObject.optLong(U_ID, mUid);
        mLiveId = jsonObject.optLong(PODCAST_ID, mLiveId);
        mTitle = jsonObject.optString(TITLE, mTitle);
        mContent = jsonObject.optString(TEXT, mContent);
        mAudio = jsonObject.optString(AUDIO, mAudio);
        mAudioDuration = jsonObject.optInt(AUDIO_LEN, mAudioDuration);
        mVideoDuration = jsonObject.optInt(VIDEO_LEN, mVideoDuration);
        mCreateTime = jsonObject.optLong(CREATE_TIME, mCreateTime);
        mReplyCount = jsonObject.optInt(REPLY_COUNT, mReplyCount);
        mPlayCount = jsonObject.optInt(PLAY, mPlayCount);
        mLikeCount = jsonObject.optInt(LIKE_COUNT, mLikeCount);
        mShareCount = jsonObject.optInt("sharecn", mShareCount);
        // Unlike the fields above, this has no fallback, so a missing key sets false. The same
        // holds below for type, route, video, cover, status, activity and activity name.
        mIsFollowed = jsonObject.optBoolean(FOLLOW);
        bIsLike = jsonObject.optBoolean(LIKE, bIsLike);

        // A missing key reads as 0, which maps to kUnknown rather than to the kAudio default.
        mType = Type.fromValue(jsonObject.optInt(PODCAST_TYPE));
        mRoute = jsonObject.optString(ROUTE);

        // Pictures and member info change only when their key is present.
        if (jsonObject.has(PICTURES)) {
            JSONArray array = jsonObject.optJSONArray(PICTURES);
            parsePictures(array);
        }

        if (jsonObject.has(MEMBERINFO)) {
            // Replaces any member set earlier, including one attached through setMemberInfo.
            mMemberInfo = new MemberInfo().fromJson(jsonObject.optJSONObject(MEMBERINFO));
        }

        mVideoUrl = jsonObject.optString(VIDEO);
        mVideoCoverUrl = jsonObject.optString(COVER);
        mStatus = jsonObject.optInt(STATUS);

        this.activity = jsonObject.optLong(ACTIVITY);
        this.activityName = jsonObject.optString(ACTIVITYNAME);

        // A missing or non-object region clears the stored region.
        JSONObject jsonobj = jsonObject.optJSONObject(IP_REGION_INFO);
        if (jsonobj == null) {
            regionInfo = null;
        } else {
            regionInfo = jsonobj.toString();
        }
        return this;
    }

    public ArrayList<InnerPhoto> photos() {
        return mPhotos;
    }

    public int playCount() {
        return mPlayCount;
    }

    public long podcastId() {
        return mLiveId;
    }

    public int replyCount() {
        return mReplyCount;
    }

    public void setActivity(long activity) {
        this.activity = activity;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    public void setFollowed(boolean followed) {
        mIsFollowed = followed;
    }

    public void setIsLike(boolean isLike) {
        bIsLike = isLike;
    }

    public void setMemberInfo(MemberInfo memberInfo) {
        mMemberInfo = memberInfo;
    }

    public void shareCountIncrease() {
        mShareCount++;
    }

    public String title() {
        return mTitle;
    }

    @Nullable
    public JSONObject toJson() {
        // Writes the keys that parse reads, except "sharecn". Parsing this output into a new
        // Podcast therefore leaves the share count at 0.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(U_ID, mUid);
            jsonObject.put(PODCAST_ID, mLiveId);
            jsonObject.put(TITLE, mTitle);
            jsonObject.put(TEXT, mContent);
            jsonObject.put(AUDIO, mAudio);
            jsonObject.put(AUDIO_LEN, mAudioDuration);
            jsonObject.put(VIDEO_LEN, mVideoDuration);
            jsonObject.put(CREATE_TIME, mCreateTime);
            jsonObject.put(REPLY_COUNT, mReplyCount);
            jsonObject.put(PLAY, mPlayCount);
            jsonObject.put(LIKE_COUNT, mLikeCount);
            jsonObject.put(FOLLOW, mIsFollowed);
            jsonObject.put(LIKE, bIsLike);
            jsonObject.put(STATUS, mStatus);
            // A post that was never parsed has a null type, and that type is left out.
            if (null != mType) {
                jsonObject.put(PODCAST_TYPE, mType.value());
            }
            jsonObject.put(ROUTE, mRoute);
            jsonObject.put(VIDEO, mVideoUrl);
            jsonObject.put(COVER, mVideoCoverUrl);

            jsonObject.put(ACTIVITY, this.activity);
            jsonObject.put(ACTIVITYNAME, activityName);
            // A null region from getIpRegionInfo leaves the key out, because org.json removes a
            // key that is put with null.
            jsonObject.put(IP_REGION_INFO, this.getIpRegionInfo());

            // Photos and member info are nested as their own JSON, and only when present.
            if (null != mPhotos && mPhotos.size() > 0) {
                JSONArray array = new JSONArray();
                for (InnerPhoto photo : mPhotos) {
                    array.put(photo.toJson());
                }
                jsonObject.put(PICTURES, array);
            }

            if (null != mMemberInfo) {
                jsonObject.put(MEMBERINFO, mMemberInfo.toJson());
            }

            return jsonObject;
        } catch (JSONException e) {
            // Any put failure discards the partial object.
            return null;
        }
    }

    public long uid() {
        return mUid;
    }

    /**
     * @brief 播客 Podcast 类型
     */
    public enum Type {
        /**
         * These numbers match the "ltype" values that parse reads and toJson writes.
         */
        kUnknown(0), kAudio(1), kVideo(2), kArticle(3), kPictureBook(4);

        /**
         * Linear scan of the cases: 2 gives kVideo, 0 gives kUnknown, and a value with no case,
         * such as 7, gives the default.
         */
        public static Type fromValue(int value) {
            for (Type theCase : Type.values()) {
                if (theCase.value() == value) {
                    return theCase;
                }
            }

            return getDefault();
        }

        public static Type getDefault() {
            return kAudio;
        }

        private final int mValue;

        Type(int value) {
            mValue = value;
        }

        public int value() {
            return mValue;
        }
    }
}
