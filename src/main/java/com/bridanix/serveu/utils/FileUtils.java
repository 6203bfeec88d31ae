/*
 * Returns a file's length in bytes through java.io.File, which gives 0 when the path does not
 * exist.
 */
package com.bridanix.serveu.utils;

import java.io.File;

public class FileUtils {

    /**
     * 文件大小，文件不存在返回0
     */
    public static long getFileSize(String path) {
        return new File(path).length();
    }
}
