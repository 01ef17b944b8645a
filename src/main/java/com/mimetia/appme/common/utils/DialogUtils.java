/*
 * Shows a basic alert dialog with a title, a message and one positive button.
 */
package com.mimetia.appme.common.utils;

import android.app.AlertDialog;
import android.content.Context;

public class DialogUtils {

    /**
     * 基本のダイアログ表示(positive only)
     */
    public static void showSimpleAlert(Context context, String title, String message) {
        final AlertDialog.Builder alertDlg = new AlertDialog.Builder(context)
                .setTitle(title);
        alertDlg.setTitle(title);
        alertDlg.setMessage(message);
        // The null listener means tapping the button only dismisses the dialog.
        alertDlg.setPositiveButton(context.getString(android.R.string.yes), null);
        alertDlg.create().show();
    }

}
