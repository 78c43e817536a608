// Stand-in for the ThinDownloadManager library's RetryPolicy: how a failed download is retried.
package com.thin.downloadmanager;

public interface RetryPolicy {
}
