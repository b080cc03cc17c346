package app.dialog2;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A page reached by a click: how long it was shown, its size on screen and scrolled size in dp,
 * and the clicked element (title, path, scroll flag, key) that led to it.
 */
public class PageEvent {

    public String page;
    public String referrer;
    public String title;
    public long stayTime;
    public long enterTime;
    public int pageWidth;
    public int pageHeight;
    public int realWidth;
    public int realHeight;
    public String elementPath;
    public boolean elementFlag;
    public String elementInfo;

    public PageEvent(String page, String referrer, String title, long stayTime, long enterTime,
                     int pageWidth, int pageHeight, int realWidth, int realHeight,
                     String elementPath, boolean elementFlag, String elementInfo) {
        this.page = page;
        this.referrer = referrer;
        this.title = title;
        this.stayTime = stayTime;
        this.enterTime = enterTime;
        this.pageWidth = pageWidth;
        this.pageHeight = pageHeight;
        this.realWidth = realWidth;
        this.realHeight = realHeight;
        this.elementPath = elementPath;
        this.elementFlag = elementFlag;
        this.elementInfo = elementInfo;
    }

    public JSONObject toJson() throws JSONException {
        return new JSONObject().put("page", page).put("referrer", referrer).put("title", title)
                .put("stay", stayTime).put("enter", enterTime)
                .put("size", pageWidth + "*" + pageHeight).put("realSize", realWidth + "*" + realHeight)
                .put("path", elementPath).put("scrollable", elementFlag).put("element", elementInfo);
    }
}
