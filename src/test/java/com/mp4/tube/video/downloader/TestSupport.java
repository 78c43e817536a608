package com.mp4.tube.video.downloader;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.brivotra.mysdk.ads.ConfigAds;
import com.mp4.tube.video.downloader.restful.data.DownloadData;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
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
        // Only the store check changes these statics. Each store-check test must set them back
        // first, or it sees the previous test's result.
        ConfigAds.hasAd = true;
        CustomApp.mFullFeatures = false;
    }

    /** The test's own call: Google Play installed the app; CustomApp starts again so its store check sees it. */
    public static CustomApp installFromStore() {
        newProcess();
        CustomApp app = (CustomApp) RuntimeEnvironment.getApplication();
        // Only this installer name makes CustomApp's start count as a store install.
        app.getPackageManager().setInstallerPackageName(app.getPackageName(), "com.android.vending");
        app.onCreate();
        return app;
    }

    /** Runs the main looper until the condition holds (worker threads post their results there). */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // The deadline is 15 seconds, after which the test fails with an AssertionError.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in time");
            }
            shadowOf(Looper.getMainLooper()).idle();
            // The short sleep lets worker threads run between looper passes.
            Thread.sleep(10);
        }
        // One last pass runs anything posted along with the result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Serves the given paths on 127.0.0.1 (GET and HEAD, with Content-Length); others are 404. */
    public static HttpServer serve(final Map<String, byte[]> files) throws IOException {
        // Port 0 picks a free port, and url() reads it back.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // A thread pool lets overlapping requests be served at once.
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                byte[] body = files.get(exchange.getRequestURI().getPath());
                boolean head = "HEAD".equals(exchange.getRequestMethod());
                if (body == null) {
                    // A length of -1 means the response has no body.
                    exchange.sendResponseHeaders(404, -1);
                } else {
                    exchange.getResponseHeaders().set("Content-Type", exchange.getRequestURI().getPath().endsWith(".mp4") ? "video/mp4" : "text/html");
                    if (head) {
                        // A HEAD response has no body, so the length the GET would have is set
                        // here by hand.
                        exchange.getResponseHeaders().set("Content-Length", String.valueOf(body.length));
                    }
                    exchange.sendResponseHeaders(200, head ? -1 : body.length);
                    if (!head) {
                        OutputStream out = exchange.getResponseBody();
                        out.write(body);
                    }
                }
                // Closing ends the exchange; without it the client would wait.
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

    /** Starts the app as Android does: the launcher activity the manifest names, from its launch intent. */
    public static Activity launchApp() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The class named in the launch intent must be an Activity subclass, or asSubclass throws.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        // This runs work posted during start-up before the activity is used.
        shadowOf(activity.getMainLooper()).idle();
        return activity;
    }

    /** The first view of that type below the given one. */
    public static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        // Depth first in child order: the first match wins, and null means none was found.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) return found;
        }
        return null;
    }

    /** Taps that button of the latest alert dialog. */
    public static void clickLatestDialog(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Points DownloadData's four API bases at one video-info server. */
    public static void setApi(String base) {
        DownloadData.API_BASE_URL = DownloadData.API_BASE_2_URL = DownloadData.API_BASE_3_URL = DownloadData.API_BASE_4_URL = base;
    }

    /** A base address where no server answers. */
    public static String closedPort() throws Exception {
        ServerSocket socket = new ServerSocket(0);
        // The port was free a moment ago and is now closed. Connections to it are refused unless
        // something else takes it meanwhile.
        socket.close();
        return "http://127.0.0.1:" + socket.getLocalPort();
    }
}
