/*
 * Holds one course parsed from a server JSON object and turns it into share payloads. fromJson
 * reads the fields and accepts alternate keys for id, teacher, title, brief and display status. It
 * converts the photo, uid and level arrays into lists, then builds the price package list, whose
 * first entry comes from the top-level price fields. Getters adapt stored values for display: a
 * localized title, a rounded score and zeroed sales for class types. A purchase record can be
 * linked both ways through setCoursePurchase, and the share builders pick a card or a link payload
 * by course type and can stamp a group id into it.
 */
package com.obvalia.course.base;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import cn.weldalor.im.chat.ChatMessageType;

import com.obvalia.baselogic.base.BaseApp;
import com.obvalia.baselogic.model.Action;
import com.obvalia.baselogic.model.RendaVelLink;
import com.obvalia.baselogic.share.RendaVelCard;
import com.obvalia.baselogic.share.RendaVelShareContent;
import com.obvalia.course.category.model.SubCategory;
import com.obvalia.course.category.model.SubCategoryManager;
import com.obvalia.image.InnerPhoto;
import com.obvalia.image.MemberInfo;
import com.obvalia.talk.baseservice.course.CourseType;
import com.obvalia.talk.profile.rating.ScoreTeacher;
import com.obvalia.utils.AndroidPlatformUtil;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 课程
 */
public class Course implements Serializable, RendaVelLink.GetRendaVelLink, RendaVelCard.GetRendaVelCard {

    /**
     * 课程ID
     */
    private long courseId;

    /**
     * 老师UID
     */
    private long teacherId;


    /**
     * 介绍图片
     */
    private ArrayList<InnerPhoto> intros;

    /**
     * 所属级别
     */
    private ArrayList<Level> levels;

    /**
     * 课程封面
     */
    private InnerPhoto cover;

    /**
     * Not read from JSON; only setFlag changes it, and getFlag returns it unchanged.
     */
    private int flag;

    /**
     * banner
     */
    private long banner;

    /**
     * 二级分类
     */
    private int category2;

    /**
     * 子分类
     */
    private int subCategory2;

    /**
     * 课程类型
     */
    private CourseType courseType;

    /**
     * 状态
     */
    private int status;

    /**
     * 课程是否已经被下架
     */
    private boolean shut;

    /**
     * 是否已满
     */
    private boolean full;

    /**
     * 课程的展示状态
     */
    private int displayStatus;

    /**
     * 课程名称
     */
    private String title;

    /**
     * 英文课程名称
     */
    private String titleEn;

    /**
     * 课程大图
     */
    private ArrayList<InnerPhoto> pictures;

    /**
     * 课程头像图
     */
    private ArrayList<InnerPhoto> avatars;

    /**
     * 图片描述的数组
     */
    private ArrayList<InnerPhoto> picDesc;

    /**
     * 课程简介
     */
    private String brief;

    /**
     * 课程销量
     */
    private int sell;

    /**
     * 评分次数
     */
    private int scoreCn;

    /**
     * 课程平均评分
     */
    private float score;

    /**
     * 价格
     */
    private int price;

    /**
     * 时长
     */
    private int durationMinutes;

    /**
     * 课节时长
     */
    private int lessonDuration;

    /**
     * 是否有班级
     */
    private boolean hasClass;

    /**
     * 时间价格套餐
     */
    private ArrayList<ExtendPrice> extendPrices = new ArrayList<>();

    /**
     * 老师信息
     */
    private MemberInfo memberInfo;

    /**
     * 课程购买信息
     */
    private CoursePurchase coursePurchase;

    /**
     * 分维度评分
     */
    private ArrayList<ScoreTeacher> sepScores;

    /**
     * 课程是否已经被关注
     */
    private boolean followed;

    /**
     * 老师uids
     */
    private ArrayList<Long> uids;

    /**
     * Set only through setEnabled; fromJson never touches it, so it stays false on a freshly
     * parsed course.
     */
    private boolean enabled;

    //默认单节课价格
    private int normalPrice;

    //默认单节课时长
    private int period;

    //默认每次最大购买的课程节数
    private int maxBuyCn;

    //默认单节课优惠价
    private int directPrice;

    //默认拼团课程人数
    private int groupCn;

    //默认单节课优惠人数
    private int groupLeftCn;

    //默认单节课优惠文案
    private String descPrice;

    //默认价格id
    private long priceId;

    //默认课程节数
    private int lessonNum;

    //课节描述
    private String lessonDesc;

    /**
     * Official-class and single-class courses always report 0 sales, whatever the parsed "sell"
     * value; other types return it as parsed. getSellCount goes through here too.
     */
    public int getSell() {
        if (getCourseType() == CourseType.kOfficialClass || getCourseType() == CourseType.kSingleClass) {
            return 0;
        }
        return sell;
    }

    public int getDisplayStatus() {
        return displayStatus;
    }

    public boolean hasClass() {
        return hasClass;
    }

    public long getBanner() {
        return banner;
    }

    public int getPrice() {
        return price;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public int getCategory2() {
        return category2;
    }

    /**
     * Looks up the parsed subCategory2 id in the shared SubCategoryManager on each call, so the
     * result depends on what that manager holds at the time.
     */
    public SubCategory getSubCategory() {
        return SubCategoryManager.instance().getItem(subCategory2);
    }

    public boolean isFull() {
        return full;
    }

    public CourseType getCourseType() {
        return courseType;
    }

    public MemberInfo getMemberInfo() {
        return memberInfo;
    }

    /**
     * Returns titleEn only when the app is a global build, the device language is not Chinese and
     * titleEn is non-empty; in every other case the Chinese title is used, even if it is empty.
     * getTitle, getName and both share builders go through here.
     */
    public String getDisplayTitle() {
        if (BaseApp.isGlobalBuild() && !AndroidPlatformUtil.isChineseLanguage() && !TextUtils.isEmpty(titleEn)) {
            return titleEn;
        }
        return title;
    }

    public String getBrief() {
        return brief;
    }

    /**
     * Creates and stores an empty list when none was parsed, so callers get a non-null list whose
     * additions persist; getAvatars and getPicDesc follow the same rule.
     */
    public ArrayList<InnerPhoto> getPictures() {
        if (pictures == null) {
            pictures = new ArrayList<>();
        }
        return pictures;
    }

    public ArrayList<InnerPhoto> getAvatars() {
        if (avatars == null) {
            avatars = new ArrayList<>();
        }
        return avatars;
    }

    public ArrayList<InnerPhoto> getPicDesc() {
        if (picDesc == null) {
            picDesc = new ArrayList<>();
        }
        return picDesc;
    }


    /**
     * Not null on a new object, since the field starts as an empty list; after fromJson the first
     * entry is the default package built from the top-level fields.
     */
    public ArrayList<ExtendPrice> getExtendPrices() {
        return extendPrices;
    }

    /**
     * Runs fromJson, then also copies "status" into status, which fromJson alone writes only into
     * displayStatus; a missing key sets status to 0.
     */
    public Course fromJsonWithStatus(JSONObject jsonObject) {
        fromJson(jsonObject);

        if (null != jsonObject) {
            status = jsonObject.optInt("status");
        }
        return this;
    }

    /**
     * Fills this object in place and returns it for chaining; a null object leaves every field as
     * it was. All reads use the opt methods, so absent keys give 0, false or an empty string
     * instead of throwing.
     */
    public Course fromJson(JSONObject jsonObject) {
        if (null != jsonObject) {
            // Each of these pairs uses the first key when present and otherwise the second, e.g.
            // an object with "kid": 7 and no "course_id" yields courseId 7. has() is also true for
            // an explicit JSON null, and then the fallback key is not read.
            if (jsonObject.has("course_id")){
                courseId = jsonObject.optLong("course_id");
            } else {
                courseId = jsonObject.optLong("kid");
            }

            if (jsonObject.has("teacher_id")) {
                teacherId = jsonObject.optLong("teacher_id");
            } else {
                teacherId = jsonObject.optLong("uid");
            }

            if (jsonObject.has("name")) {
                title = jsonObject.optString("name");
            } else {
                title = jsonObject.optString("title");
            }

            if (jsonObject.has("brief")) {
                brief = jsonObject.optString("brief");
            } else {
                brief = jsonObject.optString("text");
            }

            jsonObject.optLong("ct");
            durationMinutes = jsonObject.optInt("duration");
            price = jsonObject.optInt("price");
            shut = jsonObject.optBoolean("shut");
            sell = jsonObject.optInt("sell");
            scoreCn = jsonObject.optInt("scorecn");
            category2 = jsonObject.optInt("category2", 0);
            subCategory2 = jsonObject.optInt("subCategory2", 0);
            jsonObject.optLong("top", 0);
            banner = jsonObject.optLong("banner", 0);
            full = jsonObject.optBoolean("full");

            // priceId and lessonNum feed only the default package that parseExtendPrices builds
            // below.
            priceId = jsonObject.optLong("priceid", 0);
            lessonNum = jsonObject.optInt("lessonnum", 0);

            /// 下面是默认extendprice的数据
            period = jsonObject.optInt("period");
            normalPrice = jsonObject.optInt("normalPrice");
            maxBuyCn = jsonObject.optInt("maxbuycn");
            descPrice = jsonObject.optString("descprice");

            courseType = CourseType.fromValue(jsonObject.optInt("ctype"));
            // The server sends a score total, and dividing by scorecn gives the average. Math.max
            // keeps the divisor at least 1, so scorecn 0 returns the raw total instead of dividing
            // by zero. E.g. score 47 with scorecn 10 gives 4.7.
            score = (float) jsonObject.optInt("score") / Math.max(scoreCn, 1);
            pictures = parsePhotos(jsonObject.optJSONArray("pictures"));
            avatars = parsePhotos(jsonObject.optJSONArray("avatars"));
            intros = parsePhotos(jsonObject.optJSONArray("intros"));
            picDesc = parsePhotos(jsonObject.optJSONArray("picdesc"));
            uids = parseUids(jsonObject.optJSONArray("uids"));
            levels = parseLevels(jsonObject.optJSONArray("levels"));
            followed = jsonObject.optBoolean("isfollow");
            hasClass = jsonObject.optBoolean("ishaveclass");
            titleEn = jsonObject.optString("titleen");
            // cover is replaced with a new InnerPhoto on every parse, even when "cover" is absent
            // and optJSONObject returns null.
            cover = new InnerPhoto().fromJson(jsonObject.optJSONObject("cover"));
            directPrice = jsonObject.optInt("directprice");
            groupLeftCn = jsonObject.optInt("groupleftcn");
            groupCn = jsonObject.optInt("groupcn");
            lessonDuration = jsonObject.optInt("lessonduration");
            jsonObject.optLong("nextlessontm");
            // The lesson array is kept as JSON text and re-parsed by getLessonDescJson; when the
            // key is missing, lessonDesc keeps its previous value.
            if (jsonObject.optJSONArray("lessondesc") != null) {
                lessonDesc = jsonObject.optJSONArray("lessondesc").toString();
            }

            if (jsonObject.has("status")) {
                displayStatus = jsonObject.optInt("status");
            } else {
                displayStatus = jsonObject.optInt("disp");
            }

            // Must stay after the reads above, because the default package is built from priceId,
            // lessonNum, descPrice, price, normalPrice, durationMinutes, period, maxBuyCn,
            // directPrice, groupCn and groupLeftCn as just parsed.
            parseExtendPrices(jsonObject.optJSONArray("extprice"));
        }
        return this;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    /**
     * Rebuilds extendPrices from scratch. The list always starts with a default package made from
     * the course's top-level price fields, followed by one entry per element of pricesJson in
     * order. Entries without a priceid get their 1-based position, so two id-less entries become 1
     * and 2, while the default keeps the parsed priceId, possibly 0. A null element still produces
     * an all-default entry with such an id.
     */
    private void parseExtendPrices(JSONArray pricesJson) {
        if (null == extendPrices) {
            extendPrices = new ArrayList<>();
        } else {
            extendPrices.clear();
        }

        extendPrices.add(new ExtendPrice(priceId, lessonNum, descPrice, price, normalPrice, durationMinutes, period, maxBuyCn, directPrice, groupCn, groupLeftCn));

        if (null != pricesJson) {
            for (int i = 0; i < pricesJson.length(); i++) {
                ExtendPrice extendPrice = new ExtendPrice().fromJson(pricesJson.optJSONObject(i));
                if (extendPrice.getPriceId() == 0) {
                    extendPrice.setPriceId(i + 1);
                }
                extendPrices.add(extendPrice);
            }
        }
    }

    /**
     * Returns a fresh list with one Level per element, in order; a null array gives an empty list.
     */
    private ArrayList<Level> parseLevels(JSONArray levelsJsons) {
        ArrayList<Level> levels = new ArrayList<>();

        if (null != levelsJsons) {
            for (int i = 0; i < levelsJsons.length(); i++) {
                levels.add(new Level().fillFromJson(levelsJsons.optJSONObject(i)));
            }
        }

        return levels;
    }

    /**
     * Same shape as parseLevels: an empty list for a null array, otherwise one InnerPhoto per
     * element in order.
     */
    private ArrayList<InnerPhoto> parsePhotos(JSONArray pictureJsons) {
        ArrayList<InnerPhoto> pics = new ArrayList<>();

        if (null != pictureJsons) {
            for (int i = 0; i < pictureJsons.length(); i++) {
                pics.add(new InnerPhoto().fromJson(pictureJsons.optJSONObject(i)));
            }
        }

        return pics;
    }

    /**
     * Non-numeric elements become 0 through optLong, so the list size always matches the array
     * length.
     */
    private ArrayList<Long> parseUids(JSONArray jsonArray) {
        ArrayList<Long> uids = new ArrayList<>();
        if (null != jsonArray) {
            for (int i = 0; i < jsonArray.length(); i++) {
                uids.add(jsonArray.optLong(i));
            }
        }
        return uids;
    }

    /**
     * Called separately from fromJson with the object that holds "sepscores". A null object leaves
     * any previous scores untouched. Otherwise the list is emptied first, so a missing or empty
     * array leaves it empty, and null items or items for which ScoreTeacher returns null are
     * skipped.
     */
    public void parseSepScores(JSONObject jsonObject) {
        if (null == jsonObject) {
            return;
        }
        if (null != sepScores) {
            sepScores.clear();
        } else {
            sepScores = new ArrayList<>();
        }

        JSONArray array = jsonObject.optJSONArray("sepscores");
        if (null == array) {
            return;
        }
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            if (null != item) {
                ScoreTeacher scores = new ScoreTeacher().parseJson(item);
                if (null != scores) {
                    sepScores.add(scores);
                }
            }
        }
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Links both ways: the purchase gets this course and the teacher currently held in memberInfo.
     * Call setMemberInfo first, because a later setMemberInfo does not reach a purchase that is
     * already attached. Passing null clears the link on this side only.
     */
    public void setCoursePurchase(final CoursePurchase coursePurchase) {
        this.coursePurchase = coursePurchase;
        if (null != coursePurchase) {
            coursePurchase.setCourse(this);
            this.coursePurchase.setMemberInfo(memberInfo);
        }
    }

    public CoursePurchase getCoursePurchase() {
        return coursePurchase;
    }

    /**
     * A banner counts as present only when its id is positive; 0, the default from fromJson, means
     * none.
     */
    public boolean hasBanner() {
        return banner > 0;
    }

    public void setMemberInfo(MemberInfo memberInfo) {
        this.memberInfo = memberInfo;
    }

    public long getTeacherId() {
        return teacherId;
    }

    public void setShut(boolean shut) {
        this.shut = shut;
    }

    public int getStatus() {
        return status;
    }

    public Course setStatus(final int status) {
        this.status = status;
        return this;
    }

    public Course(long courseId, CourseType courseType) {
        this.courseId = courseId;
        this.courseType = courseType;
    }

    /**
     * Takes the raw type code and maps it through CourseType.fromValue, as fromJson does for
     * "ctype".
     */
    public Course(final long courseId, final int courseType) {
        this.courseId = courseId;
        this.courseType = CourseType.fromValue(courseType);
    }

    // The list adapters read the fields below under these names.
    public String getTitle() {
        return getDisplayTitle();
    }

    /**
     * The course's name as shown in lists and choosers: its display title.
     */
    public String getName() {
        return getDisplayTitle();
    }

    public CourseType getType() {
        return getCourseType();
    }

    public MemberInfo getTeacher() {
        return getMemberInfo();
    }

    public int getLessonCount() {
        return getLessonNum();
    }

    public int getSellCount() {
        return getSell();
    }

    public int getDuration() {
        return getDurationMinutes();
    }

    public JSONArray getLessons() {
        return getLessonDescJson();
    }

    /**
     * Same as fromJson, for callers that use the parse name.
     */
    public Course parse(JSONObject jsonObject) {
        return fromJson(jsonObject);
    }

    /**
     * Leaves every field at its default, with courseType null and extendPrices an empty list,
     * until fromJson fills them.
     */
    public Course() {
    }

    /**
     * Compares only the default normal price with the parsed price, e.g. normalPrice 1200 and
     * price 1000 gives true; the extended packages are not consulted.
     */
    public boolean hasDiscount() {
        return normalPrice > price;
    }

    public boolean isFollowed() {
        return followed;
    }

    public boolean isShut() {
        return shut;
    }

    @Nullable
    @Override
    public RendaVelLink getRendaVelLink() {
        // Without teacher info the link has no title, so this returns null and buildShareContent
        // passes that null on.
        if (getMemberInfo() == null) {
            return null;
        }
        // The Chinese and English headings are both built from the teacher name; the display title
        // serves as both descriptions and the teacher avatar as the image.
        RendaVelLink rendaVelLink = new RendaVelLink(
                getMemberInfo().getName() + "的课程",
                getMemberInfo().getName() + "'s Lesson",
                getDisplayTitle(), getDisplayTitle(), getMemberInfo().getAvatar());
        // The action carries the ShareCourse type, the course id and the numeric course type;
        // buildShareContent may later add a group id to it.
        rendaVelLink.setAction(new Action(Action.ActionType.ShareCourse.value(), "按钮名称", getCourseId(),
                getCourseType().getValue()));
        return rendaVelLink;
    }

    @Override
    public RendaVelCard buildRendaVelCard() {

        // Ordinary-class and official-class types get the class heading; every other type gets the
        // official-course heading, in both languages.
        String title = getCourseType() == CourseType.kOrdinaryClass || getCourseType() == CourseType.kOfficialClass ?
                "精品小班课：" : "官方课程: ";
        String enTitle = getCourseType() == CourseType.kOrdinaryClass || getCourseType() == CourseType.kOfficialClass ?
                "Seminar: " : "Official Course: ";
        // Uses the first avatar when there is one, otherwise the cover, which getCover replaces
        // with an empty InnerPhoto when none was parsed.
        InnerPhoto innerPhoto = getAvatars().isEmpty() ? getCover() : getAvatars().get(0);
        RendaVelCard card = new RendaVelCard(title + getDisplayTitle(),
                enTitle + getDisplayTitle(),
                innerPhoto.getOriginUrl(),
                "", "", "", "");
        card.setAction(new Action(Action.ActionType.ShareCourse.value(), "按钮名称", getCourseId(),
                getCourseType().getValue()));

        return card;
    }


    /**
     * Official, ordinary-class, single-class and official-class courses are shared as cards; every
     * other type is shared as a link and gives null when no teacher info is set. A positive
     * groupId is written as "groupid" into the payload's action.data object, while 0 or less
     * leaves the payload unchanged.
     */
    public RendaVelShareContent buildShareContent(long groupId) {
        if (getCourseType() == CourseType.kOfficial || getCourseType() == CourseType.kOrdinaryClass
                || getCourseType() == CourseType.kSingleClass || getCourseType() == CourseType.kOfficialClass) {
            RendaVelCard card = buildRendaVelCard();
            if (card == null) {
                return null;
            }
            JSONObject json = card.toJsonShare();
            // If the put throws JSONException, the error is printed and the content is still
            // returned without the group id.
            if (groupId > 0) {
                try {
                    JSONObject action = json.optJSONObject("action");
                    JSONObject data = action.optJSONObject("data");
                    data.put("groupid", groupId);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // kOfficial and kSingleClass map to the official-course message type; the two class
            // types map to the course-class type.
            return new RendaVelShareContent(
                    getCourseType() == CourseType.kOfficial || getCourseType() == CourseType.kSingleClass
                            ? ChatMessageType.kShareOfficialCourse
                            : ChatMessageType.kShareCourseClass, json.toString());
        } else {
            RendaVelLink link = getRendaVelLink();
            if (link == null) {
                return null;
            }
            JSONObject json = link.toJsonShare();
            if (groupId > 0) {
                try {
                    JSONObject action = json.optJSONObject("action");
                    JSONObject data = action.optJSONObject("data");
                    data.put("groupid", groupId);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return new RendaVelShareContent(
                    ChatMessageType.kShareCourse, json.toString());
        }
    }

    /**
     * Never returns null; a missing cover yields a new, unfilled InnerPhoto that is not stored.
     */
    public InnerPhoto getCover() {
        return cover == null ? new InnerPhoto() : cover;
    }

    /**
     * Rounds the average to two decimals: 4.666 becomes 466.6, then 467 after Math.round, then
     * 4.67.
     */
    public float getScore() {
        return (float) Math.round(score * 100) / 100;
    }

    public int getFlag() {
        return flag;
    }

    /**
     * Unlike getPictures, a null list is replaced by a new empty list that is not stored, so
     * adding to it changes nothing.
     */
    public ArrayList<InnerPhoto> getIntros() {
        if (intros == null) {
            return new ArrayList<>();
        }
        return intros;
    }

    /**
     * Linear scan over the parsed uids; a null or empty list returns false.
     */
    public boolean containsUid(long uid) {
        if (null != uids && !uids.isEmpty()) {
            for (Long tempUid : uids) {
                if (uid == tempUid) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Divides by 100 and keeps only the digits before the point, dropping the fraction: 12345
     * gives "123.45" and then "123".
     */
    public String getNormalPriceString() {
        String strPrirce = Double.toString(normalPrice / 100.);
        return strPrirce.substring(0, strPrirce.indexOf("."));
    }

    /**
     * Divides the parsed "duration" by 60 with integer division, e.g. 3600 returns 60 and 90
     * returns 1; getDuration returns the same value.
     */
    public int getDurationMinutes() {
        return durationMinutes / 60;
    }

    public long getCourseId() {
        return courseId;
    }

    /**
     * Null only before parsing; in that case a new empty list is returned without being stored.
     */
    public ArrayList<Level> getLevels() {
        return levels == null ? new ArrayList<>() : levels;
    }

    /**
     * Returns the first level with a matching id, or null when none matches or no levels were
     * parsed.
     */
    @Nullable
    public Level findLevel(long levelId) {
        for (Level level : getLevels()) {
            if (level.getLevelId() == levelId) {
                return level;
            }
        }

        return null;
    }

    /**
     * Re-parses the stored text on each call, so each caller gets a new array it can change
     * freely; a missing or unparseable value gives an empty array.
     */
    public JSONArray getLessonDescJson() {
        if (lessonDesc == null) {
            return new JSONArray();
        }

        JSONArray result;

        try {
            result = new JSONArray(lessonDesc);
        } catch (JSONException e) {
            return new JSONArray();
        }

        return result;
    }

    public int getLessonNum() {
        return lessonNum;
    }

    /**
     * Null until parseSepScores has been called with a non-null object.
     */
    public ArrayList<ScoreTeacher> getScoreTeachers() {
        return sepScores;
    }

    public int getScoreCn() {
        return scoreCn;
    }

    public int getLessonDuration() {
        return lessonDuration;
    }

    /**
     * 课程时长
     */
    public static class Duration implements Serializable {
        //时长
        private long duration;
        private long uid;

        public Duration() {
        }

        public Duration(int value) {
        }

        public long getDuration() {
            return duration;
        }

        public long getUid() {
            return uid;
        }

        /**
         * Expects a non-null object; only duration and uid are kept.
         */
        public Duration fromJson(JSONObject jsonObject) {
            duration = jsonObject.optLong("duration");
            jsonObject.optInt("price");
            uid = jsonObject.optLong("uid");
            return this;
        }
    }

    public void setDuration(Duration duration) {
    }
}
