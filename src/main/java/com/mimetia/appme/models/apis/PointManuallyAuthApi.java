/*
 * Sends a password for manual point entry by POSTing it as the form field password to the point
 * manually auth path. It returns a Bolts task whose result is read as a plain Object.
 */
package com.mimetia.appme.models.apis;

import bolts.Task;

import com.mimetia.appme.common.BoltsTaskRestCallback;

import retrofit.Callback;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

public class PointManuallyAuthApi {

    public static Task<Object> authTask(String password) {
        Task<Object>.TaskCompletionSource tcs = Task.create();

        PointManuallyAuthApiInterface appApiInterface = CommonRestApiCreater.create(PointManuallyAuthApi.
                PointManuallyAuthApiInterface.class);
        // The password travels in the form body, not the URL, and CommonRestApiCreater turns
        // request logging off.
        appApiInterface.auth(
                password,
                new BoltsTaskRestCallback<Object>(tcs));
        return tcs.getTask();
    }

    private interface PointManuallyAuthApiInterface {

        @FormUrlEncoded
        @POST("/point/manually/auth")
        void auth(
                @Field("password") String password,
                Callback<Object> cb
        );
    }
}
