/*
 * Fetches the app record with an asynchronous GET to the app path and returns a Bolts task whose
 * outcome depends on the callback built around its completion source.
 */
package com.mimetia.appme.models.apis;

import bolts.Task;

import com.mimetia.appme.common.BoltsTaskRestCallback;
import com.mimetia.appme.models.entities.App;

import retrofit.Callback;
import retrofit.http.GET;

public class AppApi {

    public static Task<App> getFetchAllTask() {
        Task<App>.TaskCompletionSource tcs = Task.create();

        // A fresh proxy, with the shared auth header and error handling, is built on every call.
        AppApi.AppApiInterface appApiInterface = CommonRestApiCreater.create(AppApi.AppApiInterface.class);
        appApiInterface.getAll(
                new BoltsTaskRestCallback<App>(tcs));
        return tcs.getTask();
    }

    private interface AppApiInterface {

        @GET("/app")
        void getAll(
                Callback<App> cb
        );
    }
}
