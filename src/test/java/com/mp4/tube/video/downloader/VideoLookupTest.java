/*
 * Before each test, a TestSupport server serves the mFiles map and setApi points the app's API at
 * it. This lets lookUp put a JSON answer at /api/info and run GetDownloadFromServerTask until
 * either of its callbacks fires. The extractor test needs no server. The DownloadData test instead
 * points the API at a VideoInfoServer that reads pages from mServer, and then at a closed port to
 * see a connection failure.
 */
package com.mp4.tube.video.downloader;

import com.brivotra.mysdk.restful.model.ConnectionResponse;
import com.brivotra.mysdk.restful.model.ResultResponse;
import com.mp4.tube.video.downloader.bussiness.DailymotionUrlExtractor;
import com.mp4.tube.video.downloader.bussiness.VimeoUrlExtractor;
import com.mp4.tube.video.downloader.model.DownloadFormatResponse;
import com.mp4.tube.video.downloader.model.DownloadInfoResponse;
import com.mp4.tube.video.downloader.model.DownloadRequest;
import com.mp4.tube.video.downloader.model.DownloadResponse;
import com.mp4.tube.video.downloader.restful.data.DownloadData;
import com.mp4.tube.video.downloader.task.GetDownloadFromServerTask;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import videoinfo.VideoInfoServer;

import static com.mp4.tube.video.downloader.TestSupport.closedPort;
import static com.mp4.tube.video.downloader.TestSupport.serve;
import static com.mp4.tube.video.downloader.TestSupport.setApi;
import static com.mp4.tube.video.downloader.TestSupport.url;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** The rules behind detection: link patterns, the info lookup and the choice of formats. */
@RunWith(RobolectricTestRunner.class)
public class VideoLookupTest {

    /**
     * Shared with the server made in setUp; tests add or replace paths after it has started.
     */
    private final Map<String, byte[]> mFiles = new HashMap<>();
    private HttpServer mServer;

    @Before
    public void setUp() throws Exception {
        mServer = serve(mFiles);
        // An empty path gives the server's base address, so the app's info requests are answered
        // from mFiles under /api/info.
        setApi(url(mServer, ""));
    }

    @After
    public void tearDown() {
        mServer.stop(0);
    }

    private static DownloadRequest request(String url) {
        DownloadRequest request = new DownloadRequest();
        request.setUrl(url);
        return request;
    }

    /** Runs the task against the fake API answering json; returns what it reports. */
    private Object lookUp(String json) throws Exception {
        // Single quotes keep the JSON literals readable in Java and are turned into double quotes
        // here, so a value containing an apostrophe would become a quote as well.
        mFiles.put("/api/info", json.replace('\'', '"').getBytes());
        // A one-element array lets the anonymous listener hand back its answer; either callback
        // fills it, which ends the wait below.
        final Object[] result = new Object[1];
        // Only the JSON placed above changes between calls, not this page address, so the JSON
        // alone decides the outcome.
        GetDownloadFromServerTask task = new GetDownloadFromServerTask(RuntimeEnvironment.getApplication(), request("http://example.com/p"), true);
        task.addGetDownloadFromServerTaskListener(new GetDownloadFromServerTask.GetDownloadFromServerTaskListener() {
            public void onResultAlready(DownloadResponse data) { result[0] = data; }
            public void onErrorAlready(ConnectionResponse error) { result[0] = error; }
        });
        task.start();
        TestSupport.waitFor(() -> result[0] != null);
        return result[0];
    }

    private static List<String> urls(DownloadInfoResponse info) {
        List<String> urls = new ArrayList<>();
        for (DownloadFormatResponse f : info.getFormats()) urls.add(f.getUrl());
        return urls;
    }

    /** As the browser reads a loaded resource: the standard link of a Dailymotion or Vimeo video, else null. */
    private static String standard(String url) {
        // Dailymotion is tried first; a link that neither extractor accepts gives null.
        return DailymotionUrlExtractor.isVideoUrl(url) ? DailymotionUrlExtractor.getStandardUrl(url)
                : VimeoUrlExtractor.isVideoUrl(url) ? VimeoUrlExtractor.getStandardUrl(url) : null;
    }

    @Test
    public void extractorsTakeTheVideoFromDailymotionAndVimeoLinks() {
        // The slug after the underscore is dropped, leaving the seven-character id x5abc12.
        assertEquals("http://www.dailymotion.com/video/x5abc12", standard("http://www.dailymotion.com/video/x5abc12_a-clip"));
        // Though the input is https on the api host with a query, the result is the plain http www
        // link.
        assertEquals("http://www.dailymotion.com/video/k7Yz0123", standard("https://api.dailymotion.com/video/k7Yz0123?fields=id"));
        assertEquals("https://vimeo.com/123456789", standard("https://vimeo.com/123456789?autoplay=1"));
        // Rejected here are Dailymotion ids of four and ten characters, a seven-digit Vimeo id, an
        // eight-digit one on plain http, a channel page and a foreign host.
        for (String other : new String[]{"http://www.dailymotion.com/video/x5ab_short", "http://www.dailymotion.com/video/x5abc12345_long",
                "https://vimeo.com/1234567", "http://vimeo.com/12345678", "https://vimeo.com/channels/staffpicks", "http://example.com/video/x5abc12_a"}) {
            assertNull(other, standard(other));
        }
    }

    @Test
    public void taskKeepsPlayableMp4FormatsReversedAndWrapsASingleMedia() throws Exception {
        DownloadResponse found = (DownloadResponse) lookUp("{'info':{'formats':["
                + "{'url':'a','ext':'mp4','format':'18 - 360p','protocol':'http','acodec':'mp4a'},"
                + "{'url':'b','ext':'mp4','format':'b','protocol':'rtmp'},"
                + "{'url':'c','ext':'webm','format':'c','protocol':'https'},"
                + "{'url':'d','ext':'mp4','format':'137 - 1080p (DASH video)','protocol':'https'},"
                + "{'url':'e','ext':'mp4','format':'e','protocol':'http','acodec':'none'},"
                + "{'url':'f','ext':'mp4','format':'22 - 720p','protocol':'https'}]}}");
        // Of the six formats, b (rtmp), c (webm), d (DASH video) and e (acodec none) are dropped,
        // and the two left come back reversed, f before a.
        assertEquals(Arrays.asList("f", "a"), urls(found.getInfo()));

        // No formats list: the info's own media becomes the one format.
        found = (DownloadResponse) lookUp("{'info':{'url':'w','ext':'mp4','format':'sd','protocol':'http'}}");
        DownloadFormatResponse only = found.getInfo().getFormats().get(0);
        assertEquals(Arrays.asList("w", "mp4", "sd", "http"), Arrays.asList(only.getUrl(), only.getExt(), only.getFormat(), only.getProtocol()));
        assertEquals(1, found.getInfo().getFormats().size());

        // Nothing playable left, or no media at all: an error with the server's status.
        assertEquals(200, ((ConnectionResponse) lookUp("{'info':{'formats':[{'url':'c','ext':'webm','format':'c','protocol':'http'}]}}")).getStatusCode());
        assertEquals(200, ((ConnectionResponse) lookUp("{'info':{'title':'t'}}")).getStatusCode());
    }

    @Test
    public void downloadDataReadsTheInfoServer() throws Exception {
        // One video has a poster, a size and a relative source child; the other has a
        // root-relative src. VideoInfoServer fetches this page from mServer.
        mFiles.put("/page.html", ("<title>Holiday &amp; clips</title>"
                + "<video poster='thumb.jpg' width='640' height='360'><source src='clips/a.mp4'></video>"
                + "<video src='/b.webm'></video>").getBytes());
        // Only a.mp4 exists, so its HEAD request reports 2048 bytes, while /b.webm gets no 2xx
        // answer and keeps size 0.
        mFiles.put("/clips/a.mp4", new byte[2048]);
        mFiles.put("/empty.html", "<title>none</title>".getBytes());
        VideoInfoServer info = new VideoInfoServer();
        info.start();
        // From here the app asks VideoInfoServer instead of the mFiles API.
        setApi(info.getBaseUrl());
        try {
            DownloadData data = new DownloadData(RuntimeEnvironment.getApplication());
            // Relative addresses resolve against the page: thumb.jpg and clips/a.mp4 under the
            // root folder, and /b.webm from the root.
            DownloadInfoResponse found = data.getDownloadInfo(request(url(mServer, "/page.html"))).getContentObject().getInfo();
            assertEquals("Holiday & clips", found.getTitle());
            assertEquals(url(mServer, "/thumb.jpg"), found.getThumbnail());
            assertEquals(Arrays.asList(url(mServer, "/clips/a.mp4"), url(mServer, "/b.webm")), urls(found));
            DownloadFormatResponse a = found.getFormats().get(0), b = found.getFormats().get(1);
            // Extensions come from the path suffix, and sizes from the HEAD answers traced above.
            assertEquals(Arrays.asList("mp4", 2048L, "webm", 0L), Arrays.asList(a.getExt(), a.getFilesize(), b.getExt(), b.getFilesize()));

            ResultResponse<DownloadResponse> none = data.getDownloadInfo(request(url(mServer, "/empty.html")));
            assertNull(none.getContentObject());
            // The info server answers 404 when a page has no video, and DownloadData passes that
            // status on with no content.
            assertEquals(404, none.getConnectionResponse().getStatusCode());
        } finally {
            // Stopping in finally frees its port and thread pool even when an assertion fails.
            info.stop();
        }

        // With the API on an address where the connection fails, the status is -1 and there is no
        // content, unlike the HTTP statuses above.
        setApi(closedPort());
        ResultResponse<DownloadResponse> down = new DownloadData(RuntimeEnvironment.getApplication()).getDownloadInfo(request("http://example.com/p"));
        assertNull(down.getContentObject());
        assertEquals(-1, down.getConnectionResponse().getStatusCode());
    }
}
