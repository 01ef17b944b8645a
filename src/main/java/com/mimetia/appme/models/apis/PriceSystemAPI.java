/*
 * Fetches the price system with an asynchronous GET to the priceSystem path and returns a Bolts
 * task tied to the request's callback.
 */
package com.mimetia.appme.models.apis;

import bolts.Task;

import com.mimetia.appme.common.BoltsTaskRestCallback;
import com.mimetia.appme.models.json.PriceSystemJson;

import retrofit.Callback;
import retrofit.http.GET;

public class PriceSystemAPI {

    public static Task<PriceSystemJson> getSendTask() {
        Task<PriceSystemJson>.TaskCompletionSource tcs = Task.create();

        APIInterface apiInterface = CommonRestApiCreater.create(APIInterface.class);
        // The request takes no parameters, and the task returns before the response arrives.
        apiInterface.get(
                new BoltsTaskRestCallback<PriceSystemJson>(tcs));

        return tcs.getTask();
    }

    private interface APIInterface {

        @GET("/priceSystem")
        void get(Callback<PriceSystemJson> cb);
    }
}
