package com.brivotra.mysdk.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;

/**
 * Colours, installer and store details, device id and store links.
 */
public class SystemUtils {

    public static final String TAG = SystemUtils.class.getSimpleName();

    private static final String GOOGLE_PLAY = "com.android.vending";

    /**
     * Installer name of older Play Store builds, treated as Google Play.
     */
    private static final String GOOGLE_PLAY_OLD = "com.google.android.feedback";

    private static final String AMAZON = "com.amazon.venezia";

    public static int getColor(Context context, int colorId) {
        // ContextCompat also works on platforms older than Context.getColor.
        return ContextCompat.getColor(context, colorId);
    }

    /**
     * The package that installed this app; null when it was sideloaded.
     */
    public static String getPackageInstallerName(Context context) {
        return context.getPackageManager().getInstallerPackageName(context.getPackageName());
    }

    /**
     * True when an app store (Google Play or Amazon) installed this app.
     */
    public static boolean isInstalledViaStore(Context context) {
        String installer = getPackageInstallerName(context);
        // Constant-first equals handles a null installer.
        return GOOGLE_PLAY.equals(installer) || GOOGLE_PLAY_OLD.equals(installer) || AMAZON.equals(installer);
    }

    /**
     * Push channel name for the installer: "GooglePlay", "Amazon", else "Other".
     */
    public static String getAppStoreName(Context context, String installerName) {
        // null gives "Other", like any unknown installer.
        if (GOOGLE_PLAY.equals(installerName) || GOOGLE_PLAY_OLD.equals(installerName)) {
            return "GooglePlay";
        }
        if (AMAZON.equals(installerName)) {
            return "Amazon";
        }
        return "Other";
    }

    public static String getDeviceId(Context context) {
        // ANDROID_ID can differ per signing key and changes after a factory reset.
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getAppMarketLink(String packageName) {
        // The package name is not URL-encoded, so it must be a plain id such as com.example.app.
        return "https://play.google.com/store/apps/details?id=" + packageName;
    }

    /**
     * Opens the app's store page.
     */
    public static void gotoMarket(String appId, Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getAppMarketLink(appId)));
        // NEW_TASK lets a non-activity context start it; with no app to handle the link,
        // startActivity throws ActivityNotFoundException.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
