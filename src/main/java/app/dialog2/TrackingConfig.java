package app.dialog2;

/**
 * The tracking settings FeedViewCrawler reads: the share of a child that must be on screen to
 * count as exposed, the shortest exposure that is reported, and the custom event the following
 * uploads belong to.
 */
public class TrackingConfig {

    public static final TrackingConfig INSTANCE = new TrackingConfig();

    /**
     * Fraction of the child's area, 0 to 1.
     */
    public float exposureThreshold = 0.5f;

    /**
     * Milliseconds; shorter exposures are dropped when a group is merged.
     */
    public long minExposureTime = 100;

    public volatile String customEvent = "";

    public static TrackingConfig getInstance() {
        return INSTANCE;
    }

    public float getExposureThreshold() {
        return exposureThreshold;
    }

    public long getMinExposureTime() {
        return minExposureTime;
    }

    /**
     * Uploads made after this call carry the event's name.
     */
    public void update(String eventName) {
        customEvent = eventName == null ? "" : eventName;
    }
}
