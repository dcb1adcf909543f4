/*
 * Holds one class order read from a JSON object. parse copies keyed values into fields and builds
 * a PictureBook and a PictureBookProduct when their data is present. The getters return those
 * fields, and a few derive a result: the teacher id chosen by class type, the duration in whole
 * minutes, a trimmed remark and absence judged from the courseware id. Teacher, student,
 * knowledges, imageUrl, desc, jumpUrl, poster, classNoteText, showClassNote and islatest are
 * filled only through setters. parse never touches them, so calling it again keeps them.
 */
package cn.obvalia.junior.afterclass.order.model;

import android.text.TextUtils;

import com.alvevel.reading.book.model.PictureBook;
import com.alvevel.reading.product.model.PictureBookProduct;
import com.rendavel.rating.model.OrderType;
import com.rendavel.rating.model.VideoStatus;
import com.obvalia.image.MemberInfo;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Serializing an order fails unless every non-null field's type is itself Serializable, including
 * MemberInfo, PictureBook, PictureBookProduct, OrderType, VideoStatus and each Knowledge in the
 * list.
 */
public class JuniorOrder implements Serializable {
    private MemberInfo teacher;
    private MemberInfo student;
    /**
     * Starts false and is never read by parse. Being a Boolean, it can be set to null through
     * setIslatest, and then getIslatest returns null.
     */
    private Boolean islatest = false;
    private long studentId;
    private long teacherId;
    private long lessonId;
    private long orderId;
    private long startTime;
    private long roomId;
    private long courseId;
    private long mPictureBookId;
    private long mPictureBookProductId;
    private long homeworkId;
    private long reviewID;
    private long previewID;
    private String courseName;
    private String lessonWords;
    private String reviewWords;
    private String lessonSentences;
    private String reviewSentences;
    private String learnLetters;
    private String reviewLetters;
    private String listenRecognition;
    private String courseWareUrl;
    private String mergeVideoUrl;
    private String teacherRemark;
    private String classNoteText;
    /**
     * Built only when parse sees a picbookid above 0. Otherwise it keeps its earlier value, which
     * is null on a fresh order.
     */
    private PictureBook mPictureBook;
    private int starCount;
    private int lessonDurationSecs;
    private int studentTalkTimes;
    private String homeworkRoute;
    private int homeworkRewardStarCoin;
    private boolean bHomeworkFinished;
    private int mRtcVersion;
    private OrderType mOrderType;
    private String imageUrl;
    private ArrayList<Knowledge> knowledges;
    private String desc;
    private String jumpUrl;
    private String poster;
    private int mClassType;
    private long courseWareId;
    private long realAiClassTeacherId;
    private VideoStatus mVideoCreateStatus;
    private String taskRoute;
    private PictureBookProduct mProduct;

    private int learnDays;
    private boolean hasTextBookInformation;
    private String levelName;
    private long sectionId;
    /**
     * No default and never read by parse, so getShowClassNote returns null until setShowClassNote
     * is called. Unboxing that null to a boolean throws.
     */
    private Boolean showClassNote;
    private boolean hasRatingTeacher;
    private long exerciseId;
    private String highlightUrl;
    private String afterClassReport;

    private int homeworktype;
    private String toasttext;
    /**
     * Defaults to true, and parse keeps true when the isteachmaterial key is absent, so a missing
     * key never turns it false.
     */
    private Boolean isteachmaterial = true;

    private String lessontitle;
    private String coursetitle;



    /**
     * Replaces mProduct with a newly parsed product only when the productinfo object exists. A
     * null argument leaves any earlier product in place.
     */
    private void parseProduct(JSONObject orderObj) {
        if (orderObj != null) {
            mProduct = new PictureBookProduct();
            mProduct.parse(orderObj);
        }
    }

    public String getAfterClassReport() {
        return afterClassReport;
    }

    public String getClassNoteText() {
        return classNoteText;
    }

    public int getClassType() {
        return mClassType;
    }

    public long getCourseId() {
        return courseId;
    }

    public String getCourseName() {
        return courseName;
    }

    public long getCourseWareId() {
        return courseWareId;
    }

    public String getCourseWareUrl() {
        return courseWareUrl;
    }

    public String getCoursetitle() {
        return coursetitle;
    }

    public String getDesc() {
        return desc;
    }

    public long getExerciseId() {
        return exerciseId;
    }

    public String getHighlightUrl() {
        return highlightUrl;
    }

    public long getHomeworkId() {
        return homeworkId;
    }

    public int getHomeworkRewardStarCoin() {
        return homeworkRewardStarCoin;
    }

    public String getHomeworkRoute() {
        return homeworkRoute;
    }

    public int getHomeworktype() {
        return homeworktype;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public Boolean getIslatest() {
        return islatest;
    }

    public Boolean getIsteachmaterial() {
        return isteachmaterial;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    /**
     * A null list yields a new empty list that is not stored. Items added to that returned list
     * are lost, so a caller that wants to keep changes must pass them through setKnowledges.
     */
    public ArrayList<Knowledge> getKnowledges() {
        if (knowledges == null) {
            return new ArrayList<>();
        }
        return knowledges;
    }

    public int getLearnDays() {
        return learnDays;
    }

    public String getLearnLetters() {
        return learnLetters;
    }

    /**
     * Integer division truncates. An elapse of 150 seconds gives 2, and anything below 60 gives 0.
     */
    public int getLessonDuration() {
        return lessonDurationSecs / 60;
    }

    public long getLessonId() {
        return lessonId;
    }

    public String getLessonSentences() {
        return lessonSentences;
    }

    public String getLessonWords() {
        return lessonWords;
    }

    public String getLessontitle() {
        return lessontitle;
    }

    public String getLevelName() {
        return levelName;
    }

    public String getListenRecognition() {
        return listenRecognition;
    }

    public String getMergeVideoUrl() {
        return mergeVideoUrl;
    }

    public long getOrderId() {
        return orderId;
    }

    public OrderType getOrderType() {
        return mOrderType;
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

    public String getPoster() {
        return poster;
    }

    public long getPreviewID() {
        return previewID;
    }

    public PictureBookProduct getProduct() {
        return mProduct;
    }

    public long getReviewID() {
        return reviewID;
    }

    public String getReviewLetters() {
        return reviewLetters;
    }

    public String getReviewSentences() {
        return reviewSentences;
    }

    public String getReviewWords() {
        return reviewWords;
    }

    public long getRoomId() {
        return roomId;
    }

    public int getRtcVersion() {
        return mRtcVersion;
    }

    public long getSectionId() {
        return sectionId;
    }

    public Boolean getShowClassNote() {
        return showClassNote;
    }

    public int getStarCount() {
        return starCount;
    }

    public long getStartTime() {
        return startTime;
    }

    public MemberInfo getStudent() {
        return student;
    }

    public long getStudentId() {
        return studentId;
    }

    public int getStudentTalkTimes() {
        return studentTalkTimes;
    }

    public String getTaskRoute() {
        return taskRoute;
    }

    public MemberInfo getTeacher() {
        return teacher;
    }

    /**
     * For an order whose class type is 1, it returns the realtea value in place of teaid. With
     * ltype 1, teaid 10 and realtea 20, the result is 20. With ltype 0, it is 10.
     */
    public long getTeacherId() {
        return isAiClass() ? realAiClassTeacherId : teacherId;
    }

    /**
     * TextUtils.isEmpty covers both null and "", which both return "". Other text is trimmed, so "
     * ok " becomes "ok" and a remark of only spaces becomes "".
     */
    public String getTeacherRemark() {
        if (TextUtils.isEmpty(teacherRemark)) {
            return "";
        }
        return teacherRemark.trim();
    }

    public String getToasttext() {
        return toasttext;
    }

    public VideoStatus getVideoStatus() {
        return mVideoCreateStatus;
    }

    public boolean hasRatingTeacher() {
        return hasRatingTeacher;
    }

    public boolean hasTextBookInformation() {
        return hasTextBookInformation;
    }

    /**
     * Compares the ltype value stored by parse against 1. Any other value, including the 0 a
     * missing key gives, returns false.
     */
    public boolean isAiClass() {
        return mClassType == 1;
    }

    public boolean isHomeworkFinished() {
        return bHomeworkFinished;
    }

    /**
     * True whenever coursewareid was missing or 0, because optLong returns 0 for a missing key.
     */
    public boolean isStudentAbsent() {
        return courseWareId == 0;
    }

    public void setClassNoteText(String classNoteText) {
        this.classNoteText = classNoteText;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setHomeworktype(int homeworktype) {
        this.homeworktype = homeworktype;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setIslatest(Boolean islatest) {
        this.islatest = islatest;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }

    public void setKnowledges(ArrayList<Knowledge> knowledges) {
        this.knowledges = knowledges;
    }

    public void setPoster(String poster) {
        this.poster = poster;
    }

    public void setShowClassNote(Boolean showClassNote) {
        this.showClassNote = showClassNote;
    }

    public void setStudent(MemberInfo student) {
        this.student = student;
    }

    public void setTeacher(MemberInfo teacher) {
        this.teacher = teacher;
    }

    /**
     * A null object changes nothing and still returns this, so new JuniorOrder().parse(obj) can be
     * chained either way. Each key read here overwrites its field. A missing key writes the
     * org.json default: 0 for numbers, "" for strings and false for booleans, unless a different
     * default is given.
     */
    public JuniorOrder parse(JSONObject orderObj) {
        if (orderObj != null) {
            studentId = orderObj.optLong("stuid");
            teacherId = orderObj.optLong("teaid");

            lessonId = orderObj.optLong("lessonid");
            orderId = orderObj.optLong("orderid");
            // The stamp value is multiplied by 1000 before storing. A stamp of 90 becomes 90000,
            // and a missing key gives 0.
            startTime = orderObj.optLong("stamp") * 1000;
            roomId = orderObj.optLong("roomid");
            courseId = orderObj.optLong("kid");
            courseName = orderObj.optString("title");

            lessonWords = orderObj.optString("word");
            reviewWords = orderObj.optString("reviewword");

            lessonSentences = orderObj.optString("sententialform");
            reviewSentences = orderObj.optString("reviewsententialform");

            learnLetters = orderObj.optString("learnletter");
            reviewLetters = orderObj.optString("reviewletter");
            listenRecognition = orderObj.optString("listenrecognition");

            courseWareUrl = orderObj.optString("coursewareurl");

            teacherRemark = orderObj.optString("remark");
            starCount = orderObj.optInt("starcn");

            lessonDurationSecs = orderObj.optInt("elapse");
            studentTalkTimes = orderObj.optInt("openmouth");

            // Both ids default to 0 when absent. Only the picture book id decides below whether a
            // PictureBook is built.
            mPictureBookId = orderObj.optLong("picbookid", 0);
            mPictureBookProductId = orderObj.optLong("productid", 0);
            // An id of 0 or below skips building, so getPictureBook can return null even though
            // getPictureBookId returns a value.
            if (mPictureBookId > 0) {
                mPictureBook = new PictureBook();
                mPictureBook.parse(orderObj.optJSONObject("picbookinfo"));
            }
            // Product parsing depends only on whether productinfo is present, not on productid.
            parseProduct(orderObj.optJSONObject("productinfo"));

            homeworkRoute = orderObj.optString("homework");
            homeworkRewardStarCoin = orderObj.optInt("coincnt");
            homeworkId = orderObj.optLong("homeworkid");
            bHomeworkFinished = orderObj.optBoolean("ishomeworkover");
            reviewID = orderObj.optLong("reviewid", 0);
            previewID = orderObj.optLong("previewid");
            mRtcVersion = orderObj.optInt("rtcver");
            mClassType = orderObj.optInt("ltype");
            // The raw currtype integer is converted through OrderType.fromValue, and a missing key
            // passes 0.
            mOrderType = OrderType.fromValue(orderObj.optInt("currtype"));
            courseWareId = orderObj.optLong("coursewareid");
            realAiClassTeacherId = orderObj.optLong("realtea");

            mVideoCreateStatus = VideoStatus.fromValue(orderObj.optInt("videostatus"));
            taskRoute = orderObj.optString("evalreport");
            learnDays = orderObj.optInt("learnday");
            hasTextBookInformation = orderObj.optBoolean("isbook");
            levelName = orderObj.optString("levelname");
            sectionId = orderObj.optLong("secid");
            // The explicit false matches optBoolean's own default for a missing key.
            hasRatingTeacher = orderObj.optBoolean("isevelate", false);
            exerciseId = orderObj.optLong("exerciseid");
            highlightUrl = orderObj.optString("highlighturl");
            afterClassReport = orderObj.optString("highlighturlv2");
            mergeVideoUrl = orderObj.optString("mergevidoeurl");

            homeworktype = orderObj.optInt("homeworktype");
            toasttext = orderObj.optString("toasttext");
            // Unlike the other booleans, a missing key yields true here.
            isteachmaterial = orderObj.optBoolean("isteachmaterial", true);

            lessontitle = orderObj.optString("lessontitle");
            coursetitle = orderObj.optString("coursetitle");
        }
        return this;
    }
}
