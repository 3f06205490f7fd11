/*
 * Reads the installed app's version name and version code from the package manager. Each getter
 * returns a fixed fallback instead of throwing when the package lookup fails.
 */
package com.obveren.woshucustomer.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * 应用信息
 */
public class AppUtils {

    private static PackageInfo getPackageInfo(Context context) throws PackageManager.NameNotFoundException {
        // Looks up this app's own package with no extra flags. Only the basic fields used below
        // are needed.
        return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
    }

    /**
     * 当前安装的版本名，取不到时为""
     */
    public static String getAppVersionName(Context context) {
        try {
            return getPackageInfo(context).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // The lookup failing yields "" here and 0 in getVersionCode, so callers must treat
            // those as unknown.
            return "";
        }
    }

    /**
     * 当前安装的版本号，取不到时为0
     */
    public static int getVersionCode(Context context) {
        try {
            return getPackageInfo(context).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}
