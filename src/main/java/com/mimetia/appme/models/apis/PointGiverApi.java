/*
 * POSTs to the point give path with the caller's time string as the URL query parameter
 * pointGetDatetime. It returns a Bolts task whose result is read as a plain Object.
 */
package com.mimetia.appme.models.apis;

import bolts.Task;

import com.mimetia.appme.common.BoltsTaskRestCallback;

import retrofit.Callback;
import retrofit.http.POST;
import retrofit.http.Query;

public class PointGiverApi {

    public static Task<Object> getGivePointsTask(String nowTimeString) {
        Task<Object>.TaskCompletionSource tcs = Task.create();

        PointGiverApiInterface appApiInterface = CommonRestApiCreater.create(PointGiverApi.
                PointGiverApiInterface.class);
        // No form fields are declared, so the only data sent is the query parameter.
        appApiInterface.givePoints(nowTimeString,
                new BoltsTaskRestCallback<Object>(tcs));

        return tcs.getTask();
    }

    private interface PointGiverApiInterface {

        @POST("/point/give")
        void givePoints(
                @Query("pointGetDatetime") String pointGetDatetime,
                Callback<Object> cb
        );
    }

}
