/*
 * Holds one lesson order read from a server JSON object, and exposes its fields to the rest of the
 * app through getters and a few setters. parse fills nearly every field in one pass, copes with
 * missing keys through the opt readers, and hands nested objects to parseCourseData, parseScores,
 * parseProduct and the parse methods of other model types. Some values are worked out on read
 * rather than stored, such as the default course type, whether the student counts as absent, and
 * the seconds left before expiry. The check-in fields can be written back out as JSON for sharing,
 * using the same key constants that parse reads.
 */
package com.rendavel.rating.model;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.cydevex.util.AndroidPlatformUtil;

import com.alvevel.reading.book.model.PictureBook;
import com.alvevel.reading.product.model.PictureBookProduct;
import com.obvalia.account.AccountImpl;
import com.obvalia.baselogic.base.BaseApp;
import com.obvalia.image.MemberInfo;
import com.obvalia.image.Picture;
import com.obvalia.image.PictureImpl;
import com.obvalia.image.PictureManagerImpl;
import com.obvalia.talk.baseservice.course.CourseType;
import com.obvalia.talk.profile.checkin.CheckIn;
import com.obvalia.talk.profile.rating.ScoreStudent;
import com.obvalia.talk.profile.rating.ScoreTeacher;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Order implements Serializable {

    /**
     * These key constants are used both by parse and by toJsonCheckInInfo, so the written JSON
     * uses the names the server sends.
     */
    private static final String COURSE_INFO = "curriculum_info";
    private static final String KEY_C_TYPE = "ctype";
    private static final String DURATION = "duration";
    private static final String ACC_DURATION = "acc_duration";
    private static final String SIGN_ZH = "signcn";
    private static final String SHARE_TEXT = "share_text";
    private static final String SHARE_TITLE = "share_title";
    private static final String SHARE_ICON = "share_icon";
    private static final String HOMEWORK_INFO = "homework_info";
    private static final String STUTALKDATA = "stutalkdata";
    private boolean isgray;
    private int mCheckInCount;
    private int mClassType;
    private int mCourseWareVersion;
    private double mPayment;
    private int mRtcVersion;
    private OrderType mOrderType;
    /**
     * Filled by parse with one entry per element of "sepscores"; getScores searches it.
     */
    private ArrayList<ScoreTeacher> mScores;
    private String mAudioUrl;
    private String mComment;
    private String mEvalReportLink;
    private String mCommentTranslation;
    private String mCommentReplyTranslation;
    private String mRemarkTranslate;
    private String mRemark;
    private int mReviewStatus;
    private String mDiscount;
    private String mFeedbackLink;
    private int mDurationSecs;
    private int mScore;
    private int mStartCount;
    private long mLessonId;
    private long mId;
    private boolean mSignGroup;
    private String mCommentReply;
    private boolean bIsFollowed;
    /**
     * Final and created up front; parse fills this same instance in place, so references taken
     * from userInfo stay current.
     */
    private final MemberInfo mUserInfo = new MemberInfo();
    private CheckIn mCheckIn;
    private String mLessonTitle;
    /**
     * True only after setCourseData passes true or parse finds a "curriculum_info" key.
     */
    private boolean isPurchasedCourse = false;
    private boolean bIsScore;
    /**
     * Seconds the student spent in class, read from "stuelapse"; isStudentAbsent turns this into
     * minutes.
     */
    private long mStudentDurationSeconds;
    private long courseId;

    private String level;

    private String courseName;
    private String route;
    private CourseType mCourseType;

    private String mCheckInShareText;
    private String mCheckInShareTitle;
    private String mCheckInShareIcon;
    private long mAccountDurationSeconds;
    private boolean bShareCheckIn;
    private boolean bAudioRecordOpened;
    private long mStartTime;
    private int mPlayTimes;
    private long mBaluse;
    private long mCoupuse;
    private String stusaidcontent;
    private String stusaidwordcn;

    private long mRoomId;
    private int corrrate = 0;
    private long mCourseWareId;
    private long mPreviewID;
    /**
     * A time in seconds, since leftSeconds compares it with the current milliseconds divided by
     * 1000; zero means no expiry.
     */
    private long mExpireStamp;
    private String mHomeWorkRoute;
    private String mTaskRoute;
    private boolean bHomeworkFinished;
    private PictureBook mPictureBook;
    private long mPictureBookId;
    private long mPictureBookProductId;
    private boolean bReporterTreated;
    private boolean bTaskTreated;
    private VideoStatus mVideoCreateStatus;
    private PictureBookProduct mProduct;
    public boolean isIsgray() {
        return isgray;
    }
    private TeachingMark teachingMark;
    private int orderTaskStep;

    public String audioUrl() {
        return mAudioUrl;
    }

    public boolean isFollowed() {
        return bIsFollowed;
    }

    public String comment() {
        return mComment;
    }

    public String commentReply() {
        return mCommentReply;
    }


    public String discount() {
        return mDiscount;
    }

    /**
     * 上课时长
     */
    public int durationSecs() {
        return mDurationSecs;
    }

    public double payment() {
        return mPayment;
    }

    /**
     * 评分
     */
    public double score() {
        return mScore;
    }


    public long startTime() {
        return mStartTime;
    }

    /**
     * 订单id
     */
    public long id() {
        return mId;
    }

    /**
     * 用户信息
     */
    public MemberInfo userInfo() {
        return mUserInfo;
    }

    /**
     * Does nothing for a null object and returns this either way, so the call can be chained after
     * new Order(). Keys missing from the JSON leave numbers at 0 and booleans at false, and give
     * empty strings for optString fields.
     */
    public Order parse(JSONObject orderObj) {
        if (null != orderObj) {
            mId = orderObj.optLong("order_id");
            // A zero from "order_id", whether sent or missing, falls back to "orderid".
            if (0 == mId) {
                mId = orderObj.optLong("orderid");
            }

            mLessonId = orderObj.optLong("lessonid");
            mStartTime = orderObj.optLong("time_start") * 1000;//s 转换为ms
            mDurationSecs = orderObj.optInt("duration");
            // Rounds to two decimal places: 19.996 becomes 1999.6, rounds to 2000, and ends as
            // 20.0.
            mPayment = ((int) Math.round(orderObj.optDouble("payment",
                    0) * 100)) / 100.0;
            mScore = orderObj.optInt("score");

            // parseScores returns a list in every case, empty when "sepscores" is missing, so
            // mScores is non-null after parse.
            mScores = parseScores(orderObj.optJSONArray("sepscores"));

            mComment = orderObj.optString("comment");
            mRemark = orderObj.optString("remark");

            mStartCount = orderObj.optInt("starcn");
            mCommentReply = orderObj.optString("replycont");
            mAudioUrl = orderObj.optString("audio");

            bIsFollowed = orderObj.optBoolean("isfollowed", false);
            mUserInfo.fromJson(orderObj.optJSONObject("user_info"));

            mSignGroup = orderObj.optBoolean("sign_group", false);

            mDiscount = orderObj.optString("discount");

            mLessonTitle = orderObj.optString("sectiontitle");

            mStudentDurationSeconds = orderObj.optLong("stuelapse", 0);

            {
                // Course data is read only when the key exists, and parseCourseData also marks the
                // order as a purchased course.
                if (orderObj.has(COURSE_INFO)) {
                    JSONObject courseInfo = orderObj.optJSONObject(COURSE_INFO);
                    parseCourseData(courseInfo);
                }
            }

            bAudioRecordOpened = orderObj.optBoolean("openrecord", false);
            mAccountDurationSeconds = orderObj.optLong(ACC_DURATION, 0);
            bShareCheckIn = orderObj.optBoolean("openshare", false);
            mCheckInShareIcon = orderObj.optString(SHARE_ICON);
            mCheckInShareTitle = orderObj.optString(SHARE_TITLE);
            mCheckInShareText = orderObj.optString(SHARE_TEXT);
            mCheckInCount = orderObj.optInt(SIGN_ZH, 0);
            bIsScore = orderObj.optBoolean("isscore");
            mCheckIn = new CheckIn().parse(orderObj.optJSONObject("sign_rtc_info"));
            mPlayTimes = orderObj.optInt("cnmyplay", 0);
            mRoomId = orderObj.optLong("roomid");
            mBaluse = orderObj.optLong("baluse");
            mCoupuse = orderObj.optLong("coupuse");

            mCourseWareId = orderObj.optLong("coursewareid", 0);
            mPreviewID = orderObj.optLong("reviewid", 0);
            mExpireStamp = orderObj.optLong("expire", 0);
            // The two student speech fields are set only when "stutalkdata" is an object;
            // otherwise they keep their previous values, null on a new Order.
            if (orderObj.optJSONObject(STUTALKDATA) != null) {
                stusaidcontent = orderObj.optJSONObject(STUTALKDATA).optString("stusaidcontent");
                stusaidwordcn = orderObj.optJSONObject(STUTALKDATA).optString("stusaidwordcn");
            }
            mPictureBookId = orderObj.optLong("picbookid", 0);
            mPictureBookProductId = orderObj.optLong("productid", 0);
            // A PictureBook is built only for a positive "picbookid"; otherwise mPictureBook keeps
            // its previous value.
            if (mPictureBookId > 0) {
                mPictureBook = new PictureBook();
                mPictureBook.parse(orderObj.optJSONObject("picbookinfo"));
            }
            // Order type and video status come from fromValue lookups, which receive 0 when the
            // key is missing.
            mOrderType = OrderType.fromValue(orderObj.optInt("currtype"));
            mTaskRoute = orderObj.optString("taskroute");
            bHomeworkFinished = orderObj.optBoolean("ishomeworkover");
            mHomeWorkRoute = orderObj.optString("homework");
            mEvalReportLink = orderObj.optString("evalreport");

            // Only the value 2 counts as treated; 0, 1 or a missing key give false.
            bTaskTreated = orderObj.optInt("taskstep") == 2 ? true : false;
            bReporterTreated = orderObj.optInt("evalstep") == 2 ? true : false;
            mFeedbackLink = orderObj.optString("trailfeedback");
            mVideoCreateStatus = VideoStatus.fromValue(orderObj.optInt("videostatus"));
            // mProduct is replaced only when "productinfo" is present.
            parseProduct(orderObj.optJSONObject("productinfo"));
            mCourseWareVersion = orderObj.optInt("coursewarever");
            mRtcVersion = orderObj.optInt("rtcver");
            mClassType = orderObj.optInt(KEY_C_TYPE);
            mReviewStatus = orderObj.optInt("reviewstatus");
            this.route = orderObj.optString("after_class_url");
            this.isgray = orderObj.optBoolean("isgray");
            this.orderTaskStep = orderObj.optInt("ordertaskstep");

            teachingMark = TeachingMark.parse(orderObj.optJSONObject("teaching_mark"));

            JSONObject homeworkInfo = orderObj.optJSONObject(HOMEWORK_INFO);
            if (homeworkInfo != null) {
                // The correction rate keeps its previous value, 0 on a new Order, when
                // "homework_info" is absent.
                corrrate = homeworkInfo.optInt("corrrate");
            }
            this.level = orderObj.optString("levelstr");
        }
        return this;
    }

    /**
     * Sets the same four fields as parseCourseData, so whichever of the two runs last decides
     * them.
     */
    public void setCourseData(boolean isPurchasedCourse,
                              long courseId,
                              CourseType courseType,
                              String courseName) {
        this.isPurchasedCourse = isPurchasedCourse;
        this.courseId = courseId;
        this.mCourseType = courseType;
        this.courseName = courseName;
    }

    private void parseCourseData(@NonNull JSONObject dataObj) {
        isPurchasedCourse = true;
        // "course_id" is read as an int when present; otherwise the id comes from "kid" as a long.
        if (dataObj.has("course_id")) {
            courseId = dataObj.optInt("course_id");
        } else {
            courseId = dataObj.optLong("kid");
        }
        mCourseType = CourseType.fromValue(dataObj.optInt(KEY_C_TYPE));
        courseName = dataObj.optString("titleen");
        // The English title is kept unless it is empty or AndroidPlatformUtil.isChinese() is true;
        // then "name" is used when that key exists, otherwise "title".
        if (TextUtils.isEmpty(courseName) || AndroidPlatformUtil.isChinese()) {
            if (dataObj.has("name")) {
                courseName = dataObj.optString("name");
            } else {
                courseName = dataObj.optString("title");
            }
        }
    }

    private void parseProduct(JSONObject productJson) {
        if (productJson != null) {
            mProduct = new PictureBookProduct();
            mProduct.parse(productJson);
        }
    }

    /**
     * Every position goes through ScoreTeacher.parseJson, including positions whose value is not
     * an object, where optJSONObject gives null.
     */
    private ArrayList<ScoreTeacher> parseScores(JSONArray scoreArray) {
        ArrayList<ScoreTeacher> arrayList = new ArrayList<>();
        if (null != scoreArray) {
            for (int i = 0; i < scoreArray.length(); ++i) {
                ScoreTeacher scoreTeacher = new ScoreTeacher().parseJson(scoreArray.optJSONObject(i));
                arrayList.add(scoreTeacher);
            }
        }
        return arrayList;
    }

    /**
     * Unlike parseScores, elements that are not JSON objects are skipped here.
     */
    private ArrayList<ScoreStudent> parseStudentScores(JSONArray scoreArray) {
        ArrayList<ScoreStudent> arrayList = new ArrayList<>();
        if (null != scoreArray) {
            for (int i = 0; i < scoreArray.length(); ++i) {
                JSONObject json = scoreArray.optJSONObject(i);
                if (json != null) {
                    ScoreStudent scoreTeacher = new ScoreStudent().parse(json);
                    arrayList.add(scoreTeacher);
                }
            }
        }
        return arrayList;
    }

    /**
     * Writes the cumulative count under "signcn" and the CheckIn count under "daily_check_in"; if
     * a put throws, the fields added before it are still returned.
     */
    private JSONObject toJsonCheckInInfo() {
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put(SHARE_TEXT, mCheckInShareText);
            jsonObject.put(SIGN_ZH, getAddUpCheckInCount());
            jsonObject.put(SHARE_TITLE, mCheckInShareTitle);
            jsonObject.put(SHARE_ICON, mCheckInShareIcon);
            jsonObject.put(ACC_DURATION, mAccountDurationSeconds);
            jsonObject.put(DURATION, mDurationSecs);
            jsonObject.put("daily_check_in", getCheckInCount());

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject;
    }

    public boolean signGroup() {
        return mSignGroup;
    }

    public boolean isScore() {
        return bIsScore;
    }

    /**
     * Applies only to single classes; time is floored to whole minutes, so 899 seconds gives 14
     * minutes and counts as absent, while 900 gives 15 and does not.
     */
    public boolean isStudentAbsent() {
        if (getCourseType() == CourseType.kSingleClass) {
            long mins = mStudentDurationSeconds / 60;
            return mins < 15;
        }
        return false;
    }


    public int getStartCount() {
        return mStartCount;
    }

    public void setStarCount(int starCount) {
        this.mStartCount = starCount;
    }


    public String getRemark() {
        return mRemark;
    }

    public String getRemarkTranslate() {
        return mRemarkTranslate;
    }

    public int getReviewStatus() {
        return mReviewStatus;
    }


    public String getCommentTranslation() {
        return mCommentTranslation;
    }

    public String getCommentReplyTranslation() {
        return mCommentReplyTranslation;
    }


    public void setCommentReplyTranslation(String commentReplyTranslation) {
        mCommentReplyTranslation = commentReplyTranslation;
    }

    public void setCommentTranslation(String commentTranslation) {
        mCommentTranslation = commentTranslation;
    }

    public void setRemarkTranslate(String remarkTranslate) {
        mRemarkTranslate = remarkTranslate;
    }

    /**
     * Returns 0 when parse produced no CheckIn.
     */
    public int getCheckInCount() {
        if (mCheckIn != null) {
            return mCheckIn.getCn();
        }
        return 0;
    }

    public String getCheckInShareText() {
        return mCheckInShareText;
    }

    public String getCheckInShareTitle() {
        return mCheckInShareTitle;
    }

    /**
     * Resolves the stored icon string to a Picture of the rect avatar type through the shared
     * picture manager.
     */
    public Picture getCheckInShareIcon() {
        return PictureManagerImpl.getInstance().getPicture(BaseApp.getApplication(),
                PictureImpl.Type.kRectAvatar, mCheckInShareIcon);
    }

    /**
     * The user part comes from the currently logged-in account, not from this order's userInfo,
     * and the check-in part comes from toJsonCheckInInfo.
     */
    public JSONObject toJsonShareCheckIn() {
        JSONObject tmpInfo = new JSONObject();
        try {
            AccountImpl implInfo = AccountImpl.getCurrentInstance();
            MemberInfo memberInfo = new MemberInfo(implInfo.getUserId(),
                    implInfo.getName(), implInfo.getAvatar(), implInfo.getAvatar(), 1);

            tmpInfo.put("user", memberInfo.toJson());
            tmpInfo.put("check_in", toJsonCheckInInfo());

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return tmpInfo;
    }

    public CourseType getCourseType() {
        // A missing course type reads as kOrdinary, so code such as isStudentAbsent never sees
        // null.
        return mCourseType == null ? CourseType.kOrdinary : mCourseType;
    }

    public String getCourseName() {
        return courseName;
    }

    public long getAccountDuration() {
        return mAccountDurationSeconds;
    }

    public int getAddUpCheckInCount() {
        return mCheckInCount;
    }

    public boolean shareCheckIn() {
        return bShareCheckIn;
    }

    public boolean isOpened() {
        return bAudioRecordOpened;
    }

    public int getPlayTimes() {
        return mPlayTimes;
    }

    public void setOpened(boolean isOpened) {
        bAudioRecordOpened = isOpened;
    }

    public String getRoute() {
        return route;
    }

    public long getBaluse() {
        return mBaluse;
    }

    public long getCoupuse() {
        return mCoupuse;
    }

    public String getStusaidcontent() {
        return stusaidcontent;
    }

    public String getStusaidwordcn() {
        return stusaidwordcn;
    }

    public long getRoomId() {
        return mRoomId;
    }

    public void setScore(int score) {
        mScore = score;
    }

    public void setRoomId(long roomId) {
        mRoomId = roomId;
    }

    public int getCorrrate() {
        return corrrate;
    }

    public long getCourseId() {
        return courseId;
    }

    public String getHomeWorkRoute() {
        return mHomeWorkRoute;
    }

    public boolean hasCoursePurchase() {
        return isPurchasedCourse;
    }

    public long getCourseWareId() {
        return mCourseWareId;
    }

    public long previewId() {
        return mPreviewID;
    }

    public boolean showExpire() {
        // Any nonzero expiry stamp means an expiry should be shown, even one already passed.
        return mExpireStamp != 0;
    }

    public long leftSeconds() {
        // Becomes negative once the expiry has passed; an expiry 3600 seconds ahead returns 3600.
        return mExpireStamp - (System.currentTimeMillis() / 1000);
    }

    public int getCourseWareVersion() {
        return mCourseWareVersion;
    }

    public int getRtcVersion() {
        return mRtcVersion;
    }

    public long getLessonId() {
        return mLessonId;
    }

    public String getTaskRoute() {
        return mTaskRoute;
    }

    public String getLessonTitle() {
        return mLessonTitle;
    }

    public boolean homeworkFinished() {
        return bHomeworkFinished;
    }

    public String getFeedBackLink() {
        return mFeedbackLink;
    }

    public boolean isTaskTreated() {
        return bTaskTreated;
    }

    public boolean isReporterTreated() {
        return bReporterTreated;
    }

    public String getEvalReportLink() {
        return mEvalReportLink;
    }

    public void setTaskTreated() {
        bTaskTreated = true;
    }

    public PictureBook getPictureBook() {
        return mPictureBook;
    }

    public long getPictureBookId() {
        return mPictureBookId;
    }

    public long getPictureBookProductId() {
        return mPictureBookProductId;
    }

    public OrderType getOrderType() {
        return mOrderType;
    }

    public VideoStatus getVideoStatus() {
        return mVideoCreateStatus;
    }

    public PictureBookProduct getProduct() {
        return mProduct;
    }

    @Nullable
    public ScoreTeacher getScores(ScoreTeacher scoreTeacher) {
        for (ScoreTeacher score : mScores) {
            if (score.getKey().equals(scoreTeacher.getKey())) {
                return score;
            }
        }
        return null;
    }

    /**
     * The lesson's class type, the "ctype" value (1 is an AI class).
     */
    public int getClassType() {
        return mClassType;
    }

   public boolean isAiClass() {
        return mClassType == 1;
    }

    public String getLevel() {
        return level;
    }

    public String getName() {
            // Uses the course name when it is set and non-empty; otherwise falls back to the
            // user's remark or name.
            if(TextUtils.isEmpty(getCourseName())) {
                return userInfo().getRemarkOrName();
            }else {
                return getCourseName();
            }
    }

    public int getOrderTaskStep() {
        return orderTaskStep;
    }

    public TeachingMark getTeachingMark() {
        return teachingMark;
    }
}
