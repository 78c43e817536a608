package com.mp4.tube.video.downloader.database.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A site shown for browsing: a sample from the assets or a bookmark in the SiteModel table.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SiteModel {

    /**
     * The key _id: BaseDao leaves it out of inserts and declares it as the autoincrement key.
     */
    @JsonProperty("_id")
    private int id;

    private String type;

    private String icon;

    private String name;

    private String url;

    /**
     * Snake-case names are the JSON keys, matched through getText_color and getBg_color; renaming
     * a field or accessor changes the key.
     */
    private String text_color;

    private String bg_color;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getText_color() {
        return text_color;
    }

    public void setText_color(String text_color) {
        this.text_color = text_color;
    }

    public String getBg_color() {
        return bg_color;
    }

    public void setBg_color(String bg_color) {
        this.bg_color = bg_color;
    }
}
