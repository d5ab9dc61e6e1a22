/*
 * File helpers: a size query that returns 0 instead of failing, a close that swallows IOException,
 * and a recursive delete. ApkDownloader uses the first two. sdCardDir holds the external storage
 * root, read once when the class loads.
 */
package com.ixmetra.highspeedgo.utils;

import android.os.Environment;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class FileUtils {

    public final static File sdCardDir = Environment.getExternalStorageDirectory();


    /**
     * Returns whatever available() reports on a freshly opened stream. A missing file or an IO
     * error gives 0, so callers cannot tell an empty file from an absent one.
     */
    public static long getFileSize(String fileName) {
        long mFilesize = 0;
        File mfile = new File(fileName);
        if (!mfile.exists()) {
            LogUtils.d("获取文件大小", "文件不存在!");
        } else {
            FileInputStream mfis = null;
            try {
                mfis = new FileInputStream(mfile);
                mFilesize = mfis.available();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (mfis != null) {
                    try {
                        mfis.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

            }
        }
        return mFilesize;
    }

    /**
     * Null is accepted, so finally blocks can pass streams that were never opened.
     */
    public static void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * Deletes a plain file directly. For a directory it recurses into each child first and leaves
     * the directory entry itself in place. Exceptions are printed, not thrown.
     */
    public static void deleteRecursively(File fileOrDirectory) {
        try {
            if (fileOrDirectory.exists()) {
                if (fileOrDirectory.isFile()) {
                    fileOrDirectory.delete();
                } else if (fileOrDirectory.isDirectory()) {
                    File files[] = fileOrDirectory.listFiles();
                    if (files != null && files.length != 0) {
                        for (int i = 0; i < files.length; i++) {
                            deleteRecursively(files[i]);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
