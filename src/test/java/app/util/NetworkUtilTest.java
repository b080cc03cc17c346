/*
 * Checks that NetworkUtil.checkUrl reports through a main-looper Handler, with message what 1 for
 * a dated video path two days in the past and 2 for one two days ahead. The waitFor helper drives
 * the Robolectric main looper until the expected messages arrive.
 */
package app.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import server.Servers;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NetworkUtilTest {

    @Test
    public void checkUrlSendsOneWhenTheVideoExistsAndTwoWhenNot() throws Exception {
        Servers.start();
        final List<Integer> messages = new ArrayList<>();
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                messages.add(msg.what);
            }
        };
        // The path's folder is the date as yyyyMMdd; 86400000 ms is one day, so the two URLs
        // differ only by that folder.
        SimpleDateFormat day = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
        long now = System.currentTimeMillis();
        String base = "https://tqutf8.2345cdn.net/tianqiimg/video/";
        NetworkUtil.checkUrl(base + day.format(now - 2 * 86400000L) + "/video.mp4", handler);
        waitFor(messages, 1);
        NetworkUtil.checkUrl(base + day.format(now + 2 * 86400000L) + "/video.mp4", handler);
        waitFor(messages, 2);
        assertEquals("[1, 2]", messages.toString());
    }

    /**
     * Polls at most 200 times at 25 ms, about 5 s, idling the main looper each time so posted
     * messages reach handleMessage; it stops early once count messages are in and never fails
     * itself, leaving that to the later assertion.
     */
    public void waitFor(List<Integer> messages, int count) throws InterruptedException {
        for (int i = 0; i < 200 && messages.size() < count; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
