/*
 * Backs up and restores the list of completed videos as an encrypted JSON file named pdl_ plus the
 * app id, kept in the default album directory. doBackup serializes, encrypts and writes the list.
 * checkBackupFileExists finds a pdl_ file left under a different app id. doRestore decrypts such a
 * file, inserts its videos and renames it to this install's name, so the same file is not offered
 * again.
 */
package com.mp4.tube.video.downloader.bussiness;

import android.content.Context;

import com.brivotra.mysdk.helper.Encryption;
import com.brivotra.mysdk.helper.FileHelper;
import com.brivotra.mysdk.helper.JsonHelper;
import com.brivotra.mysdk.tracking.Logging;
import com.mp4.tube.video.downloader.database.dao.DaoFactory;
import com.mp4.tube.video.downloader.database.dao.VideoDao;
import com.mp4.tube.video.downloader.database.model.VideoModel;
import com.mp4.tube.video.downloader.helper.SharedPreHelper;

import java.io.File;
import java.util.ArrayList;

public class BackupRestoreFile {
    public static final String TAG=BackupRestoreFile.class.getSimpleName();
    private Context mContext;
    private String mFileName;
    private JsonHelper mJsonHelper;
    private VideoDao mVideoDao;

    private Encryption mEncryption;

    public BackupRestoreFile(Context context) {
        mContext = context;
        mFileName = SharedPreHelper.getAppId(mContext);
        mJsonHelper = new JsonHelper(mContext);
        mVideoDao = (VideoDao) DaoFactory.getDao(0);
        mEncryption = Encryption.getDefault("abc", "def", new byte[16]);
    }

    /**
     * Returns 0 on success and -1 when any step throws, with the error logged.
     */
    public int doBackup() {
        try {
            ArrayList<VideoModel> data = mVideoDao.getAllCompleted();
            if (mJsonHelper != null) {
                String filePath = SharedPreHelper.getDefaultAlbumDir(mContext) + "/pdl_" + mFileName;
                String jsonStr = mJsonHelper.createJsonFromObject(data);
                String sEncrypt = mEncryption.encryptOrNull(jsonStr);
                FileHelper.writeExternalFile(filePath, sEncrypt);
            }
            return 0;
        } catch (Exception e) {
            Logging.writeErrorLog(TAG,e.toString());
            return -1;
        }
    }

    /**
     * fileName is a path such as one returned by checkBackupFileExists; the method returns 0 or -1
     * like doBackup. An empty or null list inserts nothing, but the file is still renamed.
     */
    public int doRestore(String fileName) {
        try {
            String sFileContent = FileHelper.readExternalFile(mContext, fileName);
            String sDecrypt = mEncryption.decryptOrNull(sFileContent);
            ArrayList<VideoModel> videoList = mJsonHelper.mapJsonToList(sDecrypt, VideoModel.class);
            if (videoList != null && videoList.size() > 0) {
                for (VideoModel videoItem : videoList) {
                    mVideoDao.insert(videoItem);
                }
            }
            // Renaming to pdl_ plus the current app id makes checkBackupFileExists skip this file
            // afterwards.
            String[] fileInfo = FileHelper.getFileInfo(fileName);
            if (fileInfo != null)
                FileHelper.renameFile(fileInfo[0], fileInfo[1], "pdl_" + SharedPreHelper.getAppId(mContext));
            return 0;
        } catch (Exception e) {
            e.printStackTrace();
            Logging.writeErrorLog(TAG,e.toString());
            return -1;
        }
    }

    /**
     * Returns the absolute path of the first pdl_ file whose name differs from this install's own
     * backup name. It returns null when there is none, or when the directory is missing or
     * unreadable; e.g. pdl_B is returned when the current app id is A.
     */
    public String checkBackupFileExists() {
        File albumDir = new File(SharedPreHelper.getDefaultAlbumDir(mContext));
        if (albumDir != null && albumDir.exists() && albumDir.isDirectory()) {
            File[] fileChildList = albumDir.listFiles();
            if (fileChildList == null) return null;
            for (File fileChild : fileChildList) {
                if (fileChild.getName().startsWith("pdl_")) {
                    if (!fileChild.getName().equals("pdl_" + SharedPreHelper.getAppId(mContext)))
                        return fileChild.getAbsolutePath();
                }
            }
        }
        return null;
    }
}
