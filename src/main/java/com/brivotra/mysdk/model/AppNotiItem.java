/*
 * A plain data holder for a notification entry parsed from JSON: six string fields and three int
 * fields, each with only a getter and setter. Its fields match UpgradeAppItem, except that
 * showTimes and msgType take the place of version and forceUpgrade.
 */
package com.brivotra.mysdk.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Unknown JSON keys are skipped rather than causing a parse error.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class AppNotiItem {

    private String appId;
    private String title;
    private String msgShort;
    private String msgLong;
    private String bitmapSmall;
    private String bitmapLarge;
    /**
     * These int fields stay 0 when their keys are missing from the JSON.
     */
    private int showTimes;
    private int msgType;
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

    public int getShowTimes() {
        return showTimes;
    }

    public void setShowTimes(int showTimes) {
        this.showTimes = showTimes;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public int getShowType() {
        return showType;
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }
}
