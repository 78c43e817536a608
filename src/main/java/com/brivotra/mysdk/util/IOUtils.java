/*
 * Declares a class holding only a private logging tag.
 */
package com.brivotra.mysdk.util;

public class IOUtils {
    private static final String TAG = IOUtils.class.getSimpleName();
}
