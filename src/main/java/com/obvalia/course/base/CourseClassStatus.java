/*
 * Maps the numeric class signup states to enum constants.
 */
package com.obvalia.course.base;

/**
 * 班级状态
 */
public enum  CourseClassStatus {

    //报名中
    kSignUp(0),

    //报名成功
    kSignUpSuccess(1),

    //报名失败
    kSignUpFailed(2);

    private final int value;

    CourseClassStatus(int value) {
        this.value = value;
    }

    /**
     * Unknown codes fall back to kSignUp, e.g. 5 returns kSignUp.
     */
    public static CourseClassStatus fromValue(int value) {
        for (CourseClassStatus enu : CourseClassStatus.values()) {
            if (enu.value == value) {
                return enu;
            }
        }
        return CourseClassStatus.kSignUp;
    }
}
