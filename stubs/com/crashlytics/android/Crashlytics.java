// Stand-in for the Crashlytics crash report kit: no report is sent from here.
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

public class Crashlytics implements Kit {
}
