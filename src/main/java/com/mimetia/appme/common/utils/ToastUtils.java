/*
 * Shows short toasts through the application context from AppMeApplication, so no Activity is
 * needed.
 */
package com.mimetia.appme.common.utils;

import android.widget.Toast;

import com.mimetia.appme.AppMeApplication;
import com.mimetia.appme.R;

public class ToastUtils {

    public static void displayShortToast(String title) {
        // Toast.makeText needs a thread with a Looper, normally the main thread.
        Toast.makeText(AppMeApplication.getStaticApplicationContext(), title,
                Toast.LENGTH_SHORT).show();
    }

    public static void displayShortToast(int titleResouceId) {
        ToastUtils.displayShortToast(AppMeApplication.getStaticApplicationContext().getString(titleResouceId));
    }

    public static void displayConnctionFailure() {
        displayShortToast(R.string.connection_failure);
    }
}
