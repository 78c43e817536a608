/*
 * Shows the videos saved in the database as a list and lets the user play, view details of, copy,
 * move or delete each one from a bottom sheet. A ViewFlipper switches between an empty page with a
 * large native ad and the list. GetVideoFromDatabase loads the rows asynchronously and calls back
 * into this fragment. requestData reruns after deletes and moves, and whenever the local refresh
 * broadcast arrives; the receiver is registered in onCreate and unregistered in onDestroy. Copy
 * and move share one path: a FileBrowserDialog returns a target folder, and mActionSelectedId
 * records which action opened it. onAttach must set mContext before onCreate uses it.
 */
package com.mp4.tube.video.downloader.ui.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ViewFlipper;

import com.cocosw.bottomsheet.BottomSheet;
import com.google.android.gms.ads.NativeExpressAdView;
import com.brivotra.mysdk.adapter.BaseAdAdapter;
import com.brivotra.mysdk.ads.AdmobHelper;
import com.brivotra.mysdk.ads.ConfigAds;
import com.brivotra.mysdk.ads.StartAppNativeHelper;
import com.brivotra.mysdk.helper.FileHelper;
import com.brivotra.mysdk.tracking.Logging;
import com.brivotra.mysdk.util.VideoUtils;
import com.mp4.tube.video.downloader.Constant;
import com.mp4.tube.video.downloader.CustomApp;
import com.mp4.tube.video.downloader.R;
import com.mp4.tube.video.downloader.adapter.DownloadAdapter;
import com.mp4.tube.video.downloader.adapter.DownloadAdapterAdmob;
import com.mp4.tube.video.downloader.database.dao.DaoFactory;
import com.mp4.tube.video.downloader.database.dao.VideoDao;
import com.mp4.tube.video.downloader.database.model.VideoModel;
import com.mp4.tube.video.downloader.helper.GGAnalyticsManager;
import com.mp4.tube.video.downloader.task.GetVideoFromDatabase;
import com.mp4.tube.video.downloader.widget.FileBrowserDialog;
import com.startapp.android.publish.nativead.NativeAdDetails;

import java.io.File;
import java.util.ArrayList;

public class DownloadFragment extends Fragment implements GetVideoFromDatabase.GetVideoFromDatabaseListener, FileBrowserDialog.FileBrowserDialogListener {
    public static final String TAG = DownloadFragment.class.getSimpleName();
    private String mParam1;
    private String mParam2;

    /**
     * The host Activity, set in onAttach. It serves as the Context for every dialog, broadcast and
     * task, and it is also finished by the start-search button.
     */
    private Activity mContext;
    private View mRootView;
    private VideoDao mVideoDao;
    private BaseAdAdapter mAdapter;
    private ListView mListView;
    private ViewFlipper mViewFlipper;
    /**
     * The row tapped last in the list. The bottom sheet, the confirmation dialogs and both
     * onResultAlready callbacks read it later, so they act on the most recently tapped row.
     */
    private VideoModel mVideoSelected;
    private NativeExpressAdView mAdViewBig;
    private Button mButtonStartSearch;

    /**
     * Records which file action opened the folder browser: 3 for move, 4 for copy. onResultAlready
     * and its worker thread read it to pick the dialog title and the file operation.
     */
    private int mActionSelectedId;

    /**
     * Stores both parameters in the argument Bundle under the keys "param1" and "param2"; onCreate
     * reads them back.
     */
    public static DownloadFragment newInstance(String param1, String param2) {
        DownloadFragment fragment = new DownloadFragment();
        Bundle args = new Bundle();
        args.putString("param1", param1);
        args.putString("param2", param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call the framework would not invoke onCreateOptionsMenu for this fragment.
        setHasOptionsMenu(true);
        if (getArguments() != null) {
            mParam1 = getArguments().getString("param1");
            mParam2 = getArguments().getString("param2");
        }
        // Registration uses mContext, which onAttach assigns before onCreate runs. Each
        // registration is matched by the unregister call in onDestroy.
        IntentFilter intentFilter = new IntentFilter("com.mp4.tube.video.downloader.REFRESH_DOWNLOAD_LIST_ACTION");
        LocalBroadcastManager.getInstance(mContext).registerReceiver(mRefreshBroadcastReceiver, intentFilter);
        // The result is cast to VideoDao, so getDao(0) must return one or a ClassCastException is
        // thrown here.
        mVideoDao = (VideoDao) DaoFactory.getDao(0);
        GGAnalyticsManager.getInstance(mContext).trackScreen(TAG);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated root is cached. When the fragment's view is recreated, the same view is
        // returned and init does not run again, which keeps the adapter and listeners.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.fragment_download, container, false);
            mListView = (ListView) mRootView.findViewById(R.id.list_view);
            mViewFlipper = (ViewFlipper) mRootView.findViewById(R.id.view_flipper);
            mAdViewBig = (NativeExpressAdView) mRootView.findViewById(R.id.adView_big);
            mButtonStartSearch = (Button) mRootView.findViewById(R.id.button_start_search);

            init();
        }
        return mRootView;
    }

    /**
     * Order matters: the adapter must exist before requestNativeAd calls setAd on it and before
     * requestData's callback fills it.
     */
    private void init() {
        setupResultList();
        setupActionMenu();
        setupViewFlipper();
        setupButtonStartSearch();
        requestNativeAd();
        requestData();
    }

    private void setupButtonStartSearch() {
        mButtonStartSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The empty-state button finishes the host Activity, which returns the user to
                // whatever screen opened it.
                mContext.finish();
            }
        });
    }

    private void setupResultList() {
        // The adapter type is chosen once from the ConfigAds flag. Both adapters extend
        // BaseAdAdapter, so the rest of the fragment handles them the same way.
        if (ConfigAds.admobNativeOn) {
            mAdapter = new DownloadAdapterAdmob(mContext);
        } else {
            mAdapter = new DownloadAdapter(mContext);
        }
        mListView.setAdapter(mAdapter);
    }

    private void setupActionMenu() {
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // No bottom sheet is shown while the Activity is finishing. Any exception
                    // while the sheet is built is logged instead of being thrown.
                    if (mContext != null && !mContext.isFinishing()) {
                        mVideoSelected = (VideoModel) mAdapter.getItem(position);
                        // The sheet is inflated from a menu resource, so the listener's which
                        // argument is the chosen item's id, and the switch compares it with those
                        // ids.
                        BottomSheet.Builder builder = new BottomSheet.Builder(mContext).title(mVideoSelected.getTitle()).sheet(R.menu.menu_item_action).listener(new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                switch (which) {
                                    case R.id.action_play: {
                                        GGAnalyticsManager.getInstance(mContext).trackEvent(GGAnalyticsManager.AnalyticsCategory.ACTION.getValue(), "[Saved] play");
                                        // Each file action first checks that the file exists. A
                                        // missing file leads to fileNotFoundMessage, which offers
                                        // to remove the stale database record instead.
                                        if (!FileHelper.checkFileExist(mVideoSelected.getFilePath())) {
                                            fileNotFoundMessage();
                                        } else {
                                            VideoDao videoDao = (VideoDao) DaoFactory.getDao(0);
                                            // The record is marked as old, then the refresh
                                            // broadcast reaches this fragment's own receiver,
                                            // which reloads the list before the external player
                                            // opens.
                                            videoDao.updateNewStatus(mVideoSelected.getId(), Constant.DownloadNewStatus.OLD.getValue());
                                            LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent("com.mp4.tube.video.downloader.REFRESH_DOWNLOAD_LIST_ACTION"));
                                            try {
                                                VideoUtils.launchVideoPlayingApp(mContext, mVideoSelected.getFilePath(), null);
                                            } catch (Exception ex) {
                                                Logging.writeErrorLog(TAG, ex.getMessage());
                                            }
                                        }
                                        break;
                                    }

                                    case R.id.action_details: {
                                        GGAnalyticsManager.getInstance(mContext).trackEvent(GGAnalyticsManager.AnalyticsCategory.ACTION.getValue(), "[Saved] details");
                                        FragmentTransaction ft = getFragmentManager().beginTransaction();
                                        DetailDialogFragment newFragment = DetailDialogFragment.newInstance(mVideoSelected, null);
                                        newFragment.show(ft, DetailDialogFragment.TAG);
                                        break;
                                    }

                                    case R.id.action_copy: {
                                        GGAnalyticsManager.getInstance(mContext).trackEvent(GGAnalyticsManager.AnalyticsCategory.ACTION.getValue(), "[Saved] copy");
                                        if (!FileHelper.checkFileExist(mVideoSelected.getFilePath())) {
                                            fileNotFoundMessage();
                                        } else {
                                            // Only the action id differs from the move branch;
                                            // both open the browser at the video's current folder
                                            // and wait for onResultAlready(String).
                                            mActionSelectedId = 4;
                                            FileBrowserDialog fileBrowserDialog = new FileBrowserDialog(mContext, mVideoSelected.getLocation());
                                            fileBrowserDialog.addFileBrowserDialogListener(DownloadFragment.this);
                                            fileBrowserDialog.show();
                                        }
                                        break;
                                    }

                                    case R.id.action_move: {
                                        GGAnalyticsManager.getInstance(mContext).trackEvent(GGAnalyticsManager.AnalyticsCategory.ACTION.getValue(), "[Saved] move");
                                        if (!FileHelper.checkFileExist(mVideoSelected.getFilePath())) {
                                            fileNotFoundMessage();
                                        } else {
                                            mActionSelectedId = 3;
                                            FileBrowserDialog fileBrowserDialog = new FileBrowserDialog(mContext, mVideoSelected.getLocation());
                                            fileBrowserDialog.addFileBrowserDialogListener(DownloadFragment.this);
                                            fileBrowserDialog.show();
                                        }
                                        break;
                                    }

                                    case R.id.action_delete: {
                                        GGAnalyticsManager.getInstance(mContext).trackEvent(GGAnalyticsManager.AnalyticsCategory.ACTION.getValue(), "[Saved] delete");
                                        if (!FileHelper.checkFileExist(mVideoSelected.getFilePath())) {
                                            fileNotFoundMessage();
                                        } else {
                                            new AlertDialog.Builder(mContext).setTitle(R.string.delete_file_title).setMessage(mVideoSelected.getFileName()).setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    // Steps run in this order: delete the file from
                                                    // disk, delete the database row, broadcast a backup
                                                    // request, then reload the list so the row
                                                    // disappears.
                                                    FileHelper.deleteFile(mVideoSelected.getLocation() + File.separator, mVideoSelected.getFileName());
                                                    mVideoDao.delete(String.valueOf(mVideoSelected.getId()));
                                                    Intent intentBackup = new Intent("com.mp4.tube.video.downloader.BACKUP_ACTION");
                                                    LocalBroadcastManager.getInstance(mContext).sendBroadcast(intentBackup);

                                                    requestData();
                                                }
                                            }).setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {

                                                }
                                            }).show();
                                        }
                                        break;
                                    }
                                }
                            }
                        });
                        builder.show();
                    }
                } catch (Exception ex) {
                    Logging.writeErrorLog(TAG, ex.toString());
                }
            }
        });
    }

    private void setupViewFlipper() {
        mViewFlipper.setInAnimation(mContext, R.anim.slide_in_from_right);
        mViewFlipper.setOutAnimation(mContext, R.anim.slide_out_to_left);
    }

    private void fileNotFoundMessage() {
        // The file is already missing, so OK removes only the database record, sends the backup
        // broadcast and reloads the list. The negative button does nothing.
        new AlertDialog.Builder(mContext).setTitle(R.string.file_not_found_title).setMessage(R.string.file_not_found_msg).setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mVideoDao.delete(String.valueOf(mVideoSelected.getId()));
                Intent intentBackup = new Intent("com.mp4.tube.video.downloader.BACKUP_ACTION");
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(intentBackup);
                requestData();
            }
        }).setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        }).show();
    }

    private void requestNativeAd() {
        // Small native ads are requested only when CustomApp.AD_NATIVE_SMALL is set. The StartApp
        // path is tried first and delivers its ad later through a listener. The AdMob path is used
        // only if StartApp is not fully enabled, and it hands the adapter a new view immediately.
        if (CustomApp.AD_NATIVE_SMALL) {
            if (ConfigAds.hasAd && ConfigAds.startAppOn && ConfigAds.startAppNativeOn) {
                StartAppNativeHelper startAppHelper = new StartAppNativeHelper(mContext);
                startAppHelper.addStartAppHelperListener(new StartAppNativeHelper.StartAppNativeHelperListener() {
                    @Override
                    public void onNativeAdAlready(NativeAdDetails ad) {
                        mAdapter.setAd(ad);
                    }
                });
                startAppHelper.requestNativeAd();
            } else if (ConfigAds.hasAd && ConfigAds.admobOn && ConfigAds.admobNativeOn) {
                mAdapter.setAd(new NativeExpressAdView(mContext));
            }
        }
    }

    /**
     * Each call creates and starts a new GetVideoFromDatabase task. Its result arrives in
     * onResultAlready(ArrayList), which updates the flipper and the adapter.
     */
    private void requestData() {
        GetVideoFromDatabase getVideoFromDatabase = new GetVideoFromDatabase(mContext);
        getVideoFromDatabase.addGetVideoFromDatabaseListener(this);
        getVideoFromDatabase.start();
    }

    @Override
    public void onResultAlready(final String uri) {
        if (!uri.equals(mVideoSelected.getLocation())) {
            new AlertDialog.Builder(mContext).setTitle(String.format(mContext.getString(R.string.copy_move_file_title), mActionSelectedId == 3 ? mContext.getString(R.string.action_move) : mContext.getString(R.string.action_copy))).setMessage(mVideoSelected.getFileName()).setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    final ProgressDialog progressDialog = new ProgressDialog(mContext);
                    progressDialog.setTitle(mContext.getString(R.string.processing));
                    progressDialog.setCancelable(false);
                    progressDialog.show();
                    // The file work runs on a separate thread while a progress dialog that cannot
                    // be cancelled covers the screen. A move also stores the new folder and
                    // broadcasts a backup request. A copy leaves the database unchanged.
                    Thread thread = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            if (mActionSelectedId == 3) {
                                FileHelper.moveFile(mVideoSelected.getLocation() + File.separator, mVideoSelected.getFileName(), uri + File.separator);
                                mVideoDao.updateLocation(mVideoSelected.getId(), uri);

                                Intent intentBackup = new Intent("com.mp4.tube.video.downloader.BACKUP_ACTION");
                                LocalBroadcastManager.getInstance(mContext).sendBroadcast(intentBackup);
                            } else {
                                FileHelper.copyFile(mVideoSelected.getLocation() + File.separator, mVideoSelected.getFileName(), uri + File.separator);
                            }

                            // Dismissing the dialog and reloading the list touch views, so they
                            // are posted back to the main thread. Only a move reloads the list,
                            // because a copy does not change the stored rows.
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    progressDialog.dismiss();
                                    if (mActionSelectedId == 3)
                                        requestData();
                                }
                            });
                        }
                    });
                    thread.start();
                }
            }).setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            }).show();
        }
    }

    @Override
    public void onResultAlready(ArrayList<VideoModel> videoList) {
        if (videoList != null && videoList.size() > 0) {
            mViewFlipper.setDisplayedChild(1);
            mAdapter.setData(videoList);
        } else {
            mViewFlipper.setDisplayedChild(0);
            AdmobHelper.showNative(mAdViewBig);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast requires the host to be an Activity; the fragment also calls finish and
        // setTitle on it.
        mContext = (Activity) context;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This matches the registration in onCreate, so the receiver is released only when the
        // fragment is destroyed, not when its view is.
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mRefreshBroadcastReceiver);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // The Activity title is set each time the fragment's options menu is built, so it follows
        // whichever tab's fragment builds the menu.
        mContext.setTitle(R.string.tab_downloaded);
        inflater.inflate(R.menu.menu_download, menu);
    }

    public BroadcastReceiver mRefreshBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public synchronized void onReceive(Context context, final Intent intent) {
            {
                // The receiver reloads the list only for the refresh action and ignores any other
                // action delivered to it.
                if (intent.getAction().equals("com.mp4.tube.video.downloader.REFRESH_DOWNLOAD_LIST_ACTION")) {
                    requestData();
                }
            }
        }
    };

    public interface OnFragmentInteractionListener {
    }
}
