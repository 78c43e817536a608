/*
 * Runs the download manager that DMFactory returns for type 2 against a local HTTP server from
 * TestSupport, and records each listener callback as a string so that order and content can be
 * compared. A 100000-byte body must produce preparing, start, one full progress report with the
 * total, and complete, and must land byte for byte in the app's external files folder. A second
 * round queues a missing address and then a good one. It checks that the 404 failure carries the
 * failed video's own file name and leaves no file behind.
 */
package com.mp4.tube.video.downloader;

import com.mp4.tube.video.downloader.bussiness.AbsDownloadManager;
import com.mp4.tube.video.downloader.bussiness.DMFactory;
import com.mp4.tube.video.downloader.database.model.VideoModel;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ThinDownloadTest {

    @Test
    public void typeTwoDownloadsIntoTheFileAndReportsFailures() throws Exception {
        byte[] body = new byte[100000];
        // A nonzero last byte means that a file of the right length but all zeros would not pass
        // the content check.
        body[99999] = 7;
        HttpServer server = TestSupport.serve(Collections.singletonMap("/v.mp4", body));
        try {
            File dir = RuntimeEnvironment.getApplication().getExternalFilesDir(null);
            List<String> events = new ArrayList<>();
            AbsDownloadManager dm = DMFactory.getDM(2, RuntimeEnvironment.getApplication());
            dm.addAbsDownloadManagerListener(new AbsDownloadManager.AbsDownloadManagerListener() {
                public void onPreparing() {
                    events.add("preparing");
                }

                public void onDownloadStart(long downloadId) {
                    events.add("start");
                }

                public void onProgress(long downloadId, long totalBytes, long downloadedBytes, int progress) {
                    // Only the 100% report is kept, so the event count does not depend on how many
                    // progress callbacks arrive.
                    if (progress == 100) events.add("progress " + totalBytes);
                }

                public void onDownloadComplete(long downloadId) {
                    events.add("complete");
                }

                public void onDownloadFailed(long downloadId, int errorCode, String errorMessage, Object... objects) {
                    // The cast assumes that the manager passes the failing VideoModel as the first
                    // extra argument.
                    events.add("failed " + errorCode + " " + ((VideoModel) objects[0]).getFileName());
                }
            });

            dm.executeDownload(video(TestSupport.url(server, "/v.mp4"), dir, "v.mp4"));
            TestSupport.waitFor(() -> events.size() == 4);
            assertEquals("[preparing, start, progress 100000, complete]", events.toString());
            assertArrayEquals(body, Files.readAllBytes(new File(dir, "v.mp4").toPath()));

            // The failure names its own video though another one started after it.
            events.clear();
            dm.executeDownload(video(TestSupport.url(server, "/gone.mp4"), dir, "gone.mp4"));
            dm.executeDownload(video(TestSupport.url(server, "/v.mp4"), dir, "again.mp4"));
            // Events of the two downloads may interleave, so the assertion searches for the
            // failure entry instead of comparing the whole list.
            TestSupport.waitFor(() -> events.size() == 7);
            assertTrue(events.toString(), events.contains("failed 404 gone.mp4"));
            assertFalse(new File(dir, "gone.mp4").exists());
        } finally {
            // Stopping in finally releases the port even when an assertion fails.
            server.stop(0);
        }
    }

    /**
     * Only the streaming address, folder and file name are set, so every other VideoModel field
     * keeps its default.
     */
    private static VideoModel video(String url, File dir, String fileName) {
        VideoModel video = new VideoModel();
        video.setUrlStreaming(url);
        video.setLocation(dir.getPath());
        video.setFileName(fileName);
        return video;
    }
}
