/*
 * Registers a device token by POSTing to the deviceToken create path, with the app id, device
 * type, token and user id all in the URL query. It returns a Bolts task tied to the request's
 * callback.
 */
package com.mimetia.appme.models.apis;

import bolts.Task;

import com.mimetia.appme.common.BoltsTaskRestCallback;

import retrofit.Callback;
import retrofit.http.POST;
import retrofit.http.Query;

public class PushRegistrationApi {

    public static Task<Object> getRegisterTask(String appMeId, String deviceType, String deviceToken, int userId) {
        Task<Object>.TaskCompletionSource tcs = Task.create();

        PushRegistrationApiInterface appApiInterface = CommonRestApiCreater.create(PushRegistrationApiInterface.class);
        appApiInterface.register(appMeId, deviceType, deviceToken, userId,
                new BoltsTaskRestCallback<Object>(tcs));
        return tcs.getTask();
    }

    private interface PushRegistrationApiInterface {

        @POST("/deviceToken/create")
        void register(
                @Query("appMeId") String appMeId,
                @Query("deviceType") String deviceType,
                @Query("deviceToken") String deviceToken,
                @Query("userId") int userId,
                Callback<Object> cb
        );
    }
}
