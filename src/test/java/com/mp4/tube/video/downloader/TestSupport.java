package com.mp4.tube.video.downloader;

import android.os.Looper;

import com.brivotra.mysdk.ads.ConfigAds;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;

import static org.robolectric.Shadows.shadowOf;

/**
 * Shared test helpers: a store install, waiting on the app's worker threads, a local web server.
 */
public final class TestSupport {

    /** The statics CustomApp's store check only ever turns one way, as a new process has them. */
    public static void newProcess() {
        ConfigAds.hasAd = true;
        CustomApp.mFullFeatures = false;
    }

    /** The test's own call: Google Play installed the app; CustomApp starts again so its store check sees it. */
    public static CustomApp installFromStore() {
        newProcess();
        CustomApp app = (CustomApp) RuntimeEnvironment.getApplication();
        app.getPackageManager().setInstallerPackageName(app.getPackageName(), "com.android.vending");
        app.onCreate();
        return app;
    }

    /** Runs the main looper until the condition holds (worker threads post their results there). */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in time");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Serves the given paths on 127.0.0.1 (GET and HEAD, with Content-Length); others are 404. */
    public static HttpServer serve(final Map<String, byte[]> files) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                byte[] body = files.get(exchange.getRequestURI().getPath());
                boolean head = "HEAD".equals(exchange.getRequestMethod());
                if (body == null) {
                    exchange.sendResponseHeaders(404, -1);
                } else {
                    exchange.getResponseHeaders().set("Content-Type", exchange.getRequestURI().getPath().endsWith(".mp4") ? "video/mp4" : "text/html");
                    if (head) {
                        exchange.getResponseHeaders().set("Content-Length", String.valueOf(body.length));
                    }
                    exchange.sendResponseHeaders(200, head ? -1 : body.length);
                    if (!head) {
                        OutputStream out = exchange.getResponseBody();
                        out.write(body);
                    }
                }
                exchange.close();
            }
        });
        server.start();
        return server;
    }

    /** The server's address for a path, e.g. http://127.0.0.1:port/page.html. */
    public static String url(HttpServer server, String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }
}
