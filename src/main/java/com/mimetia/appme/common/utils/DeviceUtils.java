/*
 * Supplies device identity values: a random ID, a fixed type code and a model and OS release
 * string.
 */
package com.mimetia.appme.common.utils;

import android.os.Build;

import java.util.UUID;

public class DeviceUtils {

    /**
     * Each call returns a new random UUID.
     */
    public static String createDeviceId() {
        return UUID.randomUUID().toString();
    }

    public static String getDeviceType() {
        return "2";
    }

    public static String getDeviceInfo() {
        return  Build.MODEL + " Android " +
                Build.VERSION.RELEASE;
    }

}
