/*
 * Sends a point give check as a POST to the point givecheck path. The caller's time string goes in
 * the URL query as pointGetDatetime rather than in a body. It returns a Bolts task whose result is
 * read as a plain Object.
 */
package com.mimetia.appme.models.apis;

import bolts.Task;

import com.mimetia.appme.common.BoltsTaskRestCallback;

import retrofit.Callback;
import retrofit.http.POST;
import retrofit.http.Query;

public class PointGiveCheckerApi {

    public static Task<Object> getGiveCheckTask(String nowTimeString) {
        Task<Object>.TaskCompletionSource tcs = Task.create();

        PointPublisherApiInterface appApiInterface = CommonRestApiCreater.create(PointGiveCheckerApi.
                        PointPublisherApiInterface.class);
        // The string is passed through as given, so its format is set by the caller.
        appApiInterface.giveCheck(nowTimeString,
                new BoltsTaskRestCallback<Object>(tcs));

        return tcs.getTask();
    }

    private interface PointPublisherApiInterface {

        @POST("/point/givecheck")
        void giveCheck(
                @Query("pointGetDatetime") String pointGetDatetime,
                Callback<Object> cb
        );
    }

}
