/*
 * Holds only a public logging tag set to the class's simple name.
 */
package com.brivotra.mysdk.util;

public class BitmapUtils {

    public static final String TAG = BitmapUtils.class.getSimpleName();

}
