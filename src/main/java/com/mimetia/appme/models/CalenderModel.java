/*
 * Fetches all events from the API, keeps the last successful result in memory for getEventJson(),
 * and posts a completion event on the UI thread. A failed fetch leaves the earlier value in place,
 * so readers may see older data after a failure event.
 */
package com.mimetia.appme.models;

import android.support.annotation.Nullable;
import android.util.Log;

import bolts.Continuation;
import bolts.Task;

import com.mimetia.appme.common.BusProvider;
import com.mimetia.appme.models.apis.EventApi;
import com.mimetia.appme.models.events.CalenderModelFinishedFetchAllEvent;
import com.mimetia.appme.models.json.EventJson;

import retrofit.RetrofitError;

public class CalenderModel {
    private static final String TAG = "CalenderModel";

    /**
     * Null until the first successful fetch; the code here never sets it back to null.
     */
    @Nullable
    EventJson mEventJson;

    @Nullable
    public EventJson getEventJson() {
        return mEventJson;
    }

    @SuppressWarnings("UnnecessaryLocalVariable")
    public void requestFetchAll() {
        EventApi.getFetchAllTask().continueWith(new Continuation<EventJson, Void>() {
            @Override
            public Void then(Task<EventJson> task) throws Exception {
                if (task.isFaulted()) {
                    RetrofitError error = (RetrofitError) task.getError();
                    if (error != null) {
                        Log.e(TAG, error.toString());
                    }
                } else {
                    mEventJson = task.getResult();
                }
                
                // Posted after the field is updated, so a subscriber calling getEventJson() sees
                // the new data; the flag is true on failure.
                BusProvider.getInstance().post(new CalenderModelFinishedFetchAllEvent(task.isFaulted()));
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);
    }
}
