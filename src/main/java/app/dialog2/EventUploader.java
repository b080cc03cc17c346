package app.dialog2;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Reports the crawler's events through EventLogger, one analytics event each with the event as
 * JSON in its label, tagged with the custom event set in TrackingConfig if there is one.
 */
public class EventUploader {

    public static final String PAGE_EVENT = "auto_page";
    public static final String CLICK_EVENT = "auto_click";
    public static final String EXPOSURE_EVENT = "auto_exposure";

    public static final EventUploader INSTANCE = new EventUploader();

    public static EventUploader getInstance() {
        return INSTANCE;
    }

    public void uploadPageEvent(Context context, PageEvent pageEvent) {
        try {
            upload(context, PAGE_EVENT, pageEvent.toJson());
        } catch (JSONException e) {
            // an event that cannot be written is not reported
        }
    }

    public void uploadClickEvents(Context context, ArrayList<ClickEvent> clickEvents) {
        for (ClickEvent clickEvent : clickEvents) {
            try {
                upload(context, CLICK_EVENT, clickEvent.toJson());
            } catch (JSONException e) {
                // skipped
            }
        }
    }

    public void uploadExposureEvents(Context context, ArrayList<ExposureEvent> exposureEvents) {
        for (ExposureEvent exposureEvent : exposureEvents) {
            try {
                upload(context, EXPOSURE_EVENT, exposureEvent.toJson());
            } catch (JSONException e) {
                // skipped
            }
        }
    }

    public void upload(Context context, String eventId, JSONObject json) throws JSONException {
        String customEvent = TrackingConfig.getInstance().customEvent;
        if (!TextUtils.isEmpty(customEvent)) {
            json.put("event", customEvent);
        }
        EventLogger.onEvent(context, eventId, json.toString());
    }
}
