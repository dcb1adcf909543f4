/*
 * Enumerates the course review states with their numeric codes 0 to 2, exposed through getValue.
 */
package com.obvalia.course.base;

public enum CourseStatus {
    //待审核
    kOnAudit(0),

    //审核不通过
    kAuditNotPassed(1),

    //审核通过
    kAuditPassed(2);

    private final int value;

    CourseStatus(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;

    }

}
