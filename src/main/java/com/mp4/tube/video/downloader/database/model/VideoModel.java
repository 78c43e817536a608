package com.mp4.tube.video.downloader.database.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.File;

/**
 * A download record; each Jackson property name is also its column in the VideoModel table and its
 * key in the backup file. Only the annotated fields are properties: getters are not detected, so
 * Parcelable's getStability (API 30+) is not taken for a column.
 */
@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, isGetterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonIgnoreProperties(ignoreUnknown = true)
public class VideoModel implements Parcelable {

    /**
     * _id is the table's INTEGER PRIMARY KEY and is left out of inserts by BaseDao; 0 until a row
     * id is set.
     */
    @JsonProperty("_id")
    private long id;

    @JsonProperty("youtube_video_id")
    private String youtubeVideoId;

    @JsonProperty("video_url")
    private String videoUrl;

    @JsonProperty("download_code")
    private String downloadCode;

    @JsonProperty("format_name")
    private String formatName;

    @JsonProperty("url_streaming")
    private String urlStreaming;

    @JsonProperty("format_resolution")
    private String formatResolution;

    @JsonProperty("title")
    private String title;

    /**
     * desc is an SQL keyword; it works as a column only because BaseDao quotes every column name.
     */
    @JsonProperty("desc")
    private String desc;

    @JsonProperty("duration")
    private String duration;

    /**
     * The key is "thumbnail", not the field name; changing it renames the column and the backup
     * key.
     */
    @JsonProperty("thumbnail")
    private String thumbnailURL;

    @JsonProperty("file_size")
    private long fileSize;

    /**
     * A float field gives a REAL column and is stored as a double.
     */
    @JsonProperty("length")
    private float length;

    @JsonProperty("length_text")
    private String lengthText;

    @JsonProperty("location")
    private String location;

    @JsonProperty("file_name")
    private String fileName;

    @JsonProperty("status")
    private int status;

    @JsonProperty("new_status")
    private int newStatus;

    /**
     * Jackson needs this no-argument constructor to build instances from JSON.
     */
    public VideoModel() {
    }

    /**
     * Reads in exactly the order writeToParcel writes; a new field must go at the same place in
     * both.
     */
    protected VideoModel(Parcel in) {
        id = in.readLong();
        youtubeVideoId = in.readString();
        videoUrl = in.readString();
        downloadCode = in.readString();
        formatName = in.readString();
        urlStreaming = in.readString();
        formatResolution = in.readString();
        title = in.readString();
        desc = in.readString();
        duration = in.readString();
        thumbnailURL = in.readString();
        fileSize = in.readLong();
        length = in.readFloat();
        lengthText = in.readString();
        location = in.readString();
        fileName = in.readString();
        status = in.readInt();
        newStatus = in.readInt();
    }

    /**
     * Parcelable requires this static field; the platform looks it up by name when unparcelling.
     */
    public static final Creator<VideoModel> CREATOR = new Creator<VideoModel>() {
        @Override
        public VideoModel createFromParcel(Parcel in) {
            return new VideoModel(in);
        }

        @Override
        public VideoModel[] newArray(int size) {
            return new VideoModel[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors are written, so 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order and types must match VideoModel(Parcel) field for field; one mismatch shifts every
        // later read.
        dest.writeLong(id);
        dest.writeString(youtubeVideoId);
        dest.writeString(videoUrl);
        dest.writeString(downloadCode);
        dest.writeString(formatName);
        dest.writeString(urlStreaming);
        dest.writeString(formatResolution);
        dest.writeString(title);
        dest.writeString(desc);
        dest.writeString(duration);
        dest.writeString(thumbnailURL);
        dest.writeLong(fileSize);
        dest.writeFloat(length);
        dest.writeString(lengthText);
        dest.writeString(location);
        dest.writeString(fileName);
        dest.writeInt(status);
        dest.writeInt(newStatus);
    }

    /**
     * The full path of the downloaded file: location + separator + file name.
     */
    @JsonIgnore
    public String getFilePath() {
        // Example: "/sdcard/Movies" and "a.mp4" give "/sdcard/Movies/a.mp4"; a null location gives
        // "null/a.mp4".
        return location + File.separator + fileName;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    /**
     * A setter alone is enough: Jackson reads the value from the annotated field, so the column
     * and backup key are kept.
     */
    public void setYoutubeVideoId(String youtubeVideoId) {
        this.youtubeVideoId = youtubeVideoId;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public void setDownloadCode(String downloadCode) {
        this.downloadCode = downloadCode;
    }

    public String getFormatName() {
        return formatName;
    }

    public void setFormatName(String formatName) {
        this.formatName = formatName;
    }

    public String getUrlStreaming() {
        return urlStreaming;
    }

    public void setUrlStreaming(String urlStreaming) {
        this.urlStreaming = urlStreaming;
    }

    public String getFormatResolution() {
        return formatResolution;
    }

    public void setFormatResolution(String formatResolution) {
        this.formatResolution = formatResolution;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getThumbnailURL() {
        return thumbnailURL;
    }

    public void setThumbnailURL(String thumbnailURL) {
        this.thumbnailURL = thumbnailURL;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public void setLength(float length) {
        this.length = length;
    }

    public void setLengthText(String lengthText) {
        this.lengthText = lengthText;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getNewStatus() {
        return newStatus;
    }

    public void setNewStatus(int newStatus) {
        this.newStatus = newStatus;
    }
}
