/*
 * Fetches a beacon notice by POSTing the minor version as the form field minorVersion. It returns
 * a Bolts task tied to the request's callback.
 */
package com.mimetia.appme.models.apis;

import bolts.Task;

import com.mimetia.appme.common.BoltsTaskRestCallback;
import com.mimetia.appme.models.json.BeaconNoticeJson;

import retrofit.Callback;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

public class BeaconApi {

    public static Task<BeaconNoticeJson> getFetchTask(int minorVersion) {
        Task<BeaconNoticeJson>.TaskCompletionSource tcs = Task.create();
        APIInterface apiInterface = CommonRestApiCreater.create(APIInterface.class);
        // The proxy call only starts the request, so the task is returned before any response
        // arrives.
        apiInterface.post(minorVersion,
                new BoltsTaskRestCallback<BeaconNoticeJson>(tcs));
        return tcs.getTask();
    }

    private interface APIInterface {

        @FormUrlEncoded
        @POST("/beacon")
        void post(@Field("minorVersion") int minorVersion,
                  Callback<BeaconNoticeJson> cb
        );
    }
}
