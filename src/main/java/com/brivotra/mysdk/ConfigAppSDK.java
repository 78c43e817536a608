package com.brivotra.mysdk;

/**
 * Process-wide SDK settings; the app sets them at start.
 */
public class ConfigAppSDK {

    /**
     * A plain static: false until the app assigns it at start.
     */
    public static boolean isDebug = false;
}
