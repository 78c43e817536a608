/*
 * Stands in for the video-info server that DownloadData calls (GET /api/info?url=...); the real one
 * can't be had here, so this one fetches the page itself and reads its <video> elements.
 */
package videoinfo;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class VideoInfoServer {

    private static final int FLAGS = Pattern.CASE_INSENSITIVE | Pattern.DOTALL;
    private static final Pattern TITLE = Pattern.compile("<title[^>]*>(.*?)</title>", FLAGS);
    private static final Pattern VIDEO = Pattern.compile("<video\\b([^>]*)>(.*?)(?=</video|<video\\b|\\z)", FLAGS);
    private static final Pattern SOURCE = Pattern.compile("<source\\b([^>]*)>", FLAGS);
    private static final Pattern ATTR = Pattern.compile("([\\w-]+)\\s*=\\s*(?:\"([^\"]*)\"|'([^']*)'|([^\\s>]+))");

    private static final ObjectMapper MAPPER = new ObjectMapper();

    private HttpServer mServer;
    private ExecutorService mExecutor;

    public VideoInfoServer() {
    }

    /** Binds 127.0.0.1 on a free port, starts serving and returns the port. */
    public int start() throws IOException {
        return start(0);
    }

    public int start(int port) throws IOException {
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        mServer.createContext("/api/info", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                answer(exchange);
            }
        });
        mExecutor = Executors.newFixedThreadPool(4);
        mServer.setExecutor(mExecutor);
        mServer.start();
        return mServer.getAddress().getPort();
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + mServer.getAddress().getPort();
    }

    public void stop() {
        mServer.stop(0);
        mExecutor.shutdownNow();
    }

    private void answer(HttpExchange exchange) throws IOException {
        String pageUrl = "";
        String query = exchange.getRequestURI().getRawQuery();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            if (pair.startsWith("url=")) {
                pageUrl = URLDecoder.decode(pair.substring(4), "UTF-8");
            }
        }
        int status;
        Map<String, Object> reply = new LinkedHashMap<>();
        try {
            Map<String, Object> info = readInfo(pageUrl);
            if (info != null) {
                status = 200;
                reply.put("url", pageUrl);
                reply.put("info", info);
            } else {
                status = 404;
                reply.put("error", "no video found");
            }
        } catch (IOException e) {
            status = 502;
            reply.put("error", "cannot fetch page: " + e);
        }
        byte[] bytes = MAPPER.writeValueAsBytes(reply);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    /** Info for a media address or a page with videos; null when the page has none. */
    private Map<String, Object> readInfo(String pageUrl) throws IOException {
        URL page = new URL(pageUrl);
        List<Map<String, Object>> formats = new ArrayList<>();
        String title = pageUrl;
        String thumbnail = null;
        if (page.getPath().toLowerCase().endsWith(".mp4")) {
            title = page.getPath().substring(page.getPath().lastIndexOf('/') + 1);
            formats.add(format(0, page, 0, 0));
        } else {
            HttpURLConnection conn = open(page, "GET");
            page = conn.getURL();
            Scanner scanner = new Scanner(conn.getInputStream(), "UTF-8").useDelimiter("\\A");
            String html = scanner.hasNext() ? scanner.next() : "";
            scanner.close();
            Matcher t = TITLE.matcher(html);
            if (t.find()) {
                title = unescape(t.group(1).trim());
            }
            Matcher v = VIDEO.matcher(html);
            while (v.find()) {
                Map<String, String> attrs = attrs(v.group(1));
                URL poster = resolve(page, attrs.get("poster"));
                if (thumbnail == null && poster != null) {
                    thumbnail = poster.toString();
                }
                List<String> sources = new ArrayList<>();
                sources.add(attrs.get("src"));
                Matcher s = SOURCE.matcher(v.group(2));
                while (s.find()) {
                    sources.add(attrs(s.group(1)).get("src"));
                }
                for (String src : sources) {
                    URL media = resolve(page, src);
                    if (media != null) {
                        formats.add(format(formats.size(), media, toInt(attrs.get("width")), toInt(attrs.get("height"))));
                    }
                }
            }
            if (formats.isEmpty()) {
                return null;
            }
        }
        Map<String, Object> first = formats.get(0);
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("title", title);
        info.put("duration", 0);
        info.put("thumbnail", thumbnail);
        info.put("webpage_url", pageUrl);
        info.put("formats", formats);
        for (String key : new String[]{"url", "ext", "format", "width", "height", "protocol"}) {
            info.put(key, first.get(key));
        }
        return info;
    }

    private Map<String, Object> format(int n, URL media, int width, int height) {
        String path = media.getPath();
        int dot = path.lastIndexOf('.');
        String resolution = width > 0 && height > 0 ? width + "x" + height : "unknown";
        long size = 0;
        try {
            HttpURLConnection conn = open(media, "HEAD");
            if (conn.getResponseCode() / 100 == 2) {
                size = Math.max(0, conn.getContentLengthLong());
            }
            conn.disconnect();
        } catch (IOException e) {
            // size stays unknown
        }
        Map<String, Object> format = new LinkedHashMap<>();
        format.put("format_id", String.valueOf(n));
        format.put("url", media.toString());
        format.put("ext", dot > path.lastIndexOf('/') ? path.substring(dot + 1).toLowerCase() : "");
        format.put("format", n + " - " + resolution);
        format.put("resolution", resolution);
        format.put("width", width);
        format.put("height", height);
        format.put("filesize", size);
        format.put("protocol", media.getProtocol());
        format.put("acodec", null);
        return format;
    }

    /** Opens url with short timeouts, following up to five redirects (also http to https). */
    private static HttpURLConnection open(URL url, String method) throws IOException {
        for (int i = 0; ; i++) {
            if (!url.getProtocol().startsWith("http")) {
                throw new IOException("not an http address: " + url);
            }
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod(method);
            conn.setInstanceFollowRedirects(false);
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(10000);
            conn.setRequestProperty("User-Agent", "Mozilla/5.0");
            String location = conn.getHeaderField("Location");
            if (conn.getResponseCode() / 100 != 3 || location == null || i == 5) {
                return conn;
            }
            conn.disconnect();
            url = new URL(url, location);
        }
    }

    private static URL resolve(URL base, String address) {
        try {
            URL url = address == null || address.trim().isEmpty() ? null : new URL(base, unescape(address.trim()));
            return url != null && url.getProtocol().startsWith("http") ? url : null;
        } catch (MalformedURLException e) {
            return null;
        }
    }

    private static Map<String, String> attrs(String tag) {
        Map<String, String> attrs = new LinkedHashMap<>();
        Matcher m = ATTR.matcher(tag);
        while (m.find()) {
            String value = m.group(2) != null ? m.group(2) : m.group(3) != null ? m.group(3) : m.group(4);
            attrs.put(m.group(1).toLowerCase(), value);
        }
        return attrs;
    }

    private static int toInt(String value) {
        try {
            return value == null ? 0 : Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String unescape(String text) {
        return text.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"")
                .replace("&#39;", "'").replace("&amp;", "&");
    }

    public static void main(String[] args) throws IOException {
        VideoInfoServer server = new VideoInfoServer();
        server.start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println(server.getBaseUrl());
    }
}
