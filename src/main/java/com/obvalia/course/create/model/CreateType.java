/*
 * Names the two kinds of course that can be created: ordinary and class.
 */
package com.obvalia.course.create.model;

/**
 * 创建课程的类型
 */
public enum CreateType {
    kOrdinaryCourse,
    kClassCourse
}
