/*
 * Replacement for the daily weather video host (tqutf8.2345cdn.net/tianqiimg/video/<yyyyMMdd>/video.mp4):
 * each day's video is published at 19:40 and kept for a week, so the host holds the dates from six
 * days before the latest published one up to it. A held date answers with a small MP4 file (its
 * type box only; the app's player does no decoding), any other path with 404.
 */
package server;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class VideoServer implements Servers.Handler {
    private static final Pattern PATH = Pattern.compile("/tianqiimg/video/(\\d{8})/video\\.mp4");

    @Override
    public Servers.Reply handle(String method, String path, Map<String, String> params, String body) {
        Matcher m = PATH.matcher(path);
        if (!m.matches()) {
            return null;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
        Calendar day = latestPublished();
        String latest = format.format(day.getTime());
        day.add(Calendar.DATE, -6);
        String date = m.group(1);
        if (date.compareTo(format.format(day.getTime())) < 0 || date.compareTo(latest) > 0) {
            return null;
        }
        return new Servers.Reply(200, "video/mp4", mp4(date));
    }

    /** Today once it is 19:40, else yesterday. */
    static Calendar latestPublished() {
        Calendar now = Calendar.getInstance();
        if (now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE) < 19 * 60 + 40) {
            now.add(Calendar.DATE, -1);
        }
        return now;
    }

    /** An ISO media file's type box (brand isom) whose minor version is the day, yyyyMMdd. */
    private static byte[] mp4(String date) {
        return ByteBuffer.allocate(20).putInt(20).put("ftypisom".getBytes(StandardCharsets.US_ASCII))
                .putInt(Integer.parseInt(date)).put("isom".getBytes(StandardCharsets.US_ASCII)).array();
    }
}
