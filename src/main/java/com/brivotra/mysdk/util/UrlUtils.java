package com.brivotra.mysdk.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * URL text helpers.
 */
public class UrlUtils {

    public static final String TAG = UrlUtils.class.getSimpleName();

    public static String urlEncodeUTF8(String text) {
        try {
            // Form encoding: a space becomes "+", not "%20".
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Every Java platform supports UTF-8, so this is not reached.
            throw new IllegalStateException(e);
        }
    }

    /**
     * Prefixes "http://" when the text names no scheme ("example.com" -> "http://example.com").
     */
    public static String addScheme(String url) {
        // A letter, then letters, digits, "+", "." or "-", then "://"; "mailto:x" has no "//" and
        // gets the prefix.
        if (url.matches("^[a-zA-Z][a-zA-Z0-9+.-]*://.*")) {
            return url;
        }
        return "http://" + url;
    }
}
