package com.mimetia.appme.common.utils;

import android.os.Build;
import android.view.ViewTreeObserver;

public class ViewTreeObserverUtils {

    /**
     * Removes the listener on every API level (the method was renamed in API 16).
     * A dead observer is left alone, since touching it throws.
     */
    @SuppressWarnings("deprecation")
    public static void removeOnGlobalLayoutListener(ViewTreeObserver observer,
                                                    ViewTreeObserver.OnGlobalLayoutListener listener) {
        if (observer == null || !observer.isAlive()) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            observer.removeOnGlobalLayoutListener(listener);
        } else {
            observer.removeGlobalOnLayoutListener(listener);
        }
    }
}
