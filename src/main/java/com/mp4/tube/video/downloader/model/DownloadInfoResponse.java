/*
 * Holds the "info" object of the server's reply as Jackson reads it, skipping keys it does not
 * know. A video's title, duration, thumbnail and page address sit beside an optional list of
 * formats. When that list is missing, the top-level url, ext, format, width, height and protocol
 * describe one medium. Fields left out of the JSON keep Java defaults: null for objects, 0 for
 * numbers.
 */
package com.mp4.tube.video.downloader.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;

/**
 * The "info" object of the server's reply; fields are named as its JSON keys. url, ext, format,
 * width, height and protocol describe the media when there is no formats list.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DownloadInfoResponse {

    private String title;

    private long duration;

    private String thumbnail;

    /**
     * The page address as the server reports it, which need not match the address that was sent.
     */
    private String webpage_url;

    /**
     * Stays null when the reply has no "formats" key, but an empty JSON array gives an empty list,
     * so readers must handle both cases before falling back to the top-level url fields.
     */
    private ArrayList<DownloadFormatResponse> formats;

    private String url;

    private String ext;

    private String format;

    private int width;

    private int height;

    private String protocol;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getDuration() {
        return duration;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getWebpage_url() {
        return webpage_url;
    }

    public void setWebpage_url(String webpage_url) {
        this.webpage_url = webpage_url;
    }

    public ArrayList<DownloadFormatResponse> getFormats() {
        return formats;
    }

    public void setFormats(ArrayList<DownloadFormatResponse> formats) {
        this.formats = formats;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getExt() {
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public String getFormat() {
        return format;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public String getProtocol() {
        return protocol;
    }
}
