/*
 * Shows the download formats available for one video and starts a download of the format the user
 * picks. The VideoModel passed through newInstance is read in onCreate, and init starts a
 * GetDownloadFromCacheTask on its video URL. The task reports back through
 * onResultAlready(DownloadResponse), which fills the title and builds one tappable row per format.
 * Confirming a row copies the format, location and file name into that same model, stores it and
 * hands it to a download manager. The title and save location can be edited first through
 * RenameDialog and FileBrowserDialog, whose callbacks write back into the views and the model.
 */
package com.mp4.tube.video.downloader.ui.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.brivotra.mysdk.ads.AdmobHelper;
import com.brivotra.mysdk.ads.ConfigAds;
import com.brivotra.mysdk.helper.ActivityHelper;
import com.brivotra.mysdk.helper.FileHelper;
import com.mp4.tube.video.downloader.Constant;
import com.mp4.tube.video.downloader.CustomApp;
import com.mp4.tube.video.downloader.R;
import com.mp4.tube.video.downloader.adapter.DownloadListAdapter;
import com.mp4.tube.video.downloader.bussiness.AbsDownloadManager;
import com.mp4.tube.video.downloader.bussiness.DMFactory;
import com.mp4.tube.video.downloader.database.dao.DaoFactory;
import com.mp4.tube.video.downloader.database.dao.VideoDao;
import com.mp4.tube.video.downloader.database.model.VideoModel;
import com.mp4.tube.video.downloader.helper.GGAnalyticsManager;
import com.mp4.tube.video.downloader.helper.SharedPreSettingHelper;
import com.mp4.tube.video.downloader.model.DownloadFormatResponse;
import com.mp4.tube.video.downloader.model.DownloadResponse;
import com.mp4.tube.video.downloader.task.GetDownloadFromCacheTask;
import com.mp4.tube.video.downloader.widget.FileBrowserDialog;
import com.mp4.tube.video.downloader.widget.RenameDialog;

import java.io.File;

public class GetLinkFragment extends Fragment implements GetDownloadFromCacheTask.GetDownloadFromCacheTaskListener,
														FileBrowserDialog.FileBrowserDialogListener,
														RenameDialog.RenameDialogListener{
	/**
	 * Simple class name, used both as the screen name sent to analytics and as a log tag.
	 */
	private static final String TAG = GetLinkFragment.class.getSimpleName();
	private static final String ARG_PARAM1 = "param1";
	private static final String ARG_PARAM2 = "param2";

	private Activity mContext;
	/**
	 * Shared model that the cache task, both edit dialogs and the confirm dialog all read or
	 * mutate before it is saved.
	 */
	private VideoModel mParam1;
	private String mParam2;

	private TextView mTextViewTitle;
	private LinearLayout mLinearListViewLink;
	private DownloadListAdapter mDownloadListAdapter;
	private LinearLayout mLocationContainer;
	private TextView mTextViewLocation;
	private ScrollView mScrollViewContainer;
	private GetDownloadFromCacheTask mGetDownloadFromCacheTask;
	private TextView mTextViewNotify;
	private FrameLayout mViewAd;
	private AdView mAdmobNativeGetLink;
	private AdView mAdmobNativeAskDownload;

	/**
	 * Only this factory puts the model into the arguments; init dereferences mParam1, so a
	 * fragment created any other way fails when its view is built.
	 */
	public static GetLinkFragment newInstance(VideoModel param1, String param2) {
		GetLinkFragment fragment = new GetLinkFragment();
		Bundle args = new Bundle();
		args.putParcelable(ARG_PARAM1, param1);
		args.putString(ARG_PARAM2, param2);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// The context must be an Activity, because it is later used to call finish() and cast to
		// AppCompatActivity for the fragment manager; any other host throws ClassCastException
		// here.
		mContext = (Activity) context;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			mParam1 = getArguments().getParcelable(ARG_PARAM1);
			mParam2 = getArguments().getString(ARG_PARAM2);
		}
		// mContext is already set, because onAttach runs before onCreate.
		GGAnalyticsManager.getInstance(mContext).trackScreen(TAG);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The ad view is created before inflation so that init, at the end of this method, can
		// attach it to mViewAd.
		requestNativeAdmobGetLink();
		requestNativeAdmobAsk();
		View view = inflater.inflate(R.layout.fragment_get_link_2_white, container, false);
		mTextViewTitle = (TextView) view.findViewById(R.id.text_view_title);
		mLinearListViewLink = (LinearLayout) view.findViewById(R.id.linear_list_view_link);
		mLocationContainer = (LinearLayout) view.findViewById(R.id.location_container);
		mTextViewLocation = (TextView) view.findViewById(R.id.text_view_location);
		mScrollViewContainer = (ScrollView) view.findViewById(R.id.scroll_view_container);
		mTextViewNotify = (TextView) view.findViewById(R.id.text_view_notify);
		mViewAd = (FrameLayout) view.findViewById(R.id.view_ad);

		// Starts from the saved location setting; changes made in the file browser only update
		// this text, which is read again when a download is confirmed.
		mTextViewLocation.setText(SharedPreSettingHelper.getSavedLocation(mContext));
		mTextViewLocation.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				GGAnalyticsManager.getInstance(mContext)
						.trackEvent(GGAnalyticsManager.AnalyticsCategory.ACTION.getValue(), "[GetLink] re-locate");
				// The browser opens at whatever path is currently shown, so a second change starts
				// from the first choice.
				FileBrowserDialog fileBrowserDialog = new FileBrowserDialog(mContext, mTextViewLocation.getText().toString());
				fileBrowserDialog.addFileBrowserDialogListener(GetLinkFragment.this);
				fileBrowserDialog.show();
			}
		});

		mTextViewTitle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				GGAnalyticsManager.getInstance(mContext)
						.trackEvent(GGAnalyticsManager.AnalyticsCategory.ACTION.getValue(), "[GetLink] rename");
				// Posting to a new Handler builds and commits the dialog transaction on a later
				// pass of the current thread's looper, not inside the click callback itself.
				new Handler().post(new Runnable() {
					@Override
					public void run() {
						FragmentTransaction ft = ((AppCompatActivity) mContext).getSupportFragmentManager().beginTransaction();
						RenameDialog editFragment = RenameDialog.newInstance(mTextViewTitle.getText().toString(), null);
						editFragment.addRenameDialogListener(GetLinkFragment.this);
						editFragment.show(ft, RenameDialog.TAG);
					}
				});
			}
		});

		// ORs the underline bit into the existing flags, so other paint flags already on the view
		// are kept.
		mTextViewTitle.setPaintFlags(mTextViewTitle.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
		init();
		return view;
	}

	private void requestNativeAdmobGetLink(){
		// The ad is built only when every one of these four switches is on; otherwise
		// mAdmobNativeGetLink stays null and init skips it.
		if(CustomApp.AD_NATIVE_SMALL && ConfigAds.hasAd && ConfigAds.admobOn && ConfigAds.admobNativeOn) {
			mAdmobNativeGetLink = new AdView(mContext);
			mAdmobNativeGetLink.setAdSize(new AdSize(344,100));
			mAdmobNativeGetLink.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
			AdmobHelper.showNative(mAdmobNativeGetLink);
		}
	}

	private void requestNativeAdmobAsk(){
	}

	@Override
	public void onResultAlready(DownloadResponse download) {
		// A result that arrives after the screen has closed has no views or window to show in.
		if(!isAdded()) return;
		// A null response means no video was found; the only button closes the whole host
		// activity.
		if(download == null) {
			new AlertDialog.Builder(mContext)
					.setTitle(R.string.no_video_found_title).setMessage(R.string.no_video_found_msg)
					.setPositiveButton(R.string.close, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							mContext.finish();
						}
					})
					.show();
		}else {
			mParam1.setTitle(download.getInfo().getTitle());
			// Duration is stored as its decimal string, so a value of 125 is saved as "125".
			mParam1.setDuration(String.valueOf(download.getInfo().getDuration()));
			mParam1.setThumbnailURL(download.getInfo().getThumbnail());
			setTextViewTitle(download.getInfo().getTitle());

			mDownloadListAdapter.setData(download.getInfo().getFormats());
			// Rows are built by calling the adapter's getView directly and added to a LinearLayout
			// inside the ScrollView, so every format gets its own view and click listener at once.
			for(int i=0; i< mDownloadListAdapter.getCount(); i++) {
				// Final copy of the loop index so each listener keeps its own row position.
				final int position= i;
				View view = mDownloadListAdapter.getView(i, null, null);
				view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						showAd();
						DownloadFormatResponse downloadItem = (DownloadFormatResponse) mDownloadListAdapter.getItem(position);
						StringBuilder stringBuilder = new StringBuilder();
						stringBuilder.append(mParam1.getTitle());stringBuilder.append("\n");
						stringBuilder.append(downloadItem.getExt());stringBuilder.append(" ");
						stringBuilder.append(downloadItem.getResolution());
						AlertDialog dialogAsk = createDialogDownloadConfirm(stringBuilder.toString(), position);
						// If showing the dialog throws, a fresh dialog is built and shown once
						// more; a second failure is not caught.
						try {
							ActivityHelper.showDialog(mContext, dialogAsk);
						}catch (Exception e){
							e.printStackTrace();
							requestNativeAdmobAsk();
							dialogAsk = createDialogDownloadConfirm(stringBuilder.toString(), position);
							ActivityHelper.showDialog(mContext, dialogAsk);
						}
					}
				});
				mLinearListViewLink.addView(view);
			}
			mScrollViewContainer.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * The ask-download ad view, when present, becomes the dialog's content. Each exit path
	 * (confirm, cancel, dismiss) detaches it from its parent so the next dialog can host it again.
	 * Once it has been detached, getParent returns null, and the catch blocks absorb the resulting
	 * exception on the later paths.
	 */
	private AlertDialog createDialogDownloadConfirm(String msg, final int selected){
		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(mContext);
		if(mAdmobNativeAskDownload != null){
			dialogBuilder.setView(mAdmobNativeAskDownload);
		}

		dialogBuilder.setTitle(R.string.request_download_video_title).setMessage(msg)
				.setPositiveButton(R.string.request_download_video_positive, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						if(mAdmobNativeAskDownload != null) {
							try {
								((ViewGroup) mAdmobNativeAskDownload.getParent()).removeView(mAdmobNativeAskDownload);
							} catch (Exception e) {e.printStackTrace();}
						}

						// The location is taken from the displayed text at confirm time, so a
						// folder picked after the list appeared still applies.
						mParam1.setLocation(mTextViewLocation.getText().toString());
						DownloadFormatResponse downloadItem = (DownloadFormatResponse) mDownloadListAdapter.getItem(selected);
						mParam1.setDownloadCode(String.valueOf(downloadItem.getFormat_id()));
						mParam1.setFormatName(downloadItem.getExt());
						mParam1.setFormatResolution(downloadItem.getResolution());
						mParam1.setStatus(Constant.DownloadStatus.DOWNLOADING.getValue());
						mParam1.setFileSize(downloadItem.getFilesize());
						mParam1.setUrlStreaming(downloadItem.getUrl());
						mParam1.setNewStatus(Constant.DownloadNewStatus.NEW.getValue());
						// Slashes are stripped so the title cannot add directory levels; title
						// "a/b Clip" with format "mp4" gives "ab Clip.mp4".
						String fileName = String.format("%s.%s", mParam1.getTitle().replaceAll("/",""), mParam1.getFormatName());
						mParam1.setFileName(fileName);

						// With location "/sdcard/Video" the checked path is "/sdcard/Video/ab
						// Clip.mp4". If it exists, only a warning is shown and nothing is stored
						// or downloaded, so the user can rename and confirm again.
						if(FileHelper.checkFileExist(mParam1.getLocation() + File.separator + mParam1.getFileName())) {
							dialog.dismiss();
							new AlertDialog.Builder(mContext)
									.setTitle(R.string.warning).setMessage(R.string.existed_name_msg)
									.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog, int which) {
										}
									})
									.show();
						}else {
							VideoDao videoDao = (VideoDao) DaoFactory.getDao(0);
							// The id returned by the insert is set on the model before the
							// download manager receives it.
							mParam1.setId( videoDao.insert(mParam1));
							AbsDownloadManager downloadManager = DMFactory.getDM(1, mContext);
							downloadManager.executeDownload(mParam1);
							dialog.dismiss();
							// Finishing the activity ends this screen once the download has been
							// handed off.
							mContext.finish();
						}
					}
				})
				.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// User cancelled the dialog
						if(mAdmobNativeAskDownload != null) {
							try {
								((ViewGroup) mAdmobNativeAskDownload.getParent()).removeView(mAdmobNativeAskDownload);
							} catch (Exception e) {e.printStackTrace();}
						}
					}
				}).setCancelable(false);
		AlertDialog dialogAsk = dialogBuilder.create();
		// Runs after either button as well, so the ad view is detached however the dialog closes.
		dialogAsk.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				if(mAdmobNativeAskDownload != null) {
					try {
						((ViewGroup) mAdmobNativeAskDownload.getParent()).removeView(mAdmobNativeAskDownload);
					} catch (Exception e) {e.printStackTrace();}
				}
			}
		});
		return dialogAsk;
	}

	/**
	 * Reads the text back from the view so the model holds exactly what is displayed.
	 */
	private void setTextViewTitle(String title) {
		mTextViewTitle.setText(title);
		mParam1.setTitle(mTextViewTitle.getText().toString());
	}

	@Override
	public void onRenameAlready(String fileName) {
		// Called by RenameDialog; the new name becomes both the shown title and the model title
		// used for the file name.
		setTextViewTitle(fileName);
	}

	/**
	 * FileBrowserDialog's callback shares the name onResultAlready with the cache task's and is
	 * told apart only by its String parameter; it receives the chosen folder.
	 */
	@Override
	public void onResultAlready(String uri) {
		mTextViewLocation.setText(uri);
	}

	private void init() {
		// Adds the get-link ad only if requestNativeAdmobGetLink built one.
		if(mAdmobNativeGetLink != null) mViewAd.addView(mAdmobNativeGetLink);
		mDownloadListAdapter = new DownloadListAdapter(mContext);
		mGetDownloadFromCacheTask = new GetDownloadFromCacheTask(mContext, mParam1.getVideoUrl());
		mGetDownloadFromCacheTask.addGetDownloadFromCacheTaskListener(this);
		// The task is started last, after the adapter exists, because its result handler fills
		// that adapter.
		mGetDownloadFromCacheTask.start();
	}

	private void showAd(){

	}

	public interface OnFragmentInteractionListener {

	}
}
