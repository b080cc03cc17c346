/*
 * Stand-in for the app's outside servers: one local HTTP(S) front that the hosts named in
 * stubs/hosts reach on this machine (127.0.0.1), routing each request by its Host header and path
 * to a replacement handler in this package. Started by the device stand-in and by the tests.
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Runs one local front on three ports that picks a handler by the Host header, with any port
 * dropped, and by path prefix. Routes are checked in ROUTES order and the first match wins. A null
 * reply becomes a 404, and a thrown exception becomes a 500 carrying its text.
 */
public final class Servers {
    /** A replacement answers one request; it returns null when the path is not its own (404). */
    public interface Handler {
        Reply handle(String method, String path, Map<String, String> params, String body) throws Exception;
    }

    public static final class Reply {
        final int status;
        final String type;
        final byte[] data;

        public Reply(int status, String type, byte[] data) {
            this.status = status;
            this.type = type;
            this.data = data;
        }

        public static Reply json(String json) {
            return new Reply(200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
        }
    }

    /** host (without port) + path prefix -> handler. Each replacement adds its line here. */
    private static final Object[][] ROUTES = {
            {"api.weather.example", "/maya_https/weather/getMoJiWeather", new WeatherServers.Batch()},
            {"api.caiyunapp.com", "/v2.5/", new WeatherServers.Realtime()},
            {"web.juhe.cn", "/constellation/getAll", new JuheServer()},
            {"apis.juhe.cn", "/xzpd/query", new JuheServer()},
            {"apis.juhe.cn", "/sxpd/query", new JuheServer()},
            {"rate.api.example", "/currency/convert", new RateServer()},
            {"tqutf8.2345cdn.net", "/tianqiimg/video/", new VideoServer()},
            {"member.vendor.example", "/auth/api/queryHolidayDesc", new HolidayServer()},
            {"tqapi.mobile.360.cn", "/airranking", new AqiRankingServer()},
    };

    private static boolean started;

    private Servers() {
    }

    /**
     * Starts the fronts once: https on 443, http on 80 and 8080. Once a JVM: a test under another
     * Robolectric sandbox (e.g. native graphics) loads its own copy of this class.
     */
    public static synchronized void start() {
        // The system property is shared across sandboxes, so a second copy of this class skips
        // binding ports that are already taken.
        if (started || Boolean.getBoolean("stub.servers.started")) {
            return;
        }
        try {
            HttpHandler front = Servers::serve;
            HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
            https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
            for (HttpServer s : new HttpServer[]{https, HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0),
                    HttpServer.create(new InetSocketAddress("127.0.0.1", 8080), 0)}) {
                s.createContext("/", front);
                s.setExecutor(Executors.newCachedThreadPool(r -> {
                    Thread t = new Thread(r, "stub-server");
                    t.setDaemon(true);
                    return t;
                }));
                s.start();
            }
            started = true;
            System.setProperty("stub.servers.started", "true");
        } catch (Exception e) {
            throw new IllegalStateException("replacement servers could not start", e);
        }
    }

    private static SSLContext sslContext() throws Exception {
        KeyStore ks = KeyStore.getInstance("PKCS12");
        // The https key comes from the file named by javax.net.ssl.trustStore, with stubpass as
        // the default password.
        char[] pass = System.getProperty("javax.net.ssl.trustStorePassword", "stubpass").toCharArray();
        try (InputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore"))) {
            ks.load(in, pass);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, pass);
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(kmf.getKeyManagers(), null, null);
        // Sets up the JDK's TLS tables now: a test's sandbox may later put Conscrypt first among
        // the providers, and the JDK engine cannot set them up through it.
        ctx.createSSLEngine();
        return ctx;
    }

    private static void serve(HttpExchange ex) throws IOException {
        Reply reply = null;
        try {
            String host = String.valueOf(ex.getRequestHeaders().getFirst("Host")).replaceAll(":\\d+$", "");
            String path = ex.getRequestURI().getRawPath();
            String body = read(ex.getRequestBody());
            Map<String, String> params = parse(ex.getRequestURI().getRawQuery());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            // Form bodies add their fields to params, overriding query fields of the same name.
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                params.putAll(parse(body));
            }
            for (Object[] route : ROUTES) {
                if (host.equals(route[0]) && path.startsWith((String) route[1])) {
                    reply = ((Handler) route[2]).handle(ex.getRequestMethod(), path, params, body);
                    break;
                }
            }
        } catch (Exception e) {
            reply = new Reply(500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
        if (reply == null) {
            reply = new Reply(404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        }
        ex.getResponseHeaders().set("Content-Type", reply.type);
        boolean head = "HEAD".equals(ex.getRequestMethod());
        // For HEAD, a length of -1 sends no body.
        ex.sendResponseHeaders(reply.status, head ? -1 : reply.data.length);
        if (!head) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(reply.data);
            }
        }
        ex.close();
    }

    static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toString("UTF-8");
    }

    static Map<String, String> parse(String query) throws IOException {
        Map<String, String> map = new LinkedHashMap<>();
        if (query == null || query.isEmpty()) {
            return map;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
        return map;
    }
}
