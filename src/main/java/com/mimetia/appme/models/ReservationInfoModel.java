package com.mimetia.appme.models;

import android.support.annotation.Nullable;
import android.util.Log;

import bolts.Continuation;
import bolts.Task;

import com.mimetia.appme.common.BusProvider;
import com.mimetia.appme.models.apis.ReserveApi;
import com.mimetia.appme.models.events.FinishedFetchReserveInfoEvent;
import com.mimetia.appme.models.json.ReserveJson;

/**
 * Holds the last fetched reservation info (note text and whether casts can be chosen) in memory
 * only.
 */
public class ReservationInfoModel {
    private static final String TAG = "ReservationInfoModel";

    @Nullable
    ReserveJson mReserveJson;

    @Nullable
    public ReserveJson getReserveJson() {
        return mReserveJson;
    }

    public void fetch() {
        ReserveApi.getTask().continueWith(new Continuation<ReserveJson, Void>() {
            @Override
            public Void then(Task<ReserveJson> task) throws Exception {
                if (task.isFaulted()) {
                    Log.e(TAG, String.valueOf(task.getError()));
                } else {
                    // A failed fetch keeps the previous info.
                    mReserveJson = task.getResult();
                }

                // Posted for both outcomes; the exception is null on success.
                BusProvider.getInstance().post(new FinishedFetchReserveInfoEvent(task.getError()));
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);
    }

    /**
     * True when the fetched info holds its data part.
     */
    public boolean reserveInfoExists() {
        return mReserveJson != null && mReserveJson.reserve != null
                && mReserveJson.reserve.data != null;
    }
}
