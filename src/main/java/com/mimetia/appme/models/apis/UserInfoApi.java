/*
 * Fetches one AppMe user with GET /user/{userId}/show and returns it as a Bolts Task of User.
 */
package com.mimetia.appme.models.apis;

import bolts.Task;

import com.mimetia.appme.common.BoltsTaskRestCallback;
import com.mimetia.appme.models.entities.User;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Path;

/**
 * Appmeユーザ情報を取得
 */
public class UserInfoApi {
    public static Task<User> getUserTask(int userId) {
        Task<User>.TaskCompletionSource tcs = Task.create();
        UserInfoApiInterface appApiInterface = CommonRestApiCreater.create(UserInfoApiInterface.class);
        // The int userId fills the {userId} path segment, e.g. 42 gives /user/42/show; the call is
        // asynchronous and the returned task follows tcs.
        appApiInterface.getUser(userId, new BoltsTaskRestCallback<User>(tcs));
        return tcs.getTask();
    }

    //リクエストするインターフェイスを型安全に定義
    private interface UserInfoApiInterface {
        //User API
        @GET("/user/{userId}/show")
        void getUser(@Path("userId") int userId, Callback<User> callback);
    }
}
