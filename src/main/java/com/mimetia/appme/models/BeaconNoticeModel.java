/*
 * Fetches the notice for a beacon class and posts the outcome on the event bus from the UI thread.
 * The enter or exit state passed in is not sent with the request; it is only forwarded in the
 * event so subscribers know which transition caused it.
 */
package com.mimetia.appme.models;

import bolts.Continuation;
import bolts.Task;

import com.mimetia.appme.common.BusProvider;
import com.mimetia.appme.models.apis.BeaconApi;
import com.mimetia.appme.models.enums.BeaconInoutState;
import com.mimetia.appme.models.events.ReceivedBeaconNoticeEvent;
import com.mimetia.appme.models.json.BeaconNoticeJson;

public class BeaconNoticeModel {
    private static final String TAG = "BeaconNoticeModel";

    @SuppressWarnings({"UnusedParameters", "UnnecessaryLocalVariable"})
    public void requestFetch(final int beaconClass, final BeaconInoutState beaconInoutState) {
        // An event is posted for both success and failure; on failure getResult() is null, so
        // subscribers must check the fault flag before reading the JSON.
        BeaconApi.getFetchTask(beaconClass).continueWith(new Continuation<BeaconNoticeJson, Object>() {
            @Override
            public Object then(Task<BeaconNoticeJson> task) throws Exception {
                // エラーの場合も含めて、stateの情報と一緒に通知する
                BusProvider.getInstance().post(new ReceivedBeaconNoticeEvent(task.isFaulted(), task.getResult(), beaconInoutState));
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);
    }
}
