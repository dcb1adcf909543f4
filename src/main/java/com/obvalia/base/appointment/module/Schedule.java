/*
 * Represents one bookable time slot, filled in place by parseFromJson, which returns this. stamp
 * holds seconds: getTimeText, getWeekday and getDayStamp multiply it by 1000 before calling
 * TimeUtil, and the schedule lists group and filter by getDayStamp. Course details come from an
 * attached CoursePurchase, which getCoursePurchase treats as absent unless its course id is
 * non-zero, so getCourse, getCourseName, getCourseType and isPurchased fall back to defaults when
 * there is none. A non-zero occupyId marks a taken slot. initOwner lets a list supply the owner
 * when the JSON had no uid.
 */
package com.obvalia.base.appointment.module;

import androidx.annotation.Nullable;
import androidx.databinding.ObservableArrayList;

import com.obvalia.base.appointment.R;
import com.obvalia.baselogic.base.BaseApp;
import com.obvalia.course.base.Course;
import com.obvalia.course.base.CoursePurchase;
import com.obvalia.talk.baseservice.course.CourseType;
import com.obvalia.talk.profile.profile.ServicerProfile;
import com.obvalia.utils.TimeUtil;

import java.io.Serializable;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.json.JSONArray;
import org.json.JSONObject;

public class Schedule implements Serializable {

  /**
   * Marker annotation with no members, kept only in source, so it has no effect at run time.
   */
  @Target({
      ElementType.FIELD,
      ElementType.PARAMETER,
      ElementType.METHOD
  })
  @Retention(RetentionPolicy.SOURCE)
  public @interface ScheduleApplyType {
  }

  private CoursePurchase coursePurchase;
  private OfficialLesson officialLesson;
  private ServicerProfile servicerProfile;

  /**
   * Slot owner from "uid"; 0 when absent until initOwner sets it.
   */
  private long userId;

  /**
   * Id of the user holding the slot; 0 means free, which is what isOccupied tests.
   */
  private long occupyId;

  private long stamp;

  private boolean open; // 是否公开

  /**
   * Not null after parseFromJson, because fromValue falls back to kOrdinary.
   */
  private ReserveType reserveType;

  private boolean preset;

  private boolean hot;

  private boolean review; //面试试课

  private boolean trial; //试听课

  private boolean doubleSlot;

  private boolean tripleSlot;

  private boolean onlyOfficial;  //只能预约官方课程

  private boolean weekly; //每周重复

  private long courseId;

  private long classId;

  private long lessonId;

  public boolean isOnlyOfficial() {
    return onlyOfficial;
  }

  public boolean isOccupied() {
    return occupyId != 0;
  }

  public long getOccupyId() {
    return occupyId;
  }

  /**
   * Missing keys become 0, false or "" through the opt getters, so a sparse object still gives a
   * usable slot; jsonObject itself must not be null.
   */
  public Schedule parseFromJson(JSONObject jsonObject) {
    userId = jsonObject.optLong("uid");
    occupyId = jsonObject.optLong("occupy");
    stamp = jsonObject.optLong("stamp");
    open = jsonObject.optBoolean("open");
    courseId = jsonObject.optLong("kid");
    classId = jsonObject.optLong("classid");
    lessonId = jsonObject.optLong("lessonid");//当前课程的id
    String questionText = buildQuestionText(jsonObject.optJSONArray("questions"));
    boolean ishighlight = jsonObject.optBoolean("ishighlight");
    boolean isFirstLesson = jsonObject.optBoolean("isfirstlesson");
    onlyOfficial = jsonObject.optBoolean("onlyofficial");//true为仅仅支持预约官方课程
    weekly = jsonObject.optBoolean("isweekly");//是否是每周重复
    hot = jsonObject.optBoolean("ishot");//是否是热门课程
    doubleSlot = jsonObject.optBoolean("isdouble");//是否是双时间课程

    tripleSlot = jsonObject.optBoolean("istriple");//是否是三重时间课程

    review = jsonObject.optBoolean("isreview");
    trial = jsonObject.optBoolean("istrial");
    preset = jsonObject.optBoolean("ispreset");
    // An absent "rtype" reads as 0, which maps to kOrdinary.
    reserveType = ReserveType.fromValue(jsonObject.optInt("rtype"));
    String guideVideo = jsonObject.optString("guidevideo");
    String prepareurl = jsonObject.optString("prepareurl");
    boolean havefixedcost = jsonObject.optBoolean("havefixedcost");
    String previewurl = jsonObject.optString("previewurl");
    boolean isenalblepreview = jsonObject.optBoolean("isenalblepreview");
    boolean ishighwill = jsonObject.optBoolean("ishighwill");
    boolean ishighwilltag = jsonObject.optBoolean("ishighwilltag");
    int courseLeft = jsonObject.optInt("courseleft", 0);
    return this;
  }

  public String getTimeText() {
    // The seconds are turned into milliseconds and shown as hour and minute only.
    return TimeUtil.formatTime(stamp * 1000, "HH:mm");
  }

  public void setOccupyId(long occupyId) {
    this.occupyId = occupyId;
  }

  public void setOfficialLesson(OfficialLesson officialLesson) {
    this.officialLesson = officialLesson;
  }

  public void setServicerProfile(ServicerProfile servicerProfile) {
    this.servicerProfile = servicerProfile;
  }

  public void setCoursePurchase(CoursePurchase coursePurchase) {
    this.coursePurchase = coursePurchase;
  }

  public void setReserveType(ReserveType reserveType) {
    this.reserveType = reserveType;
  }

  public void setStamp(long stamp) {
    this.stamp = stamp;
  }

  public void initOwner(long owner) {
    // Only fills in a missing owner; a uid sent by the server is kept.
    if (0 == userId) {
      userId = owner;
    }
  }

  public int getWeekday() {
    return TimeUtil.getDayOfWeek(stamp * 1000);
  }

  /**
   * Builds one numbered line per question, "1.name:answer\n", and puts an extra newline before any
   * line whose answer is over 100 characters; e.g. two short entries give "1.A:x\n2.B:y\n". A null
   * array gives "". An entry that cannot be read is skipped after printing its stack trace, and
   * its number is skipped too, because i still advances.
   */
  public String buildQuestionText(JSONArray jsonArray) {
    if (jsonArray == null) {
      return "";
    }
    StringBuilder builder = new StringBuilder();
    for (int i = 0; i < jsonArray.length(); i++) {
      try {
        String answer = jsonArray.getJSONObject(i).optString("answer", "");
        if (answer.length() > 100) {
          builder.append("\n");
        }
        builder.append((i + 1) + ".");
        builder.append(jsonArray.getJSONObject(i).optString("qname", ""));
        builder.append(":");
        builder.append(answer);
        builder.append("\n");
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    return builder.toString();
  }

  public long getClassId() {
    return classId;
  }

  @Nullable
  public Course getCourse() {
    // Goes through getCoursePurchase, so a purchase with course id 0 counts as absent.
    if (null != getCoursePurchase()) {
      return getCoursePurchase().getCourse();
    } else {
      return null;
    }
  }

  public long getCourseId() {
    return courseId;
  }

  public String getCourseName() {
    // Prefers the course's display title, then the class name; "" when neither is present.
    if (getCoursePurchase() != null) {
      if (getCoursePurchase().getCourse() != null) {
        return getCoursePurchase().getCourse().getDisplayTitle();
      } else if (getCoursePurchase().getCourseClass() != null) {
        return getCoursePurchase().getCourseClass().getName();
      }
    }

    return "";
  }

  public CourseType getCourseType() {
    if (null != getCourse()) {
      return getCourse().getType();
    }

    // Default when no valid purchase or course is attached.
    return CourseType.kOrdinary;
  }

  public long getDayStamp() {
    // All slots on the same date share this value; it is the key the lists group by.
    return TimeUtil.truncateToDay(stamp * 1000);
  }

  public long getLessonId() {
    return lessonId;
  }

  public String getLessonTitle() {
    // Interview slots always use the fixed localized title, whatever official lesson is attached.
    if (isReview()) {
      return BaseApp.getApplication().getString(R.string.interview_lesson_title);
    }

    if (officialLesson == null) {
      return "";
    }

    return officialLesson.getTitle();
  }

  public ServicerProfile getServicerProfile() {
    return servicerProfile;
  }

  @Nullable
  public CoursePurchase getCoursePurchase() {
    // A purchase with course id 0 is treated as none.
    return (null != coursePurchase && 0 != coursePurchase.getCourseId())
        ? coursePurchase : null;
  }

  public ReserveType getReserveType() {
    return reserveType;
  }

  public long getStamp() {
    return stamp;
  }

  public void setTagList(ObservableArrayList<String> tagList) {
  }

  public void setNote(String note) {
  }

  public long getUid() {
    return userId;
  }

  public boolean isPreset() {
    return preset;
  }

  public boolean isDoubleSlot() {
    return doubleSlot;
  }

  public boolean isPurchased() {
    // True only for a valid purchase whose service type equals 1.
    return null != getCoursePurchase() && getCoursePurchase().getServiceType() == 1;
  }

  public boolean isHot() {
    return hot;
  }

  public boolean isTrial() {
    return trial;
  }

  public boolean isReview() {
    return review;
  }


  public boolean isOpen() {
    return open;
  }

  public boolean isTripleSlot() {
    return tripleSlot;
  }

  public boolean isWeekly() {
    return weekly;
  }

}
