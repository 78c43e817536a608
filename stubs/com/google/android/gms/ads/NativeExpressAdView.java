// Stand-in for the AdMob SDK's NativeExpressAdView: no ad server is reachable here, so it shows
// nothing.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class NativeExpressAdView extends FrameLayout {

    public NativeExpressAdView(Context context) {
        super(context);
    }

    public NativeExpressAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * No ad is served, so the view stays empty.
     */
    public void loadAd(AdRequest adRequest) {
    }
}
