package com.mp4.tube.video.downloader.widget;

import android.app.Activity;
import android.app.SearchManager;
import android.content.Context;
import android.support.v7.widget.SearchView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.brivotra.mysdk.tracking.Logging;
import com.brivotra.mysdk.util.SystemUtils;
import com.mp4.tube.video.downloader.R;

/**
 * URL entry bar made of a SearchView, a download button and a progress bar.
 */
public class URLInputV2 extends LinearLayout {

    /**
     * TAG used to debug Android applications.
     */
    public static final String TAG = URLInputV2.class.getSimpleName();
    /**
     * the widget used to input the url.
     */
    private SearchView mSearchView;
    /**
     * the button using to download currently url page.
     */
    private ImageButton mImageButtonDownload;
    /**
     * the progress bar display the progress of downloading url.
     */
    private ProgressBar mProgressBar;
    /**
     * the url of current.
     */
    private String mUrl;

    /**
     * the constructor of use this widget.
     *
     * @param context : the context using this widget.
     */
    public URLInputV2(Context context) {
        super(context);
        init();
    }

    /**
     * the constructor of use this widget.
     *
     * @param context : the context using this widget.
     * @param attrs   : the attributes set using to init this widget.
     */
    public URLInputV2(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * the constructor of use this widget.
     *
     * @param context : the context using this widget.
     * @param attrs   : the attributes set using to init this widget.
     */
    public URLInputV2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * init: init the services of this widget.
     */
    private void init() {
        // The layout is inflated into this view, then arranged horizontally.
        inflate(getContext(), R.layout.url_input, this);
        setOrientation(HORIZONTAL);
        mSearchView = (SearchView) findViewById(R.id.search_view);
        mProgressBar = (ProgressBar) findViewById(R.id.progress_bar);
        mImageButtonDownload = (ImageButton) findViewById(R.id.image_button_download);
        // Progress is treated as a percentage from 0 to 100.
        mProgressBar.setMax(100);
        setupSearchView();
    }

    /**
     * setupSearchView: init data and configure the search view.
     */
    private void setupSearchView() {
        // Styling is skipped when the layout has no search view.
        if (mSearchView != null) {
            mSearchView.setQueryHint(getContext().getString(R.string.search_video));
            mSearchView.setIconifiedByDefault(false);
            //set the text color of the search input
            int searchEditTextId = mSearchView.getContext().getResources().getIdentifier(
                    "search_src_text", "id", getContext().getPackageName());
            EditText searchEditText = (EditText) mSearchView.findViewById(searchEditTextId);
            if (searchEditText != null) {
                searchEditText.setTextColor(SystemUtils.getColor(getContext(), android.R.color.black));
            }

            //set the background of search view
            int searchPlateId = mSearchView.getContext().getResources()
                    .getIdentifier("search_plate", "id", getContext().getPackageName());
            View searchPlate = mSearchView.findViewById(searchPlateId);
            if (searchPlate != null) {
                searchPlate.setBackgroundResource(R.drawable.search_view_bg);
            }

            //hide the image icon of search view
            int searchIconId = mSearchView.getContext().getResources()
                    .getIdentifier("search_mag_icon", "id", getContext().getPackageName());
            ImageView searchIcon = (ImageView) mSearchView.findViewById(searchIconId);
            if (searchIcon != null) {
                // Sizing the icon to 0x0 hides it while keeping it in the layout.
                searchIcon.setLayoutParams(new LinearLayout.LayoutParams(0, 0));
            }
        }
    }

    /**
     * setButtonDownloadListener: this listener used to listen button click and handle the response
     *
     * @param listener : OnClickListener of the button download.
     */
    public void setButtonDownloadListener(View.OnClickListener listener) {
        mImageButtonDownload.setOnClickListener(listener);
    }

    /**
     * setSearchQueryListener: the listener using to listen with search text input change event.
     *
     * @param listener : Listener that listen event when user enter the url.
     */
    public void setSearchQueryListener(SearchView.OnQueryTextListener listener) {
        mSearchView.setOnQueryTextListener(listener);
    }


    /**
     * setSearchManager: setup search for the search view using the searchable info of the activity.
     *
     * @param context : the context that owner this search manager
     */
    public void setSearchManager(Activity context) {
        SearchManager searchManager = (SearchManager) context.getSystemService(Context.SEARCH_SERVICE);
        // Assumes the activity has searchable metadata; if not, the SearchView gets null
        // searchable info.
        mSearchView.setSearchableInfo(searchManager.getSearchableInfo(context.getComponentName()));
    }

    public void setProgress(int progress){
        mProgressBar.setProgress(progress);
        // Reaching 100 resets the bar to empty, so a finished load does not stay full.
        if (progress == 100){
            mProgressBar.setProgress(0);
        }
    }

    /**
     * getSearchView: get the search view of this search view.
     *
     * @return the search view associate of this object.
     */
    public SearchView getSearchView() {
        return mSearchView;
    }

    public void setUrl(String url) {
        mUrl = url;
        try {
            // false fills in the text without submitting the query to the listener.
            mSearchView.setQuery(mUrl, false);
        } catch (OutOfMemoryError ex) {
            Logging.writeErrorLog(TAG, ex.toString());
        }

    }
}
