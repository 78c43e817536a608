// Stand-in for the ThinDownloadManager library: downloads each request's http(s) address to its
// file on a worker thread and reports to its listener on the main looper.
package com.thin.downloadmanager;

import android.os.Handler;
import android.os.Looper;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ThinDownloadManager {
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private int mLastDownloadId = 0;

    /** Gives the request the next id and starts it on its own thread. */
    public synchronized int add(final DownloadRequest request) {
        request.mDownloadId = ++mLastDownloadId;
        new Thread(new Runnable() {
            @Override
            public void run() {
                download(request);
            }
        }).start();
        return request.mDownloadId;
    }

    private void download(final DownloadRequest request) {
        final DownloadStatusListenerV1 listener = request.mStatusListener;
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(request.mUri.toString()).openConnection();
            int code = connection.getResponseCode();
            if (code / 100 != 2) {
                postFailed(request, code, connection.getResponseMessage());
                return;
            }
            final long total = connection.getContentLengthLong();
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(request.mDestinationURI.getPath());
            try {
                byte[] buffer = new byte[8192];
                long done = 0;
                int lastProgress = -1;
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    done += read;
                    final long downloaded = done;
                    final int progress = total > 0 ? (int) (done * 100 / total) : 0;
                    // One report per percent, so the main looper is not flooded.
                    if (progress != lastProgress) {
                        lastProgress = progress;
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onProgress(request, total, downloaded, progress);
                            }
                        });
                    }
                }
            } finally {
                in.close();
                out.close();
            }
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onDownloadComplete(request);
                }
            });
        } catch (IOException e) {
            postFailed(request, 0, e.getMessage());
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private void postFailed(final DownloadRequest request, final int errorCode, final String errorMessage) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                request.mStatusListener.onDownloadFailed(request, errorCode, errorMessage);
            }
        });
    }
}
