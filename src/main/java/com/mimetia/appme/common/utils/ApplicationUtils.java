package com.mimetia.appme.common.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class ApplicationUtils {

    /**
     * True when a package with this name is installed on the device.
     */
    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * The running app's versionName from its manifest, "" when it can't be read.
     */
    public static String getVersionName(Context context) {
        try {
            String versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return (versionName != null) ? versionName : "";
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }
}
