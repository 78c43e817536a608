/*
 * Tests DownloadActivity, the list of stored downloads. Rows are seeded through store, which
 * writes a real file in the album folder and inserts a VideoModel with VideoDao. The screen is
 * reached through the URL bar's download button in MainActivity, and act and pickFolder drive the
 * bottom sheet and the folder browser the way a user taps them. Besides the screen, the tests run
 * GetGettingFromDatabase directly and check the ad row that both ad adapters put at position 0.
 */
package com.mp4.tube.video.downloader;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.brivotra.mysdk.adapter.BaseAdAdapter;
import com.brivotra.mysdk.helper.FileHelper;
import com.google.android.gms.ads.NativeExpressAdView;
import com.mp4.tube.video.downloader.adapter.DownloadAdapter;
import com.mp4.tube.video.downloader.adapter.DownloadAdapterAdmob;
import com.mp4.tube.video.downloader.database.dao.DaoFactory;
import com.mp4.tube.video.downloader.database.dao.VideoDao;
import com.mp4.tube.video.downloader.database.model.VideoModel;
import com.mp4.tube.video.downloader.helper.SharedPreHelper;
import com.mp4.tube.video.downloader.task.GetGettingFromDatabase;
import com.mp4.tube.video.downloader.ui.activity.DownloadActivity;
import com.mp4.tube.video.downloader.ui.activity.MainActivity;
import com.mp4.tube.video.downloader.ui.activity.PlayVideoActivity;
import com.mp4.tube.video.downloader.ui.fragment.DetailDialogFragment;
import com.startapp.android.publish.nativead.NativeAdDetails;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.mp4.tube.video.downloader.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The saved-videos screen: its list, the action sheet and the ad row of its adapters. */
@RunWith(RobolectricTestRunner.class)
public class SavedVideosTest {
    /**
     * Set fresh by launch before each test.
     */
    private MainActivity mMain;
    private VideoDao mDao;
    private File mAlbum;

    @Before
    public void launch() throws Exception {
        // Not a first launch, so MainActivity starts no intro and the next started activity in
        // openSaved is DownloadActivity.
        SharedPreHelper.setFirstTime(RuntimeEnvironment.getApplication(), false);
        mMain = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Cast to VideoDao; the tests read and write rows only through it.
        mDao = (VideoDao) DaoFactory.getDao(0);
        // The album folder the app defaults to; stored files and the backup file live here.
        mAlbum = new File(SharedPreHelper.getDefaultAlbumDir(mMain));
        // The start on a new database asks for a backup; let it finish.
        waitFor(() -> new File(mAlbum, "pdl_" + SharedPreHelper.getAppId(mMain)).length() > 0);
    }

    /** A stored video whose file (of that many bytes) is in the album folder. */
    private VideoModel store(String name, int status, int newStatus, int size) throws Exception {
        // The content is size NUL characters; the copy test expects a size of 10 to give a 10-byte
        // file.
        FileHelper.writeExternalFile(new File(mAlbum, name).getPath(), new String(new char[size]));
        VideoModel video = new VideoModel();
        video.setFileName(name);
        video.setLocation(mAlbum.getAbsolutePath());
        video.setStatus(status);
        video.setNewStatus(newStatus);
        video.setFileSize(size);
        // insert's result is kept as the model's id, so the returned model matches the stored row.
        video.setId(mDao.insert(video));
        return video;
    }

    /** The URL bar's download button, as the user taps it, opens the saved list. */
    private DownloadActivity openSaved() throws Exception {
        // The same id is also used by the browser's download button (see GetLinkTest), so the
        // search is scoped to the action_search view.
        mMain.getWindow().getDecorView().findViewById(R.id.action_search).findViewById(R.id.image_button_download).performClick();
        Intent intent = shadowOf(mMain).getNextStartedActivity();
        DownloadActivity activity = Robolectric.buildActivity(DownloadActivity.class, intent).setup().get();
        // Rows load asynchronously; a non-empty list means the stored videos are in.
        waitFor(() -> list(activity).getCount() > 0);
        return activity;
    }

    private static ListView list(DownloadActivity activity) {
        return (ListView) activity.findViewById(R.id.list_view);
    }

    /**
     * 0 is the empty state and 1 the list, as the tests below check.
     */
    private static int shown(DownloadActivity activity) {
        return ((ViewFlipper) activity.findViewById(R.id.view_flipper)).getDisplayedChild();
    }

    private static View row(DownloadActivity activity, int position) {
        // A null convertView makes the adapter build a fresh row from its current data.
        return list(activity).getAdapter().getView(position, null, list(activity));
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Taps the row, then the sheet's item with that id. */
    private static void act(DownloadActivity activity, int row, int itemId) {
        // Tapping a row opens a bottom sheet dialog whose grid holds MenuItems, and the one with a
        // matching id is tapped; idle then runs what the action posted.
        list(activity).performItemClick(null, row, 0);
        AdapterView<?> sheet = (AdapterView<?>) ShadowDialog.getLatestDialog().findViewById(R.id.bottom_sheet_gridview);
        for (int i = 0; i < sheet.getCount(); i++) {
            if (((MenuItem) sheet.getItemAtPosition(i)).getItemId() == itemId) {
                sheet.performItemClick(null, i, 0);
            }
        }
        shadowOf(activity.getMainLooper()).idle();
    }

    @Test
    public void listNewestFirstThenTheEmptyStateClosesTheScreen() throws Exception {
        // Status 0 Completed, 1 Interrupted, 2 Downloading; new status 1 is new, 0 old.
        store("a.mp4", 0, 0, 2048);
        store("b.mp4", 1, 1, 10);
        store("c.mp4", 2, 1, 10);
        DownloadActivity activity = openSaved();

        // With rows stored, child 1, the list, is shown.
        assertEquals(1, shown(activity));
        // Newest first, so c, b, a is the reverse of insertion order. The colours follow the
        // status (orange for downloading, red for interrupted, green for completed). The new
        // indicator shows only for new status 1, which here means rows c and b.
        String[] names = {"c.mp4", "b.mp4", "a.mp4"};
        String[] statuses = {"Downloading", "Interrupted", "Completed"};
        int[] colours = {R.color.theme_custom_orange, android.R.color.holo_red_dark, R.color.theme_custom_green};
        for (int i = 0; i < 3; i++) {
            View row = row(activity, i);
            assertEquals(names[i], text(row, R.id.text_view_file_name));
            assertEquals(statuses[i], text(row, R.id.text_view_status));
            assertEquals(ContextCompat.getColor(activity, colours[i]), ((ColorDrawable) row.findViewById(R.id.text_view_status).getBackground()).getColor());
            assertEquals(i < 2 ? View.VISIBLE : View.GONE, row.findViewById(R.id.image_view_new_indicator).getVisibility());
        }
        // a.mp4 has 2048 bytes: 2048 / 1024 = "2.0 KB".
        assertEquals("2.0 KB", text(row(activity, 2), R.id.text_view_size));

        // Those not completed, newest first, as the getting task loads them.
        List<ArrayList<VideoModel>> getting = new ArrayList<>();
        // The task reports through its listener; each delivery is added to the list and the test
        // waits for the first one.
        GetGettingFromDatabase task = new GetGettingFromDatabase(activity);
        task.addGetGettingFromDatabaseListener(getting::add);
        task.start();
        waitFor(() -> !getting.isEmpty());
        // The completed a.mp4 is left out, leaving two rows.
        assertEquals(Arrays.asList("c.mp4", "b.mp4"), Arrays.asList(getting.get(0).get(0).getFileName(), getting.get(0).get(1).getFileName()));
        assertEquals(2, getting.get(0).size());

        // Emptied and refreshed: the empty state, whose button closes the screen.
        for (VideoModel video : mDao.getAllLatest()) mDao.delete(String.valueOf(video.getId()));
        // Deleting rows alone does not change the screen; the refresh broadcast makes it reload
        // and show the empty state.
        LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("com.mp4.tube.video.downloader.REFRESH_DOWNLOAD_LIST_ACTION"));
        waitFor(() -> shown(activity) == 0);
        // The empty state's button closes the screen.
        activity.findViewById(R.id.button_start_search).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void playMarksOldAndOpensThePlayerAMissingFileOffersToDropIt() throws Exception {
        // Stored in this order, v.mp4 is newest and becomes row 0, while gone.mp4 is row 1; only
        // gone.mp4 loses its file.
        VideoModel gone = store("gone.mp4", 0, 1, 10);
        VideoModel video = store("v.mp4", 0, 1, 10);
        new File(gone.getFilePath()).delete();
        DownloadActivity activity = openSaved();

        act(activity, 0, R.id.action_play);
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW + " video/* " + video.getFilePath(), view.getAction() + " " + view.getType() + " " + view.getData().getPath());
        assertEquals(PlayVideoActivity.class.getName(), activity.getPackageManager().resolveActivity(view, 0).activityInfo.name);
        // Playing marks the row as old, so its new indicator goes.
        waitFor(() -> row(activity, 0).findViewById(R.id.image_view_new_indicator).getVisibility() == View.GONE);

        act(activity, 1, R.id.action_play);
        // A missing file starts nothing; the dialog offers to drop the row, and OK removes it,
        // leaving one row.
        assertNull(shadowOf(activity).getNextStartedActivity());
        TestSupport.clickLatestDialog(AlertDialog.BUTTON_POSITIVE);
        waitFor(() -> list(activity).getCount() == 1);
    }

    @Test
    public void detailsAndDelete() throws Exception {
        VideoModel video = store("v.mp4", 0, 0, 10);
        DownloadActivity activity = openSaved();

        act(activity, 0, R.id.action_details);
        // Details opens a DetailDialogFragment under its TAG, and its dialog message includes the
        // file name.
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag(DetailDialogFragment.TAG) instanceof DetailDialogFragment);
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("File: v.mp4"));

        act(activity, 0, R.id.action_delete);
        // Delete asks first; after OK, the file and the row are both gone and the empty state
        // shows.
        TestSupport.clickLatestDialog(AlertDialog.BUTTON_POSITIVE);
        waitFor(() -> shown(activity) == 0);
        assertFalse(new File(video.getFilePath()).exists());
        assertTrue(mDao.getAllLatest().isEmpty());
    }

    /** Picks the folder's sub folder in the file browser, then confirms the copy or move. */
    private static void pickFolder(DownloadActivity activity, int row, int action, File folder) throws Exception {
        act(activity, row, action);
        // The browser lists Files, so equals finds the folder's entry by path and taps it to enter
        // it. OK then picks the folder, and the confirm dialog that follows is accepted.
        Dialog browser = ShadowDialog.getLatestDialog();
        ListView folders = (ListView) browser.findViewById(R.id.list_view);
        for (int i = 0; i < folders.getCount(); i++) {
            if (folder.equals(folders.getItemAtPosition(i))) folders.performItemClick(null, i, 0);
        }
        ((AlertDialog) browser).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idle lets the confirm dialog appear before it is clicked.
        shadowOf(activity.getMainLooper()).idle();
        TestSupport.clickLatestDialog(AlertDialog.BUTTON_POSITIVE);
    }

    @Test
    public void copyLeavesTheRowMoveUpdatesItAndAsksForABackup() throws Exception {
        VideoModel video = store("v.mp4", 0, 0, 10);
        File folder = new File(mAlbum, "folder");
        folder.mkdirs();
        DownloadActivity activity = openSaved();
        // Deleted now, so when it appears again it shows that the move asked for a backup.
        File backup = new File(mAlbum, "pdl_" + SharedPreHelper.getAppId(activity));
        backup.delete();

        pickFolder(activity, 0, R.id.action_copy, folder);
        // The copy is done once its file has all 10 bytes; the source file and the stored location
        // stay as they were.
        waitFor(() -> new File(folder, "v.mp4").length() == 10);
        assertTrue(new File(video.getFilePath()).exists());
        assertEquals(mAlbum.getAbsolutePath(), mDao.getAllLatest().get(0).getLocation());
        // Removed, so the move starts with no file of that name in the folder.
        new File(folder, "v.mp4").delete();

        pickFolder(activity, 0, R.id.action_move, folder);
        // A move updates the stored location and writes the backup again; the file then exists
        // only in the folder.
        waitFor(() -> folder.getAbsolutePath().equals(mDao.getAllLatest().get(0).getLocation()) && backup.exists());
        assertTrue(new File(folder, "v.mp4").exists());
        assertFalse(new File(video.getFilePath()).exists());
    }

    @Test
    public void anAdRowShiftsTheRowsByOneInBothAdapters() throws Exception {
        VideoModel video = new VideoModel();
        video.setFileName("a.mp4");
        DownloadAdapter adapter = new DownloadAdapter(mMain);
        // A minimal native ad; only the title has a value.
        adapter.setAd(new NativeAdDetails() {
            public Bitmap getImageBitmap() { return null; }
            public String getTitle() { return "Ad"; }
            public String getDescription() { return ""; }
            public void sendImpression(Context context) { }
            public void sendClick(Context context) { }
        });
        DownloadAdapterAdmob admob = new DownloadAdapterAdmob(mMain);
        admob.setAd(new NativeExpressAdView(mMain));
        ListView parent = new ListView(mMain);
        // Both adapters share BaseAdAdapter. With an ad set, one video gives two positions: the ad
        // at 0, with no item and no file name view, and the video shifted to 1.
        for (BaseAdAdapter<VideoModel, ?> each : Arrays.<BaseAdAdapter<VideoModel, ?>>asList(adapter, admob)) {
            each.setData(new ArrayList<>(Arrays.asList(video)));
            assertEquals(2, each.getCount());
            assertNull(each.getItem(0));
            assertEquals(video, each.getItem(1));
            assertEquals("a.mp4", text(each.getView(1, null, parent), R.id.text_view_file_name));
            assertNull(each.getView(0, null, parent).findViewById(R.id.text_view_file_name));
        }
    }
}
