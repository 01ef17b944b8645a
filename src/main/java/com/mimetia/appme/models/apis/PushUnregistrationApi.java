/*
 * Deletes a device token registration by POSTing to the deviceToken delete path with the app id,
 * device type and token in the URL query. It returns a Bolts task tied to the request's callback.
 */
package com.mimetia.appme.models.apis;

import bolts.Task;

import com.mimetia.appme.common.BoltsTaskRestCallback;

import retrofit.Callback;
import retrofit.http.POST;
import retrofit.http.Query;

public class PushUnregistrationApi {

    public static Task<Object> getUnregisterTask(String appMeId, String deviceType, String deviceToken) {
        Task<Object>.TaskCompletionSource tcs = Task.create();

        PushUnregistrationApiInterface appApiInterface = CommonRestApiCreater.create(PushUnregistrationApiInterface.class);
        appApiInterface.unregister(appMeId, deviceType, deviceToken,
                new BoltsTaskRestCallback<Object>(tcs));
        return tcs.getTask();
    }

    private interface PushUnregistrationApiInterface {

        /**
         * Unlike registration, no user id is sent; the three query values are the only data in the
         * request.
         */
        @POST("/deviceToken/delete")
        void unregister(
                @Query("appMeId") String appMeId,
                @Query("deviceType") String deviceType,
                @Query("deviceToken") String deviceToken,
                Callback<Object> cb
        );
    }
}
