/*
 * Robolectric tests of GetLinkActivity, which shows the formats detected for a streaming address
 * and, once one is picked and confirmed, stores a VideoModel row and queues a request with
 * CustomApp.mDownloadManager. Each test reaches the screen in one of two ways: through the browser
 * in MainActivity, or through openGetLink, which seeds the static CustomApp.mDownloadMap with a
 * parsed DownloadResponse for the address the intent carries. The complete helper then plays the
 * system's side, so the stored status can be checked after DOWNLOAD_COMPLETE. Static state is
 * shared between tests, so the DefaultDownloadManager singleton is cleared before each test and
 * TestSupport.newProcess runs after each.
 */
package com.mp4.tube.video.downloader;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.mp4.tube.video.downloader.bussiness.DefaultDownloadManager;
import com.mp4.tube.video.downloader.database.dao.DaoFactory;
import com.mp4.tube.video.downloader.database.dao.VideoDao;
import com.mp4.tube.video.downloader.database.model.VideoModel;
import com.mp4.tube.video.downloader.helper.SharedPreHelper;
import com.mp4.tube.video.downloader.model.DownloadResponse;
import com.mp4.tube.video.downloader.ui.activity.GetLinkActivity;
import com.mp4.tube.video.downloader.ui.activity.MainActivity;
import com.mp4.tube.video.downloader.widget.FileBrowserDialog;
import com.mp4.tube.video.downloader.widget.URLInputV2;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDownloadManager;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GetLinkTest {

    /** DefaultDownloadManager's singleton keeps the first Activity it was given, an earlier test's. */
    @Before
    public void forgetOldDownloadManager() throws Exception {
        // Clearing the static field by reflection makes the next use of the singleton build a
        // fresh instance around this test's Activity; setAccessible lets the write go through
        // whatever the field's access modifier is.
        Field instance = DefaultDownloadManager.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @After
    public void sideloadedAgain() {
        // Runs after every test, the counterpart of the singleton reset above, so the next test
        // does not start from the app state this one left.
        TestSupport.newProcess();
    }

    @Test
    public void browserDownloadButtonQueuesTheFormatUntilCompleted() throws Exception {
        // A 2048-byte body, so the length the screen reports later reads 2048 / 1024 = "2.0 KB";
        // the server is stopped in the finally block even when an assertion fails.
        HttpServer server = TestSupport.serve(Collections.singletonMap("/v.mp4", new byte[2048]));
        try {
            CustomApp app = TestSupport.installFromStore();
            // Marked as not the first launch: LaunchTest shows a first launch starts the intro,
            // which would then be the next started activity instead of GetLinkActivity.
            SharedPreHelper.setFirstTime(app, false);
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            // The user opens a page (its title is its address here); the page's script reports its video.
            String page = TestSupport.url(server, "/page.html");
            // Passing true to setQuery submits the address, as pressing enter in the URL bar
            // would.
            TestSupport.find(main.getWindow().getDecorView(), URLInputV2.class).getSearchView().setQuery(page, true);
            // The object the web view exposes to page scripts under the name "android".
            Object js = shadowOf((WebView) main.findViewById(R.id.web_view)).getJavascriptInterface("android");
            // Called by reflection because only the object's run-time class is known here;
            // setAccessible covers a non-public class. The arguments are one video URL and the int
            // 1, passed as the page script would pass them.
            Method notify = js.getClass().getMethod("notifyVideoEnd", String[].class, int.class);
            notify.setAccessible(true);
            notify.invoke(js, new String[]{TestSupport.url(server, "/v.mp4")}, 1);
            // The action container appears once a video has been reported, so the download button
            // is tapped only after that.
            TestSupport.waitFor(() -> main.findViewById(R.id.action_container).isShown());
            main.findViewById(R.id.image_button_download).performClick();

            // GetLinkActivity is built from the very intent MainActivity started, so it carries
            // whatever extras the browser put in.
            Activity getLink = Robolectric.buildActivity(GetLinkActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
            // The fields fill in asynchronously, so the test waits for the 2048-byte size before
            // reading the others.
            TestSupport.waitFor(() -> "2.0 KB".equals(text(getLink, R.id.text_view_length)));
            // Expected default folder: the public Movies directory plus a sub folder named after
            // the app.
            String folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES), app.getString(R.string.app_name)).getPath();
            assertEquals(page, text(getLink, R.id.text_view_title));
            assertEquals(folder, text(getLink, R.id.text_view_location));
            assertEquals("mp4", text(getLink, R.id.text_view_ext));
            ViewGroup rows = (ViewGroup) getLink.findViewById(R.id.linear_list_view_link);
            // The page reported exactly one video URL, so there is one format row.
            assertEquals(1, rows.getChildCount());

            rows.getChildAt(0).performClick();
            // Tapping a row opens a confirm dialog; OK stores the row, queues the request and
            // closes the screen.
            TestSupport.clickLatestDialog(DialogInterface.BUTTON_POSITIVE);
            assertTrue(getLink.isFinishing());
            VideoModel video = videos().get(0);
            assertEquals(Constant.DownloadStatus.DOWNLOADING.getValue(), video.getStatus());
            assertEquals(Constant.DownloadNewStatus.NEW.getValue(), video.getNewStatus());
            // Request id 0, the first one the shadow manager queued, which complete(0, ...) later
            // finishes.
            DownloadManager.Request request = shadowOf(CustomApp.mDownloadManager).getRequest(0);
            assertEquals(TestSupport.url(server, "/v.mp4"), shadowOf(request).getUri().toString());
            assertEquals(new File(folder, page.replace("/", "") + ".mp4").getPath(), shadowOf(request).getDestination().getPath());

            // Registered before completion, so only the refresh sent while handling
            // DOWNLOAD_COMPLETE is counted.
            List<String> refreshes = new ArrayList<>();
            LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    refreshes.add(intent.getAction());
                }
            }, new IntentFilter("com.mp4.tube.video.downloader.REFRESH_DOWNLOAD_LIST_ACTION"));
            // Success turns DOWNLOADING into COMPLETED and sends exactly one refresh broadcast for
            // the saved list.
            complete(0, DownloadManager.STATUS_SUCCESSFUL);
            assertEquals(Constant.DownloadStatus.COMPLETED.getValue(), videos().get(0).getStatus());
            assertEquals(1, refreshes.size());
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void titleRenamesAndFolderBrowserPicksAShownFolder() throws Exception {
        Activity getLink = openGetLink();
        getLink.findViewById(R.id.text_view_title).performClick();
        // A name made only of spaces is not accepted: the title stays "Clip", the name openGetLink
        // seeded.
        rename("  ");
        assertEquals("Clip", text(getLink, R.id.text_view_title));
        getLink.findViewById(R.id.text_view_title).performClick();
        rename("New clip");
        assertEquals("New clip", text(getLink, R.id.text_view_title));

        // Only folders are listed; a folder tap goes in, up goes out, OK returns the shown path.
        File album = new File(text(getLink, R.id.text_view_location));
        // One folder and one file inside the shown location; the browser must list only the
        // folder, hence a count of 1.
        assertTrue(new File(album, "sub").mkdirs() && new File(album, "a.mp4").createNewFile());
        getLink.findViewById(R.id.text_view_location).performClick();
        AlertDialog browser = ShadowAlertDialog.getLatestAlertDialog();
        ListView list = (ListView) browser.findViewById(R.id.list_view);
        assertEquals(1, list.getAdapter().getCount());
        // Tapping "sub" enters it, and the path label follows.
        list.performItemClick(null, 0, 0);
        assertEquals(new File(album, "sub").getPath(), ((TextView) browser.findViewById(R.id.text_view_path)).getText().toString());
        // Two steps up: from sub to the album, then to the album's parent, which OK writes back
        // into the location field.
        browser.findViewById(R.id.image_button_up).performClick();
        browser.findViewById(R.id.image_button_up).performClick();
        TestSupport.clickLatestDialog(DialogInterface.BUTTON_POSITIVE);
        assertEquals(album.getParent(), text(getLink, R.id.text_view_location));

        // One picker opens again after it was closed.
        FileBrowserDialog picker = new FileBrowserDialog(getLink, album.getPath());
        // A standalone FileBrowserDialog: once it is cancelled with the negative button, a second
        // show must display a dialog again.
        picker.show();
        TestSupport.clickLatestDialog(DialogInterface.BUTTON_NEGATIVE);
        picker.show();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void existingFileWarnsAndStoresNothing() throws Exception {
        Activity getLink = openGetLink();
        // Values come from the seeded format: resolution "720p", and filesize 1024 bytes shown as
        // 1024 / 1024 = "1.0 KB".
        assertEquals("720p", text(getLink, R.id.text_view_format));
        assertEquals("1.0 KB", text(getLink, R.id.text_view_length));
        // A file already at the target path, the title "Clip" plus ".mp4", is what triggers the
        // warning.
        assertTrue(new File(text(getLink, R.id.text_view_location), "Clip.mp4").createNewFile());
        ((ViewGroup) getLink.findViewById(R.id.linear_list_view_link)).getChildAt(0).performClick();
        TestSupport.clickLatestDialog(DialogInterface.BUTTON_POSITIVE);
        // The warning replaces the download: the screen stays open, no row is stored and no
        // request is queued.
        assertEquals(getLink.getString(R.string.existed_name_msg), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        assertFalse(getLink.isFinishing());
        assertEquals(0, videos().size());
        assertEquals(0, shadowOf(CustomApp.mDownloadManager).getRequestCount());
    }

    @Test
    public void noDetectedInfoShowsNoVideoAndCloses() throws Exception {
        // An address openGetLink never seeds, so the lookup finds no DownloadResponse for it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GetLinkActivity.class).putExtra("streamingUrlKey", "http://127.0.0.1/none");
        // Closed before the lookup answers (the lookup waits until then): the answer shows nothing.
        CountDownLatch closing = new CountDownLatch(1);
        // Installed before setup. Its get blocks on the latch, so the lookup has to run off the
        // test thread, or setup below could never return before countDown.
        CustomApp.mDownloadMap = new HashMap<String, DownloadResponse>() {
            @Override
            public DownloadResponse get(Object url) {
                try {
                    closing.await();
                } catch (InterruptedException e) {
                    // get cannot throw InterruptedException, so it is rethrown unchecked.
                    throw new RuntimeException(e);
                }
                return super.get(url);
            }
        };
        // The whole lifecycle, down to destroy, runs while the lookup is still blocked.
        Robolectric.buildActivity(GetLinkActivity.class, intent).setup().pause().stop().destroy();
        closing.countDown();
        // The pause lets the released lookup thread return. Idle then runs whatever it posted to
        // the main looper, which must show no dialog for the destroyed screen.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // A second screen from the same intent: the latch is already open, so get returns null at
        // once and the no-video message follows.
        Activity getLink = Robolectric.buildActivity(GetLinkActivity.class, intent).setup().get();
        TestSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals(getLink.getString(R.string.no_video_found_msg), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        TestSupport.clickLatestDialog(DialogInterface.BUTTON_POSITIVE);
        // OK on that message closes the screen.
        assertTrue(getLink.isFinishing());
    }

    @Test
    public void failedDownloadMarksInterrupted() throws Exception {
        Activity getLink = openGetLink();
        ((ViewGroup) getLink.findViewById(R.id.linear_list_view_link)).getChildAt(0).performClick();
        TestSupport.clickLatestDialog(DialogInterface.BUTTON_POSITIVE);
        // A failed download leaves the row marked INTERRUPTED rather than COMPLETED.
        complete(0, DownloadManager.STATUS_FAILED);
        assertEquals(Constant.DownloadStatus.INTERRUPTED.getValue(), videos().get(0).getStatus());
    }

    /** GetLinkActivity for a detected "Clip" with one mp4 720p format of known size, as the browser starts it. */
    private static Activity openGetLink() throws Exception {
        ((CustomApp) RuntimeEnvironment.getApplication()).initAlbumDir();
        // The JSON holds one format under info.formats; its title, ext, resolution and filesize
        // are what the tests read back from the screen.
        CustomApp.mDownloadMap.put("http://127.0.0.1/clip", new ObjectMapper().readValue("{\"info\":{\"title\":\"Clip\",\"formats\":"
                + "[{\"url\":\"http://127.0.0.1/clip.mp4\",\"ext\":\"mp4\",\"resolution\":\"720p\",\"filesize\":1024}]}}", DownloadResponse.class));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GetLinkActivity.class).putExtra("streamingUrlKey", "http://127.0.0.1/clip");
        Activity getLink = Robolectric.buildActivity(GetLinkActivity.class, intent).setup().get();
        // The format row appears asynchronously; one row means the response was loaded.
        TestSupport.waitFor(() -> ((ViewGroup) getLink.findViewById(R.id.linear_list_view_link)).getChildCount() == 1);
        return getLink;
    }

    private static void rename(String name) {
        // The rename dialog is shown through the main looper, so the looper is idled first to make
        // it the latest dialog.
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) TestSupport.find(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView(), EditText.class)).setText(name);
        TestSupport.clickLatestDialog(DialogInterface.BUTTON_POSITIVE);
    }

    /** The system's part: the download ends with that status and DOWNLOAD_COMPLETE goes out. */
    private static void complete(long downloadId, int status) {
        ShadowDownloadManager dm = shadowOf(CustomApp.mDownloadManager);
        // The shadow request gets the final status the app will read, and the broadcast carries
        // the same download id.
        shadowOf(dm.getRequest(downloadId)).setStatus(status);
        // Sent as a global broadcast, as the system sends it, not through LocalBroadcastManager;
        // the idle after it runs the receiver before the caller asserts.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, downloadId));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static List<VideoModel> videos() {
        // getAllLatest lists rows newest first (SavedVideosTest checks that order), so get(0) is
        // the row stored last.
        return ((VideoDao) DaoFactory.getDao(0)).getAllLatest();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
