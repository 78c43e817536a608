/*
 * Application subclass whose onCreate runs once per process and fills a set of public static
 * fields that the rest of the app reads: the database connection, asset-loaded app and site lists,
 * the status-label map, the system DownloadManager and a per-download response map. The init steps
 * run in a fixed order, after mContext is assigned, because several of them pass mContext or this
 * to helpers. Parse and asset loading catch their own exceptions, so a failure there leaves fields
 * unset instead of stopping startup. onTerminate closes the connection and drops the download map.
 */
package com.mp4.tube.video.downloader;

import android.app.DownloadManager;
import android.database.sqlite.SQLiteDatabase;
import android.support.multidex.MultiDexApplication;
import android.text.TextUtils;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.ads.InterstitialAd;
import com.brivotra.mysdk.ConfigAppSDK;
import com.brivotra.mysdk.ads.ConfigAds;
import com.brivotra.mysdk.database.ConfigDatabase;
import com.brivotra.mysdk.database.DatabaseConnection;
import com.brivotra.mysdk.database.DatabaseHelper;
import com.brivotra.mysdk.helper.FileHelper;
import com.brivotra.mysdk.helper.JsonHelper;
import com.brivotra.mysdk.helper.SettingHelper;
import com.brivotra.mysdk.model.AppItem;
import com.brivotra.mysdk.tracking.Logging;
import com.brivotra.mysdk.util.ParsePushUtils;
import com.brivotra.mysdk.util.SystemUtils;
import com.mp4.tube.video.downloader.database.dao.DaoFactory;
import com.mp4.tube.video.downloader.database.model.SiteModel;
import com.mp4.tube.video.downloader.database.model.VideoModel;
import com.mp4.tube.video.downloader.helper.SharedPreHelper;
import com.mp4.tube.video.downloader.helper.SharedPreSettingHelper;
import com.mp4.tube.video.downloader.model.DownloadResponse;
import com.mp4.tube.video.downloader.restful.data.DownloadData;
import com.mp4.tube.video.downloader.util.AppUtils;
import com.parse.Parse;
import com.parse.ParseInstallation;

import io.fabric.sdk.android.Fabric;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class CustomApp extends MultiDexApplication {

	public static final String TAG = CustomApp.class.getSimpleName();

	public static CustomApp mContext;

	public static DatabaseConnection mDatabaseConnection;

	public static boolean mDatabaseExists;

	public static ArrayList<AppItem> mAppList;

	public static ArrayList<SiteModel> mSiteList;

	public static HashMap<Integer, String> mStatusMap;

	public static DownloadManager mDownloadManager;

	public static HashMap<String, DownloadResponse> mDownloadMap;

	public static InterstitialAd mAd2;

	public static int mAdCounter = 0;

	public static boolean AD_NATIVE_SMALL = false;

	public static boolean mFullFeatures = false;

	@Override
	public void onCreate() {
		super.onCreate();

		// Must come first, since initAds and initData read this static field.
		this.mContext = this;

		ConfigAppSDK.isDebug = false;

		// With isDebug forced false just above, this reduces to whether the app was installed
		// through a store.
		if (ConfigAppSDK.isDebug || !ConfigAppSDK.isDebug && SystemUtils.isInstalledViaStore(mContext)) {
			mFullFeatures = true;
		}

		initFabric();

		initAds();

		init();

		initParse();

		initDatabase();

		initData();

		initAppId();

		initAPI();
	}

	private void initAds() {
		SettingHelper.initAds(mContext);

		if ("com.mp4.tube.video.downloader".endsWith("full")) {
			ConfigAds.hasAd = false;
		}

		if (!SystemUtils.isInstalledViaStore(this)) {
			ConfigAds.hasAd = false;
		}

		ConfigAds.admobInterstitialOn = true;
		ConfigAds.admobNativeOn = false;
	}

	private void initFabric() {
		Fabric.with(this, new Crashlytics());
	}

	private void init() {

		// WAITING is not mapped, so lookups for status 3 return null.
		mStatusMap = new HashMap<>();
		mStatusMap.put(Constant.DownloadStatus.COMPLETED.getValue(), Constant.DownloadStatusName.COMPLETED.getValue());
		mStatusMap.put(Constant.DownloadStatus.INTERRUPTED.getValue(), Constant.DownloadStatusName.INTERRUPTED.getValue());
		mStatusMap.put(Constant.DownloadStatus.DOWNLOADING.getValue(), Constant.DownloadStatusName.DOWNLOADING.getValue());

		mDownloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
		mDownloadMap = new HashMap<>();
	}

	/**
	 * Acts only when no default album dir is saved yet. It then stores the same absolute path as
	 * both the saved location and the default, so later calls leave a user-changed location alone.
	 */
	public void initAlbumDir() {

		String savedLocation = SharedPreHelper.getDefaultAlbumDir(CustomApp.this);
		if (TextUtils.isEmpty(savedLocation)) {
			File fileDir = FileHelper.getAlbumStorageDir(CustomApp.this.getResources().getString(R.string.app_name));
			SharedPreSettingHelper.setSavedLocation(CustomApp.this, fileDir.getAbsolutePath());
			SharedPreHelper.setDefaultAlbumDir(CustomApp.this, fileDir.getAbsolutePath());
		}
	}

	private void initAppId() {
		if (TextUtils.isEmpty(SharedPreHelper.getAppId(this))) {
			SharedPreHelper.setAppId(this, AppUtils.generateAppId());
		}
	}

	private void initDatabase() {
		mDatabaseConnection = new DatabaseConnection(getApplicationContext(), new DatabaseHelper(CustomApp.this,
				new ConfigDatabase(getPackageName() + ".db", 3)) {
			@Override
			public void onCreate(SQLiteDatabase db) {
				DaoFactory.getDao(0).createTable(db);
				DaoFactory.getDao(1).createTable(db);
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
				// The two checks are independent. From 1, the column is added and DAO 1's table is
				// created. From 2, only that table is created. oldVersion never changes between
				// the checks, so neither path runs twice.
				if (oldVersion == 1) {
					String upgradeQuery = "ALTER TABLE " + VideoModel.class.getSimpleName() + " ADD COLUMN new_status TEXT";
					db.execSQL(upgradeQuery);
					DaoFactory.getDao(1).createTable(db);
				}
				if (oldVersion == 2) {
					DaoFactory.getDao(1).createTable(db);
				}
			}
		});

		// Checked before open(), so the flag reflects the state from before this connection was
		// opened.
		mDatabaseExists = mDatabaseConnection.checkDatabaseExisted(this.mContext);

		mDatabaseConnection.open();
	}

	private void initParse() {
		try {
			Parse.initialize(this, getString(R.string.parse_app_id), getString(R.string.parse_client_id));

			ParseInstallation parseInstallation = ParseInstallation.getCurrentInstallation();
			parseInstallation.put("deviceId", SystemUtils.getDeviceId(this));
			parseInstallation.saveInBackground();

			// Subscribes with null first, then with the store name derived from the installer. Any
			// exception in this block is logged, not rethrown.
			ParsePushUtils.subscribeChannel(null);

			String installerName = SystemUtils.getPackageInstallerName(this);
			String appStoreName = SystemUtils.getAppStoreName(this, installerName);
			ParsePushUtils.subscribeChannel(appStoreName);
			Logging.writeLog("installerName", appStoreName);

		} catch (Exception ex) {
			Logging.writeErrorLog(TAG, ex.toString());
		}
	}

	private void initData() {
		try {
			JsonHelper jsonHelper = new JsonHelper(mContext);
			String fileName = "more_apps_source/more_apps.json";
			// If this succeeds but the site file fails, mAppList is set while mSiteList stays
			// null.
			mAppList = jsonHelper.mapFileFromAssetToList(fileName, AppItem.class);

			fileName = "site_source/site_sample.json";
			mSiteList = jsonHelper.mapFileFromAssetToList(fileName, SiteModel.class);
		}catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	private void initAPI() {
		// Rewrites each static base URL by plain substring replacement. Every occurrence of the
		// search string is replaced.
		DownloadData.API_BASE_URL = DownloadData.API_BASE_URL.replace("khl", "d");

		DownloadData.API_BASE_2_URL = DownloadData.API_BASE_2_URL.replace("khl", "dl-ser-");

		DownloadData.API_BASE_3_URL = DownloadData.API_BASE_3_URL.replace("khl", "dl-ser-3");

		DownloadData.API_BASE_4_URL = DownloadData.API_BASE_4_URL.replace("klh", "dl-ser-4.herokuapp");
	}

	@Override
	public void onTerminate() {
		super.onTerminate();

		// The download map is set to null after clearing, so any later access to it would throw.
		mDatabaseConnection.close();
		mDownloadMap.clear();
		mDownloadMap = null;
	}
}
