// Stand-in for the StartApp SDK's StartAppSDK: there is no ad service to initialize here.
package com.startapp.android.publish;

import android.app.Activity;

public class StartAppSDK {

    public static void init(Activity activity, String accountId, String appId, boolean returnAds) {
    }
}
