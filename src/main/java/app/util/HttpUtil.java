/*
 * get sends a GET and post sends a POST through one request method, which treats a null body as
 * GET. The body and the response are read as UTF-8, and each call opens and disconnects its own
 * connection.
 */
package app.util;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Synchronous HTTP for background code. Each call returns the response body, or null when the
 * request fails or the server answers with a status other than 200.
 */
public class HttpUtil {

    public static String get(String url) {
        return request(url, null);
    }

    /** POSTs the body: JSON text goes as application/json, anything else as a form. */
    public static String post(String url, String body) {
        // A null body becomes "", so the call still goes out as a POST with an empty body.
        return request(url, body == null ? "" : body);
    }

    private static String request(String url, String body) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            // Fifteen-second limits for connecting and for each read, and a timeout lands in the
            // catch and yields null.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            if (body != null) {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                // Only the first character decides, so " {"a":1}" with a leading space goes out as
                // a form.
                boolean json = body.startsWith("[") || body.startsWith("{");
                connection.setRequestProperty("Content-Type", json
                        ? "application/json; charset=utf-8" : "application/x-www-form-urlencoded; charset=utf-8");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body.getBytes("UTF-8"));
                }
            }
            // Any other code, 201 and 204 included, returns null before the body is read.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    bytes.write(buffer, 0, n);
                }
                return bytes.toString("UTF-8");
            }
        } catch (Exception e) {
            // Bad URLs, refused connections and read errors all end here as null.
            e.printStackTrace();
            return null;
        } finally {
            // Runs on every path, including the early null returns.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
