// Stand-in for the AdMob SDK's AdSize: an ad's width and height in dp.
package com.google.android.gms.ads;

public class AdSize {
    private int mWidth;
    private int mHeight;

    public AdSize(int width, int height) {
        this.mWidth = width;
        this.mHeight = height;
    }
}
