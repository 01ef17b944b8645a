/*
 * Asks the server, with a GET to the beacon point use path, for a BeaconUseJson result and returns
 * a Bolts task tied to the request's callback.
 */
package com.mimetia.appme.models.apis;

import bolts.Task;

import com.mimetia.appme.common.BoltsTaskRestCallback;
import com.mimetia.appme.models.json.BeaconUseJson;

import retrofit.Callback;
import retrofit.http.GET;

public class BeaconUseApi {

    public static Task<BeaconUseJson> isBeaconTask() {
        Task<BeaconUseJson>.TaskCompletionSource tcs = Task.create();

        BeaconUseApi.BeaconUseApiInterface apiInterface = CommonRestApiCreater.create(BeaconUseApi.BeaconUseApiInterface.class);
        // No parameters are sent; only the shared Authorization header goes with the request.
        apiInterface.isBeacon(
                new BoltsTaskRestCallback<BeaconUseJson>(tcs));
        return tcs.getTask();
    }

    private interface BeaconUseApiInterface {

        @GET("/beacon/point/use")
        void isBeacon(
                Callback<BeaconUseJson> cb
        );
    }
}
