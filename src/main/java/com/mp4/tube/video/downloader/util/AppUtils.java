/*
 * Produces random identifiers from a random UUID string with its dashes removed.
 */
package com.mp4.tube.video.downloader.util;

import java.util.UUID;

public class AppUtils {
    public static String generateAppId() {
        // The 36-character UUID text loses its four dashes, leaving 32 hexadecimal digits.
        return UUID.randomUUID().toString().replaceAll("-", "");
    }
}
