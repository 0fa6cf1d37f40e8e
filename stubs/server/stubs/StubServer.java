package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.BindException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * Stand-in, for tests and the start only, for the hosts that aren't here: on 127.0.0.1:8089 (the
 * app's news_feed_url) it serves the news feed from stubs/feed.json, and it answers the YouTube
 * Data API's /youtube/v3/search from the videos in stubs/videos.json.
 */
public class StubServer {
    public static final int PORT = 8089;
    /** The feed that is served; a file that isn't there leaves the request unanswered. */
    public static String feedFile = "stubs/feed.json";
    /** The videos that the search answers from: channelId, live, videoId and title of each. */
    public static String videosFile = "stubs/videos.json";
    /** How many searches have been asked for. */
    public static volatile int searches;
    private static boolean started;

    public static synchronized void start() throws IOException {
        if (started) {
            return;
        }
        started = true;
        // Sends the app's https://www.googleapis.com requests here; the JVM takes one factory only.
        try {
            URL.setURLStreamHandlerFactory(protocol -> !"https".equals(protocol) ? null : new URLStreamHandler() {
                @Override
                protected URLConnection openConnection(URL url) throws IOException {
                    if (!"www.googleapis.com".equals(url.getHost())) {
                        throw new IOException("No network here for " + url);
                    }
                    return new URL("http://127.0.0.1:" + PORT + url.getFile()).openConnection();
                }
            });
        } catch (Error alreadySet) {
            // Another class loader of the same test run set it already.
        }
        try {
            HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
            server.createContext("/feed.json", exchange -> send(exchange, 200, Files.readAllBytes(Paths.get(feedFile))));
            server.createContext("/youtube/v3/search", StubServer::search);
            server.start();
        } catch (BindException alreadyRunning) {
            // Another class loader of the same test run serves it already.
        }
    }

    private static void search(HttpExchange exchange) throws IOException {
        searches++;
        String channelId = null;
        boolean liveOnly = false;
        for (String parameter : exchange.getRequestURI().getQuery().split("&")) {
            String[] pair = parameter.split("=", 2);
            if (pair[0].equals("channelId")) {
                channelId = pair[1];
            } else if (pair[0].equals("eventType")) {
                liveOnly = pair[1].equals("live");
            }
        }
        try {
            JSONArray videos = new JSONArray(new String(Files.readAllBytes(Paths.get(videosFile)), StandardCharsets.UTF_8));
            JSONArray items = new JSONArray();
            for (int i = 0; i < videos.length(); i++) {
                JSONObject video = videos.getJSONObject(i);
                // Filters only on channelId and eventType=live; other parameters, the API key
                // among them, are never checked, unlike the YouTube Data API.
                if (video.getString("channelId").equals(channelId) && (!liveOnly || video.getBoolean("live"))) {
                    // Each item carries just id.videoId and snippet.title, far fewer fields than a
                    // real search result.
                    items.put(new JSONObject()
                            .put("id", new JSONObject().put("videoId", video.getString("videoId")))
                            .put("snippet", new JSONObject().put("title", video.getString("title"))));
                }
            }
            send(exchange, 200, new JSONObject().put("items", items).toString().getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            // A videos file that is missing or not valid JSON gives a 500 with the exception's
            // text, not a JSON error object like the API's.
            send(exchange, HttpURLConnection.HTTP_INTERNAL_ERROR, e.toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
