// Stand-in for the ThinDownloadManager library's DefaultRetryPolicy: a failed download is not
// retried.
package com.thin.downloadmanager;

public class DefaultRetryPolicy implements RetryPolicy {
}
