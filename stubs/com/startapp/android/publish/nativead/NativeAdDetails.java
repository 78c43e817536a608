// Stand-in for the StartApp SDK's NativeAdDetails: one native ad's content (none is served here).
package com.startapp.android.publish.nativead;

import android.content.Context;
import android.graphics.Bitmap;

public interface NativeAdDetails {
    Bitmap getImageBitmap();

    String getTitle();

    String getDescription();

    void sendImpression(Context context);

    void sendClick(Context context);
}
