/*
 * Robolectric tests that drive MainActivity's browser. The first test, as a sideloaded install,
 * covers URL-bar searches and addresses, saved recent queries, the back, forward and reload
 * buttons, the no-connection snackbar, rotation, leaving the app, and the refusals that apply to a
 * sideloaded install. The second test, as a store install, runs a local HTTP server that serves
 * the info reply. It covers the detection of media loaded by a page, the page scan through the
 * JavaScript bridge, a stream reported from a script thread, and info-server lookups that succeed,
 * cannot connect, or fail. Static state is reset before and after each test.
 */
package com.mp4.tube.video.downloader;

import android.app.AlertDialog;
import android.app.SearchManager;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.SystemClock;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.SearchView;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ViewFlipper;

import com.mp4.tube.video.downloader.provider.RecentSuggestionProvider;
import com.mp4.tube.video.downloader.ui.activity.MainActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import static com.mp4.tube.video.downloader.TestSupport.closedPort;
import static com.mp4.tube.video.downloader.TestSupport.find;
import static com.mp4.tube.video.downloader.TestSupport.serve;
import static com.mp4.tube.video.downloader.TestSupport.setApi;
import static com.mp4.tube.video.downloader.TestSupport.url;
import static com.mp4.tube.video.downloader.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The browser as MainActivity hosts it: URL bar, recent queries, browser tool, video detection. */
@RunWith(RobolectricTestRunner.class)
public class BrowserTest {

    /**
     * The local server of the second test; null when no server was started.
     */
    private HttpServer mServer;

    /**
     * Runs both before and after each test, so that no static flag or open port carries over to
     * the next one.
     */
    @Before
    @After
    public void sideloaded() {
        // Static flags outlive a test; each test starts as a new sideloaded process.
        TestSupport.newProcess();
        if (mServer != null) mServer.stop(0);
    }

    /** The URL bar's search view, in the action bar. */
    private static SearchView searchView(MainActivity activity) {
        return (SearchView) activity.findViewById(R.id.search_view);
    }

    /** A finger's tap at the middle of the view, through the window as the screen delivers it. */
    private static void tap(View view) {
        // Window coordinates of the view's top-left corner. Adding half the width and half the
        // height gives its centre.
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // Sending DOWN and UP to the root view lets hit-testing pick the target, so a view that is
        // covered or too small at this screen size would not get the tap.
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
        // Runs the click handlers that the touch events posted to the main looper.
        shadowOf(view.getContext().getMainLooper()).idle();
    }

    @Test
    public void searchesSavesQueriesNavigatesAndWarnsSideloaded() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        WebView web = (WebView) activity.findViewById(R.id.web_view);
        ShadowWebView page = shadowOf(web);

        // Text that is not an address becomes a search, with spaces encoded as '+'.
        searchView(activity).setQuery("funny cats", true);
        assertEquals("https://www.google.com/search?q=funny+cats", page.getLastLoadedUrl());
        // Text with a dot but no scheme is loaded as an http address.
        searchView(activity).setQuery("example.com/clips", true);
        assertEquals("http://example.com/clips", page.getLastLoadedUrl());
        // An ACTION_SEARCH intent goes through onNewIntent to the fragment and is searched like
        // typed text.
        controller.newIntent(new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, "dogs"));
        assertEquals("https://www.google.com/search?q=dogs", page.getLastLoadedUrl());

        Set<String> saved = new HashSet<>();
        // The suggestions are saved asynchronously, so the provider is polled, clearing the set on
        // each try, until it holds three queries.
        waitFor(() -> {
            saved.clear();
            try (Cursor c = activity.getContentResolver().query(Uri.parse("content://"
                    + RecentSuggestionProvider.AUTHORITY + "/suggestions"), null, null, null, null)) {
                while (c.moveToNext()) saved.add(c.getString(c.getColumnIndex("query")));
            }
            return saved.size() == 3;
        });
        assertEquals(new HashSet<>(Arrays.asList("funny cats", "example.com/clips", "dogs")), saved);

        // ShadowWebView keeps no history by itself, so two entries are pushed to let the page go
        // back and forward.
        page.pushEntryToHistory("http://example.com/clips"); // the engine's part: two pages visited
        page.pushEntryToHistory("https://www.google.com/search?q=dogs");
        activity.findViewById(R.id.image_button_backward).performClick();
        activity.findViewById(R.id.image_button_forward).performClick();
        activity.findViewById(R.id.image_button_refresh).performClick();
        // With a page to go back to, the back key goes back in the browser, which gives the second
        // goBack counted below.
        activity.onBackPressed();
        assertEquals(Arrays.asList(2, 1, 1), Arrays.asList(page.getGoBackInvocations(), page.getGoForwardInvocations(), page.getReloadInvocations()));
        assertFalse(activity.isFinishing());

        // No connection: the snackbar shows, and goes once the next page starts.
        WebViewClient client = page.getWebViewClient();
        // A dynamic proxy gives a WebResourceRequest whose methods return false; the error
        // argument is null.
        client.onReceivedError(web, (WebResourceRequest) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{WebResourceRequest.class}, (proxy, method, args) -> false), null);
        shadowOf(activity.getMainLooper()).idle();
        View decor = activity.getWindow().getDecorView();
        assertNotNull(find(decor, Snackbar.SnackbarLayout.class));
        client.onPageStarted(web, "http://example.com/clips", null);
        // One second of looper time lets the snackbar's dismissal finish.
        shadowOf(activity.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(find(decor, Snackbar.SnackbarLayout.class));

        // A rotation keeps the activity and its page on screen.
        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange();
        // Child 1 of the flipper is still shown after the configuration change.
        assertEquals(1, ((ViewFlipper) controller.get().findViewById(R.id.view_flipper)).getDisplayedChild());

        // Back, forward and the earlier back key left the history at its first entry, so this back
        // key finishes the activity.
        activity.onBackPressed(); // no page to go back to: the app closes
        assertTrue(activity.isFinishing());

        // Sideloaded: no detection, and a forbidden site is refused.
        client.onLoadResource(web, "http://127.0.0.1:1/clip.mp4");
        shadowOf(activity.getMainLooper()).idle();
        assertEquals(View.GONE, activity.findViewById(R.id.action_container).getVisibility());
        // Starting a page on this site shows the short alert, and its address does not get into
        // the URL bar.
        client.onPageStarted(web, "https://m.youtube.com/watch?v=abc", null);
        assertEquals(activity.getString(R.string.youtube_alert_short),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertFalse(searchView(activity).getQuery().toString().contains("youtube"));
    }

    @Test
    public void detectsVideosAndLooksLinksUpWithFullFeatures() throws Exception {
        // Marks the install as coming from the store, which enables detection and lookups.
        TestSupport.installFromStore();
        Map<String, byte[]> files = new HashMap<>();
        String vimeo = "https://vimeo.com/123456789";
        mServer = serve(files);
        // Single quotes keep the JSON readable inside Java; replace turns them into the double
        // quotes JSON requires.
        files.put("/api/info", ("{'info':{'webpage_url':'" + vimeo + "','formats':[{'url':'" + url(mServer, "/v.mp4")
                + "','ext':'mp4','format':'sd','protocol':'http'}]}}").replace('\'', '"').getBytes());
        // Points the info requests at the local server.
        setApi(url(mServer, ""));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        WebView web = (WebView) activity.findViewById(R.id.web_view);
        WebViewClient client = shadowOf(web).getWebViewClient();
        View bar = activity.findViewById(R.id.action_container);

        // A page that loads an .mp4 shows Play/Download.
        searchView(activity).setQuery(url(mServer, "/page.html"), true);
        client.onPageStarted(web, url(mServer, "/page.html"), null);
        client.onLoadResource(web, url(mServer, "/clip.mp4"));
        // Detection shows the bar asynchronously, so its visibility is polled.
        waitFor(() -> bar.getVisibility() == View.VISIBLE);

        // On a 320dp screen Play and the action button take a tap.
        tap(activity.findViewById(R.id.image_button_play));
        // Play starts an activity whose data is the detected media address.
        assertEquals(url(mServer, "/clip.mp4"), shadowOf(activity).getNextStartedActivity().getDataString());

        // The action button closes the bar, then scans the page, whose script reports a video.
        View action = activity.findViewById(R.id.image_button_action);
        // The first tap closes the bar. The click after it starts a scan by loading a script
        // address that calls android.notifyVideoEnd.
        tap(action);
        assertEquals(View.GONE, bar.getVisibility());
        action.performClick();
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("android.notifyVideoEnd"));
        Object js = shadowOf(web).getJavascriptInterface("android");
        // The bridge method is looked up and made accessible by reflection, then called with one
        // address and a count of 1, the way the page's script would.
        Method notify = js.getClass().getDeclaredMethod("notifyVideoEnd", String[].class, int.class);
        notify.setAccessible(true);
        notify.invoke(js, new String[]{url(mServer, "/found.mp4")}, 1);
        waitFor(() -> bar.getVisibility() == View.VISIBLE);
        activity.findViewById(R.id.image_button_play).performClick();
        assertEquals(url(mServer, "/found.mp4"), shadowOf(activity).getNextStartedActivity().getDataString());

        // A tapped Facebook video reports its stream on the script's own thread.
        Method process = js.getClass().getDeclaredMethod("processDownload", String.class);
        process.setAccessible(true);
        // processDownload is called on a thread other than the main one, as a page script would
        // call it, and join waits for the call to return before polling.
        Thread script = new Thread(() -> {
            try {
                process.invoke(js, url(mServer, "/tapped.mp4"));
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException(e);
            }
        });
        script.start();
        script.join();
        waitFor(() -> CustomApp.mDownloadMap.containsKey(url(mServer, "/tapped.mp4")));

        // A Vimeo link goes through the info server: Play plays the format it answered.
        client.onLoadResource(web, vimeo + "?autoplay=1");
        waitFor(() -> CustomApp.mDownloadMap.containsKey(vimeo));
        activity.findViewById(R.id.image_button_play).performClick();
        assertEquals(url(mServer, "/v.mp4"), shadowOf(activity).getNextStartedActivity().getDataString());

        // A Dailymotion lookup with no server answering, then Retry with a server answering an error.
        setApi(closedPort());
        client.onLoadResource(web, "http://www.dailymotion.com/video/x5abc12_a-clip");
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.cant_connect_to_server), shadowOf(dialog).getMessage().toString());
        // Without the info file the server answers an error, so Retry reaches the server but
        // cannot parse a reply.
        files.remove("/api/info");
        setApi(url(mServer, ""));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Waits until Retry's new dialog has replaced the first one.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != dialog);
        assertEquals(activity.getString(R.string.parse_link_failed),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }
}
