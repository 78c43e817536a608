/*
 * Declares only a log tag, taken from the class's simple name, and no other members.
 */
package com.mp4.tube.video.downloader.helper;

public class CacheDataHelper {

    public static final String TAG = CacheDataHelper.class.getSimpleName();

}
