package com.mp4.tube.video.downloader;

import android.os.Bundle;
import android.os.Looper;
import android.webkit.WebBackForwardList;
import android.webkit.WebView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

/**
 * The host's WebView as a device has it: restoreState(null) restores nothing and returns null
 * (Robolectric's own shadow throws there), and getTitle off the UI thread throws. Set for every
 * test in robolectric.properties.
 */
@Implements(WebView.class)
public class ShadowRestoringWebView extends ShadowWebView {
    @Implementation
    @Override
    protected WebBackForwardList restoreState(Bundle inState) {
        // Null returns null without reaching the superclass, which throws on it.
        return inState == null ? null : super.restoreState(inState);
    }

    @Implementation
    @Override
    protected String getTitle() {
        // As on a device, a title read from a worker thread fails the test at once.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new RuntimeException("A WebView method was called on thread '" + Thread.currentThread().getName() + "'");
        }
        return super.getTitle();
    }
}
