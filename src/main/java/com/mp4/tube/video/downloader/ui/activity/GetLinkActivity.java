/*
 * Shows the get-link fragment full-screen for a streaming URL passed in the launching intent.
 * onCreate wraps that URL in a new VideoModel and gives it to the fragment, which does the work in
 * its own container. Start and stop are reported to GGAnalyticsManager.
 */
package com.mp4.tube.video.downloader.ui.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.view.Window;

import com.mp4.tube.video.downloader.R;
import com.mp4.tube.video.downloader.database.model.VideoModel;
import com.mp4.tube.video.downloader.helper.GGAnalyticsManager;
import com.mp4.tube.video.downloader.ui.fragment.GetLinkFragment;

public class GetLinkActivity extends AppCompatActivity
{
    public static final String TAG = GetLinkActivity.class.getSimpleName();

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
        super.onStop();
        GGAnalyticsManager.reportActivityStop(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Window features have to be requested before setContentView, so this order has to stay.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_get_link);
        // Forces match-parent width and height after the content is set, overriding whatever
        // window size the theme would give.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        // If the intent lacks this extra, getStringExtra returns null and the model gets a null
        // URL, since nothing here checks it.
        String streamingUrl = getIntent().getStringExtra("streamingUrlKey");

        VideoModel videoModel = new VideoModel();
        videoModel.setVideoUrl(streamingUrl);

        // Only the model is passed, and the second factory argument is null.
        GetLinkFragment fragment = GetLinkFragment.newInstance(videoModel, null);
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container_link, fragment).commit();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_get_link, menu);
        // Returning true lets the inflated menu be shown.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // No item is handled here, so every selection goes to the superclass.
        return super.onOptionsItemSelected(item);
    }
}
