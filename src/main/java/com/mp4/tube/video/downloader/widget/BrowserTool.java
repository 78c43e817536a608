package com.mp4.tube.video.downloader.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.mp4.tube.video.downloader.R;

/**
 * Toolbar that inflates its own layout and forwards every button click to one listener.
 */
public class BrowserTool extends LinearLayout implements View.OnClickListener {
    /**
     * the listener that communicate to activity.
     */
    private BrowserToolListener mListener;

    /**
     * the image buttons used on this tool.
     */
    private ImageButton mBackward, mForward, mRefresh, mStop, mButtonDownload, mButtonPlay, mButtonAction;

    /**
     * the progress bar to present the progress of browser
     */
    private ProgressBar mProgressBar;

    /**
     * the container for menu buttons.
     */
    private LinearLayout mActionContainer;

    /**
     * Interface that should be implemented for getting action on browser tool.
     */
    public interface BrowserToolListener {
        /**
         * onBackwardClick: implement if the button backward is clicked
         */
        void onBackwardClick();

        /**
         * onForwardClick: implement if the button forward is clicked
         */
        void onForwardClick();

        /**
         * onRefreshClick: implement if the refresh button is clicked
         */
        void onRefreshClick();

        /**
         * onStopClick: implement if the stop button is clicked
         */
        void onStopClick();

        /**
         * onPlayClick: called if the play button is clicked
         */
        void onPlayClick();

        /**
         * onDownloadClick: called if the download button is clicked
         */
        void onDownloadClick();

        /**
         * onActionClick: called if the action button is clicked
         */
        void onActionClick();
    }

    /**
     * addBrowserToolListener: add the listener that communicate to activity.
     *
     * @param listener: the listener using for callback.
     */
    public void addBrowserToolListener(BrowserToolListener listener) {
        // Replaces any earlier listener; with null set, clicks are ignored.
        this.mListener = listener;
    }

    /**
     * init: init the browser tool for using.
     */
    private void init() {
        // Inflating with this as root attaches the layout's views directly under this
        // LinearLayout, so findViewById below finds them.
        inflate(getContext(), R.layout.browser_tool, this);
        mBackward = (ImageButton) findViewById(R.id.image_button_backward);
        mForward = (ImageButton) findViewById(R.id.image_button_forward);
        mRefresh = (ImageButton) findViewById(R.id.image_button_refresh);
        mStop = (ImageButton) findViewById(R.id.image_button_stop);
        mButtonDownload = (ImageButton) findViewById(R.id.image_button_download);
        mButtonPlay = (ImageButton) findViewById(R.id.image_button_play);
        mButtonAction = (ImageButton) findViewById(R.id.image_button_action);
        mProgressBar = (ProgressBar) findViewById(R.id.progress_bar_fetching);

        mActionContainer = (LinearLayout) findViewById(R.id.action_container);
        // All seven buttons share this view as their click listener and are told apart by id in
        // onClick.
        mBackward.setOnClickListener(this);
        mForward.setOnClickListener(this);
        mRefresh.setOnClickListener(this);
        mStop.setOnClickListener(this);
        mButtonDownload.setOnClickListener(this);
        mButtonPlay.setOnClickListener(this);
        mButtonAction.setOnClickListener(this);
    }

    /**
     * Every constructor calls init, so the views are inflated whether the widget is built in code
     * or from XML.
     */
    public BrowserTool(Context context) {
        super(context);
        init();
    }

    public BrowserTool(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BrowserTool(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    @Override
    public void onClick(View v) {
        // Each case checks the listener again because clicks can arrive before a listener is
        // added.
        switch (v.getId()) {
            case R.id.image_button_backward:
                if (mListener != null) {
                    mListener.onBackwardClick();
                }
                break;
            case R.id.image_button_forward:
                if (mListener != null) {
                    mListener.onForwardClick();
                }
                break;
            case R.id.image_button_refresh:
                if (mListener != null) {
                    mListener.onRefreshClick();
                }
                break;
            case R.id.image_button_stop:
                if (mListener != null) {
                    mListener.onStopClick();
                }
                break;
            case R.id.image_button_play:
                if (mListener != null) {
                    mListener.onPlayClick();
                }
                break;
            case R.id.image_button_download:
                if (mListener != null) {
                    mListener.onDownloadClick();
                }
                break;
            case R.id.image_button_action:
                if (mListener != null) {
                    mListener.onActionClick();
                }
                break;
            default:
                break;
        }
    }

    /**
     * show the action bar consist of play and download button.
     *
     * @param show : visible the action bar if show == true
     */
    public void showActionBar(boolean show) {
        // The icon toggles between close and download so the same action button both opens and
        // closes the bar.
        if (mActionContainer != null) {
            mActionContainer.setVisibility(show ? VISIBLE : GONE);
            mButtonAction.setImageResource(show ? R.drawable.ic_close_black_24dp
                    : R.drawable.ic_action_download);
        }
    }

    /**
     * enableFetchingMode: show or hide the fetching progress bar.
     *
     * @param enable : the progress bar is visible if enable == true
     */
    public void enableFetchingMode(boolean enable) {
        // Throws if the layout lacks the progress bar, because init does not null-check it.
        mProgressBar.setVisibility(enable ? VISIBLE : GONE);
    }

    public void enableButtonDownload(boolean enable) {
        mButtonDownload.setEnabled(enable);
    }

    public boolean isActionBarShow() {
        // Reports false when the container was not found, matching showActionBar's null guard.
        return mActionContainer != null && mActionContainer.getVisibility() == VISIBLE;
    }
}
