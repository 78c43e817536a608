/*
 * Restores from an existing backup file on a worker thread behind a non-cancelable progress
 * dialog, in the same way as the backup task. When no backup file is found, it skips the restore
 * and asks for a backup by sending a local broadcast instead. onPostExecute only dismisses the
 * dialog, so the integer result reaches no caller from here.
 */
package com.mp4.tube.video.downloader.task;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.brivotra.mysdk.helper.ActivityHelper;
import com.mp4.tube.video.downloader.R;
import com.mp4.tube.video.downloader.bussiness.BackupRestoreFile;

public class DoRestoreFileTask extends AsyncTask<Void, Void, Integer> {
    private BackupRestoreFile mBackupRestoreFile;
    private ProgressDialog mProgressDialog;
    private Context mContext;

    public DoRestoreFileTask(Context context) {
        mContext = context;
        mBackupRestoreFile = new BackupRestoreFile(mContext);
        mProgressDialog = new ProgressDialog(mContext);
        mProgressDialog.setCancelable(false);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        if (mProgressDialog != null) {
            mProgressDialog.setMessage(mContext.getString(R.string.restore_progress_dialog_message));
            mProgressDialog.setIndeterminate(true);
            mProgressDialog.show();
        }
    }

    @Override
    protected void onPostExecute(Integer integer) {
        ActivityHelper.dismissDialog(mProgressDialog);
    }

    @Override
    protected Integer doInBackground(Void... params) {
        // Stays 0 when no backup file exists, so 0 is the value returned on the broadcast path.
        Integer result = 0;
        String fileName = mBackupRestoreFile.checkBackupFileExists();

        //if not found, request a backup via broadcast
        if(!TextUtils.isEmpty(fileName)) {
            result = mBackupRestoreFile.doRestore(fileName);
        } else {
            // Only receivers registered with LocalBroadcastManager for this exact action string
            // get the request; it is sent from the background thread.
            Intent intentBackup = new Intent("com.mp4.tube.video.downloader.BACKUP_ACTION");
            LocalBroadcastManager.getInstance(mContext).sendBroadcast(intentBackup);
        }
        return result;
    }
}
