/*
 * Runs a file backup off the main thread while a non-cancelable, indeterminate progress dialog
 * blocks the screen. onPreExecute shows the dialog on the UI thread, and doInBackground calls
 * BackupRestoreFile.doBackup on a worker thread. onPostExecute then dismisses the dialog whatever
 * code the backup returned.
 */
package com.mp4.tube.video.downloader.task;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.brivotra.mysdk.helper.ActivityHelper;
import com.mp4.tube.video.downloader.R;
import com.mp4.tube.video.downloader.bussiness.BackupRestoreFile;

public class DoBackupFileTask extends AsyncTask<Void, Void, Integer> {
    private BackupRestoreFile mBackupRestoreFile;
    private ProgressDialog mProgressDialog;
    private Context mContext;

    public DoBackupFileTask(Context context) {
        mContext = context;
        mBackupRestoreFile = new BackupRestoreFile(mContext);
        mProgressDialog = new ProgressDialog(mContext);
        mProgressDialog.setCancelable(false);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        if (mProgressDialog != null) {
            mProgressDialog.setMessage(mContext.getString(R.string.backup_progress_dialog_message));
            mProgressDialog.setIndeterminate(true);
            // The context must be an Activity or this cast throws. The dialog is shown only while
            // the activity is not finishing and the dialog is not already showing.
            if (!((Activity) mContext).isFinishing() &&
                    !mProgressDialog.isShowing()) {
                mProgressDialog.show();
            }
        }
    }

    @Override
    protected void onPostExecute(Integer integer) {
        ActivityHelper.dismissDialog(mProgressDialog);
    }

    @Override
    protected Integer doInBackground(Void... params) {
        return mBackupRestoreFile.doBackup();
    }
}
