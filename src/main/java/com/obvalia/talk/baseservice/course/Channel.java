/*
 * Names the entry point through which a course was reached, each with the integer code it carries.
 */
package com.obvalia.talk.baseservice.course;

public enum Channel {
    kUnKnown(100),
    kCourseList(1),
    //废弃
    @Deprecated
    kBannerRecommend(2),
    kCourseShare(3),
    kSearch(4),
    kCourseCategory(5),
    kCollect(6),
    kRelativeRecommend(7),
    //废弃
    @Deprecated
    kCategoryRecommend(8),
    kPurchased(9),
    kAppLogic(10),
    kServicerProfile(11),
    kDirectBroadcastingDetail(12),
    kJuniorCourseTab(13),
    kJuniorFeatured(15),
    kJuniorHomepageRecommend(16),
    kStarClass(17),
    kSpec(18),
    kNewUserRecommend(22),
    kCourseRank(23),
    /** 课程类型切换 **/
    kCourseCategorySwitch(25),
    kRegisterAutoApply(29)
    ;

    private int value;

    Channel(int v) {
        value = v;
    }

    /**
     * Scans all constants in order. Any code not listed gives kUnKnown: for example, 14 falls
     * between kJuniorCourseTab(13) and kJuniorFeatured(15) and maps to kUnKnown, as does 100.
     */
    public static Channel fromValue(int v) {
        for (Channel type : Channel.values()) {
            if (type.value == v) {
                return type;
            }
        }

        return kUnKnown;
    }

    public int getValue() {
        return value;
    }
}
