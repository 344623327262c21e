package com.brivotra.mysdk.util;

import android.content.Context;
import android.os.Environment;

import com.brivotra.mysdk.tracking.Logging;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * File helpers. A file is named by its folder and name; the folder may or may not end with a
 * separator.
 */
public class IOUtils {
    public static final String TAG = IOUtils.class.getSimpleName();

    /** A folder of that name under the public Movies directory, created if missing. */
    public static File getAlbumStorageDir(String albumName) {
        File file = new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_MOVIES), albumName);
        if (!file.mkdirs() && !file.isDirectory()) {
            Logging.writeErrorLog(TAG, "Directory not created: " + file);
        }
        return file;
    }

    public static boolean checkFileExist(String path) {
        return path != null && new File(path).exists();
    }

    /** Writes content as UTF-8, replacing the file; false if content is null or writing fails. */
    public static boolean writeExternalFile(String path, String content) {
        if (content == null) return false;
        File file = new File(path);
        if (file.getParentFile() != null) file.getParentFile().mkdirs();
        try {
            OutputStream out = new FileOutputStream(file);
            try {
                out.write(content.getBytes("UTF-8"));
            } finally {
                out.close();
            }
            return true;
        } catch (IOException e) {
            Logging.writeErrorLog(TAG, e.toString());
            return false;
        }
    }

    /** The whole file as UTF-8 text, or null if it cannot be read. */
    public static String readExternalFile(Context context, String path) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            copy(new FileInputStream(path), out);
            return out.toString("UTF-8");
        } catch (IOException e) {
            Logging.writeErrorLog(TAG, e.toString());
            return null;
        }
    }

    /** {folder, name} of an existing file, or null. */
    public static String[] getFileInfo(String path) {
        File file = new File(path);
        if (!file.exists() || file.getParent() == null) return null;
        return new String[]{file.getParent(), file.getName()};
    }

    public static boolean renameFile(String folder, String oldName, String newName) {
        return new File(folder, oldName).renameTo(new File(folder, newName));
    }

    public static boolean deleteFile(String folder, String name) {
        return new File(folder, name).delete();
    }

    /** Renames into toFolder, or copies and deletes when the folders are on different storage. */
    public static boolean moveFile(String folder, String name, String toFolder) {
        if (new File(folder, name).renameTo(new File(toFolder, name))) return true;
        return copyFile(folder, name, toFolder) && deleteFile(folder, name);
    }

    public static boolean copyFile(String folder, String name, String toFolder) {
        new File(toFolder).mkdirs();
        try {
            InputStream in = new FileInputStream(new File(folder, name));
            OutputStream out = new FileOutputStream(new File(toFolder, name));
            try {
                copy(in, out);
            } finally {
                out.close();
            }
            return true;
        } catch (IOException e) {
            Logging.writeErrorLog(TAG, e.toString());
            return false;
        }
    }

    /** Closes in when done. */
    private static void copy(InputStream in, OutputStream out) throws IOException {
        try {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } finally {
            in.close();
        }
    }
}
