package com.mp4.tube.video.downloader.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * The video-info server's reply: the page url asked about and what was found on it.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DownloadResponse {

    private String url;

    /**
     * Null when the reply carries no info object. The page url sits beside it at the top level.
     */
    private DownloadInfoResponse info;

    public String getUrl() {
        return url;
    }

    public DownloadInfoResponse getInfo() {
        return info;
    }

    public void setInfo(DownloadInfoResponse info) {
        this.info = info;
    }
}
