/*
 * Fetches cast entries with an asynchronous GET, sending the page size as query parameter p. It
 * returns a Bolts task tied to the request's callback.
 */
package com.mimetia.appme.models.apis;

import bolts.Task;

import com.mimetia.appme.common.BoltsTaskRestCallback;
import com.mimetia.appme.models.json.CastJson;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Query;

public class CastApi {

    public static Task<CastJson> getFetchAllTask(int pagingSize) {
        Task<CastJson>.TaskCompletionSource tcs = Task.create();

        // Each call builds a new proxy; with pagingSize 10 the request path is /cast?p=10.
        CastApi.CastApiInterface appApiInterface =
                CommonRestApiCreater.create(CastApi.CastApiInterface.class);
        appApiInterface.getAll(pagingSize,
                new BoltsTaskRestCallback<CastJson>(tcs));
        return tcs.getTask();
    }

    private interface CastApiInterface {

        @GET("/cast")
        void getAll(
                @Query("p") int pagingSize,
                Callback<CastJson> cb
        );
    }
}
