package com.brivotra.mysdk.helper;

import android.content.Context;
import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;

/**
 * File operations on folder + name pairs; folders may be given with or without a trailing
 * separator.
 */
public class FileHelper {

    public static final String TAG = FileHelper.class.getSimpleName();

    private static final Charset UTF_8 = Charset.forName("UTF-8");

    public static boolean checkFileExist(String path) {
        return new File(path).exists();
    }

    /**
     * The folder of that name in the public Movies folder, made when missing.
     */
    public static File getAlbumStorageDir(String albumName) {
        // The mkdirs result is not checked, so the returned folder may still be missing.
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES), albumName);
        if (!file.exists()) {
            file.mkdirs();
        }
        return file;
    }

    /**
     * Copies srcDir/fileName to dstDir/fileName; false on failure.
     */
    public static boolean copyFile(String srcDir, String fileName, String dstDir) {
        try {
            // Opened before the output, so a missing source leaves no empty file at the
            // destination.
            InputStream in = new FileInputStream(new File(srcDir, fileName));
            try {
                // An existing file of that name in dstDir is overwritten.
                OutputStream out = new FileOutputStream(new File(dstDir, fileName));
                try {
                    copy(in, out);
                } finally {
                    // The nested finally blocks close both streams even when the copy or the
                    // second open throws.
                    out.close();
                }
            } finally {
                in.close();
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Moves srcDir/fileName to dstDir/fileName (rename, else copy and delete); false on failure.
     */
    public static boolean moveFile(String srcDir, String fileName, String dstDir) {
        File src = new File(srcDir, fileName);
        // renameTo fails across file systems, e.g. internal storage to an SD card; the copy below
        // covers that case.
        if (src.renameTo(new File(dstDir, fileName))) {
            return true;
        }
        // The source is deleted only after a full copy; a failed delete keeps both files and
        // returns false.
        return copyFile(srcDir, fileName, dstDir) && src.delete();
    }

    public static boolean deleteFile(String dir, String fileName) {
        // A folder is deleted only when it is empty.
        return new File(dir, fileName).delete();
    }

    public static boolean renameFile(String dir, String oldName, String newName) {
        return new File(dir, oldName).renameTo(new File(dir, newName));
    }

    /**
     * {folder, name} of the file at path, or null when there is no such file.
     */
    public static String[] getFileInfo(String path) {
        File file = new File(path);
        if (!file.exists()) {
            return null;
        }
        // getParent is null for a bare relative name, e.g. "a.mp4".
        return new String[]{file.getParent(), file.getName()};
    }

    /**
     * Text of the app's private file of that name; empty when it is missing or unreadable.
     */
    public static String readFile(Context context, String fileName) {
        try {
            // The name must contain no path separator; openFileInput rejects one.
            return readStream(context.openFileInput(fileName));
        } catch (FileNotFoundException e) {
            return "";
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String readExternalFile(Context context, String path) throws IOException {
        // readStream closes the stream, on failure too.
        return readStream(new FileInputStream(path));
    }

    public static void writeExternalFile(String path, String text) throws IOException {
        // Replaces any existing file; UTF-8 matches readStream.
        OutputStream out = new FileOutputStream(path);
        try {
            out.write(text.getBytes(UTF_8));
        } finally {
            out.close();
        }
    }

    /**
     * The stream's text as UTF-8; the stream is closed.
     */
    public static String readStream(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            copy(in, out);
            return new String(out.toByteArray(), UTF_8);
        } finally {
            in.close();
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        // 8 KB chunks; read returns -1 at the end of the stream.
        byte[] buffer = new byte[8192];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
    }
}
