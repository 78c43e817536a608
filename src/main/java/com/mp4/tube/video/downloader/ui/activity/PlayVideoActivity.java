/*
 * Plays the video whose URI is the launching Intent's data in a full-screen VideoView, with a
 * MediaController whose show and hide also show or hide a rotate button and its label. onCreate
 * does all setup through getInit. onPause saves the playback position and onResume seeks back to
 * it and restarts, so playback continues after the screen is left and reopened. The rotate button
 * requests the opposite orientation, based on mOrientation, which onResume and
 * onConfigurationChanged refresh from the current Configuration.
 */
package com.mp4.tube.video.downloader.ui.activity;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.VideoView;

import com.brivotra.mysdk.helper.ToastHelper;
import com.brivotra.mysdk.tracking.Logging;
import com.mp4.tube.video.downloader.R;
import com.mp4.tube.video.downloader.helper.GGAnalyticsManager;

public class PlayVideoActivity extends AppCompatActivity implements View.OnClickListener {
    public static final String TAG = PlayVideoActivity.class.getSimpleName();
    private DisplayMetrics mDisplayMetrics;
    /**
     * Playback position in milliseconds, saved in onPause; it is 0 before the first pause, so the
     * first onResume seeks to the start.
     */
    private int mStopPosition;
    private VideoView mVideoView;
    private MediaController mMediaController;
    private ProgressBar mProgressBarBuffering;
    private ImageButton mImageButtonRotate;
    /**
     * Orientation read from the current Configuration; it stays 0 until onResume first runs, and
     * onClick does nothing for that value.
     */
    private int mOrientation;

    @Override
    protected void onStart() {
        super.onStart();
        GGAnalyticsManager.reportActivityStart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        GGAnalyticsManager.reportActivityStop(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getInit();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_play_video, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        return super.onOptionsItemSelected(item);
    }

    /**
     * All setup runs in one try block: any exception is logged and a toast is shown instead of
     * being thrown, and fields assigned after the failing step stay null.
     */
    public void getInit() {
        setContentView(R.layout.activity_play_video);
        try {
            Uri uri = this.getIntent().getData();
            Logging.writeLog(TAG, "" + uri);
            mVideoView = (VideoView) findViewById(R.id.video_player_view);
            mProgressBarBuffering = (ProgressBar) findViewById(R.id.progress_bar_buffering);
            mImageButtonRotate = (ImageButton) findViewById(R.id.image_button_rotate);
            mImageButtonRotate.setOnClickListener(this);
            // The controller is subclassed so that the rotate button and its text label appear and
            // disappear together with the playback controls.
            mMediaController = new MediaController(this) {
                @Override
                public void show() {
                    super.show();
                    mImageButtonRotate.setVisibility(View.VISIBLE);
                    PlayVideoActivity.this.findViewById(R.id.text_view_rotate).setVisibility(View.VISIBLE);
                }

                @Override
                public void hide() {
                    super.hide();
                    mImageButtonRotate.setVisibility(View.GONE);
                    PlayVideoActivity.this.findViewById(R.id.text_view_rotate).setVisibility(View.GONE);
                }
            };
            mDisplayMetrics = new DisplayMetrics();
            // The display size in pixels is read once here and set as the view's minimum size, so
            // the player starts out as large as the screen.
            getWindowManager().getDefaultDisplay().getMetrics(mDisplayMetrics);
            int height = mDisplayMetrics.heightPixels;
            int width = mDisplayMetrics.widthPixels;
            mVideoView.setMinimumWidth(width);
            mVideoView.setMinimumHeight(height);
            mVideoView.setMediaController(mMediaController);
            mVideoView.setVideoURI(uri);
            // start is called before the media is prepared; VideoView records the request and
            // begins playing once preparation finishes.
            mVideoView.start();
            mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // The spinner is shown until the player reports it is prepared, then hidden
                    // for good.
                    if (mProgressBarBuffering.getVisibility() != View.GONE) {
                        mProgressBarBuffering.setVisibility(View.GONE);
                    }
                }
            });
            // Showing the controls at once also makes the rotate button visible at start-up.
            mMediaController.show();
        } catch (Exception ex) {
            Logging.writeErrorLog(TAG, ex.getMessage());
            ToastHelper.show(PlayVideoActivity.this, getString(R.string.playing_video_error));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The orientation is refreshed before playback resumes, so the rotate button acts on the
        // screen's current state.
        setOrientation();
        mVideoView.seekTo(mStopPosition);
        Logging.writeLog(TAG, mStopPosition + "");
        mVideoView.start();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The position must be read before pause so that onResume can seek back to the same point.
        mStopPosition = mVideoView.getCurrentPosition();
        Logging.writeLog(TAG, mStopPosition + "");
        mVideoView.pause();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.image_button_rotate:
                // Example: with mOrientation equal to ORIENTATION_PORTRAIT, a tap requests
                // landscape, and the resulting configuration change updates mOrientation through
                // onConfigurationChanged.
                switch (mOrientation) {
                    case Configuration.ORIENTATION_PORTRAIT:
                        GGAnalyticsManager.getInstance(PlayVideoActivity.this).trackEvent(GGAnalyticsManager.AnalyticsCategory.ACTION.getValue(), "[Playing] rotate to landscape");
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                        break;
                    case Configuration.ORIENTATION_LANDSCAPE:
                        GGAnalyticsManager.getInstance(PlayVideoActivity.this).trackEvent(GGAnalyticsManager.AnalyticsCategory.ACTION.getValue(), "[Playing] rotate to portrait");
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        setOrientation();
    }

    private void setOrientation() {
        mOrientation = getResources().getConfiguration().orientation;
    }
}
