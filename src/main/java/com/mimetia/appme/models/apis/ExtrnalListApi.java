/*
 * Fetches the external link list with an asynchronous GET to the external path and returns a Bolts
 * task tied to the request's callback.
 */
package com.mimetia.appme.models.apis;

import bolts.Task;

import com.mimetia.appme.common.BoltsTaskRestCallback;
import com.mimetia.appme.models.json.ExternalLinkJson;

import retrofit.Callback;
import retrofit.http.GET;

public class ExtrnalListApi {

    public static Task<ExternalLinkJson> getListTask() {
        Task<ExternalLinkJson>.TaskCompletionSource tcs = Task.create();
        ExtrnalListApiInterface apiInterface = CommonRestApiCreater.create(ExtrnalListApiInterface.class);
        // The task returns before the request completes; its result is an ExternalLinkJson read
        // from the response.
        apiInterface.getList(
                new BoltsTaskRestCallback<ExternalLinkJson>(tcs));
        return tcs.getTask();
    }

    private interface ExtrnalListApiInterface {

        @GET("/external")
        void getList(
                Callback<ExternalLinkJson> cb
        );
    }
}
