/*
 * Stand-in for Amalgam's ThreadUtils (com.amalgam.os), an outside library that no registry serves.
 * Only the member the app calls (BeaconService).
 */
package com.amalgam.os;

import android.os.Looper;

public final class ThreadUtils {

    private ThreadUtils() {
    }

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }
}
