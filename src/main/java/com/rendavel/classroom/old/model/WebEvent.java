package com.rendavel.classroom.old.model;

/**
 * Posted on EventBus by BackWorker when a course-ware download item finishes or is cancelled; the
 * event data is the item's InnerWeb.
 */
public enum WebEvent {
    kFinishDownloadTask,
    kCancelDownloadTask
}
