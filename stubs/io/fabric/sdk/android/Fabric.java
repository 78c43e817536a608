// Stand-in for Fabric's entry point: there is no crash report service here, so with() starts
// nothing.
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {

    public static void with(Context context, Kit... kits) {
    }
}
