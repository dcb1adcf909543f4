package com.obvalia.baselogic.constants;

/**
 * Web pages the app opens in its web view. Each constant holds a path on the app's web host; the
 * format ones take the listed values in order through String.format. Every accessor gives the
 * full address on the host of RendaVelShareUrlSuffix.getBaseUrl.
 */
public enum RendaVelAppUrlSuffix {
    /** User id. */
    kStudyRanking("/main/study/ranking?uid=%s"),
    /** User id, app type. */
    kOfficialCourseFreeTrialJunior("/main/course/freetrial?uid=%s&apptype=%s"),
    /** User id, app type. */
    kCheckInRating("/main/checkin/rating?uid=%s&apptype=%s"),
    /** User id, report type. */
    kStudyReportList("/main/study/report/list?uid=%s&type=%s"),
    /**
     * The constants from here on take no arguments and can be used as returned.
     */
    kScheduleRecordList("/main/schedule/record/list"),
    kStarShoppingUrl("/main/star/shopping"),
    kStarRecord("/main/star/record"),
    kStarRule("/main/star/rule"),
    kUserAgreement("/main/info/policy/agreement"),
    kUserPrivacy("/main/info/policy/privacy"),
    kUserPrivacyList("/main/info/policy/privacy/list"),
    kUserTeacherPrivacy("/main/info/policy/teacher/privacy"),
    kUserTeacherPrivacyList("/main/info/policy/teacher/privacy/list"),
    kChildPrivacy("/main/info/policy/childprivacy"),
    kCourseValidate("/main/course/validate"),
    kCouponUrl("/main/coupon/list"),
    kWithdrawal("/main/wallet/withdrawal"),
    kStarShoppingRule("/main/star/shopping/rule"),
    kRefundRoleUrl("/main/refund/rule"),
    kRefundCharge("/main/refund/charge"),
    kHomePageLevelTest("/main/homepage/leveltest"),
    kHomePageApplyAudition("/main/homepage/applyaudition"),
    kFollowRendaVelWeChat("/main/wechat/follow"),
    kFollowRendaVelWeChat_J("/main/wechat/follow/junior"),
    kCreateCoursePrompt("/main/course/create/prompt"),
    kClassCourseFAQ("/main/course/class/faq"),
    kKnowHowToWriteLesson("/main/course/howtowrite"),
    kKnowRankingList("/main/ranking/know"),
    kKnowCheckInGroup("/main/checkin/group/know"),
    kKnowAboutSalary("/main/teacher/salary/know"),
    kKnowAboutRoyalty("/main/teacher/royalty/know"),
    kBeOfficialTeacherFAQ("/main/teacher/official/faq"),
    kRankingList("/main/ranking/list"),
    kCourseRankingList("/main/ranking/course"),
    kCheckInRank("/main/checkin/rank"),
    kCheckInRule("/main/checkin/rule"),
    kStudentIdentity("/main/student/identity"),
    kStudentScoreRule("/main/student/score/rule"),
    kHelpCenter("/main/app/faq"),
    kGroupBuyRule("/main/groupbuy/rule"),
    kYunZhiFuAgreement("/main/info/policy/yunzhifu"),
    kNotificationSwith("/main/app/notification"),
    kBusinessCooperation("/main/info/business/cooperation"),
    kBusinessLicense("/main/info/business/license"),
    kBonusUrl_J("/main/bonus/junior"),
    kBonusUrl_Singapore("/main/bonus/singapore");

    /**
     * Only the path is stored; scheme and host are added on each call.
     */
    private final String path;

    RendaVelAppUrlSuffix(String path) {
        this.path = path;
    }

    /**
     * The bare path without the host, for callers that join it to another base.
     */
    public String path() {
        return path;
    }

    /**
     * Always https, because getBaseUrl(false) picks https.
     */
    public String value() {
        return RendaVelShareUrlSuffix.getBaseUrl(false) + path;
    }

    /**
     * The accessors below are aliases that all return value(), so each gives the same full
     * address.
     */
    public String getValue() {
        return value();
    }

    public String url() {
        return value();
    }

    public String getUrl() {
        return value();
    }

    public String suffix() {
        return value();
    }

    public String getSuffix() {
        return value();
    }
}
