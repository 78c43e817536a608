/*
 * Shows the byte size behind a download format's URL in a TextView, trying three sources in turn.
 * It checks a static in-memory map, then the "StreamingLengthCache" preferences file, then an HTTP
 * request on a new thread that reads Content-Length. A fetched length goes into both caches and
 * the DownloadFormatResponse, and the text is updated on the main thread.
 */
package com.mp4.tube.video.downloader.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import com.brivotra.mysdk.util.ConvertUtils;
import com.mp4.tube.video.downloader.model.DownloadFormatResponse;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class StreamingLengthCache {

    private SharedPreferences mSharedPreferences;

    /**
     * Static, so the in-memory cache is shared by every instance for the life of the process;
     * synchronized, as the length threads write it while the main thread reads it.
     */
    private static Map<String, Long> mContentLengthCaches = Collections.synchronizedMap(new HashMap<String, Long>());
    private Context mContext;

    public StreamingLengthCache(Context context){
        mContext = context;
        mSharedPreferences = mContext.getSharedPreferences("StreamingLengthCache", Context.MODE_PRIVATE);
    }

    /**
     * Must be called on the main thread, since the default text and any cache hit are set on
     * resultOut directly.
     */
    public void getContentLength(final TextView resultOut, final DownloadFormatResponse downloadItem,
                                 final String defaultText){

        resultOut.setText(defaultText);

        final String urlStr = downloadItem.getUrl();

        if (mContentLengthCaches.containsKey(urlStr)){

            downloadItem.setFilesize(mContentLengthCaches.get(urlStr));
            resultOut.setText(ConvertUtils.convertByteToStr(downloadItem.getFilesize()));

        } else {

            // A stored value of 0 or less counts as absent. So a length of -1, which
            // HttpURLConnection reports when the header is missing, is fetched again after a
            // restart even though the memory map treats it as a hit.
            if (mSharedPreferences.getLong(urlStr, 0) > 0){

                downloadItem.setFilesize(mSharedPreferences.getLong(urlStr, 0));
                resultOut.setText(ConvertUtils.convertByteToStr(downloadItem.getFilesize()));

            } else {

                // Each uncached call starts its own thread, so two calls for the same URL before
                // the first finishes make two requests.
                Thread thread = new Thread(new Runnable() {
                    @Override
                    public void run() {

                        HttpURLConnection conn = null;
                        try {
                            URL url = new URL(urlStr);
                            conn = (HttpURLConnection) url.openConnection();
                            conn.connect();

                            // From API 24 the long getter is used. The int getter gives -1 when
                            // the length exceeds Integer.MAX_VALUE.
                            long length = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? conn.getContentLengthLong() : conn.getContentLength();

                            //cache the length, to reduce the number of times the server is asked
                            mContentLengthCaches.put(urlStr, length);
                            mSharedPreferences.edit().putLong(urlStr, length).apply();

                            downloadItem.setFilesize(length);

                            // A TextView may only be touched on the main thread, so the update is
                            // posted to the main looper.
                            Handler mainHandler = new Handler(Looper.getMainLooper());

                            Runnable myRunnable = new Runnable() {
                                @Override
                                public void run() {
                                    resultOut.setText(ConvertUtils.convertByteToStr(downloadItem.getFilesize()));
                                }
                            };
                            mainHandler.post(myRunnable);

                        } catch (IOException e) {
                            // On failure nothing is cached, so the default text stays and the next
                            // call tries again.
                            e.printStackTrace();
                        } finally {
                            if (conn != null) {
                                conn.disconnect();
                            }
                        }
                    }
                });
                thread.start();

            }
        }

    }
}
