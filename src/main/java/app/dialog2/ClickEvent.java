/*
 * Holds one tracked element's path, timing and whether it scrolls, and turns them into JSON with
 * toJson. Only the path, startTime, endTime and scrollable go into the JSON; recordTime is kept on
 * the object but not written.
 */
package app.dialog2;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A tracked container on screen from startTime to endTime. It is open while recordTime is at
 * least endTime; closing it moves endTime on.
 */
public class ClickEvent {

    public String elementPath;
    public long startTime;
    public long recordTime;
    public long endTime;
    public boolean scrollable;

    public ClickEvent(String elementPath, long startTime, long recordTime, long endTime, boolean scrollable) {
        this.elementPath = elementPath;
        this.startTime = startTime;
        this.recordTime = recordTime;
        this.endTime = endTime;
        this.scrollable = scrollable;
    }

    public String getElementPath() {
        return elementPath;
    }

    public long getStartTime() {
        return startTime;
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

    public boolean isScrollable() {
        return scrollable;
    }

    /**
     * The times are written as plain longs under the keys start and end. The put calls are
     * declared to throw JSONException, which is passed on to the caller.
     */
    public JSONObject toJson() throws JSONException {
        return new JSONObject().put("path", elementPath).put("start", startTime)
                .put("end", endTime).put("scrollable", scrollable);
    }
}
