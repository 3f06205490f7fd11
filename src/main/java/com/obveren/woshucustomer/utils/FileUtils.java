/*
 * Builds paths under the external storage root by plain concatenation and creates missing
 * directories or empty files on request. Every path argument must start with "/" because the root
 * has no trailing slash.
 */
package com.obveren.woshucustomer.utils;

import android.os.Environment;

import java.io.File;
import java.io.IOException;

/**
 * 文件工具类，路径都在SD卡根目录下，如"/WOSHU/pic/"
 */
public class FileUtils {
    // SD卡根目录，不带末尾的"/"
    public static String sdCardPath = Environment.getExternalStorageDirectory().getAbsolutePath();

    /**
     * 创建目录
     */
    public static void creatDirection(String path) {
        File dir = new File(sdCardPath + path);
        if (!dir.exists()) {
            // Creates any missing parent directories too.
            dir.mkdirs();
        }
    }

    /**
     * 目录的绝对路径，目录不存在时先创建
     */
    public static String getDirAbsolutPath(String path) {
        creatDirection(path);
        return sdCardPath + path;
    }

    /**
     * 获取文件，不存在时创建一个空文件
     */
    public static File getFile(String path) {
        File file = new File(sdCardPath + path);
        if (!file.exists()) {
            // The parents are created first because createNewFile fails when its directory is
            // missing.
            file.getParentFile().mkdirs();
            try {
                file.createNewFile();
            } catch (IOException e) {
                // If creation fails the error is only printed, and the File is still returned,
                // possibly pointing at nothing.
                e.printStackTrace();
            }
        }
        return file;
    }
}
