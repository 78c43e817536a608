package com.brivotra.mysdk.util;

import java.util.Locale;

/**
 * Readable sizes.
 */
public class ConvertUtils {

    public static final String TAG = ConvertUtils.class.getSimpleName();

    private static final String[] UNITS = {"KB", "MB", "GB", "TB"};

    /**
     * "512 B", "1.5 KB", "3.2 MB", "1.1 GB" (1024 steps, one decimal).
     */
    public static String convertByteToStr(long bytes) {
        if (bytes < 1024) {
            return bytes + " B";
        }
        double value = bytes / 1024.0;
        // Example: 1536 bytes is 1.5 KB, "1.5 KB"; 1048525 bytes is 1023.9502 KB, which moves on
        // and prints "1.0 MB".
        int unit = 0;
        // 1023.95 and up would print as "1024.0", so they take the next unit.
        while (value >= 1023.95 && unit < UNITS.length - 1) {
            value /= 1024;
            unit++;
        }
        // Locale.US keeps the dot as decimal mark; past TB the number just grows, e.g. "2048.0
        // TB".
        return String.format(Locale.US, "%.1f %s", value, UNITS[unit]);
    }
}
