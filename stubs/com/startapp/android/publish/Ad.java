// Stand-in for the StartApp SDK's Ad: the ad that a load event is about.
package com.startapp.android.publish;

public class Ad {
}
