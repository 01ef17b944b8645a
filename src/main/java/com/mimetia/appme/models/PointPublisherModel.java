/*
 * Awards points in two steps. A check call to the server sets mCanGetPoint, true only on success;
 * requestGivePoints then calls the give API only while that flag is set and clears it after a
 * successful grant, so one check allows one grant. The QR code path skips the check by setting the
 * flag itself. Both calls post completion events on the UI thread.
 */
package com.mimetia.appme.models;

import android.util.Log;

import bolts.Continuation;
import bolts.Task;

import com.mimetia.appme.common.BusProvider;
import com.mimetia.appme.common.utils.DateUtilsEx;
import com.mimetia.appme.models.apis.PointGiveCheckerApi;
import com.mimetia.appme.models.apis.PointGiverApi;
import com.mimetia.appme.models.events.PointPublisherModelFinishedGiveCheckEvent;
import com.mimetia.appme.models.events.PointPublisherModelFinishedGivePointsEvent;

import java.util.Date;

import retrofit.RetrofitError;

@SuppressWarnings("FieldCanBeLocal")
public class PointPublisherModel {
    private static final String TAG = "PointPublisherModel";

    /**
     * False at start, so requestGivePoints does nothing until a check succeeds or the QR code path
     * sets it.
     */
    private boolean mCanGetPoint;

    public boolean canGetPoint() {
        return mCanGetPoint;
    }

    @SuppressWarnings("UnnecessaryLocalVariable")
    public void requestPonitGiveCheck() {
        // The current local time is sent with the request as a formatted string.
        String nowDateStr = DateUtilsEx.toFormattedString(new Date(), "yyyy-MM-dd HH:mm:ss");

        PointGiveCheckerApi.getGiveCheckTask(nowDateStr).continueWith(new Continuation<Object, Void>() {
            @Override
            public Void then(Task<Object> task) throws Exception {
                if (task.isFaulted()) {
                    // Any failure, whether a network error or a refusal, means no points.
                    mCanGetPoint = false;
                    RetrofitError error = (RetrofitError) task.getError();
                    if (error != null) {
                        Log.e(TAG, error.toString());
                    }
                } else {
                    mCanGetPoint = true;
                }

                BusProvider.getInstance().post(new PointPublisherModelFinishedGiveCheckEvent(task.isFaulted()));
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);
    }

    @SuppressWarnings("UnnecessaryLocalVariable")
    public void requestGivePoints() {
        // 可能なとき以外はなにもしない
        if (!canGetPoint()) return;

        String nowDateStr = DateUtilsEx.toFormattedString(new Date(), "yyyy-MM-dd HH:mm:ss");

        PointGiverApi.getGivePointsTask(nowDateStr).continueWith(new Continuation<Object, Void>() {
            @Override
            public Void then(Task<Object> task) throws Exception {
                if (task.isFaulted()) {
                    // 失敗時はmCanGetPointを変更しない
                    RetrofitError error = (RetrofitError) task.getError();
                    if (error != null) {
                        error.printStackTrace();
                    }
                } else {
                    // もうとれなくする
                    mCanGetPoint = false;
                }

                BusProvider.getInstance().post(new PointPublisherModelFinishedGivePointsEvent(task.isFaulted()));
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);
    }

    @SuppressWarnings("UnnecessaryLocalVariable")
    public void requestGivePointsQRCode() {
        // Pointの用のチェックができないので、mCanGetPointはtrueに仮の設定をする
        mCanGetPoint = true;
        requestGivePoints();
    }
}
