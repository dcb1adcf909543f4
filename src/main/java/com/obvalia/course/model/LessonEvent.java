package com.obvalia.course.model;

/** Event types posted on the event bus when a purchased lesson changes. */
public enum LessonEvent {
    kEventRefundLesson,
    kEventChangeExtendPrice,
}
