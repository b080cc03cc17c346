/*
 * Checks FeedViewCrawler's exposure, click and page reporting by calling its stage methods
 * directly, with chosen timestamps, on Robolectric activities that each hold a three-row ListView.
 * The listener built by crawler() stores the last page event and the last exposure and click
 * batches in fields, which the assertions read, and exposed() looks up one exposure by its
 * element's title. Each run calls updateActivityStats, then scanActivityViews or
 * captureClickContext, optional trackScrolledViews passes, and crawlActivity to report.
 */
package app.dialog2;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.umeng.analytics.MobclickAgent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FeedViewCrawlerTest {

    /**
     * A separate subclass, so the second page carries its own class name.
     */
    public static class SecondActivity extends Activity {
    }

    public PageEvent page;
    public ArrayList<ExposureEvent> exposures;
    public ArrayList<ClickEvent> clicks;

    public FeedViewCrawler crawler() {
        FeedViewCrawler crawler = new FeedViewCrawler();
        crawler.listener = new FeedViewCrawler.FeedCrawlerListener() {
            public void onPageEvent(PageEvent pageEvent) {
                page = pageEvent;
            }

            public void onExposureEvents(ArrayList<ExposureEvent> exposureEvents) {
                exposures = exposureEvents;
            }

            public void onClickEvents(ArrayList<ClickEvent> clickEvents) {
                clicks = clickEvents;
            }
        };
        return crawler;
    }

    public ListView showList(Activity activity) {
        ListView list = new ListView(activity);
        // Rows a, b and c become TextViews whose text serves as the exposure titles.
        list.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, new String[]{"a", "b", "c"}));
        activity.setContentView(list);
        shadowOf(Looper.getMainLooper()).idle();
        return list;
    }

    public ExposureEvent exposed(String title) {
        for (ExposureEvent event : exposures) {
            if (title.equals(event.getElementTitle())) {
                return event;
            }
        }
        return null;
    }

    @Test
    public void listItemsOnScreenAreReportedAsExposuresWithTheirTimes() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ListView list = showList(activity);
        FeedViewCrawler crawler = crawler();
        // Cleared so the final check sees only what this run reported.
        MobclickAgent.records.clear();

        crawler.updateActivityStats(activity, 1000);
        // Stats and scan at t=1000 start the exposure of every visible row.
        crawler.scanActivityViews(activity, 1000);
        // "c" scrolls away and comes back: two showings of one element
        list.getChildAt(2).setVisibility(View.GONE);
        crawler.trackScrolledViews(activity, 1400);
        list.getChildAt(2).setVisibility(View.VISIBLE);
        crawler.trackScrolledViews(activity, 3000);
        crawler.crawlActivity(activity, 3500);

        assertEquals(3, exposures.size());
        // still visible at every pass: one event over the whole stay
        assertEquals("2500", exposed("a").getPeriod());
        assertEquals(1, exposed("a").getExposureCount());
        ExposureEvent c = exposed("c");
        // Periods and start offsets are joined with |. Relative to the start at 1000, c shows from
        // 0 to 400 and from 2000 to 2500.
        assertEquals("400|500", c.getPeriod());
        assertEquals("0|2000", c.intervals);
        assertEquals(2, c.getExposureCount());
        assertEquals(1, clicks.size());
        // The click event ends at the crawl time.
        assertEquals(3500, clicks.get(0).getEndTime());
        assertTrue(MobclickAgent.records.toString().contains("auto_exposure|{\"type\":\"TextView\""));

        // nothing is tracked in TRACK_NONE mode
        crawler.trackingMode = TrackingMode.TRACK_NONE;
        // After switching modes, the same calls deliver empty batches rather than none.
        crawler.onActivityShown(activity);
        crawler.updateActivityStats(activity, 5000);
        crawler.scanActivityViews(activity, 5000);
        crawler.crawlActivity(activity, 6000);
        assertTrue(exposures.isEmpty() && clicks.isEmpty());
    }

    @Test
    public void aClickFollowedByAPageWithinFiveSecondsReportsThatPage() {
        Activity first = Robolectric.buildActivity(Activity.class).setup().get();
        ListView list = showList(first);
        FeedViewCrawler crawler = crawler();
        crawler.updateActivityStats(first, 9000);
        // Row a is clicked at 10000, and the second page is entered at 12000, 2000 ms later. It is
        // crawled at 15000, so the stay time is 3000.
        crawler.captureClickContext(list.getChildAt(0), first, 10000);
        crawler.crawlActivity(first, 11000);

        Activity second = Robolectric.buildActivity(SecondActivity.class).setup().get();
        showList(second);
        crawler.updateActivityStats(second, 12000);
        crawler.scanActivityViews(second, 12100);
        crawler.crawlActivity(second, 15000);

        assertNotNull(page);
        assertEquals("a", page.title);
        assertEquals(3000, page.stayTime);
        assertEquals(SecondActivity.class.getName(), page.page);
        // The element path names the clicked list inside the first activity.
        assertEquals(Activity.class.getName() + "/ListView[0]", page.elementPath);

        // a page entered 5 s or more after the click is not attributed to it
        page = null;
        crawler.updateActivityStats(first, 16000);
        crawler.captureClickContext(list.getChildAt(1), first, 16000);
        crawler.crawlActivity(first, 16500);
        // The click was at 16000 and the page is entered at 21000, a gap of exactly 5000 ms, so
        // the boundary itself is not attributed.
        crawler.updateActivityStats(second, 21000);
        crawler.scanActivityViews(second, 21100);
        crawler.crawlActivity(second, 22000);
        assertNull(page);
    }
}
