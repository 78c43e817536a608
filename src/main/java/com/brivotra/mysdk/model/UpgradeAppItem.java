/*
 * Data holder for the record read by SettingHelper.checkUpgrade, with getters and setters only.
 * That method compares appId and version with the running app, shows title and msgLong, and loads
 * bitmapLarge into the image. It uses forceUpgrade to block dismissal and acts only on showType 2
 * or 3.
 */
package com.brivotra.mysdk.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Lets Jackson ignore extra JSON keys so new server fields do not break parsing.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class UpgradeAppItem {

    private String appId;
    private String title;
    private String msgShort;
    private String msgLong;
    private String bitmapSmall;
    private String bitmapLarge;
    /**
     * For the caller's own app id, only a value strictly greater than the caller's version shows
     * the dialog; for other ids it is not checked.
     */
    private int version;
    /**
     * Defaults to false when absent, which gives a cancelable dialog with a "later" button.
     */
    private boolean forceUpgrade;
    private int showType;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMsgShort() {
        return msgShort;
    }

    public void setMsgShort(String msgShort) {
        this.msgShort = msgShort;
    }

    public String getMsgLong() {
        return msgLong;
    }

    public void setMsgLong(String msgLong) {
        this.msgLong = msgLong;
    }

    public String getBitmapSmall() {
        return bitmapSmall;
    }

    public void setBitmapSmall(String bitmapSmall) {
        this.bitmapSmall = bitmapSmall;
    }

    public String getBitmapLarge() {
        return bitmapLarge;
    }

    public void setBitmapLarge(String bitmapLarge) {
        this.bitmapLarge = bitmapLarge;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public boolean isForceUpgrade() {
        return forceUpgrade;
    }

    public void setForceUpgrade(boolean forceUpgrade) {
        this.forceUpgrade = forceUpgrade;
    }

    public int getShowType() {
        return showType;
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }
}
