/*
 * Holds one entry of the info server's "formats" list, filled by Jackson from JSON and skipping
 * keys it does not know. A key missing from the reply leaves its field at the Java default: null
 * for strings, 0 for numbers. Reading and writing the fields is all the class does. format_id,
 * resolution and acodec can only be read, and width and height can only be set.
 */
package com.mp4.tube.video.downloader.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * One downloadable format of a video, an entry of the reply's "formats" list; fields are named as
 * its JSON keys. filesize is 0 when the server does not know it.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DownloadFormatResponse {

    /**
     * The underscore keeps the field's name equal to its JSON key, so Jackson matches the key
     * without a naming annotation.
     */
    private String format_id;

    private String url;

    private String ext;

    private String format;

    private String resolution;

    /**
     * A long, so byte counts past 2 GB (2,147,483,647 bytes) still fit.
     */
    private long filesize;

    private int width;

    private int height;

    private String protocol;

    private String acodec;

    public String getFormat_id() {
        return format_id;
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

    public void setFormat(String format) {
        this.format = format;
    }

    public String getResolution() {
        return resolution;
    }

    public long getFilesize() {
        return filesize;
    }

    public void setFilesize(long filesize) {
        this.filesize = filesize;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public String getProtocol() {
        return protocol;
    }

    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }

    public String getAcodec() {
        return acodec;
    }
}
