package com.obvalia.course.detail;

import com.obvalia.talk.baseservice.course.Channel;

import java.io.Serializable;

/**
 * How a course detail page is opened: where the user came from and what the page may offer.
 * The detail activities copy these into their intent extras.
 */
public class CourseDetailOption implements Serializable {
    /** Where the page was opened from; never null, since the pages call getValue() on it. */
    public Channel channel = Channel.kUnKnown;
    public boolean hasPurchased;
    public long groupBuyId;
    /** The referring user's id, 0 when none. */
    public long refer;
    public boolean isCallFreeTrial;
    public boolean canUploadPhoto;
    /** The sharer's user id and group id of a shared course link. */
    public long fromUserId;
    public long groupId;
    /** Opened from a lesson-prepare message. */
    public boolean fromPrepare;
    /** Opened by the course's owner from their own list. */
    public boolean fromOwner;
}
