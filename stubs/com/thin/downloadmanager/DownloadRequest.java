// Stand-in for the ThinDownloadManager library's DownloadRequest: the address to fetch, the file
// to write and the listener to tell.
package com.thin.downloadmanager;

import android.net.Uri;

public class DownloadRequest {
    int mDownloadId;
    Uri mUri;
    Uri mDestinationURI;
    DownloadStatusListenerV1 mStatusListener;

    public enum Priority { LOW, NORMAL, HIGH }

    public DownloadRequest(Uri uri) {
        this.mUri = uri;
    }

    /** Failed downloads are not retried. */
    public DownloadRequest setRetryPolicy(RetryPolicy retryPolicy) {
        return this;
    }

    public DownloadRequest setDestinationURI(Uri destinationURI) {
        this.mDestinationURI = destinationURI;
        return this;
    }

    /** Each download runs on its own thread, so priority changes nothing. */
    public DownloadRequest setPriority(Priority priority) {
        return this;
    }

    public DownloadRequest setStatusListener(DownloadStatusListenerV1 statusListener) {
        this.mStatusListener = statusListener;
        return this;
    }

    public int getDownloadId() {
        return mDownloadId;
    }
}
