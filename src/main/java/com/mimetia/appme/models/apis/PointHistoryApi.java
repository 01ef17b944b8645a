/*
 * Fetches point history with an asynchronous GET to the point path and returns a Bolts task tied
 * to the request's callback.
 */
package com.mimetia.appme.models.apis;

import bolts.Task;

import com.mimetia.appme.common.BoltsTaskRestCallback;
import com.mimetia.appme.models.entities.Point;

import retrofit.Callback;
import retrofit.http.GET;

public class PointHistoryApi {

    public static Task<Point> getPointHistoryTask() {
        Task<Point>.TaskCompletionSource tcs = Task.create();

        UserPointApiInterface appApiInterface = CommonRestApiCreater.create(PointHistoryApi.
                UserPointApiInterface.class);
        // No user id is passed here; the only per-user data is the Authorization header that
        // CommonRestApiCreater adds when a user is logged in.
        appApiInterface.getPointHistory(
                new BoltsTaskRestCallback<Point>(tcs));

        return tcs.getTask();
    }

    private interface UserPointApiInterface {

        @GET("/point")
        void getPointHistory(
                Callback<Point> cb
        );
    }
}
