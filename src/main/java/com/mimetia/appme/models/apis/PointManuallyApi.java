/*
 * Commits manual point changes by POSTing a form with an add count, a list of point dates to
 * delete, and the current user's id. It returns a Bolts task tied to the request's callback.
 */
package com.mimetia.appme.models.apis;

import bolts.Task;

import com.mimetia.appme.common.BoltsTaskRestCallback;
import com.mimetia.appme.models.ModelLocator;

import java.util.List;

import retrofit.Callback;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

public class PointManuallyApi {

    public static Task<Object> commitPointsTask(int pointAddCount, List<String> deletePointDateList) {
        Task<Object>.TaskCompletionSource tcs = Task.create();

        PointManuallyApiInterface appApiInterface = CommonRestApiCreater.create(PointManuallyApi.
                PointManuallyApiInterface.class);
        appApiInterface.commitPoints(
                pointAddCount,
                deletePointDateList,
                ModelLocator.getInstance().getUserModel().getUser().getUserId(),
                new BoltsTaskRestCallback<Object>(tcs));
        return tcs.getTask();
    }

    private interface PointManuallyApiInterface {

        @FormUrlEncoded
        @POST("/point/manually")
        void commitPoints(
                @Field("pointAddCount") int pointAddCount,
                @Field("deletePointDate[]") List<String> deletePointDate,
                @Field("userId") int userId,
                Callback<Object> cb
        );
    }
}
