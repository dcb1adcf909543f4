package com.obvalia.autotracker;

/**
 * Kinds of records the tracker writes: an event, or a change of the user's properties.
 */
public enum EventType {
    TRACK("track", true, false),
    PROFILE_SET("profile_set", false, true);

    private final String eventType;
    private final boolean track;
    private final boolean profile;

    EventType(String eventType, boolean isTrack, boolean isProfile) {
        this.eventType = eventType;
        this.track = isTrack;
        this.profile = isProfile;
    }

    public String getEventType() {
        return eventType;
    }

    public boolean isTrack() {
        return track;
    }

    public boolean isProfile() {
        return profile;
    }
}
