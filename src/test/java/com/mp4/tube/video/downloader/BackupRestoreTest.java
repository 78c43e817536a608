/*
 * Robolectric tests of the backup of saved videos and of the restore when a new install starts.
 * The first test stores one completed and one interrupted video and asks for a backup through the
 * same local broadcast the download receiver sends. It checks that the file hides its contents,
 * then rebuilds the app with no database and a new app id. A new start must restore only the
 * completed video into a new backup file and delete the old one. The second test checks that
 * unreadable content is refused and adds no rows.
 */
package com.mp4.tube.video.downloader;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.brivotra.mysdk.helper.FileHelper;
import com.mp4.tube.video.downloader.bussiness.BackupRestoreFile;
import com.mp4.tube.video.downloader.database.dao.DaoFactory;
import com.mp4.tube.video.downloader.database.dao.VideoDao;
import com.mp4.tube.video.downloader.database.model.VideoModel;
import com.mp4.tube.video.downloader.helper.SharedPreHelper;
import com.mp4.tube.video.downloader.ui.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.List;

import static com.mp4.tube.video.downloader.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The encrypted backup of the saved videos and its restore on a new install. */
@RunWith(RobolectricTestRunner.class)
public class BackupRestoreTest {
    /**
     * The application Robolectric created, shared by the helpers below.
     */
    private final CustomApp mApp = (CustomApp) RuntimeEnvironment.getApplication();

    /**
     * The backup's path depends on the app id, so changing the id points this helper at a
     * different file.
     */
    private File backupFile() {
        return new File(SharedPreHelper.getDefaultAlbumDir(mApp), "pdl_" + SharedPreHelper.getAppId(mApp));
    }

    /**
     * Inserts a row with only a file name and a status set, through the first DAO that DaoFactory
     * returns.
     */
    private static void store(String name, int status) {
        VideoModel video = new VideoModel();
        video.setFileName(name);
        video.setStatus(status);
        DaoFactory.getDao(0).insert(video);
    }

    @Test
    public void backupKeepsCompletedVideosEncryptedAndANewInstallRestoresThem() throws Exception {
        // The first start finds no backup to restore and asks for one.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Captured before the app id changes, so it keeps pointing at the old install's backup.
        File oldBackup = backupFile();
        // Polls until the first start's backup file has content.
        waitFor(() -> oldBackup.length() > 0);

        store("done.mp4", Constant.DownloadStatus.COMPLETED.getValue());
        store("broken.mp4", Constant.DownloadStatus.INTERRUPTED.getValue());
        LocalBroadcastManager.getInstance(main).sendBroadcast(new Intent("com.mp4.tube.video.downloader.BACKUP_ACTION"));
        // Waits for the file to grow past its first, smaller content once the stored rows are
        // written.
        waitFor(() -> oldBackup.length() > 100);
        String content = FileHelper.readExternalFile(mApp, oldBackup.getPath());
        // Neither the stored file name nor a leading "[" of a JSON array shows up in the file, so
        // the rows are not kept as plain text.
        assertFalse(content.contains("done.mp4") || content.startsWith("["));

        // A new install: no database, another app id; the app starts again.
        CustomApp.mDatabaseConnection.close();
        // Closing the connection first lets the database file be deleted. Together with the new
        // app id and the repeated onCreate, this gives the state of a new install.
        mApp.deleteDatabase(mApp.getPackageName() + ".db");
        SharedPreHelper.setAppId(mApp, "");
        mApp.onCreate();
        assertFalse(CustomApp.mDatabaseExists);
        assertTrue(((VideoDao) DaoFactory.getDao(0)).getAllLatest().isEmpty());
        Robolectric.buildActivity(MainActivity.class).setup();
        // The restored install writes its own backup under its new id, so the new file's existence
        // shows that the restore has run.
        waitFor(() -> backupFile().exists());
        List<VideoModel> restored = ((VideoDao) DaoFactory.getDao(0)).getAllLatest();
        // Only the completed video comes back; the interrupted one is left out.
        assertEquals(1, restored.size());
        assertEquals("done.mp4", restored.get(0).getFileName());
        // The old install's backup is removed once its rows have been restored.
        assertFalse(oldBackup.exists());
    }

    @Test
    public void aDamagedBackupRestoresNothing() throws Exception {
        mApp.initAlbumDir();
        File damaged = new File(SharedPreHelper.getDefaultAlbumDir(mApp), "pdl_other");
        FileHelper.writeExternalFile(damaged.getPath(), "not a backup");

        // -1 is the result for a file that is not a backup, and no rows are inserted.
        assertEquals(-1, new BackupRestoreFile(mApp).doRestore(damaged.getPath()));
        assertTrue(((VideoDao) DaoFactory.getDao(0)).getAllLatest().isEmpty());
    }
}
