/*
 * Debug logging tagged with the passed object's class name.
 */
package com.mimetia.appme.common.utils;

import android.util.Log;

public class MyLog {

    final static boolean enableLog = true;

    /** ログ */
    public static void d(Object argObject, String argText) {
        if (enableLog) {
            // argObject must be non-null, or getClass throws.
            Log.d(argObject.getClass().getSimpleName(), argText);
        }
    }
}
