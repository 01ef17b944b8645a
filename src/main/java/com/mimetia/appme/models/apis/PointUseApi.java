/*
 * Uses points by POSTing a form with point numbers, point dates, a password and a user id. It
 * returns a Bolts task tied to the request's callback.
 */
package com.mimetia.appme.models.apis;

import bolts.Task;

import com.mimetia.appme.common.BoltsTaskRestCallback;

import java.util.List;

import retrofit.Callback;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

public class PointUseApi {

    public static Task<Object> getPointUseTask(List<Integer> pointNo, List<String> pointData, String password, int userId) {
        Task<Object>.TaskCompletionSource tcs = Task.create();

        APIInterface appApiInterface = CommonRestApiCreater.create(APIInterface.class);
        appApiInterface.use(
                pointNo,
                pointData,
                password,
                userId,
                new BoltsTaskRestCallback<>(tcs));

        return tcs.getTask();
    }

    private interface APIInterface {

        @FormUrlEncoded
        @POST("/point/use")
        void use(@Field("pointNo[]") List<Integer> pointNoList,
                 @Field("pointDate[]") List<String> pointDataList,
                 @Field("password") String password,
                 @Field("userId") int userId,
                 Callback<Object> cb
        );
    }
}
