/*
 * Loads video thumbnails into image views through a chained Builder. Results are cached by file
 * path in one shared instance. A cached path is shown at once on the calling thread. Otherwise a
 * new thread builds a MINI_KIND thumbnail, caches it if it is non-null, and posts back to the main
 * looper, which sets either the bitmap or the error resource.
 */
package com.brivotra.mysdk.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.ImageView;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class CreateThumbnailUtils {

    public static final String TAG = CreateThumbnailUtils.class.getSimpleName();

    private static CreateThumbnailUtils mCreateThumbnailUtil;

    /**
     * Keyed by the exact path string. Only successful thumbnails are stored, so a path that failed
     * starts a new worker thread each time it is requested.
     */
    private Map<String, Bitmap> mThumbnailCaches = Collections.synchronizedMap(new HashMap<String, Bitmap>());

    private CreateThumbnailUtils() {
    }

    /**
     * Creates the instance lazily on the first execute() and returns the same one afterwards, so
     * every Builder shares one cache.
     */
    private static CreateThumbnailUtils getInstance() {
        if (mCreateThumbnailUtil == null) {
            mCreateThumbnailUtil = new CreateThumbnailUtils();
        }
        return mCreateThumbnailUtil;
    }

    private void loadThumbnail(final Context context, final String path, final ImageView imageView, final int errorRes) {
        // A hit sets the view on the caller's thread, so execute() belongs on the UI thread.
        if (mThumbnailCaches.containsKey(path)) {
            imageView.setImageBitmap(mThumbnailCaches.get(path));
        } else {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(path, MediaStore.Images.Thumbnails.MINI_KIND);
                    if (bitmap != null) {
                        // Written on a worker thread and read on the UI thread, so the map is
                        // synchronized.
                        mThumbnailCaches.put(path, bitmap);
                    }
                    // Apply the result on the UI thread
                    Handler mainHandler = new Handler(Looper.getMainLooper());
                    Runnable myRunnable = new Runnable() {
                        @Override
                        public void run() {
                            // Reads the cache again instead of the worker's local bitmap. Null
                            // here means the thumbnail could not be made, so the error resource is
                            // shown.
                            Bitmap bitmap = mThumbnailCaches.get(path);
                            if (bitmap == null) {
                                imageView.setImageResource(errorRes);
                            } else {
                                imageView.setImageBitmap(bitmap);
                            }
                        }
                    };
                    mainHandler.post(myRunnable);
                }
            }).start();
        }
    }

    public static class Builder {

        private Context context;

        private String path;

        private ImageView imageView;

        /**
         * Stays 0 unless error() is called.
         */
        private int errorRes;

        public Builder with(Context context) {
            this.context = context;
            return this;
        }

        public Builder load(String path) {
            this.path = path;
            return this;
        }

        public Builder into(ImageView imageView) {
            this.imageView = imageView;
            return this;
        }

        public Builder error(int errorRes) {
            this.errorRes = errorRes;
            return this;
        }

        /**
         * The setters only store fields and return this, so they chain in any order before this
         * final call.
         */
        public void execute() {
            CreateThumbnailUtils.getInstance().loadThumbnail(context, path, imageView, errorRes);
        }
    }

}
