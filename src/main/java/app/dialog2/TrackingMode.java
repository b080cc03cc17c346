package app.dialog2;

/**
 * Which views FeedViewCrawler tracks: all of them, none, or only those ViewUtils.isSingleTracked
 * marks.
 */
public enum TrackingMode {
    TRACK_ALL,
    TRACK_NONE,
    TRACK_SINGLE
}
