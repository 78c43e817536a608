/*
 * Handles the system download manager's completion broadcast for the downloads this app started.
 * The download id selects the stored "recordId; fileName" text, and its record id names the video
 * row to update. The manager's status for that download decides between COMPLETED and INTERRUPTED.
 * Both stored mappings are then removed. Local broadcasts then ask for a refreshed download list
 * and a new backup.
 */
package com.mp4.tube.video.downloader.receiver;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.mp4.tube.video.downloader.Constant;
import com.mp4.tube.video.downloader.CustomApp;
import com.mp4.tube.video.downloader.database.dao.DaoFactory;
import com.mp4.tube.video.downloader.database.dao.VideoDao;
import com.mp4.tube.video.downloader.helper.SharedPreHelper;

/**
 * Marks the app's finished system download COMPLETED or INTERRUPTED, forgets its ids, then asks for
 * a list refresh and a backup.
 */
public class DownloadCompleteReceiver extends BroadcastReceiver {
    public static final String TAG = DownloadCompleteReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        // -1 when the intent carries no id; it then goes to the lookup like any other id.
        long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);

        // "recordId; fileName", or empty for a download the app did not start.
        String downloadData = SharedPreHelper.getDownloadData(context, downloadId);
        if (TextUtils.isEmpty(downloadData)) {
            return;
        }
        // The record id is the text before the first ';', e.g. "42; clip.mp4" gives 42, so the
        // stored text must hold a ';' with a number before it.
        long recordId = Long.parseLong(downloadData.substring(0, downloadData.indexOf(";")));

        // INTERRUPTED is the default, so a download with no row in the manager, or any status
        // other than successful, is saved as interrupted.
        int status = Constant.DownloadStatus.INTERRUPTED.getValue();
        Cursor cursor = CustomApp.mDownloadManager.query(new DownloadManager.Query().setFilterById(downloadId));
        if (cursor.moveToFirst()
                && cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS)) == DownloadManager.STATUS_SUCCESSFUL) {
            status = Constant.DownloadStatus.COMPLETED.getValue();
        }
        // The cursor is closed before the database write, on every path after the query.
        cursor.close();

        ((VideoDao) DaoFactory.getDao(0)).updateStatus(recordId, status);
        // Both directions of the mapping are removed, by system download id and by record id, so a
        // later broadcast for this id returns early at the empty check.
        SharedPreHelper.removeDownloadData(context, downloadId);
        SharedPreHelper.removeDownloadId(context, recordId);

        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(context);
        // Both intents go through LocalBroadcastManager, so only receivers in this process hear
        // them. The backup request is picked up by the receiver MainActivity registers.
        localBroadcastManager.sendBroadcast(new Intent("com.mp4.tube.video.downloader.REFRESH_DOWNLOAD_LIST_ACTION"));
        localBroadcastManager.sendBroadcast(new Intent("com.mp4.tube.video.downloader.BACKUP_ACTION"));
    }
}
