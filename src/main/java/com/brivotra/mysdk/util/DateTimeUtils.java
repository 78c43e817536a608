package com.brivotra.mysdk.util;

import java.util.Date;

/**
 * Date helpers.
 */
public class DateTimeUtils {

    public static final String TAG = DateTimeUtils.class.getSimpleName();

    public static Date getCurrentDate() {
        // The current instant; the time zone only comes in when it is formatted.
        return new Date();
    }
}
