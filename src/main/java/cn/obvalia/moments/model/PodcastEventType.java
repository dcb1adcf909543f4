package cn.obvalia.moments.model;

/**
 * Podcast (moment) events posted on EventBus.
 */
public enum PodcastEventType {
    /** A podcast was deleted; data is its id. */
    kDeletePodcast,
    /** A podcast changed (liked, commented, edited); data is the podcast. */
    kUpdatePodcastList
}
