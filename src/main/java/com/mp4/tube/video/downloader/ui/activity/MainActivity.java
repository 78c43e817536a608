package com.mp4.tube.video.downloader.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;

import com.mp4.tube.video.downloader.CustomApp;
import com.mp4.tube.video.downloader.R;
import com.mp4.tube.video.downloader.helper.GGAnalyticsManager;
import com.mp4.tube.video.downloader.helper.SharedPreHelper;
import com.mp4.tube.video.downloader.task.DoBackupFileTask;
import com.mp4.tube.video.downloader.task.DoRestoreFileTask;
import com.mp4.tube.video.downloader.ui.fragment.SearchFragment;

/**
 * The launcher: hosts the SearchFragment browser, shows the intro on first launch, restores the
 * backup into a new database and backs up on request.
 */
public class MainActivity extends AppCompatActivity {
    public static final String TAG = MainActivity.class.getSimpleName();

    private SearchFragment mSearchFragment;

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
        setContentView(R.layout.activity_main);

        // A recreated activity gets its fragment back from the fragment manager.
        if (savedInstanceState == null) {
            mSearchFragment = SearchFragment.newInstance(null, null);
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, mSearchFragment).commit();
        } else {
            // The cast assumes the container holds the SearchFragment added on first creation.
            mSearchFragment = (SearchFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        }

        if (SharedPreHelper.isFirstTime(this)) {
            startActivity(new Intent(this, IntroActivity.class));
            // Cleared right after the intro starts, so the next launch skips it however this one
            // ends.
            SharedPreHelper.setFirstTime(this, false);
        }

        ((CustomApp) getApplication()).initAlbumDir();

        // Registered before the restore, which asks for a backup when it finds no backup file.
        LocalBroadcastManager.getInstance(this).registerReceiver(mBackupBroadcastReceiver,
                new IntentFilter("com.mp4.tube.video.downloader.BACKUP_ACTION"));

        // A new database is filled from the backup once per process, not again on rotation.
        if (!CustomApp.mDatabaseExists) {
            new DoRestoreFileTask(this).execute();
            // Set at once rather than when the task ends, so a recreation during the restore does
            // not start a second one.
            CustomApp.mDatabaseExists = true;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Paired with the registration in onCreate. Without it, the receiver would keep this
        // destroyed activity reachable and could start backups for it.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mBackupBroadcastReceiver);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent() pointing at the newest intent.
        setIntent(intent);
        if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
            // Only search intents reach the fragment; any other intent is just stored.
            mSearchFragment.onNewIntent(intent);
        }
    }

    @Override
    public void onBackPressed() {
        // The browser goes back first; the activity closes only when it has no page to go back to.
        if (!mSearchFragment.onBackPress()) {
            super.onBackPressed();
        }
    }

    /**
     * Each BACKUP_ACTION broadcast starts its own backup task; broadcasts are not merged.
     */
    private BroadcastReceiver mBackupBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            new DoBackupFileTask(MainActivity.this).execute();
        }
    };
}
