/*
 * Detects an Enter key press inside a key listener callback.
 */
package com.mimetia.appme.common.utils;

import android.view.KeyEvent;

public class EditTextUtils {

    public static boolean isPressedEnter(int keyCode, KeyEvent event) {
        // Only ACTION_DOWN counts, so the same press is not reported again on its ACTION_UP.
        return (event.getAction() == KeyEvent.ACTION_DOWN &&
                keyCode == KeyEvent.KEYCODE_ENTER);
    }

}
