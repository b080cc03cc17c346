/*
 * Holds one exposed child's identity (type, page, position, texts, size, path, scroll flag) and
 * its timing, and turns it into JSON in two ways: buildKey gives the identity text that matches
 * exposures with clicks, and toJson gives the record EventUploader sends. All fields are public
 * and mutable. The setters for count, record time, end time, period and intervals let the tracking
 * code extend an open exposure in place rather than create a new one.
 */
package app.dialog2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A child of a tracked container seen on screen. It is open while recordTime is at least endTime;
 * period is the time shown in ms, and after a merge the periods and entry offsets ("intervals")
 * of all showings joined with "|".
 */
public class ExposureEvent {

    public String elementType;
    public String page;
    public JSONArray elementPosition;
    public String elementTitle;
    public String elementContent;
    public String elementSize;
    public String elementPath;
    public boolean scrollable;
    public int exposureCount;
    public long enterTime;
    public long recordTime;
    public long endTime;
    public String period;
    /**
     * Starts as an empty string, not null, so toJson still writes an "intervals" key for an
     * exposure that was never merged; org.json drops a key whose value is null.
     */
    public String intervals = "";
    public String url;

    /**
     * intervals is not a parameter; it keeps its empty default until setIntervals is called.
     */
    public ExposureEvent(String elementType, String page, JSONArray elementPosition, String elementTitle,
                         String elementContent, String elementSize, String elementPath, boolean scrollable,
                         int exposureCount, long enterTime, long recordTime, long endTime, String period,
                         String url) {
        this.elementType = elementType;
        this.page = page;
        this.elementPosition = elementPosition;
        this.elementTitle = elementTitle;
        this.elementContent = elementContent;
        this.elementSize = elementSize;
        this.elementPath = elementPath;
        this.scrollable = scrollable;
        this.exposureCount = exposureCount;
        this.enterTime = enterTime;
        this.recordTime = recordTime;
        this.endTime = endTime;
        this.period = period;
        this.url = url;
    }

    /**
     * The element's identity as a JSON object text; clicked elements and exposures share it.
     */
    public static String buildKey(String type, String page, JSONArray position, String id, String content,
                                  String path, boolean scrollable) {
        // Only identity goes in: title, size, times and url are left out, so two showings of the
        // same element at different times give equal keys, while a change in content, position or
        // path gives a new key.
        try {
            return new JSONObject().put("type", type).put("page", page).put("position", position)
                    .put("id", id).put("content", content).put("path", path)
                    .put("scrollable", scrollable).toString();
        } catch (JSONException e) {
            return "";
        }
    }

    public String getElementType() {
        return elementType;
    }

    public String getPage() {
        return page;
    }

    public JSONArray getElementPosition() {
        return elementPosition;
    }

    public String getElementTitle() {
        return elementTitle;
    }

    public String getElementSize() {
        return elementSize;
    }

    public String getElementPath() {
        return elementPath;
    }

    public boolean isScrollable() {
        return scrollable;
    }

    public int getExposureCount() {
        return exposureCount;
    }

    public void setExposureCount(int exposureCount) {
        this.exposureCount = exposureCount;
    }

    public long getEnterTime() {
        return enterTime;
    }

    public long getRecordTime() {
        return recordTime;
    }

    public void setRecordTime(long recordTime) {
        this.recordTime = recordTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public String getPeriod() {
        return period;
    }

    public void setPeriod(String period) {
        this.period = period;
    }

    public void setIntervals(String intervals) {
        this.intervals = intervals;
    }

    public JSONObject toJson() throws JSONException {
        // recordTime and endTime are not written; they only decide whether the exposure is still
        // open. Fields that are null, such as a missing title, drop out of the object because
        // org.json removes keys put with null.
        return new JSONObject().put("type", elementType).put("page", page).put("position", elementPosition)
                .put("title", elementTitle).put("content", elementContent).put("size", elementSize)
                .put("path", elementPath).put("scrollable", scrollable).put("count", exposureCount)
                .put("enter", enterTime).put("period", period).put("intervals", intervals).put("url", url);
    }
}
