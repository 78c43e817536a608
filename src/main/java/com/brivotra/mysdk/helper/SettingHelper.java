/*
 * Reads two JSON records that were saved earlier under their model class names, and acts on them.
 * checkUpgrade may build and show a dialog that points to an app listing. initAds copies ad
 * switches and rates into static fields of ConfigAds. Both methods do nothing more when the stored
 * text is empty or is not valid JSON. Both catch any exception, print its stack trace and return
 * false. checkUpgrade needs an Activity, because it inflates a layout and shows a dialog; initAds
 * needs only a Context.
 */
package com.brivotra.mysdk.helper;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivotra.mysdk.R;
import com.brivotra.mysdk.ads.ConfigAds;
import com.brivotra.mysdk.model.AdConfigItem;
import com.brivotra.mysdk.model.UpgradeAppItem;
import com.brivotra.mysdk.util.JSONUtils;
import com.brivotra.mysdk.util.SystemUtils;
import com.squareup.picasso.Picasso;

public class SettingHelper {

    /**
     * Returns true only once a dialog has been handed to ActivityHelper.showDialog; a missing
     * file, bad JSON, a filtered-out record or any thrown exception gives false.
     */
    static public boolean checkUpgrade(final Activity context, String appId, int version) {
        boolean ret = false;
        try {
            String input = FileHelper.readFile(context, UpgradeAppItem.class.getSimpleName());
            // TextUtils.isEmpty treats both null and "" as empty, so a missing record is skipped
            // before validation and parsing.
            if (!TextUtils.isEmpty(input) && JSONUtils.isJSONValid(input)) {
                JsonHelper jsonHelper = new JsonHelper(context);
                // Declared final so the anonymous click listener below can capture it and read its
                // app id.
                final UpgradeAppItem upgradeAppItem = jsonHelper.mapJsonToObject(input, UpgradeAppItem.class);
                // Show types 2 and 3 include the dialog
                if (upgradeAppItem != null && (((upgradeAppItem.getAppId().equals(appId) && upgradeAppItem.getVersion() > version) || !upgradeAppItem.getAppId().equals(appId)))
                        && (upgradeAppItem.getShowType() == 2 || upgradeAppItem.getShowType() == 3)
                        ) {
                    // Example with caller appId "a" and version 5: a record with appId "a" and
                    // version 6 passes; version 5 or lower does not; a record with appId "b"
                    // passes whatever its version. A null appId in the record throws here, and the
                    // catch block then returns false.
                    LayoutInflater inflater = context.getLayoutInflater();
                    View dialoglayout = inflater.inflate(R.layout.dialog_upgrade, null);
                    ImageView imageView = (ImageView) dialoglayout.findViewById(R.id.image_view);
                    TextView textView = (TextView) dialoglayout.findViewById(R.id.text_view);
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    // A forced upgrade makes the dialog non-cancelable, so the back key cannot
                    // dismiss it.
                    builder.setTitle(upgradeAppItem.getTitle()).setView(dialoglayout).setCancelable(!upgradeAppItem.isForceUpgrade());
                    textView.setText(upgradeAppItem.getMsgLong());
                    // Without this button a forced dialog offers only the positive action. A null
                    // listener lets the button simply close the dialog.
                    if (!upgradeAppItem.isForceUpgrade()) {
                        builder.setNegativeButton(R.string.dialog_upgrade_later, null);
                    }
                    int positiveText;
                    // For another app id, the large image is shown and the button reads "upgrade".
                    // For the caller's own id, the image is hidden and the button reads "update".
                    if (!upgradeAppItem.getAppId().equals(appId)) {
                        imageView.setVisibility(View.VISIBLE);
                        // Picasso loads the image asynchronously at 96x96 pixels, so the dialog
                        // can appear before the image does.
                        Picasso.with(context).load(upgradeAppItem.getBitmapLarge()).resize(96, 96).into(imageView, null);
                        positiveText = R.string.dialog_upgrade_upgrade;
                    } else {
                        imageView.setVisibility(View.GONE);
                        positiveText = R.string.dialog_upgrade_update;
                    }
                    builder.setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Opens the record's app id, which differs from the caller's id in the
                            // other-app case.
                            SystemUtils.gotoMarket(upgradeAppItem.getAppId(), context);
                        }
                    });

                    ActivityHelper.showDialog(context, builder.create());
                    ret = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }


    /**
     * Loads the stored ad record and overwrites ConfigAds with every switch and both rates. When
     * the record is missing, invalid or parsed to null, the ConfigAds fields keep whatever values
     * they already held.
     */
    public static boolean initAds(Context context) {
        boolean ret = false;
        try {
            String input = FileHelper.readFile(context, AdConfigItem.class.getSimpleName());
            if (!TextUtils.isEmpty(input) && JSONUtils.isJSONValid(input)) {
                JsonHelper jsonHelper = new JsonHelper(context);
                AdConfigItem adConfigItem = jsonHelper.mapJsonToObject(input, AdConfigItem.class);
                if(adConfigItem != null){
                    ConfigAds.startAppOn = adConfigItem.isStartApp();
                    ConfigAds.startAppBannerOn = adConfigItem.isStartAppBanner();
                    ConfigAds.startAppInterstitialOn = adConfigItem.isStartAppInterstitial();
                    ConfigAds.startAppSplashOn = adConfigItem.isStartAppSplash();
                    ConfigAds.startAppNativeOn = adConfigItem.isStartAppNative();

                    ConfigAds.admobOn = adConfigItem.isAdmob();
                    ConfigAds.admobBannerOn = adConfigItem.isAdmobBanner();
                    ConfigAds.admobInterstitialOn = adConfigItem.isAdmobInterstitial();
                    ConfigAds.admobNativeOn = adConfigItem.isAdmobNative();
                    // Both rates are copied as plain ints with no conversion; a key missing from
                    // the JSON leaves the model's default of 0.
                    ConfigAds.splashRate = adConfigItem.getSplashRate();
                    ConfigAds.interstitialRate = adConfigItem.getInterstitialRate();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }
}
