/*
 * Wraps a Google Analytics Tracker for screen and event hits. getInstance keeps one shared
 * manager, whose constructor builds the tracker from the analytics_app_config resource through
 * setAppConfig. trackScreen and trackEvent need that tracker to be non-null. If
 * GoogleAnalytics.getInstance returned null, the tracker stays null and those calls throw
 * NullPointerException. The static report methods forward activity start and stop directly to
 * GoogleAnalytics without using the tracker.
 */
package com.mp4.tube.video.downloader.helper;

import android.app.Activity;
import android.util.Log;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.mp4.tube.video.downloader.R;

public class GGAnalyticsManager {

    public static final String TAG = GGAnalyticsManager.class.getSimpleName();

    /**
     * Category names to pass as the cate argument of trackEvent, using the lowercase strings, e.g.
     * CLICK.getValue() gives "click".
     */
    public static enum AnalyticsCategory {

        ACTION("action"), SCREEN("screen"), CLICK("click"), QUERY("query"), LOAD("load");

        private String value;

        private AnalyticsCategory(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    private Activity mContext;
    private Tracker mTracker;
    private int mAppConfigRes;

    private static GGAnalyticsManager mInstance;

    /**
     * The first call creates the manager. Later calls only swap in the given activity and keep the
     * tracker built on the first call.
     */
    public static GGAnalyticsManager getInstance(Activity context) {
        if (mInstance == null) {
            mInstance = new GGAnalyticsManager(context);
        }

        mInstance.mContext = context;
        return mInstance;
    }

    public GGAnalyticsManager(Activity context) {
        mContext = context;
        setAppConfig(R.xml.analytics_app_config);
    }

    /**
     * Stores the resource id, but a tracker is built only while mTracker is null, so once one
     * exists a new id has no effect.
     */
    public void setAppConfig(int appConfigRes) {
        mAppConfigRes = appConfigRes;
        getGoogleAnalyticsTracker();
    }


    synchronized Tracker getGoogleAnalyticsTracker() {
        if (mTracker == null) {
            GoogleAnalytics analytics = GoogleAnalytics.getInstance(mContext);
            if (analytics != null) {
                mTracker = analytics.newTracker(mAppConfigRes);
            }
        }
        return mTracker;
    }

    public void trackScreen(String name) {
        mTracker.setScreenName(name);
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    public void trackEvent(String cate, String action) {
        mTracker.send(new HitBuilders.EventBuilder()
                .setCategory(cate)
                .setAction(action)
                .build());
    }

    /**
     * Any exception is logged at debug level and swallowed, so analytics never makes a lifecycle
     * callback fail.
     */
    public static synchronized void reportActivityStart(Activity activity) {
        try {
            GoogleAnalytics analytics = GoogleAnalytics.getInstance(activity);
            if (analytics != null) {
                analytics.reportActivityStart(activity);
            }
        } catch (Exception ex) {
            Log.d(TAG, "reportActivityStart ", ex);
        }
    }

    public static synchronized void reportActivityStop(Activity activity) {
        try {
            GoogleAnalytics analytics = GoogleAnalytics.getInstance(activity);
            if (analytics != null) {
                analytics.reportActivityStop(activity);
            }
        } catch (Exception ex) {
            Log.d(TAG, "reportActivityStop ", ex);
        }
    }
}
