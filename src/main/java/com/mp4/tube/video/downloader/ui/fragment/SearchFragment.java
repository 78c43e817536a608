/*
 * Turns an in-app WebView into a browser that watches each page for playable video and asks a
 * server for download details. Addresses and search terms come from the URL input in the options
 * menu or from search intents. Pages are then scanned by checking each loaded resource URL and by
 * injecting scripts that report video sources back through the JavaScript bridge. Any link found
 * goes through requestDownload to GetDownloadFromServerTask, whose callbacks fill mDownloadData
 * and show the BrowserTool action bar that the download and play buttons use. mInDetecting,
 * mDetectUrl and mDownloadData are shared by all these paths. mURLInput exists only after
 * onCreateOptionsMenu, so code that runs before then has to tolerate it being null.
 */
package com.mp4.tube.video.downloader.ui.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SearchRecentSuggestionsProvider;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.SearchRecentSuggestions;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.SearchView;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ViewFlipper;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.plus.PlusOneButton;
import com.brivotra.mysdk.ads.AdmobHelper;
import com.brivotra.mysdk.helper.ActivityHelper;
import com.brivotra.mysdk.restful.ConnectionDefinition;
import com.brivotra.mysdk.restful.model.ConnectionResponse;
import com.brivotra.mysdk.tracking.Logging;
import com.brivotra.mysdk.util.SystemUtils;
import com.brivotra.mysdk.util.UrlUtils;
import com.brivotra.mysdk.util.VideoUtils;
import com.mp4.tube.video.downloader.Constant;
import com.mp4.tube.video.downloader.CustomApp;
import com.mp4.tube.video.downloader.R;
import com.mp4.tube.video.downloader.bussiness.DailymotionUrlExtractor;
import com.mp4.tube.video.downloader.bussiness.VimeoUrlExtractor;
import com.mp4.tube.video.downloader.helper.GGAnalyticsManager;
import com.mp4.tube.video.downloader.model.DownloadRequest;
import com.mp4.tube.video.downloader.model.DownloadResponse;
import com.mp4.tube.video.downloader.task.GetDownloadFromServerTask;
import com.mp4.tube.video.downloader.ui.activity.DownloadActivity;
import com.mp4.tube.video.downloader.ui.activity.GetLinkActivity;
import com.mp4.tube.video.downloader.widget.BrowserTool;
import com.mp4.tube.video.downloader.widget.URLInputV2;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Listens to three sources: query events from the URL input's search view, results from the server
 * task, and clicks from the BrowserTool toolbar.
 */
public class SearchFragment extends Fragment implements SearchView.OnQueryTextListener, GetDownloadFromServerTask.GetDownloadFromServerTaskListener, BrowserTool.BrowserToolListener {
    public static final String TAG = SearchFragment.class.getSimpleName();

    /**
     * Set in onAttach by casting the given context, so the host must be an Activity or the cast
     * throws.
     */
    private Activity mContext;
    private PlusOneButton mPlusOneButton;
    private WebView mWebView;
    private URLInputV2 mURLInput;
    private BrowserTool mBrowserTool;
    private ViewFlipper mViewFlipper;
    private Button mButtonSearch;
    private Snackbar mSnackbar;

    /**
     * Server result for mDetectUrl. Null means nothing is downloadable, and the download and play
     * buttons do nothing while it is null.
     */
    private DownloadResponse mDownloadData;

    private AlphaAnimation mAnimation;
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    /**
     * Set when a server request starts. It is cleared by onResultAlready, onErrorAlready or
     * showDialogCanNotDetectVideo. Together with mDetectUrl it stops a second request for a URL
     * that is still being resolved.
     */
    private boolean mInDetecting;
    /**
     * Last URL sent to the server. It is kept after the result arrives, so a later call for the
     * same URL can reuse mDownloadData instead of requesting again.
     */
    private String mDetectUrl;
    /**
     * Latest URL or query shown in the URL input. onCreateOptionsMenu writes it back when the menu
     * is rebuilt after a page has already started.
     */
    private String mSearchText;

    /**
     * The two strings are stored in the arguments bundle, and onCreate copies them back into
     * mParam1 and mParam2.
     */
    public static SearchFragment newInstance(String param1, String param2) {
        SearchFragment fragment = new SearchFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Cached so onCreateView inflates and runs init only the first time. Later calls return the
     * same view tree, so the WebView and its loaded page survive.
     */
    private View mView;

    public SearchFragment() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = (Activity) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu is never called, and that is the only place mURLInput
        // gets assigned.
        setHasOptionsMenu(true);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
        GGAnalyticsManager.getInstance(mContext).trackScreen(TAG);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (mView == null) {
            mView = inflater.inflate(R.layout.fragment_search, container, false);
            mWebView = (WebView) mView.findViewById(R.id.web_view);
            mBrowserTool = (BrowserTool) mView.findViewById(R.id.browser_tool);
            mViewFlipper = (ViewFlipper) mView.findViewById(R.id.view_flipper);
            mButtonSearch = (Button) mView.findViewById(R.id.button_search_guide);
            mPlusOneButton = (PlusOneButton) mView.findViewById(R.id.plus_one_button);
            init();
        }

        return mView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume and initializes the button with the app's market link and request
        // code 0.
        setupPlusOneButton();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mWebView != null) {
            // Writes the WebView's back/forward history into the bundle, which onViewStateRestored
            // passes back to restoreState.
            mWebView.saveState(outState);
        }
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        mWebView.restoreState(savedInstanceState);
    }

    private void setupPlusOneButton() {
        String link = SystemUtils.getAppMarketLink(mContext.getPackageName());
        mPlusOneButton.initialize(link, 0);
    }

    /**
     * Builds a pulse that fades from 40% to full opacity over 1000 ms, reverses, and repeats
     * forever.
     */
    private void setupAnimation() {
        mAnimation = new AlphaAnimation(0.4f, 1.0f);
        mAnimation.setDuration(1000);
        mAnimation.setRepeatCount(Animation.INFINITE);
        mAnimation.setRepeatMode(Animation.REVERSE);
        mAnimation.setFillAfter(true);
    }

    private void setupWebView() {
        WebSettings webSettings = mWebView.getSettings();
        // JavaScript must be on for the injected javascript: URLs and for pages to call the
        // "android" bridge registered below.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowContentAccess(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

        webSettings.setBuiltInZoomControls(true);
        webSettings.setDomStorageEnabled(true);
        // Replaces the WebView's default user agent with a fixed mobile browser string. The log
        // line that follows records the value actually in effect.
        webSettings.setUserAgentString("Mozilla/5.0 (Linux; Android 4.4.2; Build/KOT49H) "
                + "AppleWebKit/537.36 (KHTML, like Gecko) Version/4.0 Chrome/30.0.0.0 Mobile Safari/537.36");
        webSettings.setSaveFormData(true);

        Logging.writeLog(TAG + " user agent", webSettings.getUserAgentString());
        // Exposes MyJavaScriptInterface to pages as window.android. The injected scripts call its
        // onUrlChange, processDownload and notifyVideoEnd methods.
        mWebView.addJavascriptInterface(new MyJavaScriptInterface(), "android");
        // MyScriptWebViewClient extends MyHostWebViewClient and calls super in each override, so
        // both layers of page handling run.
        mWebView.setWebViewClient(new MyScriptWebViewClient());
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                Logging.writeLog(TAG, "" + newProgress);
                if (mURLInput != null) {
                    mURLInput.setProgress(newProgress);
                }
            }
        });
    }

    /**
     * Each step uses only views found in onCreateView. Listeners that need mURLInput read it when
     * the event fires, not here.
     */
    private void init() {
        setupButtonSearchGuide();
        setupAnimation();
        setupWebView();
        setupBrowserTool();
        setupViewFlipper();
    }

    private void setupButtonSearchGuide() {
        mButtonSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Moves focus to the search field inside the menu's URL input so the user can
                // start typing an address or search.
                mURLInput.getSearchView().requestFocus();

            }
        });
    }

    private void setupViewFlipper() {
        mViewFlipper.setInAnimation(mContext, R.anim.slide_in_from_right);
        mViewFlipper.setOutAnimation(mContext, R.anim.slide_out_to_left);
    }

    private void setupBrowserTool() {
        mBrowserTool.addBrowserToolListener(this);
    }

    /**
     * Sends path to the server unless it repeats the current detection. With isDialog false, a
     * path equal to mDetectUrl is dropped while detecting, or the cached mDownloadData is shown
     * again. With isDialog true, a new request is always made. verify is passed to the task
     * unchanged. Example: a page loads the resource /a.mp4 twice. The first call starts the task;
     * the second returns at the mInDetecting check.
     */
    private void requestDownload(String path, boolean isDialog, boolean verify) {
        if (!TextUtils.isEmpty(path)) {
            if (mDetectUrl != null && mDetectUrl.equals(path) && !isDialog) {
                if (mInDetecting) return;
                if (mDownloadData != null) {
                    setDownloadableStuff(true);
                    return;
                }
            }
            Logging.writeLog("requestDownload", path + " " + mDetectUrl);
            if (path != null) {

                // Listed hosts are refused only without full features. It returns before touching
                // any state, so the previous detection stays as it was.
                if (isForbiddenChannel(path)) {
                    if (!CustomApp.mFullFeatures) {
                        showWarningDialog();
                        return;
                    }
                }
                mInDetecting = true;
                mDetectUrl = path;
                // The old result is dropped and the action bar hidden before the new request, so
                // the buttons cannot act on the previous video while this one resolves.
                mDownloadData = null;
                setDownloadableStuff(false);

                setDetectingMode(true);
                DownloadRequest downloadRequest = new DownloadRequest();
                downloadRequest.setUrl(path);
                // The title is taken from the page currently in the WebView, not from the
                // requested path.
                downloadRequest.setTitle(mWebView.getTitle());
                GetDownloadFromServerTask task = new GetDownloadFromServerTask(mContext, downloadRequest, verify);
                task.addGetDownloadFromServerTaskListener(this);
                task.start();
            }
        }
    }

    /**
     * Wrapped in runOnUiThread, which runs at once on the UI thread and queues otherwise, so any
     * thread may call it. It dismisses a visible snackbar whether show is true or false.
     */
    private void setDownloadableStuff(final boolean show) {
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mBrowserTool.showActionBar(show);
                if (mSnackbar != null && mSnackbar.isShown()) {
                    mSnackbar.dismiss();
                }
            }
        });
    }

    /**
     * Switches the toolbar in or out of fetching mode on the UI thread. It is enabled when a
     * request starts and disabled by both server callbacks.
     */
    private void setDetectingMode(final boolean enable) {
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mBrowserTool.enableFetchingMode(enable);
            }
        });
    }

    /**
     * Returns true only when the WebView had history to go back through. The caller handles the
     * back press itself when this returns false. The result is cleared because the page is
     * changing.
     */
    public boolean onBackPress() {
        boolean handled = false;
        if (mWebView.canGoBack()) {
            mWebView.goBack();

            setDownloadableStuff(false);
            mDownloadData = null;
            handled = true;
        }

        return handled;
    }

    public void searchOnGoogle(String keyword) {
        // The keyword is URL-encoded as UTF-8 before being appended after q=, so spaces and
        // symbols cannot break the query string.
        String query = UrlUtils.urlEncodeUTF8(keyword);
        String url = "https://www.google.com/search?q=" + query;
        loadUrl(url);
    }

    public void loadUrl(String url) {
        mWebView.loadUrl(url);
        // Switches the flipper to child index 1 the first time a URL loads. Later loads find it
        // already there and leave it alone.
        if (mViewFlipper.getDisplayedChild() != 1) {
            mViewFlipper.setDisplayedChild(1);
        }
        GGAnalyticsManager.getInstance(mContext).trackEvent(GGAnalyticsManager.AnalyticsCategory.LOAD.getValue(), url);
    }

    /**
     * Matches by substring of the host, so subdomains such as m.<listed domain> also count. A
     * string that fails to parse is logged and gives false.
     */
    private boolean isForbiddenChannel(String url) {
        URL u = null;
        try {
            u = new URL(url);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        if (u != null) {
            return u.getHost().contains("youtube.com") || u.getHost().contains("vevo.com");
        }

        return false;
    }

    /**
     * Any failure while parsing or reading the host is caught, so odd input gives false rather
     * than an exception.
     */
    private boolean isDailymotionChannel(String url) {
        try {
            URL u = new URL(url);
            if (u != null) {
                return u.getHost().contains(Constant.FeaturedChannel.DAILYMOTION.getValue());
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return false;
    }

    /**
     * Plain prefix checks on the http form, so the https form of the same page does not match.
     */
    private boolean isSupportChannel(String url) {
        return url.startsWith("http://www.xnxx.com/video-") || url.startsWith("http://www.xvideos.com/video");
    }

    private boolean isFacebookChannel(String url) {
        return url.contains("facebook.com");
    }

    private boolean isZingChannel(String url) {
        return url.startsWith("http://mv1.mp3.zdn.vn/");
    }

    private boolean isYTChannel(String url) {
        // Only watch-page URLs with a v= parameter pass. Other pages on the same host are ignored
        // by onUrlChange.
        return url.contains("youtube.com/watch?v=");
    }

    /**
     * Base client that shows load errors, blocks listed hosts, keeps the URL bar in sync and scans
     * each resource URL for video.
     */
    private class MyHostWebViewClient extends WebViewClient {
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            try {
                mSnackbar = Snackbar
                        .make(mWebView, mContext.getString(R.string.no_internet_connection), Snackbar.LENGTH_INDEFINITE)
                        .setAction(mContext.getString(R.string.retry), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                loadUrl(mWebView.getUrl());
                            }
                        });
                mSnackbar.show();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);

            // Stops the load of a listed host when full features are off. It returns before the
            // URL bar update, so the bar keeps the previous address.
            if (isForbiddenChannel(url)) {
                if (!CustomApp.mFullFeatures) {
                    showWarningDialog();
                    mWebView.stopLoading();
                    return;
                }
            }

            if (mURLInput != null) {
                mURLInput.setUrl(url);
                mSearchText = url;

            }
            // Each new page hides the action bar, but mDownloadData is kept. A later same-URL call
            // to requestDownload can therefore show it again.
            setDownloadableStuff(false);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // With full features, a listed host page is asked to report window.location.href to
            // onUrlChange, which acts only on watch-page URLs.
            if (CustomApp.mFullFeatures) {
                if (isForbiddenChannel(url)) {
                    view.loadUrl("javascript:window.android.onUrlChange(window.location.href);");
                }
            }
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            Logging.writeLog(TAG + " onLoadResource", url);
            if (CustomApp.mFullFeatures) {
                checkValidURL(url);
            }
            super.onLoadResource(view, url);
        }
    }

    private class MyScriptWebViewClient extends MyHostWebViewClient {
        /**
         * Reset in onPageStarted and set after the first injection. The video scan therefore runs
         * once per page, even if onPageFinished fires again before the next page starts.
         */
        public boolean runScript;

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            runScript = false;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if (CustomApp.mFullFeatures) {
                if (!isDailymotionChannel(url) && !isForbiddenChannel(url) && !runScript) {
                    if (mWebView != null) {
                        // The script collects each video element's src, or the src of its first
                        // source child when src is empty, and skips elements that throw. It
                        // reports with isDrop 0, so finding nothing shows no dialog.
                        mWebView.loadUrl("javascript:var vids = document.getElementsByTagName('video');var listsrc = [];for (var i =0; i< vids.length ; i++ ) { try {if (vids[i].src.length >0) { listsrc[listsrc.length]=vids[i].src;} else { var sources = vids[i].getElementsByTagName('source');listsrc[listsrc.length]=sources[0].src;} } catch (err){}} android.notifyVideoEnd( listsrc , 0 );");
                    }
                    runScript = true;
                }
            }
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            // The super call below also runs checkValidURL, so the same video URL can reach
            // requestDownload twice. The second call returns early because mDetectUrl matches and
            // the request is either running or cached.
            if (CustomApp.mFullFeatures) {
                if (DailymotionUrlExtractor.isVideoUrl(url)) {
                    String dailymotion_url = DailymotionUrlExtractor.getStandardUrl(url);
                    if (!TextUtils.isEmpty(dailymotion_url)) {
                        Logging.writeLog(TAG + " onLoadResource: valid daily url", dailymotion_url);
                        requestDownload(dailymotion_url, false, true);
                    }
                }
            }
            super.onLoadResource(view, url);
        }
    }

    @Override
    public void onResultAlready(DownloadResponse downloadData) {
        try {
            CustomApp.mDownloadMap.put(downloadData.getInfo().getWebpage_url(), downloadData);
            mDownloadData = downloadData;
            mInDetecting = false;
            setDownloadableStuff(true);
            setDetectingMode(false);
        } catch (OutOfMemoryError ex) {
            Logging.writeErrorLog(TAG, ex.toString());
        }
    }

    @Override
    public void onErrorAlready(ConnectionResponse connectionResponse) {
        mDownloadData = null;
        mInDetecting = false;
        setDownloadableStuff(false);
        setDetectingMode(false);

        String message;
        if (connectionResponse.getStatusCode() == ConnectionDefinition.ProcessErrorCode.CAN_NOT_CONNECT_TO_SERVER.getValue()) {
            message = mContext.getString(R.string.cant_connect_to_server);
        } else {
            message = mContext.getString(R.string.parse_link_failed);
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);

        builder.setTitle(R.string.error)
                .setMessage(message)
                .setNegativeButton(R.string.close, null)
                .setPositiveButton(R.string.retry, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        requestDetect();
                    }
                }).setCancelable(true);
        ActivityHelper.showDialog(mContext, builder.create());
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_search_fragment, menu);

        MenuItem item = menu.findItem(R.id.action_search);
        mURLInput = (URLInputV2) MenuItemCompat.getActionView(item);
        mURLInput.setSearchQueryListener(this);
        mURLInput.setSearchManager(mContext);
        mURLInput.setButtonDownloadListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, DownloadActivity.class);
                mContext.startActivity(intent);
            }
        });

        if (!TextUtils.isEmpty(mSearchText) && mURLInput != null) {
            mURLInput.setUrl(mSearchText);
        }
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        GGAnalyticsManager.getInstance(mContext).trackEvent(GGAnalyticsManager.AnalyticsCategory.QUERY.getValue(), query);
        mSearchText = query;
        mURLInput.getSearchView().setQuery(query, false);
        mURLInput.getSearchView().clearFocus();

        if (Patterns.WEB_URL.matcher(query).matches()) {
            if (!isForbiddenChannel(query)) {
                String url = UrlUtils.addScheme(query);
                loadUrl(url);
            }
        } else {
            searchOnGoogle(query);
        }

        SearchRecentSuggestions suggestions = new SearchRecentSuggestions(mContext,
                getString(R.string.search_suggestion_provider_authority),
                SearchRecentSuggestionsProvider.DATABASE_MODE_QUERIES);
        suggestions.saveRecentQuery(query, null);

        return true;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Typing changes are claimed without any action. Pages load only on submit.
        return true;
    }

    /**
     * Intents other than ACTION_SEARCH are ignored. A search intent's query goes through the same
     * path as a typed submit.
     */
    public void onNewIntent(Intent intent) {
        handleIntent(intent);
    }

    private void handleIntent(Intent intent) {
        if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
            String query = intent.getStringExtra(SearchManager.QUERY);
            onQueryTextSubmit(query);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (mWebView != null) {
            mWebView.removeAllViews();
            mWebView.destroy();
            mWebView = null;
        }
    }

    @Override
    public void onStopClick() {
        if (mWebView != null) {
            mWebView.stopLoading();
        }
    }

    @Override
    public void onRefreshClick() {
        // Unlike onBackPress, the toolbar's navigation handlers only hide the action bar and keep
        // mDownloadData. Returning to the detected URL can then show it again.
        if (mWebView != null) {
            mWebView.stopLoading();
            mWebView.reload();
            setDownloadableStuff(false);
        }
    }

    @Override
    public void onForwardClick() {
        if (mWebView != null) {
            mWebView.stopLoading();
            mWebView.goForward();
            setDownloadableStuff(false);
        }
    }

    @Override
    public void onBackwardClick() {
        if (mWebView != null) {
            mWebView.stopLoading();
            mWebView.goBack();
            setDownloadableStuff(false);
        }
    }

    @Override
    public void onDownloadClick() {
        if (mDownloadData != null) {
            if (CustomApp.mAdCounter < 2) {
                boolean isShowing = AdmobHelper.showInterstitial(mContext, 7, CustomApp.mAd2, new AdListener() {
                    @Override
                    public void onAdClosed() {
                        Intent intent = new Intent(mContext, GetLinkActivity.class);
                        intent.putExtra("streamingUrlKey", mDownloadData.getInfo().getWebpage_url());
                        startActivity(intent);
                        loadAdInterstitial();
                    }
                });
                if (isShowing) {
                    CustomApp.mAdCounter++;
                } else {
                    Intent intent = new Intent(mContext, GetLinkActivity.class);
                    intent.putExtra("streamingUrlKey", mDownloadData.getInfo().getWebpage_url());
                    startActivity(intent);
                }
            } else {
                Intent intent = new Intent(mContext, GetLinkActivity.class);
                intent.putExtra("streamingUrlKey", mDownloadData.getInfo().getWebpage_url());
                startActivity(intent);
            }
        }
    }

    @Override
    public void onPlayClick() {
        if (mDownloadData != null) {
            try {
                // Plays the first listed format's URL in an external player. Failures such as an
                // empty format list are only logged.
                VideoUtils.launchVideoPlayingApp(mContext, mDownloadData.getInfo().getFormats().get(0).getUrl(), null);
            } catch (Exception ex) {
                Logging.writeErrorLog(TAG, ex.getMessage());
            }
        }
    }

    @Override
    public void onActionClick() {
        if (mBrowserTool != null) {
            if (mBrowserTool.isActionBarShow()) {
                mBrowserTool.showActionBar(false);
            } else {
                requestDetect();
            }
        }
    }

    /**
     * One video link reported by the page script. type is the link's 1-based position in the
     * script's array, as a string.
     */
    public class DownloadTypeDetail {
        public String type;
        public String link;
    }

    /**
     * WebView calls these bridge methods off the main thread. Each one that touches the WebView or
     * UI posts that work to the main looper.
     */
    class MyJavaScriptInterface {
        @JavascriptInterface
        public void onUrlChange(final String url) {
            Logging.writeLog("hydrated", "onUrlChange: " + url);
            if (isYTChannel(url)) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        requestDownload(url, false, true);
                    }
                });
            }
        }

        @JavascriptInterface
        public void processDownload(final String urlStreaming) {
            Logging.writeLog("processDownload", "url streaming: " + urlStreaming);
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    // Links that page elements pass through processDownload are requested with
                    // verify false and isDialog false.
                    requestDownload(urlStreaming, false, false);
                }
            });
        }

        @JavascriptInterface
        public void notifyVideoEnd(String[] links, int isDrop) {
            // Reports that arrive after the activity started finishing are dropped, so no dialog
            // is built on a closing window.
            if (mContext.isFinishing()) {
                return;
            }

            final List<DownloadTypeDetail> list = new ArrayList<>();
            for (int i = 0; i < links.length; i++) {
                try {
                    if (links[i].startsWith("http")) {
                        DownloadTypeDetail item = new DownloadTypeDetail();
                        item.type = String.valueOf(i + 1);
                        item.link = links[i];
                        list.add(item);
                    }
                } catch (Exception ex) {
                    continue;
                }
            }

            // An explicit detect request found no video
            if (isDrop == 1 && list.isEmpty()) {
                new Handler(Looper.getMainLooper()).post(new CanNotDetectRunnable());
            }

            // One link or several both end in requestDownload with isDialog true. DetectMulti only
            // uses the first link.
            if (list.size() == 1) {
                new Handler(Looper.getMainLooper()).post(new DetectOne(list));
            } else if (list.size() > 1) {
                new Handler(Looper.getMainLooper()).post(new DetectMulti(list));
            }

        }

        class CanNotDetectRunnable implements Runnable {
            public void run() {
                showDialogCanNotDetectVideo();
            }
        }

        class DetectOne implements Runnable {
            /**
             * Raw List copied from notifyVideoEnd. run casts its first element back to
             * DownloadTypeDetail.
             */
            final List list;

            DetectOne(List value) {
                list = value;
            }

            public void run() {
                downloadDialog(((DownloadTypeDetail) list.get(0)).link);
            }
        }

        class DetectMulti implements Runnable {
            final List list;

            DetectMulti(List value) {
                list = value;
            }

            public void run() {
                downloadDialogInList(list);
            }
        }
    }

    /**
     * Clears the result and the detecting flag but leaves fetching mode and the action bar as they
     * are.
     */
    private void showDialogCanNotDetectVideo() {
        mDownloadData = null;
        mInDetecting = false;

        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle(R.string.download_alert_not_detect_title);
        builder.setMessage(R.string.download_alert_not_detect_message);
        builder.setPositiveButton(R.string.close, null);
        builder.show();
    }

    /**
     * isDialog true forces a fresh request even when path equals mDetectUrl and one is already
     * running. verify is false.
     */
    public void downloadDialog(String path) {
        requestDownload(path, true, false);
    }

    public void downloadDialogInList(List<DownloadTypeDetail> listLinks) {
        // An empty or null list does nothing. Otherwise only the first link is requested.
        if (listLinks == null || listLinks.isEmpty()) return;

        DownloadTypeDetail download = listLinks.get(0);
        String path = download.link;
        requestDownload(path, true, false);
    }

    /**
     * Tries each kind of video URL in turn, and the first match wins. Links from the URL
     * extractors and from channel pages are sent with verify true, while direct media files are
     * sent with verify false.
     */
    private void checkValidURL(String url) {
        URL u = null;
        try {
            u = new URL(url);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        // Vimeo links are not detected on API 19-20
        if (!(Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2 && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) && VimeoUrlExtractor.isVideoUrl(url)) {
            Logging.writeLog(TAG + " onLoadResource: valid vimeo url", url);
            String vimeo_url = VimeoUrlExtractor.getStandardUrl(url);
            requestDownload(vimeo_url, false, true);
        } else {
            if (DailymotionUrlExtractor.isVideoUrl(url)) {
                String dailymotion_url = DailymotionUrlExtractor.getStandardUrl(url);
                if (!TextUtils.isEmpty(dailymotion_url)) {
                    Logging.writeLog(TAG + " onLoadResource: valid daily url", dailymotion_url);
                    requestDownload(dailymotion_url, false, true);
                }

            } else if (u != null && (u.getPath().endsWith(".mp4") || u.getPath().endsWith(".mp4/"))) {
                Logging.writeLog(TAG + " onLoadResource: url able to download", url);
                requestDownload(url, false, false);
            } else if (isFacebookChannel(url)) {
                if (mWebView != null) {
                    // For each div whose data-sigil contains inlineVideo, the script removes the
                    // sigil, reads src from its data-store JSON, and adds an onclick that calls
                    // android.processDownload. Removing the sigil keeps elements already handled
                    // from being wrapped again on later runs.
                    mWebView.loadUrl("javascript:(function prepareVideo() { var el = document.querySelectorAll('div[data-sigil]');for(var i=0;i<el.length; i++){var sigil = el[i].dataset.sigil;if(sigil.indexOf('inlineVideo') > -1){delete el[i].dataset.sigil;console.log(i);var jsonData = JSON.parse(el[i].dataset.store);el[i].setAttribute('onClick', 'android.processDownload(\"'+jsonData['src']+'\");');}}})()");
                    mWebView.loadUrl("javascript:( window.onload=prepareVideo;)()");
                }
            } else if (isSupportChannel(url)) { // For the other video streaming channels
                requestDownload(url, false, true);
            } else if (isZingChannel(url)) {
                Logging.writeLog(TAG + " onLoadResource: valid zing url", url);
                requestDownload(url, false, false);
            }
        }
    }

    /**
     * Works only with full features. A listed host is asked for its location through onUrlChange.
     * If the last detected URL is a Dailymotion one, it is resent. Otherwise the page is scanned
     * with isDrop 1, so finding no video shows the can't-detect dialog.
     */
    private void requestDetect() {
        if (CustomApp.mFullFeatures) {
            if (isForbiddenChannel(mWebView.getUrl())) {
                mWebView.loadUrl("javascript:window.android.onUrlChange(window.location.href);");
            } else {
                if (mDetectUrl != null && isDailymotionChannel(mDetectUrl)) {
                    // isDialog is false here, so this repeat returns early while that request is
                    // still running, or shows the cached result again.
                    requestDownload(mDetectUrl, false, true);
                } else {
                    if (mWebView != null) {
                        mWebView.loadUrl("javascript:var vids = document.getElementsByTagName('video');var listsrc = [];for (var i =0; i< vids.length ; i++ ) { try {if (vids[i].src.length >0) { listsrc[listsrc.length]=vids[i].src;} else { var sources = vids[i].getElementsByTagName('source');listsrc[listsrc.length]=sources[0].src;} } catch (err){}} android.notifyVideoEnd( listsrc , 1 );");
                    }
                }
            }
        }
    }

    private void showWarningDialog() {
        // Shown whenever a listed host is refused without full features. It only informs the user
        // and does not change detection state.
        new AlertDialog.Builder(mContext)
                .setTitle(R.string.youtube_sorry).setMessage(R.string.youtube_alert_short)
                .setPositiveButton(android.R.string.ok, null).show();
    }

    /**
     * Reloads CustomApp.mAd2 after an interstitial closes, so the next onDownloadClick has an ad
     * ready to show.
     */
    private void loadAdInterstitial() {
        String ad2Id = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
        CustomApp.mAd2 = AdmobHelper.loadInterstitial(mContext, ad2Id, 10, null);
    }
}
