/*
 * Wraps java.io.File for directory existence checks, creation, copying, moving, searching and
 * recursive deletion, with the int-returning methods giving 0 for success and -1 for failure.
 * copyDir and removeDir recurse over the names from File.list, build child paths by joining with
 * File.separator, and stop at the first failing child, passing its code up. copyDir creates target
 * directories through makeDir and copies files through CldFile.copy without overwrite, so files
 * already present at the target are kept and count as success.
 */
package com.belbetra.file;

import android.text.TextUtils;

import java.io.File;

/**
 * 目录相关操作封装类
 */
public class CldDirectory {
    /**
     * 拷贝目录
     * @param sourceDir 源目录
     * @param targetDir 目标目录
     * @return int 0-成功 -1拷贝失败
     */
    public static int copyDir(String sourceDir, String targetDir) {
        if (TextUtils.isEmpty(sourceDir) || TextUtils.isEmpty(targetDir)) {
            return -1;
        }

        File file = new File(sourceDir);
        if (!file.exists()) {
            return -1;
        }

        // Creates the target tree, parents included, before any child is copied into it.
        makeDir(targetDir);

        // list returns null when the path is not a directory or cannot be read, e.g. when
        // sourceDir names a plain file.
        String[] fileList = file.list();
        if (fileList == null) {
            return -1;
        }
        for (int i = 0; i < fileList.length; i++) {
            String subSource = sourceDir + File.separator + fileList[i];
            String subTarget = targetDir + File.separator + fileList[i];
            if (new File(subSource).isDirectory()) {
                int ret = copyDir(subSource, subTarget);
                // Stops at the first failing subdirectory; children already copied stay in place.
                if (ret != 0)
                    return ret;
            } else {
                // override is false, so an existing target file is left untouched and reported as
                // 0.
                int ret = CldFile.copy(subSource, subTarget, false);
                if (ret != 0)
                    return ret;
            }
        }

        return 0;
    }

    /**
     * 遍历folder中所有文件，查找是否包含fileName文件
     * 
     * @return true:存在 false：不存在
     */
    public static boolean findFileInDirectory(File folder, String fileName) {
        // Only direct children are checked: subdirectories are not searched, and a directory named
        // fileName does not count. A null listing, for a missing folder or a non-directory, gives
        // false.
        File[] files = folder.listFiles();
        if (files == null) {
            return false;
        }

        for (int i = 0; i < files.length; i++) {
            if (!files[i].isFile()) {
                continue;
            }

            if (files[i].getName().equals(fileName)) {
                return true;
            }
        }

        return false;
    }

    /**
     * 判断路径是否存在
     * 
     * @param path 路径
     * @return true:存在 false:不存在
     */
    public static boolean isExist(String path) {
        return !TextUtils.isEmpty(path) ? new File(path).exists() : false;
    }

    /**
     * 新建目录
     * 
     * @param dir 目录地址
     * @return int 0-成功 -1创建失败
     */
    public static int makeDir(String dir) {
        int rtn = 0;
        if (!TextUtils.isEmpty(dir)) {
            File dirFile = new File(dir);
            // An existing path returns 0 even when it is a plain file rather than a directory.
            if (!dirFile.exists()) {
                boolean bRet = dirFile.mkdirs();
                if (!bRet) {
                    rtn = -1;
                }
            }
        } else {
            rtn = -1;
        }

        return rtn;
    }

    /**
     * 移动/重命名目录
     * 
     * @param sourceDir 源目录
     * @param targetDir 目标目录
     * @return int 0-成功 -1失败
     */
    public static int moveDir(String sourceDir, String targetDir) {
        if (TextUtils.isEmpty(sourceDir) || TextUtils.isEmpty(targetDir)) {
            return -1;
        }

        File file = new File(sourceDir);
        if (!file.exists()) {
            return -1;
        }

        // renameTo is a single move with no copy fallback; whenever it reports false the method
        // returns -1.
        if (!file.renameTo(new File(targetDir))) {
            return -1;
        }

        return 0;
    }

    /**
     * 删除目录(递归）的文件
     * 
     * @param dir 目录
     * @return int 0-成功(目录不存在时也返回0) -1删除失败
     */
    public static int removeDir(String dir) {
        if (TextUtils.isEmpty(dir)) {
            return -1;
        }

        File file = new File(dir);
        if (!file.exists()) {
            // A directory that is already missing counts as removed.
            return 0;
        }

        String[] fileList = file.list();
        if (fileList == null) {
            return -1;
        }
        // Children are deleted before the directory itself, because File.delete only removes empty
        // directories.
        for (int i = 0; i < fileList.length; i++) {
            String subSource = dir + File.separator + fileList[i];
            File subFile = new File(subSource);
            if (subFile.isDirectory()) {
                int ret = removeDir(subSource);
                if (ret != 0) {
                    // Stops at the first failure; entries already deleted stay deleted.
                    return ret;
                }
            } else if (!subFile.delete()) {
                return -1;
            }
        }

        if (!file.delete()) {
            return -1;
        }

        return 0;
    }
}
