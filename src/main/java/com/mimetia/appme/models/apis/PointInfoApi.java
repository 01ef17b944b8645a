/*
 * Fetches point info with an asynchronous GET to the point info path and returns a Bolts task
 * whose result is a PointInfo read from the response.
 */
package com.mimetia.appme.models.apis;

import bolts.Task;

import com.mimetia.appme.common.BoltsTaskRestCallback;
import com.mimetia.appme.models.entities.PointInfo;

import retrofit.Callback;
import retrofit.http.GET;

public class PointInfoApi {

    public static Task<PointInfo> getPointInfoTask() {
        Task<PointInfo>.TaskCompletionSource tcs = Task.create();

        PointInfoApiInterface appApiInterface = CommonRestApiCreater.create(PointInfoApi.
                PointInfoApiInterface.class);
        // The task is returned at once, and callers chain on it to read the outcome.
        appApiInterface.getPointInfo(
                new BoltsTaskRestCallback<PointInfo>(tcs));

        return tcs.getTask();
    }

    private interface PointInfoApiInterface {

        @GET("/point/info")
        void getPointInfo(
                Callback<PointInfo> cb
        );
    }
}
