/*
 * Launches an external scanner through an implicit intent when the activity is first created, then
 * waits for its result. The scanned text is sent to QRPointApi while a progress dialog is shown.
 * On success it asks PointPublisherModel to give the QR-code points, and on failure it shows the
 * network error message in a toast. Every path ends by finishing the activity, including a missing
 * scanner app and a cancelled scan.
 */
package com.mimetia.appme.controllers.activities;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import bolts.Continuation;
import bolts.Task;

import com.mimetia.appme.R;
import com.mimetia.appme.common.utils.ToastUtils;
import com.mimetia.appme.models.ModelLocator;
import com.mimetia.appme.models.apis.QRPointApi;
import com.mimetia.appme.models.events.BaseNetworkEvent;

/**
 * QRコードリーダー
 * Scanning is handed to a barcode-scanner app; the scanned URL is authorised at the backend and,
 * if accepted, the points are granted (the result reaches the screens through the bus).
 */
public class QRCodeReaderActivity extends BaseActivity {
    private static final String TAG = "QRCodeReaderActivity";

    private static final int REQUEST_CODE_SCAN = 1;
    private static final String ACTION_SCAN = "com.google.zxing.client.android.SCAN";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Launch only on first creation. After a recreation the scanner is already open and its
        // result still reaches onActivityResult, so launching again would open a second scanner.
        if (savedInstanceState == null) {
            Intent intent = new Intent(ACTION_SCAN);
            intent.putExtra("SCAN_MODE", "QR_CODE_MODE");
            try {
                startActivityForResult(intent, REQUEST_CODE_SCAN);
            } catch (ActivityNotFoundException e) {
                Log.e(TAG, "no scanner app", e);
                ToastUtils.displayShortToast(R.string.task_failure);
                finish();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CODE_SCAN) {
            return;
        }
        String url = (data != null) ? data.getStringExtra("SCAN_RESULT") : null;
        // A cancelled scan just closes the reader.
        if (resultCode != RESULT_OK || url == null) {
            finish();
            return;
        }

        showProgressDialogFragment();
        QRPointApi.getPointTask(url).continueWith(new Continuation<Void, Void>() {
            @Override
            public Void then(Task<Void> task) throws Exception {
                // This runs on the UI thread through UI_THREAD_EXECUTOR, so the dialog and the
                // toast can be touched here. The dialog is dismissed before either outcome is
                // handled.
                dismissProgressDialogFragment();
                if (task.isFaulted()) {
                    ToastUtils.displayShortToast(new BaseNetworkEvent(task.getError()).getErrorMessage());
                } else {
                    ModelLocator.getInstance().getPointPublisherModel().requestGivePointsQRCode();
                }
                finish();
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);
    }
}
