package com.brivotra.mysdk.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * An entry of assets/more_apps_source/more_apps.json; unknown keys are ignored.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class AppItem {

    /**
     * Field names are the JSON keys (appId, name, icon, url), matched through the getters and
     * setters.
     */
    private String appId;
    private String name;
    private String icon;
    private String url;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
