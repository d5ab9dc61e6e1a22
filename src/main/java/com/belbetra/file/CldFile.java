/*
 * Static file helpers on java.io.File and byte streams: copying from a stream or from another
 * file, creating, deleting, sizing, renaming, moving and appending. The int-returning methods give
 * 0 for success and -1 for failure, and the copy and create methods catch exceptions, print the
 * stack trace and return -1 instead of throwing. delete hands directories to
 * CldDirectory.removeDir, and CldDirectory.copyDir relies on copy(String, String, boolean) for its
 * files.
 */
package com.belbetra.file;

import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * 文件操作封装类
 */
public class CldFile {
    /**
     * 将源数据写入到目标文件
     */
    public static int copy(InputStream source, String fileName, String path) {
        int byteread = 0;
        try {
            File filePath = new File(path);
            // mkdir creates only the last path element, so a missing parent makes the
            // FileOutputStream below throw and the method return -1.
            if (!filePath.exists()) {
                filePath.mkdir();
            }

            File oldfile = new File(path + File.separator + fileName);
            // Any existing file is replaced, so the result holds exactly the stream's bytes.
            if (oldfile.exists()) {
                oldfile.delete();
                oldfile.createNewFile();
            }

            // The caller's source stream is closed through bin when the copy ends, whether or not
            // it succeeded.
            BufferedInputStream bin = new BufferedInputStream(source);
            try {
                FileOutputStream fs = new FileOutputStream(path + File.separator
                        + fileName);
                BufferedOutputStream bout = new BufferedOutputStream(fs);
                try {
                    byte[] buffer = new byte[1024];
                    // Copies up to 1024 bytes per read until read returns -1 at the end of the
                    // stream.
                    byteread = bin.read(buffer);
                    while (byteread != -1) {
                        bout.write(buffer, 0, byteread);
                        byteread = bin.read(buffer);
                    }
                } finally {
                    // Closing bout flushes its buffer into fs before fs is closed.
                    bout.close();
                    fs.close();
                }
            } finally {
                bin.close();
            }
            return 0;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return -1;
    }

    /**
     * @param source 源文件
     * @param target 目标文件
     * @param override 目标文件存在时，是否覆盖
     * @return 0：成功 -1:失败
     */
    public static int copy(String source, String target, boolean override) {
        if (TextUtils.isEmpty(source) || TextUtils.isEmpty(target)) {
            return -1;
        }

        try {
            File sourceFile = new File(source);
            if (!sourceFile.exists()) {
                return -1;
            }

            File fileTo = new File(target);
            if (fileTo.exists()) {
                // With override false, an existing target is kept and the call still reports 0;
                // copyDir depends on this to skip files that are already there.
                if (override) {
                    boolean bRet = fileTo.delete();
                    if (!bRet) {
                        return -1;
                    }
                } else {
                    return 0;
                }
            }

            // createNewFile needs the target's parent directory to exist; an IOException it raises
            // reaches the catch and gives -1.
            boolean bRet = fileTo.createNewFile();
            if (!bRet) {
                return -1;
            }

            FileInputStream in = new FileInputStream(source);
            try {
                FileOutputStream out = new FileOutputStream(target);
                try {
                    byte[] buffer = new byte[1024];
                    int readLen = 0;
                    // Streams the source in chunks of up to 1024 bytes, writing exactly readLen
                    // bytes each time, so a short final chunk is not padded.
                    while ((readLen = in.read(buffer)) != -1) {
                        out.write(buffer, 0, readLen);
                    }

                    out.flush();
                } finally {
                    out.close();
                }
            } finally {
                in.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }

        return 0;
    }

    /**
     * 创建文件 注:如果文件存在且override为true，会删除已经存在的文件，没有文件夹及其子目录，则创建文件及其子目录
     * 
     * @param fileName 文件名
     * @param override 文件存在时，是否覆盖
     * @return int 0-成功或已存在 -1创建失败
     */
    public static int create(String fileName, boolean override) {
        if (TextUtils.isEmpty(fileName)) {
            return -1;
        }

        try {
            File file = new File(fileName);
            if (file.exists()) {
                if (override) {
                    boolean bRet = file.delete();
                    if (!bRet) {
                        return -1;
                    }
                } else {
                    return 0;
                }
            }

            // Missing parent directories are made so createNewFile can succeed; the mkdirs result
            // is not checked, and a failure shows up as an exception from createNewFile.
            File parentFile = file.getParentFile();
            if (!parentFile.exists()) {
                parentFile.mkdirs();
            }

            boolean bRet = file.createNewFile();
            if (!bRet) {
                return -1;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }

        return 0;
    }

    /**
     * 删除文件/目录
     * 
     * @param path 文件路径
     * @return int 0-成功 -1删除失败
     */
    public static int delete(String path) {
        if (TextUtils.isEmpty(path)) {
            return -1;
        }

        File file = new File(path);
        if (!file.exists()) {
            // A path that is already missing counts as deleted.
            return 0;
        }

        // Directories go through removeDir, since File.delete only removes empty ones.
        if (file.isDirectory()) {
            return CldDirectory.removeDir(path);
        }

        return file.delete() ? 0 : -1;
    }

    /**
     * 获取文件大小
     * 
     * @param fileName 文件路径
     * @return long 文件大小(字节)
     */
    public static long getSize(String fileName) {
        if (!TextUtils.isEmpty(fileName)) {
            File file = new File(fileName);
            if (file.exists()) {
                return file.length();
            }
        }

        // An empty name and a missing file both give 0, the same as an existing empty file.
        return 0;
    }

    /**
     * 判断文件是否存在
     * 
     * @param fileName 文件名
     * @return true-存在 false-不存在
     */
    public static boolean isExist(String fileName) {
        return !TextUtils.isEmpty(fileName) ? new File(fileName).exists()
                : false;
    }

    /**
     * 移动文件
     * 
     * @param sourceFile 源文件
     * @param targetDir 目标目录
     * @return int 0-成功 -1移动失败
     */
    public static int move(String sourceFile, String targetDir) {
        File source = new File(sourceFile);
        // targetDir is concatenated directly with the file name, so it must end with a separator:
        // "/data/out/" plus "a.txt" gives "/data/out/a.txt", while "/data/out" gives
        // "/data/outa.txt".
        return rename(sourceFile, targetDir + source.getName());
    }

    /**
     * 重命名文件
     * 
     * @param sourceFile 源文件
     * @param targetFile 目标文件
     * @return int 0-成功 -1重命名失败
     */
    public static int rename(String sourceFile, String targetFile) {
        if (TextUtils.isEmpty(sourceFile) || TextUtils.isEmpty(targetFile)) {
            return -1;
        }

        File file = new File(sourceFile);
        if (!file.exists()) {
            return -1;
        }

        if (!file.renameTo(new File(targetFile))) {
            return -1;
        }

        return 0;
    }

    /**
     * 写文件操作
     * 
     * @param fileName
     * @param buffer
     * @param length
     * @return true-成功，false-失败
     */
    public static boolean write(String fileName, byte[] buffer, int length) {
        // length must be between 1 and buffer.length; a larger length makes fos.write throw and
        // the method return false.
        if (buffer == null || length < 1) {
            return false;
        }

        // 每一次访问都会加锁
        synchronized (fileName.intern()) {
            FileOutputStream fos = null;
            try {
                File file = new File(fileName);
                if (!file.exists()) {
                    file.createNewFile();
                }
                // true opens the stream in append mode, so each call adds to the end of the file.
                fos = new FileOutputStream(file, true);
                fos.write(buffer, 0, length);
                fos.close();
                // Nulling after a successful close means the finally block closes the stream only
                // when an exception skipped this line.
                fos = null;

            } catch (Exception e) {
                e.printStackTrace();
                return false;
            } finally {
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            return true;
        }
    }
}
