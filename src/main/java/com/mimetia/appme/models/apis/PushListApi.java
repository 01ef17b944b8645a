/*
 * Fetches the notice list for a user with an asynchronous GET that puts the user id into the path.
 * It returns a Bolts task whose result is a PushDataGroup.
 */
package com.mimetia.appme.models.apis;

import bolts.Task;

import com.mimetia.appme.common.BoltsTaskRestCallback;
import com.mimetia.appme.models.entities.PushDataGroup;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Path;

public class PushListApi {

    public static Task<PushDataGroup> getPushListTask(int userId) {
        Task<PushDataGroup>.TaskCompletionSource tcs = Task.create();

        PushListApiInterface appApiInterface = CommonRestApiCreater.create(PushListApiInterface.class);
        appApiInterface.getPushList(
                userId,
                new BoltsTaskRestCallback<PushDataGroup>(tcs));
        return tcs.getTask();
    }

    private interface PushListApiInterface {

        /**
         * userId 5 requests /notice/list/5; the caller passes in the user id, and it is not read
         * from the user model.
         */
        @GET("/notice/list/{userId}")
        void getPushList(
                @Path("userId") int userId,
                Callback<PushDataGroup> cb
        );
    }
}
