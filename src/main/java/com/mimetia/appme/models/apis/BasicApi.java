/*
 * Fetches basic records with an asynchronous GET, sending the function id and page size as the
 * query parameters f and p. It returns a Bolts task tied to the request's callback.
 */
package com.mimetia.appme.models.apis;

import bolts.Task;

import com.mimetia.appme.common.BoltsTaskRestCallback;
import com.mimetia.appme.models.entities.Basic;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Query;

public class BasicApi {

    public static Task<Basic> getFetchAllTask(String functionId, int pagingSize) {
        Task<Basic>.TaskCompletionSource tcs = Task.create();

        BasicApi.BasicApiInterface appApiInterface = CommonRestApiCreater.create(BasicApi.BasicApiInterface.class);
        appApiInterface.getAll(functionId, pagingSize,
                new BoltsTaskRestCallback<Basic>(tcs));
        return tcs.getTask();
    }

    private interface BasicApiInterface {

        @GET("/basic")
        void getAll(
                @Query("f") String functionId,
                @Query("p") int pagingSize,
                Callback<Basic> cb
        );
    }
}
