package com.mp4.tube.video.downloader.model;

import com.brivotra.mysdk.util.UrlUtils;

/**
 * A request to the video-info server for the page or media at url.
 */
public class DownloadRequest {

    private String url;

    private String title;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * The query string of the info request, e.g. "?url=http%3A%2F%2Fa.com%2Fv".
     */
    public String toGetParams() {
        // The page url is percent-encoded so that its own '?', '&' and '=' stay inside the single
        // url parameter.
        return "?url=" + UrlUtils.urlEncodeUTF8(url);
    }
}
