/*
 * Checks what CustomApp's onCreate sets up, calling it again within a test to stand for a fresh
 * process start. Start-up state lives in statics (ConfigAds fields, store flag, status map, lists,
 * database connection). So setUp snapshots every public ConfigAds field and tearDown writes the
 * snapshot back. Cached configuration is fed in as JSON files in the app's private storage before
 * onCreate runs. Asynchronous results such as the Parse subscription and the push notification are
 * awaited through TestSupport.waitFor.
 */
package com.mp4.tube.video.downloader;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.provider.Settings;
import android.view.View;
import android.widget.FrameLayout;

import com.brivotra.mysdk.ads.AdmobHelper;
import com.brivotra.mysdk.ads.ConfigAds;
import com.brivotra.mysdk.ads.StartAppHelper;
import com.google.android.gms.ads.AdView;
import com.mp4.tube.video.downloader.database.dao.BookmarkDao;
import com.mp4.tube.video.downloader.database.dao.DaoFactory;
import com.mp4.tube.video.downloader.database.dao.VideoDao;
import com.mp4.tube.video.downloader.database.model.VideoModel;
import com.mp4.tube.video.downloader.helper.SharedPreHelper;
import com.parse.Parse;
import com.parse.ParseInstallation;
import com.startapp.android.publish.banner.Banner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** CustomApp's start-up: ad config and switches, store check, status map, database, asset lists, app id, push. */
@RunWith(RobolectricTestRunner.class)
public class StartupTest {

    private CustomApp app;
    /**
     * Every public ConfigAds field with its value right after the test application started; the
     * fields are read with a null receiver, so they must be static.
     */
    private Map<Field, Object> configAds;

    @Before
    public void setUp() throws Exception {
        app = (CustomApp) RuntimeEnvironment.getApplication();
        configAds = configAds();
    }

    /** ConfigAds and the store flag are plain statics: put them back for the next tests. */
    @After
    public void tearDown() throws Exception {
        // Restores each snapshot value, so switches changed by one test do not leak into the next.
        for (Map.Entry<Field, Object> e : configAds.entrySet()) e.getKey().set(null, e.getValue());
        // Reset by hand, since the snapshot covers only ConfigAds.
        CustomApp.mFullFeatures = false;
    }

    @Test
    public void startPreparesStatusesDatabaseListsAndAppId() throws Exception {
        // Status codes 0, 1 and 2 map to these labels by the time the application has started.
        assertEquals("{0=Completed, 1=Interrupted, 2=Downloading}", CustomApp.mStatusMap.toString());
        Cursor c = CustomApp.mDatabaseConnection.getDatabase().rawQuery(
                "SELECT name FROM sqlite_master WHERE type='table' AND name IN ('VideoModel','SiteModel')", null);
        // The query names exactly two tables, so a count of 2 means neither is missing.
        assertEquals(2, c.getCount());
        c.close();
        assertEquals("com.example.app.one", CustomApp.mAppList.get(0).getAppId());
        assertEquals("Dailymotion", CustomApp.mSiteList.get(0).getName());

        // A new database (MainActivity then restores the backup); the next start finds it, and keeps the app id.
        assertFalse(CustomApp.mDatabaseExists);
        // Read before the second start, so the two ids can be compared.
        String appId = SharedPreHelper.getAppId(app);
        assertTrue(appId.matches("[0-9a-f]{32}"));
        app.onCreate();
        assertTrue(CustomApp.mDatabaseExists);
        assertEquals(appId, SharedPreHelper.getAppId(app));
    }

    @Test
    public void cachedAdConfigIsAppliedAndAbsentOneChangesNothing() throws Exception {
        // No AdConfigItem file exists yet, so a start leaves every ConfigAds field equal to the
        // snapshot.
        app.onCreate();
        assertEquals(configAds, configAds());

        // Written before the next start so onCreate reads it from the app's private files;
        // splashRate 3 and interstitialRate 5 come through unchanged.
        write("AdConfigItem", "{\"startApp\":true,\"startAppBanner\":true,\"admob\":false,\"admobBanner\":false,"
                + "\"admobInterstitial\":false,\"admobNative\":true,\"splashRate\":3,\"interstitialRate\":5}");
        app.onCreate();
        assertTrue(ConfigAds.startAppOn && ConfigAds.startAppBannerOn);
        assertFalse(ConfigAds.admobOn || ConfigAds.admobBannerOn);
        assertEquals(3, ConfigAds.splashRate);
        assertEquals(5, ConfigAds.interstitialRate);
        // The app's own choice comes after the file: AdMob interstitials on, native ads off.
        assertTrue(ConfigAds.admobInterstitialOn);
        assertFalse(ConfigAds.admobNativeOn);
    }

    @Test
    public void sideloadedTurnsAdsAndFeaturesOffStoreKeepsThemOnAndSubscribesItsChannel() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A banner inside a hidden box and a hidden AdView, so the effect of showBanner shows up
        // as the visibility of the box and of the AdView.
        FrameLayout bannerBox = new FrameLayout(activity);
        Banner banner = new Banner(activity);
        bannerBox.addView(banner);
        bannerBox.setVisibility(View.GONE);
        AdView adView = new AdView(activity);
        adView.setVisibility(View.GONE);
        // Every banner switch is on in the file, so only the store check can turn ads off.
        write("AdConfigItem", "{\"startApp\":true,\"startAppBanner\":true,\"admob\":true,\"admobBanner\":true}");

        // Each start below stands for a new process, where hasAd begins on.
        ConfigAds.hasAd = true;
        // No installer is set, so this start treats the app as sideloaded: hasAd and mFullFeatures
        // end false, both banners stay hidden and no interstitial is returned.
        app.onCreate();
        assertFalse(ConfigAds.hasAd || CustomApp.mFullFeatures);
        StartAppHelper.showBanner(banner);
        AdmobHelper.showBanner(adView);
        assertEquals(View.GONE, bannerBox.getVisibility());
        assertEquals(View.GONE, adView.getVisibility());
        assertNull(AdmobHelper.loadInterstitial(activity, "unit", 9, null));

        // Parse is set up once per process: undo the earlier set-up; the device gets an id.
        Field queue = Parse.class.getDeclaredField("eventuallyQueue");
        queue.setAccessible(true);
        queue.set(null, null);
        Method destroy = Parse.class.getDeclaredMethod("destroy");
        destroy.setAccessible(true);
        destroy.invoke(null);
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
        ConfigAds.hasAd = true;
        // Resets hasAd and mFullFeatures, sets the installer to the store package, and runs
        // onCreate again.
        TestSupport.installFromStore();
        assertTrue(ConfigAds.hasAd && CustomApp.mFullFeatures);
        StartAppHelper.showBanner(banner);
        AdmobHelper.showBanner(adView);
        // The box around the banner is made visible, not just the banner itself.
        assertEquals(View.VISIBLE, bannerBox.getVisibility());
        assertEquals(View.VISIBLE, adView.getVisibility());
        assertNotNull(AdmobHelper.loadInterstitial(activity, "unit", 9, null));
        // With the interstitial switch off, loading returns null even on a store install.
        ConfigAds.admobInterstitialOn = false;
        assertNull(AdmobHelper.loadInterstitial(activity, "unit", 9, null));

        // The condition is polled with the main looper idled between tries, for up to 15 seconds
        // before the test fails.
        TestSupport.waitFor(() -> {
            List<String> channels = ParseInstallation.getCurrentInstallation().getList("channels");
            return channels != null && channels.containsAll(Arrays.asList("", "GooglePlay"));
        });
    }

    @Test
    public void deliveredPushShowsANotification() throws Exception {
        // As Parse's push service hands a push on to the app.
        app.sendBroadcast(new Intent("com.parse.push.intent.RECEIVE").setPackage(app.getPackageName())
                .putExtra("com.parse.Data", "{\"alert\":\"New videos to see\"}"));
        ShadowNotificationManager shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        TestSupport.waitFor(() -> !shown.getAllNotifications().isEmpty());
        assertEquals("New videos to see", shadowOf(shown.getAllNotifications().get(0)).getContentText());
    }

    @Test
    public void upgradeFromVersionsOneAndTwoKeepsRows() throws Exception {
        String name = app.getPackageName() + ".db";
        for (int version = 1; version <= 2; version++) {
            // Each round closes the app's open connection, deletes the file and builds an old
            // schema by hand; version 2 differs only by the new_status column.
            CustomApp.mDatabaseConnection.close();
            app.deleteDatabase(name);
            SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(app.getDatabasePath(name), null);
            db.execSQL("CREATE TABLE VideoModel (_id INTEGER PRIMARY KEY AUTOINCREMENT, youtube_video_id TEXT,"
                    + " video_url TEXT, download_code TEXT, format_name TEXT, url_streaming TEXT, format_resolution TEXT,"
                    + " title TEXT, \"desc\" TEXT, duration TEXT, thumbnail TEXT, file_size INTEGER, length REAL,"
                    + " length_text TEXT, location TEXT, file_name TEXT, status INTEGER"
                    + (version == 2 ? ", new_status INTEGER)" : ")"));
            // One row with status 0 and nothing else set must survive the upgrade.
            db.execSQL("INSERT INTO VideoModel (file_name, status) VALUES ('old.mp4', 0)");
            db.setVersion(version);
            db.close();

            app.onCreate();
            assertEquals(3, CustomApp.mDatabaseConnection.getDatabase().getVersion());
            List<VideoModel> videos = ((VideoDao) DaoFactory.getDao(0)).getAllLatest();
            assertEquals(1, videos.size());
            assertEquals("old.mp4", videos.get(0).getFileName());
            // Whether the column was missing (version 1) or present but unset (version 2), the row
            // reads a new status of 0, and the bookmark table exists but is empty.
            assertEquals(0, videos.get(0).getNewStatus());
            assertTrue(((BookmarkDao) DaoFactory.getDao(1)).getAll().isEmpty());
        }
    }

    private void write(String file, String text) throws Exception {
        OutputStream out = app.openFileOutput(file, 0);
        out.write(text.getBytes("UTF-8"));
        out.close();
    }

    private static Map<Field, Object> configAds() throws Exception {
        Map<Field, Object> values = new HashMap<>();
        // getFields returns only public fields, and reading them with a null receiver works for
        // static ones.
        for (Field f : ConfigAds.class.getFields()) values.put(f, f.get(null));
        return values;
    }
}
