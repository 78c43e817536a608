/*
 * Escapes a string for a JSON-style quoted literal. Backslash, double quote and slash each get a
 * backslash prefix, and backspace, form feed, newline, carriage return and tab become a backslash
 * followed by their letter.
 */
package com.google.android.gms.common.util;

import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class zzp {
    private static final Pattern BACKSLASH_PATTERN;
    private static final Pattern ESCAPE_PATTERN;

    static {
        ESCAPE_PATTERN = Pattern.compile("[\\\\\"/\b\f\n\r\t]");
        BACKSLASH_PATTERN = Pattern.compile("\\\\.");
    }

    public static String zzib(String input) {
        // Null and empty input come back unchanged.
        if (TextUtils.isEmpty(input)) {
            return input;
        }
        Matcher matcher = ESCAPE_PATTERN.matcher(input);
        // The buffer is made on the first match only, so input with nothing to escape is returned
        // as the same object.
        StringBuffer escaped = null;
        while (matcher.find()) {
            if (escaped == null) {
                escaped = new StringBuffer();
            }
            switch (matcher.group().charAt(0)) {
                case '\b':
                    // Replacement strings treat a backslash as an escape, so each doubled
                    // backslash here yields one literal backslash: a tab becomes a backslash
                    // followed by b's sibling letter t, and a"b becomes a\"b.
                    matcher.appendReplacement(escaped, "\\\\b");
                    break;
                case '\t':
                    matcher.appendReplacement(escaped, "\\\\t");
                    break;
                case '\n':
                    matcher.appendReplacement(escaped, "\\\\n");
                    break;
                case '\f':
                    matcher.appendReplacement(escaped, "\\\\f");
                    break;
                case '\r':
                    matcher.appendReplacement(escaped, "\\\\r");
                    break;
                case '\"':
                    matcher.appendReplacement(escaped, "\\\\\\\"");
                    break;
                case '/':
                    matcher.appendReplacement(escaped, "\\\\/");
                    break;
                case '\\':
                    matcher.appendReplacement(escaped, "\\\\\\\\");
                    break;
                default:
                    break;
            }
        }
        if (escaped == null) {
            return input;
        }
        matcher.appendTail(escaped);
        return escaped.toString();
    }
}
