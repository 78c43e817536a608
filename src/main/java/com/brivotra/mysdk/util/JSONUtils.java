package com.brivotra.mysdk.util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON text checks.
 */
public class JSONUtils {

    public static final String TAG = JSONUtils.class.getSimpleName();

    /**
     * True when the text is a JSON object or array.
     */
    public static boolean isJSONValid(String text) {
        try {
            new JSONObject(text);
        } catch (JSONException e) {
            // Reached only when the text is not an object; then it must parse as an array.
            try {
                new JSONArray(text);
            } catch (JSONException e1) {
                return false;
            }
        }
        return true;
    }
}
