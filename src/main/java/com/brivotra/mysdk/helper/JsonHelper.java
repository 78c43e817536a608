package com.brivotra.mysdk.helper;

import android.content.Context;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * Maps JSON text and asset files to objects and back with Jackson; unknown keys are ignored.
 */
public class JsonHelper {

    public static final String TAG = JsonHelper.class.getSimpleName();

    private Context mContext;

    private ObjectMapper mMapper;

    public JsonHelper(Context context) {
        mContext = context;
        mMapper = new ObjectMapper();
        // Applies to every type, on top of any @JsonIgnoreProperties on a model.
        mMapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
    }

    /**
     * Throws IOException when the text is not JSON of that shape.
     */
    public <T> T mapJsonToObject(String json, Class<T> tClass) throws IOException {
        return mMapper.readValue(json, tClass);
    }

    public <T> ArrayList<T> mapJsonToList(String json, Class<T> tClass) throws IOException {
        // With plain List.class the elements would be LinkedHashMaps; the collection type makes
        // Jackson build T.
        return mMapper.readValue(json, getListType(tClass));
    }

    /**
     * Reads a JSON array from the app's assets, e.g. "site_source/site_sample.json".
     */
    public <T> ArrayList<T> mapFileFromAssetToList(String assetPath, Class<T> tClass) throws IOException {
        InputStream inputStream = mContext.getAssets().open(assetPath);
        try {
            return mMapper.readValue(inputStream, getListType(tClass));
        } finally {
            // Closes the asset stream whether mapping succeeds or throws.
            inputStream.close();
        }
    }

    public String createJsonFromObject(Object object) throws IOException {
        return mMapper.writeValueAsString(object);
    }

    private JavaType getListType(Class<?> tClass) {
        return mMapper.getTypeFactory().constructCollectionType(ArrayList.class, tClass);
    }
}
