/*
 * User profile record parsed from and written to JSON, with many alias getters for the same few
 * fields and helpers that turn avatar or frame urls into Picture objects through the shared
 * picture manager. The gov int packs three byte-wide values, which getGovType, getGovLevel and
 * isSpecialGov unpack. fromJson and toJson use the same JSON keys, and copyFrom moves every field,
 * vip included.
 */
package com.obvalia.image;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class MemberInfo implements Serializable {
    protected long userId;
    private LvInfo lvInfo;
    protected String name;
    protected String avatar;
    private String origAvatar;
    private String country;
    private int gender;
    private int category;
    /**
     * Packed value: bits 0-7 are the type, bits 8-15 the level and bits 16-23 a special marker;
     * for gov 0x00010203 the type is 3, the level is 2 and isSpecialGov is true.
     */
    private int gov;
    private String remark;
    private String title;
    private String audioBrief;
    private int audioLength;
    protected String sign;

    public boolean hasGovLevel(){
        // Only bits 8-15 count: gov 0x0105 has level 1 and returns true, while 0x00FF has level 0
        // and returns false.
        int level = (gov & 0x0000FF00) >> 8;
        return level > 0;
    }

    /**
     * Uses the ordinary type, so unlike getAvatarPicture the bitmap is neither rounded nor limited
     * to the 200-pixel avatar size.
     */
    public Picture getPictureByUrl(Context context, String url) {
        return PictureManagerImpl.getInstance().getPicture(context, PictureImpl.Type.kOrdinaryUri, url);
    }

    public long getUserId() {
        return userId;
    }

    /**
     * Other names the screens use for the user id, avatar url, name, country and remark.
     */
    public long getUid() {
        return userId;
    }

    public long getId() {
        return userId;
    }

    public long id() {
        return userId;
    }

    public String getAvatarUrl() {
        return avatar;
    }

    public String avatarUrl() {
        return avatar;
    }

    public Picture avatar(Context context) {
        return getAvatarPicture(context);
    }

    public String name() {
        return name;
    }

    public String nickName() {
        return name;
    }

    public String nickname() {
        return name;
    }

    public String getNickName() {
        return name;
    }

    public String getNickname() {
        return name;
    }

    /**
     * The remark when one is set, else the name.
     */
    public String displayName() {
        return getRemarkOrName();
    }

    public String getRemark() {
        return remark;
    }

    /**
     * The name comment lists show: the remark when one is set, else the name.
     */
    public String resolveRegionName() {
        return getRemarkOrName();
    }

    public String countryCode() {
        return country;
    }

    /**
     * Where the member comes from: the country code.
     */
    public String source() {
        return country;
    }

    /**
     * Whether an avatar frame (the gov level's logo) is shown; same as hasGovLevel.
     */
    public boolean hasAvatarFrame() {
        return hasGovLevel();
    }

    /**
     * The frame's logo index: the gov level.
     */
    public int frameType() {
        return getGovLevel();
    }

    /**
     * The frame picture at the logo url, as getPictureByUrl.
     */
    public Picture avatarFrame(Context context, String url) {
        return getPictureByUrl(context, url);
    }

    /**
     * Same as isCategory (2 is a teacher).
     */
    public boolean hasRole(int role) {
        return isCategory(role);
    }

    public String getCountryCode() {
        return country;
    }

    public MemberInfo parse(JSONObject jsonObject) {
        return fromJson(jsonObject);
    }

    private String enName;
    private long birthday;

    private boolean eligible;
    private boolean vip;
    private boolean picVip;
    private String puid;
    private boolean shutUp;
    private long warnedTimes;
    private long lastTime;

    public boolean isEligible() {
        return eligible;
    }

    public boolean isSpecialGov() {
        // The top byte is masked off, so only the value 1 in bits 16-23 counts: 0x00010000 is
        // special, 0x00020000 is not.
        int type = (gov & 0x00FF0000) >> 16;
        return type == 1;
    }

    public MemberInfo() {
        // -0 is plain 0 for a long, so the default member has id 0.
        userId = -0;
    }

    public MemberInfo(long userId) {
        this.userId = userId;
    }

    public MemberInfo(long userId, int category) {
        this.userId = userId;
        this.category = category;
    }

    public MemberInfo(long userId, String name, String avatar, String origAvatar, int category) {
        this.userId = userId;
        this.name = name;
        this.avatar = avatar;
        this.origAvatar = origAvatar;
        this.category = category;
    }

    // 判断两个学生信息ｉｄ，昵称，头像，性别，类别完全相同
    public boolean isSameMember(MemberInfo another) {
        // Besides the fields named above, it also compares gov, eligible, picVip and remark,
        // treating two null strings as equal; country, sign, title, vip and the rest are ignored.
        // another must not be null, since its fields are read directly.
        return this.userId == another.userId && this.gender == another.gender &&
                this.category == another.category && this.gov == another.gov &&
                this.eligible == another.eligible &&
                ((this.name != null && this.name.equals(another.name))
                        || (this.name == null && another.name == null))
                && this.picVip == another.picVip
                && ((this.remark != null && this.remark.equals(another.remark))
                || (this.remark == null && another.remark == null))
                && ((this.avatar != null && this.avatar.equals(another.avatar))
                || (this.avatar == null && another.avatar == null));
    }

    /**
     * True when the given value equals this member's category, which fromJson reads from "cate".
     */
    public boolean isCategory(int category) {
        return category == this.category;
    }

    public String getName() {
        return name;
    }

    public String getOrigAvatar(){
        return origAvatar;
    }

    /**
     * Overwrites this object from the JSON and returns it, also for a null argument, which changes
     * nothing. Absent string keys become empty strings, except audiobrief, which stays null;
     * absent numbers and flags become 0 or false. fullname and lv_info replace the old values only
     * when present, so an earlier fullName or lvInfo survives a parse that lacks them. vip is not
     * read.
     */
    public MemberInfo fromJson(JSONObject jsonObject) {
        if (jsonObject != null) {
            this.userId = jsonObject.optLong("id");
            this.name = jsonObject.optString("name");
            this.avatar = jsonObject.optString("avatar");
            this.origAvatar = jsonObject.optString("origavatar");
            this.gender = jsonObject.optInt("gender");
            this.category = jsonObject.optInt("cate");
            this.country = jsonObject.optString("country");
            this.remark = jsonObject.optString("rmk");
            this.title = jsonObject.optString("title");
            this.gov = jsonObject.optInt("gov", 0);
            this.audioBrief = jsonObject.optString("audiobrief", null);
            this.audioLength = jsonObject.optInt("audiolength");
            this.sign = jsonObject.optString("sign");
            this.enName = jsonObject.optString("enname");
            this.birthday = jsonObject.optLong("birthday");
            this.eligible = jsonObject.optBoolean("iseligible");
            this.picVip = jsonObject.optBoolean("is_pic_vip");
            this.puid = jsonObject.optString("puid");
            this.shutUp = jsonObject.optBoolean("shutup");
            this.warnedTimes = jsonObject.optLong("warnedtimes");
            this.lastTime = jsonObject.optLong("rt");

            JSONObject fullJson = jsonObject.optJSONObject("fullname");
            if (fullJson != null) {
                this.fullName = new FullName(fullJson);
            }

            JSONObject lvJson = jsonObject.optJSONObject("lv_info");
            if (lvJson != null){
                this.lvInfo = new LvInfo();
                lvInfo.fromJson(lvJson);
            }
        }
        return this;
    }

    /**
     * Rectangular avatar type: stored with round avatars under the avatar cache folder, sharing
     * their file for the same url, but not rounded when loaded.
     */
    public Picture getRectAvatarPicture(Context context) {
        return PictureManagerImpl.getInstance().getPicture(context, PictureImpl.Type.kRectAvatar, avatar);
    }

    public String getRemarkOrName() {
        // TextUtils.isEmpty treats null and the empty string alike, so an unset remark and a
        // parsed empty "rmk" both fall back to the name.
        if(TextUtils.isEmpty(remark)){
            return getName();
        }
        return remark;
    }

    public void setRemark(String remark){
        this.remark = remark;
    }

    public String getSignOrDefault(Context context){
        // Falls back to the default_personal_sign string resource when sign is null or empty.
        return !TextUtils.isEmpty(sign)? sign : context.getResources().getString(R.string.default_personal_sign);
    }

    /**
     * Writes the keys fromJson reads, without vip; a JSONException is only printed, and whatever
     * was put before it is still returned. put with a null value drops that key, so unset strings
     * are simply absent.
     */
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("id", userId);
            json.put("name", name);
            json.put("avatar", avatar);
            json.put("gender", gender);
            json.put("cate", category);
            json.put("origavatar",this.origAvatar);
            json.put("country", country);
            json.put("gov", this.gov);
            json.put("rmk", remark);
            json.put("title", title);
            json.put("audiobrief", audioBrief);
            json.put("audiolength", audioLength);
            json.put("sign", sign);
            json.put("enname", enName);
            json.put("birthday", birthday);
            json.put("iseligible", eligible);
            json.put("is_pic_vip", picVip);
            json.put("puid", puid);
            json.put("shutup", shutUp);
            json.put("warnedtimes", warnedTimes);
            json.put("rt", lastTime);

            if (fullName != null) {
                json.put("fullname", fullName.toJson());
            }

            if (lvInfo != null){
                json.put("lv_info", lvInfo.toJson());
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    public int getGovType(){
        // Lowest byte of gov: 0x0203 gives type 3.
        return (gov & 0x000000FF);
    }
    public int getGovLevel(){
        return (gov & 0x0000FF00) >> 8;
    }

    public String getPuid() {
        return puid;
    }

    public String getAudioBrief() {
        return audioBrief;
    }

    public int getAudioLength() {
        return audioLength;
    }

    public Picture getAvatarPicture(Context context) {
        return PictureManagerImpl.getInstance().getPicture(context, PictureImpl.Type.kAvatar, avatar);
    }

    public String getAvatar(){
        return avatar;
    }

    /**
     * The avatar picture, as getAvatarPicture.
     */
    public Picture getAvatar(Context context) {
        return getAvatarPicture(context);
    }

    /**
     * Copies every field, vip included, from memberInfo; fullName and lvInfo are assigned by
     * reference, so both objects then share those two instances. A null argument changes nothing.
     */
    public void copyFrom(MemberInfo memberInfo) {
        if (memberInfo == null) {
            return;
        }

        this.userId = memberInfo.userId;
        this.name = memberInfo.name;
        this.avatar = memberInfo.avatar;
        this.gender = memberInfo.gender;
        this.category = memberInfo.category;
        this.origAvatar = memberInfo.origAvatar;
        this.country = memberInfo.country;
        this.gov = memberInfo.gov;
        this.remark = memberInfo.remark;
        this.title = memberInfo.title;
        this.audioBrief = memberInfo.audioBrief;
        this.audioLength = memberInfo.audioLength;
        this.sign = memberInfo.sign;
        this.enName = memberInfo.enName;
        this.birthday = memberInfo.birthday;
        this.eligible = memberInfo.eligible;
        this.vip = memberInfo.vip;
        this.fullName = memberInfo.fullName;
        this.lvInfo = memberInfo. lvInfo;
        this.picVip = memberInfo.picVip;
        this.puid = memberInfo.puid;
        this.shutUp = memberInfo.shutUp;
        this.warnedTimes = memberInfo.warnedTimes;
        this.lastTime = memberInfo.lastTime;
    }

    public String getCountry() {
        return country;
    }

    public long getBirthday() {
        return birthday;
    }

    public String getDisplayEnName() {
        // An empty or null enName falls back to the name.
        return TextUtils.isEmpty(enName) ? getName() : enName;
    }

    public int getGender() {
        return gender;
    }

    /**
     * Joins the parts of fullName by country: with firstName "F", middleName "M" and familyName
     * "L", a "CN" member gives "LF" with no space. Others give "F M L", or "F L" when the middle
     * name is empty. Returns null when fullName is absent or all three parts are empty.
     */
    public String getFullName() {
        if (fullName != null && !fullName.isEmpty()) {
            if ("CN".equals(getCountry())) {
                return fullName.familyName + fullName.firstName;
            } else {
                if (TextUtils.isEmpty(fullName.middleName)) {
                    return fullName.firstName + " " + fullName.familyName;
                } else {
                    return fullName.firstName + " " + fullName.middleName + " " + fullName.familyName;
                }
            }
        }
        return null;
    }

    public String getEnName() {
        return this.enName;
    }

    public String getTitle() {
        return title;
    }

    private FullName fullName;

    /**
     * Name parts read from the "fullname" object; a missing part is the empty string, as optString
     * returns it.
     */
    private static class FullName implements Serializable {
        private final String firstName;
        private final String middleName;
        private final String familyName;

        FullName(@NonNull JSONObject json) {
            firstName = json.optString("firstname");
            middleName = json.optString("middlename");
            familyName = json.optString("familyname");
        }

        boolean isEmpty() {
            return TextUtils.isEmpty(familyName) && TextUtils.isEmpty(middleName)
                    && TextUtils.isEmpty(firstName);
        }

        /**
         * Returns null if a put fails, and MemberInfo.toJson then writes no "fullname" key.
         */
        public JSONObject toJson(){
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("firstname", firstName);
                jsonObject.put("middlename", middleName);
                jsonObject.put("familyname",familyName);
            } catch (JSONException e) {
                return null;
            }
            return jsonObject;
        }
    }

    /**
     * Copy constructor via copyFrom; if user is null anyway, the new object keeps its field
     * defaults, with id 0.
     */
    public MemberInfo(@NonNull MemberInfo user) {
        copyFrom(user);
    }
}
