/*
 * Hosts the download fragment below two ad banners, one AdMob view and one StartApp view, and
 * reports when it becomes visible and hidden to GGAnalyticsManager. onCreate inflates the layout,
 * looks up both banner views, builds the fragment, and then calls init. The views must be looked
 * up before init runs because initBanner passes those fields to the ad helpers.
 */
package com.mp4.tube.video.downloader.ui.activity;

import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

import com.google.android.gms.ads.AdView;
import com.brivotra.mysdk.ads.AdmobHelper;
import com.brivotra.mysdk.ads.StartAppHelper;
import com.mp4.tube.video.downloader.R;
import com.mp4.tube.video.downloader.helper.GGAnalyticsManager;
import com.mp4.tube.video.downloader.ui.fragment.DownloadFragment;
import com.startapp.android.publish.banner.Banner;

public class DownloadActivity extends AppCompatActivity
{
    private DownloadFragment mDownloadFragment;
    private AdView mAdmobBanner;
    private Banner mStartAppBanner;

    /**
     * onStart()
     * Ghi nhan thoi diem Activity khoi dong
     */
    @Override
    protected void onStart()
    {
        super.onStart();
        GGAnalyticsManager.reportActivityStart(this);
    }

    @Override
    protected void onStop()
    {
        // Pairs with onStart so the analytics helper receives a matching stop for each start.
        super.onStop();
        GGAnalyticsManager.reportActivityStop(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download);

        mAdmobBanner = (AdView) findViewById(R.id.admob_banner);
        mStartAppBanner = (Banner) findViewById(R.id.adView);

        // The fragment is built on every onCreate, including when the activity is recreated.
        mDownloadFragment = DownloadFragment.newInstance(null, null);

        init();
    }

    private void init()
    {
        initBanner();
        // replace removes any fragment already in the container, such as one restored after
        // recreation, and puts this new instance in its place.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, mDownloadFragment).commit();
    }

    private void initBanner()
    {
        AdmobHelper.showBanner(mAdmobBanner);
        StartAppHelper.showBanner(mStartAppBanner);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            case android.R.id.home:
                // Respond to the action bar's Up/Home button
                NavUtils.navigateUpFromSameTask(this);
                return true;
        }
        // Only the Up/Home item is handled above, and every other item falls through to the
        // superclass.
        return super.onOptionsItemSelected(item);
    }
}
