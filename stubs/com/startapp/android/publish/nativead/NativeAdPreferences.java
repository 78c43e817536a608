// Stand-in for the StartApp SDK's NativeAdPreferences: what a native ad request asks for.
package com.startapp.android.publish.nativead;

public class NativeAdPreferences {
    private int mAdsNumber;
    private boolean mAutoBitmapDownload;
    private NativeAdBitmapSize mImageSize;

    public enum NativeAdBitmapSize {
        SIZE150X150
    }

    public NativeAdPreferences setAdsNumber(int adsNumber) {
        this.mAdsNumber = adsNumber;
        return this;
    }

    public NativeAdPreferences setAutoBitmapDownload(boolean autoBitmapDownload) {
        this.mAutoBitmapDownload = autoBitmapDownload;
        return this;
    }

    public NativeAdPreferences setImageSize(NativeAdBitmapSize imageSize) {
        this.mImageSize = imageSize;
        return this;
    }
}
