/*
 * Holds one purchase of a course, filled from JSON by fromJson, and derives hour, section and
 * expiry figures from the stored counters. The Course and its teacher MemberInfo are attached by
 * Course.setCoursePurchase, the class by setCourseClass and the servicer status by its setter;
 * none of these come from JSON. isPendingClass combines the attached course with the parsed group
 * class id and service type, so the course must be attached first. The nested Flag enum decodes
 * the finish flag.
 */
package com.obvalia.course.base;

import androidx.annotation.Nullable;

import com.obvalia.image.MemberInfo;
import com.obvalia.talk.baseservice.course.CourseType;
import com.obvalia.talk.profile.profile.ServicerStatus;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 课程购买信息
 */
public class CoursePurchase implements Serializable {
    /**
     * 课程ID
     */
    private long courseId;

    /**
     * 购买id
     */
    private long purchaseId;

    /**
     * 学习者
     */
    private long userId;

    /**
     * 付款人Id
     */
    private long buyerId;

    /**
     * 课程时长分钟
     */
    private int duration;

    //创建时间
    private int createTime;

    /**
     * 剩余时长
     */
    private int leftMinutes;

    /**
     * 状态
     */
    private int servicerStatus;

    /**
     * 是否已经结束
     */
    private int finFlag;

    /**
     * 过期时间
     */
    private long expireTime;

    private long finStamp;

    /**
     * 课程类型
     */
    private CourseType courseType;

    /**
     * 类型
     */
    private int serviceType;

    /**
     * 班级id
     */
    private long classId;

    /**
     * 课节数
     */
    private int sectionCn;

    /**
     * 剩余课节数
     */
    private int leftSectionCn;

    /**
     * 课程详情缓存
     */
    private Course course;

    /**
     * 购买班级信息缓存
     */
    private CourseClass courseClass;

    /**
     * Parsed from "clid"; getLevelId and getGroupClassId both return it, and isPendingClass treats
     * 0 as no class chosen yet.
     */
    private long groupClassId;

    /**
     * 成员信息
     */
    private MemberInfo memberInfo;

    /**
     * 失效时间
     */
    private long courseExpireTs;

    //是否禁止固定
    private Boolean fixedForbid;

    //禁止固定的提示文案
    private String fixedForbidAlert;

    //对应详情路由
    private String jumpRoute;


    public int getSectionCn() {
        return sectionCn;
    }

    public int getServiceType() {
        return serviceType;
    }

    public CourseType getCourseType() {
        return courseType;
    }

    public long getUserId() {
        return userId;
    }

    public long getPurchaseId() {
        return purchaseId;
    }

    /**
     * fromJson does not read servicerStatus, so this decodes 0 unless setServicerStatus was
     * called.
     */
    public ServicerStatus getServicerStatus() {
        return ServicerStatus.fromValue(servicerStatus);
    }

    /**
     * 是否已经购买
     */
    public boolean isPurchased() {
        return purchaseId != 0;
    }

    /**
     * Pending means the attached course has at least one level, no group class is set and the
     * service type is not 1; with no course attached it is false.
     */
    public boolean isPendingClass() {
        return getCourse() != null && getCourse().getLevels().size() != 0
                && getGroupClassId() == 0 && serviceType != 1;
    }

    public long getCourseId() {
        return courseId;
    }

    /**
     * Integer hours: a duration of 150 gives 2.
     */
    public int getDurationHours() {
        return duration / 60;
    }

    public int getLeftMinutes() {
        return leftMinutes;
    }

    public int getLeftHours() {
        return leftMinutes / 60;
    }

    /**
     * Hours already used, truncated: duration 600 and left 150 give 450 minutes, so 7.
     */
    public int getUsedHours() {
        return (duration - leftMinutes) / 60;
    }

    public int getCreateTime() {
        return createTime;
    }

    public long getFinStamp() {
        return finStamp;
    }

    /**
     * Returns milliseconds. courseexpirets is used when set; when it is 0 the "expire" seconds are
     * used instead, and -1 returns 0. E.g. courseExpireTs 0 with expire 100 gives 100000.
     */
    public long getExpireTime() {
        if (0 == courseExpireTs) {
            return expireTime * 1000;
        }

        if (-1 == courseExpireTs) {
            return 0;
        }

        return courseExpireTs * 1000;
    }

    /**
     * Null on a new object; after fromJson it is false whenever "fixedforbid" is missing.
     */
    public Boolean getFixedForbid() {
        return fixedForbid;
    }

    public String getFixedForbidAlert() {
        return fixedForbidAlert;
    }

    public Flag getFinFlag() {
        return Flag.fromValue(finFlag);

    }

    public CoursePurchase() {

    }

    public void setMemberInfo(MemberInfo memberInfo) {
        this.memberInfo = memberInfo;
    }

    /**
     * Returns the same object as getMemberInfo.
     */
    public MemberInfo getMemberInfoAlt() {
        return memberInfo;
    }

    /** The teacher of this purchase, 0 while the teacher is unknown. */
    public long getServicerId() {
        return memberInfo == null ? 0 : memberInfo.getUserId();
    }

    /** The level chosen for this purchase (stored as the group class id). */
    public long getLevelId() {
        return groupClassId;
    }

    public MemberInfo getMemberInfo() {
        return memberInfo;
    }

    /**
     * Same value as getJumpRoute.
     */
    public String getJumproute() {
        return jumpRoute;
    }

    public long getClassId() {
        return classId;
    }
    
    public long getGroupClassId() {
        return groupClassId;
    }

    public CoursePurchase(long courseId, CourseType courseType) {
        this.courseId = courseId;
        this.courseType = courseType;
    }

    @Nullable
    public CoursePurchase fromJson(JSONObject courseJson) {
        if (null == courseJson) {
            return null;
        }

        purchaseId = courseJson.optLong("sid");
        userId = courseJson.optLong("uid");
        buyerId = courseJson.optLong("buyer");
        courseId = courseJson.optLong("kid");
        duration = courseJson.optInt("duration");
        courseJson.optInt("price");
        leftMinutes = courseJson.optInt("left");
        courseJson.optInt("consum");
        createTime = courseJson.optInt("ct");
        finFlag = courseJson.optInt("finflag");
        finStamp = courseJson.optLong("finstamp");
        expireTime = courseJson.optLong("expire");
        groupClassId = courseJson.optLong("clid");
        courseType =  CourseType.fromValue(courseJson.optInt("ctype"));
        serviceType = courseJson.optInt("stype");
        classId = courseJson.optLong("classid");

        sectionCn = courseJson.optInt("sectioncn");
        leftSectionCn = courseJson.optInt("leftsectioncn");

        courseExpireTs = courseJson.optLong("courseexpirets");

        jumpRoute = courseJson.optString("jumproute");
        fixedForbid = courseJson.optBoolean("fixedforbid");
        fixedForbidAlert = courseJson.optString("fixedforbidalert");
        return this;
    }

    /**
     * Sections already used: sectioncn 10 with leftsectioncn 4 gives 6.
     */
    public int getUsedSectionCn() {
        return sectionCn - leftSectionCn;
    }

    public int getLeftSectionCn() {
        return leftSectionCn;
    }

    public long getBuyerId() {
        return buyerId;
    }

    public void setGroupClassId(long groupClassId) {
        this.groupClassId = groupClassId;
    }

    public void setServicerStatus(int servicerStatus) {
        this.servicerStatus = servicerStatus;
    }

    public String getJumpRoute() {
        return jumpRoute;
    }

    public Course getCourse() {
        return course;
    }

    public void setCourse(Course course) {
        this.course = course;
    }

    public CourseClass getCourseClass() {
        return courseClass;
    }

    public void setCourseClass(
            CourseClass courseClass) {
        this.courseClass = courseClass;
    }

    public enum Flag {
        kUnclosed(0),
        kClosed(1),
        kRefunded(2),
        kExpired(3);

        int value;

        Flag(int value) {
            this.value = value;
        }

        /**
         * Unknown codes fall back to kUnclosed.
         */
        public static Flag fromValue(int value) {
            for (Flag flag : Flag.values()) {
                if (flag.value == value) {
                    return flag;
                }
            }
            return kUnclosed;
        }
    }
}
